/*
 * Callback that receives each decoded sound packet from ParseData as bytes.
 */
package cn.garrerix.bluetooth.parse;

/**
 * 解析到了胎音数据
 */
public interface TaiyinDataListener {
    void getTaiyinData(byte[] taiyinData);
}
