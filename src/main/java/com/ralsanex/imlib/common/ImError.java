/*
 * An immutable code and message pair, built only through obtain. The one-argument form uses code
 * -1, so obtain("timeout") prints as ImError{code=-1, message='timeout'}.
 */
package com.ralsanex.imlib.common;

/**
 * 错误码与错误信息。
 */
public class ImError {
    private final int code;
    private final String message;

    private ImError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ImError obtain(String message) {
        return new ImError(-1, message);
    }

    public static ImError obtain(int code, String message) {
        return new ImError(code, message);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ImError{code=" + code + ", message='" + message + "'}";
    }
}
