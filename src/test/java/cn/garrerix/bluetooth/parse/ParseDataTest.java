/*
 * Feeds crafted byte streams to the shared ParseData under Robolectric and checks what it
 * publishes: heart packets through the static currentRate, and sound packets through the listener
 * as PCM bytes, which must match whether read from a stream or handed to paseTaiYin directly.
 */
package cn.garrerix.bluetooth.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.garrerix.bluetooth.data.ByteEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseDataTest {

    /**
     * currentRate is static and outlives each test, so tests read it only after their own pase
     * calls, or keep the prior value to compare against.
     */
    private final ParseData parseData = ParseData.getInstance(RuntimeEnvironment.getApplication());

    private final List<byte[]> sound = new ArrayList<>();

    /**
     * Takes ints so packet bytes above 0x7F can be written without casts; each is narrowed to its
     * low 8 bits.
     */
    private static ByteArrayInputStream stream(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        // Hands out one byte per read call, as a Bluetooth socket may.
        return new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        };
    }

    @Test
    public void v3HeartPacketFillsCurrentRate() throws Exception {
        long before = System.currentTimeMillis();
        parseData.pase(stream(0x55, 0xAA, 3, 140, 200, 30, 5, 0b00000110, 0b11111101, 0));
        ByteEntity rate = ParseData.currentRate;
        // The time is stamped when the packet is read, so only a lower bound can be checked.
        assertTrue(rate.getStartTime() >= before);
        assertEquals(140, rate.getFhr1());
        assertEquals(200, rate.getFhr2());
        assertEquals(30, rate.getToco());
        assertEquals(5, rate.getAfm());
        assertEquals(2, rate.getSignalStrength());
        assertEquals(1, rate.getTaidong_auto());
        assertEquals(5, rate.getElectric());
    }

    @Test
    public void v2HeartPacketFillsCurrentRate() throws Exception {
        // A v2 heart packet is seven bytes long and carries no fhr2, so that field stays at its
        // default 0.
        parseData.pase(stream(0x55, 0xAA, 1, 150, 3, 0xFE, 0));
        ByteEntity rate = ParseData.currentRate;
        assertEquals(150, rate.getFhr1());
        assertEquals(0, rate.getFhr2());
        assertEquals(3, rate.getAfm());
        assertEquals(2, rate.getSignalStrength());
    }

    @Test
    public void strayByteAndUnknownTypeLeaveCurrentRateUntilNextPacket() throws Exception {
        ByteEntity before = ParseData.currentRate;
        // One stray byte, a header with the unknown type 7, then a v2 heart packet; the first two
        // pase calls consume the noise without publishing anything, and the third reads the heart
        // packet.
        ByteArrayInputStream in = stream(0x13, 0x55, 0xAA, 7, 0x55, 0xAA, 1, 120, 0, 1, 0);
        parseData.pase(in);
        parseData.pase(in);
        assertSame(before, ParseData.currentRate);
        parseData.pase(in);
        assertEquals(120, ParseData.currentRate.getFhr1());
        assertEquals(1, ParseData.currentRate.getSignalStrength());
    }

    @Test
    public void soundPacketsDecodeToPcmThroughPaseAndPaseTaiYin() throws Exception {
        byte[] v2 = new byte[320];
        Arrays.fill(v2, (byte) 0xFF);
        v2[1] = (byte) 0x80;
        v2[2] = 0x00;
        v2[3] = (byte) 0xE5;
        byte[] v3 = new byte[100];
        Arrays.fill(v3, (byte) 0xFF);
        v3[0] = 0x00;
        v3[1] = 0x07;
        v3[99] = 0x77;
        ByteArrayOutputStream capture = new ByteArrayOutputStream();
        // Type 8 precedes a 320-byte v2 body and type 9 a 100-byte v3 body, the lengths the
        // asserts below rely on.
        capture.write(new byte[] {0x55, (byte) 0xAA, 8});
        capture.write(v2);
        capture.write(new byte[] {0x55, (byte) 0xAA, 9});
        capture.write(v3);
        parseData.setListener(sound::add);
        ByteArrayInputStream in = new ByteArrayInputStream(capture.toByteArray());
        parseData.pase(in);
        parseData.pase(in);
        // These direct calls add entries 2 and 3 to sound, which must equal the stream-decoded
        // entries 0 and 1.
        parseData.paseTaiYin(v2, 2);
        parseData.paseTaiYin(v3, 3);

        byte[] pcm2 = sound.get(0);
        // One mu-law value gives one 16-bit sample, so 320 values give 640 bytes.
        assertEquals(640, pcm2.length);
        // 0xFF gives 0, 0x80 gives 32124, 0x00 gives -32124, 0xE5 gives 292
        assertArrayEquals(new byte[] {0, 0, 0x7C, 0x7D, (byte) 0x84, (byte) 0x82, 0x24, 0x01, 0, 0},
                Arrays.copyOf(pcm2, 10));
        byte[] pcm3 = sound.get(1);
        // Two ADPCM codes per value, so 100 values give 200 samples and 400 bytes.
        assertEquals(400, pcm3.length);
        // 0x00 keeps step index 0; 0x07 gives 11 then 13; 0xFF falls to -12 and on to -32768,
        // then 0x77 rises to 28668 and 32767
        assertArrayEquals(new byte[] {0, 0, 0, 0, 11, 0, 13, 0, (byte) 0xF4, (byte) 0xFF},
                Arrays.copyOf(pcm3, 10));
        // Low byte first: 28668 is 0x6FFC and 32767 is 0x7FFF.
        assertArrayEquals(new byte[] {(byte) 0xFC, 0x6F, (byte) 0xFF, 0x7F}, Arrays.copyOfRange(pcm3, 396, 400));
        assertArrayEquals(pcm2, sound.get(2));
        assertArrayEquals(pcm3, sound.get(3));
    }
}
