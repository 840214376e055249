// Stand-in for OPPO/Heytap push (com.heytap.msp, not served): the outcome of a push registration.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}
