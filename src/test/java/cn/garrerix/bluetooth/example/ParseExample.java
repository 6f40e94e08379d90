/*
 * Replays a captured byte stream through ParseData: the listener writes every decoded PCM chunk to
 * the output file and counts its bytes, while the loop calls pase until the file is used up and
 * prints ParseData.currentRate whenever a call has replaced it.
 */
package cn.garrerix.bluetooth.example;

import cn.garrerix.bluetooth.data.ByteEntity;
import cn.garrerix.bluetooth.parse.ParseData;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Does an app's part on a capture of the controller's byte stream, a file standing in for the
 * Bluetooth socket: prints each new heart-rate record and writes the decoded fetal sound.
 * Arguments: the capture file, the file to write the sound to.
 */
public class ParseExample {

    public static void main(String[] args) throws IOException {
        // ParseData only keeps the Context, and no Android runtime runs here, so it gets none.
        ParseData parseData = ParseData.getInstance(null);
        // A one-slot array, because the lambda can't reassign a local but can change an element.
        long[] written = {0};
        try (InputStream in = new BufferedInputStream(new FileInputStream(args[0]));
             OutputStream out = new FileOutputStream(args[1])) {
            parseData.setListener(pcm -> {
                try {
                    out.write(pcm);
                } catch (IOException e) {
                    // The listener can't throw a checked exception, so a write failure leaves pase
                    // unchecked and ends main.
                    throw new UncheckedIOException(e);
                }
                written[0] += pcm.length;
            });
            ByteEntity last = ParseData.currentRate;
            while (in.available() > 0) {
                parseData.pase(in);
                ByteEntity rate = ParseData.currentRate;
                // Compared by reference: a call that reads no heart packet leaves the same object
                // in place, so only a new record is printed.
                if (rate != last) {
                    last = rate;
                    System.out.printf("fhr1=%d fhr2=%d toco=%d afm=%d signalStrength=%d taidong_auto=%d electric=%d%n",
                            rate.getFhr1(), rate.getFhr2(), rate.getToco(), rate.getAfm(),
                            rate.getSignalStrength(), rate.getTaidong_auto(), rate.getElectric());
                }
            }
        }
        System.out.println("wrote " + written[0] + " PCM bytes (16-bit signed little-endian mono)");
    }
}
