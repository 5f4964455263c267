package debug;

/**
 * The bits a reader has read since the trace was last cleared, as '0' and '1' characters.
 */
public class BitTrace {
    private final StringBuilder bits;

    public BitTrace(int initialCapacity) {
        bits = new StringBuilder(initialCapacity);
    }

    public void append(char bit) {
        bits.append(bit);
    }

    public int length() {
        return bits.length();
    }

    public void clear() {
        bits.setLength(0);
    }

    @Override
    public String toString() {
        return bits.toString();
    }
}
