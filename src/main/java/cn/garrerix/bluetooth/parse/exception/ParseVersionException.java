/*
 * Signals a packet of an unsupported version; each constructor passes its message and cause
 * unchanged to ParseException.
 */
package cn.garrerix.bluetooth.parse.exception;

/**
 * 不支持该版本的包
 */
public class ParseVersionException extends ParseException {

    public ParseVersionException() {
    }

    public ParseVersionException(String detailMessage) {
        super(detailMessage);
    }

    public ParseVersionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ParseVersionException(Throwable throwable) {
        super(throwable);
    }
}
