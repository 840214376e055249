/*
 * Reports progress, the output path on success, or a failure message.
 */
package com.ralsanex.esf.utils.video;

public interface CompressCallBack{
    void onProgress(int progress);
    void onSuccess(String outPath);
    void onFailure(String msg);
}
