// Stand-in for iFlytek speech (com.iflytek.cloud, not served): result codes.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_MATCH = 10118;
    public static final int ERROR_ENGINE_BUSY = 10132;
}
