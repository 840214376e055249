// Stand-in for vivo push (com.vivo.push, not served): the outcome of a push switch.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
