/*
 * Reads an input stream one bit at a time, most significant bit first, and looks one byte ahead so
 * it can tell when only trailing padding is left. Every bit read goes into a static counter that
 * all readers share, and into a trace that subclasses format and then clear.
 */
package bitstream;

import java.io.IOException;
import java.io.InputStream;
import debug.BitTrace;

public class BitReader {
    protected static int bitsRead;
    int bitPos;
    protected BitTrace trace = new BitTrace(50);
    private InputStream input;
    private int current;
    private int next;

    public BitReader(InputStream input) throws IOException {
        this.input = input;
        current = input.read();
        next = input.read();
    }

    private void advanceByte() throws IOException {
        current = next;
        next = input.read();
        bitPos = 0;
    }

    public boolean hasMoreBits() throws IOException {
        if (bitPos == 8)
            advanceByte();
        // mask picks out the next unread bit. For example, bitPos 5 gives 1<<2 = 4, and
        // (mask<<1)-1 = 7 covers the three bits that remain.
        int mask = 1 << (8 - bitPos - 1);
        // true when the remaining bits of the current byte are a single 1 followed by zeros
        boolean bit1 = (current & (mask << 1) - 1 ) == mask;
        // Bits remain unless the stream has ended, or this is the last byte and what is left of it
        // is only a stop bit followed by zeros.
        return current != -1 && (next != -1 || !bit1);

    }

    public int readBit() throws IOException {
        if (bitPos == 8) {
            advanceByte();
            if (current == -1) return -1;
        }

        int bit = (current >> (7 - bitPos)) & 1;
        bitPos++;
        trace.append(bit == 0 ? '0' : '1');
        bitsRead++;
        return bit;
    }

    public long readBits(int n) throws IOException {
        if (n > 64) throw new IllegalArgumentException("Can not readByte more then 64 bit");
        long val = 0;
        for (int i = 0; i < n; i++)
            val = (val << 1) | readBit();

        return val;
    }

    public long readRestOfByte() throws IOException {
        return readBits(8 - bitPos);
    }
}
