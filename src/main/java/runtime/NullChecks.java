/*
 * Static null-check helpers that throw NullPointerException with the stack trace trimmed, so the
 * top frame is the code that called the helper. Also provides null-tolerant equality and three-way
 * int comparison.
 */
package runtime;

import java.util.Arrays;

public class NullChecks {
    private NullChecks() {
    }

    /**
     * Two nulls count as equal. Otherwise the result is decided by thiz.equals.
     */
    public static boolean areEqual(Object thiz, Object thee) {
        if (thiz == null)
            return thee == null;
        return thiz.equals(thee);
    }

    public static void throwIfNull(Object obj) {
        if (obj == null) {
            throwNullPointer();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null)
            throw trimCaller(new NullPointerException(message + " must not be null"));
    }

    public static void checkNotNullParameter(Object value, String parameter) {
        if (value == null) {
            throwNullParameter(parameter);
        }
    }

    public static int compareInts(int lhs, int rhs) {
        // Returns exactly -1, 0 or 1, and never a difference, so there is no overflow for extreme
        // values.
        return lhs < rhs ? -1 : lhs == rhs ? 0 : 1;
    }

    private static String nullParameterMessage(String parameter) {
        // index 4 is the method that called checkNotNullParameter
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: " + "method " + element.getClassName()
                + "." + element.getMethodName() + ", parameter " + parameter;
    }

    private static <T extends Throwable> T trimCaller(T throwable) {
        return trimStackTrace(throwable, NullChecks.class.getName());
    }

    /**
     * Removes all stack frames up to and including the last one belonging to the given class.
     */
    static <T extends Throwable> T trimStackTrace(T receiver, String className) {
        StackTraceElement[] stackTrace = receiver.getStackTrace();
        int size = stackTrace.length;
        int lastUsed = -1;
        for (int i = 0; i < size; i++)
            if (className.equals(stackTrace[i].getClassName()))
                lastUsed = i;
        // If no frame belongs to the class, lastUsed stays -1 and the whole trace is kept. For
        // example, frames [NullChecks, NullChecks, Caller] are cut from index 2.
        int calleeIndex = lastUsed + 1;
        StackTraceElement[] newStackTrace = Arrays.copyOfRange(stackTrace, calleeIndex, size);
        receiver.setStackTrace(newStackTrace);
        return receiver;
    }

    public static void throwNullPointer() {
        throw trimCaller(new NullPointerException());
    }

    /**
     * Must be reached only through checkNotNullParameter, so that frame index 4 in
     * nullParameterMessage lands on the caller. Adding or removing a frame in that chain shifts
     * the reported method.
     */
    private static void throwNullParameter(String parameterName) {
        throw trimCaller(new NullPointerException(nullParameterMessage(parameterName)));
    }

}
