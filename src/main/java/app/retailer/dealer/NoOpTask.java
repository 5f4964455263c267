package app.retailer.dealer;

/**
 * Task class with no operation
 */
public class NoOpTask extends app.base.BasePresenter {
    public static Integer requestId = NoOpTask.class.getName().hashCode();

    /**
     * Holds no context and no listener. Only subclasses and same-package code can create it.
     */
    protected NoOpTask() {
        super(null, null);
    }
}
