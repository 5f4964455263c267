/*
 * Tests a bit reader over in-memory bytes. Plain reads take bits most-significant first. The
 * end-of-data check treats the last 1 bit and the zeros after it as padding. Exp-Golomb and
 * named-field reads share the same cursor.
 */
package bitstream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BitReaderTest {

    /**
     * Narrows each int to its low byte, so tests can write patterns such as 0b10110100 that lie
     * above the signed byte range.
     */
    private static ByteArrayInputStream bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return new ByteArrayInputStream(data);
    }

    @Test
    public void readsBitsMostSignificantFirstAndStopsAtTheTrailingOne() throws IOException {
        BitReader reader = new BitReader(bytes(0b10110100, 0b01100000));
        assertEquals(0b1011, reader.readBits(4));
        assertEquals(0b0100, reader.readRestOfByte());
        assertEquals(0, reader.readBit());
        assertTrue(reader.hasMoreBits());
        assertEquals(1, reader.readBit());
        // what is left of the last byte is the stop bit and zeros
        assertFalse(reader.hasMoreBits());
        // The padding can still be read as data: the six bits left are 100000. Only after them
        // does readBit report the end with -1.
        assertEquals(0b100000, reader.readBits(6));
        assertEquals(-1, reader.readBit());
    }

    @Test
    public void readsExpGolombCodesAndNamedFields() throws IOException {
        // 1 | 010 | 011 | 00101 | 1 | 00101 | flag 1 | 000
        TracingBitReader reader = new TracingBitReader(bytes(0b10100110, 0b01011001, 0b01100000));
        assertEquals(0, reader.readUnsignedExpGolomb("ue0"));
        assertEquals(1, reader.readUnsignedExpGolomb("ue1"));
        assertEquals(2, reader.readUnsignedExpGolomb("ue2"));
        // 00101 has two leading zeros, so its value is 2^2 - 1 plus the two bits 01, which gives
        // 4.
        assertEquals(4, reader.readUnsignedExpGolomb("ue4"));
        assertEquals(0, reader.readSignedExpGolomb("se0"));
        // A signed read maps the unsigned value, so 0 stays 0 and the even value 4 becomes -2. The
        // same 00101 pattern therefore reads as -2 here.
        assertEquals(-2, reader.readSignedExpGolomb("se-2"));
        assertTrue(reader.readNamedFlag("flag"));
        assertEquals(0, reader.readNamedInt(3, "rest"));
    }
}
