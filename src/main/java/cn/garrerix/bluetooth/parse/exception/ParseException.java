/*
 * Checked exception for packet parse failures; each constructor passes its message and cause
 * straight to Exception and adds no state.
 */
package cn.garrerix.bluetooth.parse.exception;

/**
 * 包解析异常
 */
public class ParseException extends Exception {

    public ParseException() {
    }

    public ParseException(String detailMessage) {
        super(detailMessage);
    }

    public ParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ParseException(Throwable throwable) {
        super(throwable);
    }
}
