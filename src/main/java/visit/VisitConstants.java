package visit;

/** Tags of the visit results that VisitWorker listens for. */
public class VisitConstants {
    public static final Integer KEY_VISIT = VisitConstants.class.getName().hashCode();
}
