/*
 * Checks small runtime helpers: a Lambda prints its function type, NullChecks compare values and
 * throw messages that name the missing value, and Boxing gives new box objects each time. The null
 * check failures must appear as thrown from the test's own frame.
 */
package runtime;

import org.junit.Test;

import boxing.Boxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RuntimeTest {

    @Test
    public void lambdaPrintsItsFunctionType() {
        // The empty body makes an anonymous subclass, whose generic superclass carries the String
        // type argument that toString prints.
        Lambda<String> lambda = new Lambda<String>(0) {
        };
        assertEquals("runtime.Lambda<java.lang.String>", lambda.toString());
        assertSame(String.class, ReflectionHolder.getOrCreateKotlinClass(String.class).getJavaClass());
    }

    @Test
    public void nullChecksCompareAndNameTheMissingParameter() {
        assertTrue(NullChecks.areEqual(null, null));
        assertFalse(NullChecks.areEqual(null, "a"));
        // The comparison gives -1 and 1, not the difference of the two ints.
        assertEquals(-1, NullChecks.compareInts(1, 5));
        assertEquals(1, NullChecks.compareInts(9, 5));
        try {
            NullChecks.checkNotNullParameter(null, "name");
            fail();
        } catch (RuntimeException e) {
            // The message ends with the calling class and method, followed by the parameter name.
            assertTrue(e.getMessage(), e.getMessage().endsWith(
                    "RuntimeTest.nullChecksCompareAndNameTheMissingParameter, parameter name"));
        }
        try {
            NullChecks.checkNotNull(null, "value");
            fail();
        } catch (NullPointerException e) {
            assertEquals("value must not be null", e.getMessage());
            // The top stack frame is the test's own, so the helper's frames are removed from the
            // trace.
            assertEquals(RuntimeTest.class.getName(), e.getStackTrace()[0].getClassName());
        }
    }

    @Test
    public void boxesAreNewObjectsOfEqualValue() {
        assertEquals(2.5, Boxing.boxDouble(2.5));
        // Two boxes of the same true are distinct objects, while a boxed double still equals 2.5.
        assertNotSame(Boxing.boxBoolean(true), Boxing.boxBoolean(true));
    }
}
