// Stand-in for the VideoTrimmer library (com.iknow.android.interfaces.OnTrimVideoListener): told
// when the trimmer view starts and finishes a trim or is cancelled. Written from the app's
// callers.
package com.iknow.android.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {
    void onStartTrim(long startPosition, long endPosition);

    void onFinishTrim(Uri uri);

    void onCancel();
}
