/*
 * Adds named reads that log each decoded field next to the raw bits consumed for it. Each named
 * read decodes a value, and then logField writes the position, name, bits and value on one line
 * and clears the trace. Clearing means the trace only ever holds the bits of the current field.
 * The Exp-Golomb reads decode unsigned codes and can map them to signed values.
 */
package bitstream;

import java.io.IOException;
import java.io.InputStream;
import debug.DebugLog;

public class TracingBitReader extends BitReader {
    public TracingBitReader(InputStream input) throws IOException {
        super(input);
    }

    /**
     * Counts the zeros before the first 1, then reads that many suffix bits. For example, 00101
     * has 2 zeros and suffix 01, giving (1<<2)-1+1 = 4.
     */
    private int readExpGolomb() throws IOException {
        int leadingZeroBits = 0;
        while (readBit() == 0)
            leadingZeroBits++;

        int val = 0;
        if (leadingZeroBits > 0) {
            int add = (1 << leadingZeroBits) - 1;
            val = (int) (add + readBits(leadingZeroBits));
        }
        return val;
    }

    private void logField(String name, String value) {
        StringBuilder res = new StringBuilder();

        // The field's start is the total number of bits read minus the bits collected since the
        // last log.
        String position = String.valueOf(bitsRead - trace.length());
        int padding = 8 - position.length();
        res.append("@" + position);
        for (int i = 0; i < padding; i++)
            res.append(' ');
        res.append(name);

        // Pads so that the trace bits end near column 100, which keeps the values aligned in the
        // log.
        padding = 100 - res.length() - trace.length();
        for (int i = 0; i < padding; i++)
            res.append(' ');
        res.append(trace).append(" (" + value + ")");

        trace.clear();
        //@formatter:off
        DebugLog.log(res.toString());
        //@formatter:on
    }

    public boolean readNamedFlag(String string) throws IOException {
        boolean val = readBit() != 0;
        logField(string, val ? "1" : "0");
        return val;
    }

    public long readNamedBits(int n, String string) throws IOException {
        long val = readBits(n);
        logField(string, String.valueOf(val));
        return val;
    }

    public int readSignedExpGolomb(String string) throws IOException {
        int val = readExpGolomb();
        int add = val & 1;

        // Odd codes become positive and even codes become negative. For example, 3 gives (1+1)*1 =
        // 2 and 4 gives (2+0)*-1 = -2.
        val = ((val >> 1) + add) * ((add << 1) - 1);
        logField(string, String.valueOf(val));

        return val;
    }

    /**
     * Reads one bit and then the rest of the current byte. If that one bit finishes the byte, the
     * second read takes 0 bits.
     */
    public void skipPadding() throws IOException {
        readBit();
        readRestOfByte();
    }

    public int readNamedInt(int n, String string) throws IOException {
        return (int) readNamedBits(n, string);
    }

    public int readUnsignedExpGolomb(String string) throws IOException {
        int val = readExpGolomb();
        logField(string, String.valueOf(val));
        return val;
    }

}
