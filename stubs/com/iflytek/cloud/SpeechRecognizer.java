// Stand-in for iFlytek speech dictation (com.iflytek.cloud, not served). A speech service is not
// rebuilt: a session starts and ends as the caller asks (onBeginOfSpeech, onEndOfSpeech), but with
// no recogniser here nothing is heard, so stopListening ends it with ERROR_NO_MATCH and no result.
// Callbacks come on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null)
            recognizer.handler.post(() -> initListener.onInit(ErrorCode.SUCCESS));
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null)
            params.clear();
        else if (value == null)
            params.remove(key);
        else
            params.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener l) {
        if (listener != null)
            return ErrorCode.ERROR_ENGINE_BUSY;
        listener = l;
        handler.post(() -> {
            if (listener == l)
                l.onBeginOfSpeech();
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l == null)
            return;
        handler.post(() -> {
            l.onEndOfSpeech();
            l.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "您好像没有说话哦"));
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
