/*
 * Empty class with no fields or methods; only the default constructor exists.
 */
package dismissProgress;

public class ReportDetail {
}
