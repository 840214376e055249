/*
 * Callback for load progress: completion flag, percentage, bytes read and total bytes.
 */
package com.ralsanex.library.views.GlideImageView.progress;

public interface OnProgressListener
{
    void onProgress(boolean isComplete, int percentage, long bytesRead, long totalBytes);
}
