/*
 * Per-message UI state holding either a progress value or a listening flag; each constructor sets
 * one and leaves the other at 0 or false.
 */
package com.ralsanex.imkit.ui;

public class MessageUiParams {
    int progress;
    boolean isListening;
    public MessageUiParams(int progress) {
        this.progress = progress;
    }

    public MessageUiParams(boolean isListening) {
        this.isListening = isListening;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isListening() {
        return isListening;
    }
}
