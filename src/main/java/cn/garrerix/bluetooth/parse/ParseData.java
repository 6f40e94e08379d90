/*
 * Reads framed packets from a Bluetooth input stream and decodes them by type. Each packet is the
 * header bytes 0x55 0xAA, a type byte and a fixed-length body. Heart packets become a ByteEntity
 * stored in the static currentRate. Sound packets are read into int arrays, decoded by
 * VoiceCodeUtils and passed as bytes to the registered TaiyinDataListener. A listener must be set
 * through setListener before any sound packet arrives, because it is called without a null check.
 */
package cn.garrerix.bluetooth.parse;

import android.content.Context;

import cn.garrerix.bluetooth.data.ByteEntity;
import cn.garrerix.bluetooth.utils.VoiceCodeUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ParseData {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static ParseData parseData = null;

    private Context context;

    private TaiyinDataListener taiyinDataListener;

    // 包头 0x55 0xAA
    private final static int HEAD1 = 0x55;

    private final static int HEAD2 = 0xAA;

    // v3控制器心率包标志位
    private final static int CONTROLLER_HEART_V3 = 3;

    // v3控制器音频包标志位
    private final static int CONTROLLER_SOUND_V3 = 9;

    // v2控制器心率包标志位
    private final static int CONTROLLER_HEART_V2 = 1;

    // v2控制器音频包标志位
    private final static int CONTROLLER_SOUND_V2 = 8;

    private final static int BYTE_MASK = 0xff;

    public static ParseData getInstance(Context context) {
        if (parseData == null) {
            parseData = new ParseData(context);
        }
        return parseData;
    }

    public void setListener(TaiyinDataListener taiyinDataListener) {
        this.taiyinDataListener = taiyinDataListener;
    }

    public ParseData(Context context) {
        this.context = context;
    }

    /**
     * 从输入流读取一个包并按包类型分发解析
     *
     * @param inputStream
     * @throws IOException
     */
    public void pase(InputStream inputStream) throws IOException {
        // If the first byte is not 0x55, the second read is skipped, so the stream resyncs one
        // byte further on the next call. An end-of-stream -1 never matches, and unknown type bytes
        // are consumed and ignored.
        if (inputStream.read() == HEAD1 && inputStream.read() == HEAD2) {
            int type = inputStream.read();
            if (type == CONTROLLER_SOUND_V3) {
                getVoice(inputStream, 3);
            } else if (type == CONTROLLER_HEART_V3) {
                // The v3 heart body is 7 bytes, of which paseData reads indices 0 to 5; readFully
                // throws EOFException if the stream ends early.
                byte data[] = new byte[7];
                new DataInputStream(inputStream).readFully(data);
                paseData(data);
            } else if (type == CONTROLLER_SOUND_V2) {
                getVoice(inputStream, 2);
            } else if (type == CONTROLLER_HEART_V2) {
                // The v2 heart body is 4 bytes, of which paseDataV2 reads indices 0 to 2.
                byte data[] = new byte[4];
                new DataInputStream(inputStream).readFully(data);
                paseDataV2(data);
            }
        }
    }

    /**
     * 心率包、宫缩包解析
     *
     * @param data byte[]
     */
    public void paseDataV2(byte[] data) {
        ByteEntity byteEntity = new ByteEntity();
        int fhr1 = data[0] & BYTE_MASK;
        int afm = data[1] & BYTE_MASK;
        // Keeps only the low two bits, 0..3; for example 0x0E gives 2.
        int signalStrength = data[2] & 3;
        // 接收到包的系统开始时间
        byteEntity.setStartTime(System.currentTimeMillis());
        byteEntity.setFhr1(fhr1);
        byteEntity.setAfm(afm);
        byteEntity.setSignalStrength(signalStrength);
        // fhr2 and toco keep the ByteEntity defaults in v2 packets.
        currentRate = byteEntity;
    }

    /**
     * byte转二进制
     */
    public String byteToBinary(byte b) {
        String result = "00000000";
        try {
            // Masking keeps negative bytes in 0..255, and the padding restores leading zeros; for
            // example 5 gives "101", which becomes "00000101".
            int integer = b & BYTE_MASK;
            result = Integer.toBinaryString(integer);
            if (result.length() < 8) {
                result = "00000000".substring(result.length()) + result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 当前有用的心率数据
    public static ByteEntity currentRate = new ByteEntity();

    /**
     * 心率包、宫缩包解析
     *
     * @param data byte[]
     */
    public void paseData(byte[] data) {
        ByteEntity byteEntity = new ByteEntity();
        int fhr1 = data[0] & BYTE_MASK;
        int fhr2 = data[1] & BYTE_MASK;
        int toco = data[2] & BYTE_MASK;
        int afm = data[3] & BYTE_MASK;
        // In these bit strings, index 0 is the most significant bit.
        String data4 = byte2bits(data[4]);
        String data5 = byte2bits(data[5]);

        // 接收到包的系统开始时间
        byteEntity.setStartTime(System.currentTimeMillis());
        byteEntity.setFhr1(fhr1);
        byteEntity.setFhr2(fhr2);
        byteEntity.setToco(toco);
        byteEntity.setAfm(afm);

        // data4
        byteEntity.setSignalStrength(Integer.valueOf(data4.substring(6, 8), 2));
        byteEntity.setTaidong_auto(Integer.valueOf(data4.substring(5, 6)));

        // data5 3电量
        // The low three bits give 0..7.
        byteEntity.setElectric(Integer.valueOf(data5.substring(5, 8), 2));
        currentRate = byteEntity;
    }

    /**
     * 胎音进行解码,参数data是胎音包数据，type是控制器版本
     *
     * @param data
     */
    public void paseTaiYin(byte[] data, int type) {
        // Bytes are sign-extended here, so 0xFF becomes -1, whereas getVoice gets 0..255 from
        // read().
        int[] b = new int[data.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = data[i];
        }
        // Version 2 uses analysePackage, version 3 uses anylyseData with factor 1.0, and any other
        // type does nothing.
        if (type == 2) {
            byte[] voiceData = intForByte(VoiceCodeUtils.analysePackage(b));
            taiyinDataListener.getTaiyinData(voiceData);
        } else if (type == 3) {
            byte[] voiceData = intForByte(VoiceCodeUtils.anylyseData(b, 1.0));
            taiyinDataListener.getTaiyinData(voiceData);
        }
    }

    /**
     * byte转二进制，返回 01字符串
     *
     * @param b
     * @return
     */
    public static String byte2bits(byte b) {
        int z = b;
        // Setting bit 8 makes the binary string at least 9 characters long, so its last 8
        // characters are the byte's bits with leading zeros. For example 5 becomes 261,
        // "100000101", which gives "00000101"; negative bytes sign-extend, and their last 8 bits
        // are still correct.
        z |= 256;
        String bits = Integer.toBinaryString(z);
        int len = bits.length();
        return bits.substring(len - 8, len);
    }

    /**
     * 数据进行解码
     *
     * @param data
     */
    private void getVoice(InputStream data, int type) throws IOException {
        if (type == 2) {
            // The v2 sound body is 320 bytes and the v3 body is 100; at end of stream, read()
            // stores -1 in the array.
            int[] resu = new int[320];
            for (int i = 0; i < resu.length; i++) {
                try {
                    // If one read fails, the error is printed and passed on, and nothing is decoded.
                    resu[i] = data.read();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            byte[] voiceData = intForByte(VoiceCodeUtils.analysePackage(resu));
            taiyinDataListener.getTaiyinData(voiceData);
        } else if (type == 3) {
            int[] resu = new int[100];
            for (int i = 0; i < resu.length; i++) {
                try {
                    resu[i] = data.read();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
            }
            byte[] voiceData = intForByte(VoiceCodeUtils.anylyseData(resu, 1.0));
            taiyinDataListener.getTaiyinData(voiceData);
        }
    }

    /**
     * 二进制转byte
     *
     * @param binStr
     * @return
     */
    public static byte bit2byte(String binStr) {
        byte b = 0;
        int r = 0;
        for (int i = binStr.length() - 1; i >= 0; --i) {
            // Weights each digit by 2^r from the right, and the compound assignment narrows each
            // sum to a byte; "10000001" reaches 1 + 128 = 129, which wraps to -127, that is 0x81.
            b += (Byte.parseByte(binStr.charAt(i) + "") * Math.pow(2, r++));
        }
        return b;
    }

    /**
     * int型数字转成byte型数组
     *
     * @param res
     * @return
     */
    private byte[] intForByte(int[] res) {
        int len = res.length;
        byte[] buffer = new byte[len];
        for (int j = 0; j < len; j++) {
            // The cast keeps only the low 8 bits, so 300 becomes 44 and -1 becomes 0xFF.
            buffer[j] = (byte) res[j];
        }
        return buffer;
    }

}
