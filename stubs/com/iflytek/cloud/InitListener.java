// Stand-in for iFlytek speech (com.iflytek.cloud, not served): engine start-up callback.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
