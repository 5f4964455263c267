/*
 * Empty class: nothing declared beyond the implicit default constructor.
 */
package dismissProgress;

public class ReportFilter {
}
