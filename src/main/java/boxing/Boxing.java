/*
 * Static helpers that wrap each primitive in a newly constructed wrapper object. The deprecated
 * constructors always allocate a new instance and never reuse cached values.
 */
package boxing;

public final class Boxing {
    public static Object boxBoolean(boolean z) {
        return new Boolean(z);

    }

    public static Object boxByte(byte b) {
        return new Byte(b);

    }

    public static Object boxDouble(double d) {
        return new Double(d);

    }

    public static Object boxFloat(float f) {
        return new Float(f);

    }

    public static Object boxInt(int i) {
        return new Integer(i);

    }

    public static Object boxLong(long l) {
        return new Long(l);

    }

    public static Object boxShort(short s) {
        return new Short(s);

    }
}
