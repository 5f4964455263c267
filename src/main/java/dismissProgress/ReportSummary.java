/*
 * Empty class with no members besides the implicit default constructor.
 */
package dismissProgress;

public class ReportSummary {
}
