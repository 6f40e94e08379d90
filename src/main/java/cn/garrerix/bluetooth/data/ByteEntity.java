/*
 * Plain mutable record of one packet's readings: each value sits in its own field behind a getter
 * and setter, with no checks, conversions or derived state, so whatever a caller sets is read back
 * unchanged.
 */
package cn.garrerix.bluetooth.data;

/**
 * 一条心率记录，由 ParseData 从心率包填写
 */
public class ByteEntity {

    // 接收到包的系统时间
    private long startTime;

    /**
     * The int fields start at 0, so a value a packet never sets reads the same as a real 0;
     * ParseDataTest expects fhr2 to be 0 after a v2 heart packet.
     */
    private int fhr1;

    private int fhr2;

    private int toco;

    private int afm;

    private int signalStrength;

    private int taidong_auto;

    private int electric;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getFhr1() {
        return fhr1;
    }

    public void setFhr1(int fhr1) {
        this.fhr1 = fhr1;
    }

    public int getFhr2() {
        return fhr2;
    }

    public void setFhr2(int fhr2) {
        this.fhr2 = fhr2;
    }

    public int getToco() {
        return toco;
    }

    public void setToco(int toco) {
        this.toco = toco;
    }

    public int getAfm() {
        return afm;
    }

    public void setAfm(int afm) {
        this.afm = afm;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public int getTaidong_auto() {
        return taidong_auto;
    }

    public void setTaidong_auto(int taidong_auto) {
        this.taidong_auto = taidong_auto;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }
}
