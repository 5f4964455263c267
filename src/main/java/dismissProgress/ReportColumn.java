/*
 * Empty class: declares no fields or methods, only the default constructor.
 */
package dismissProgress;

public class ReportColumn {
}
