package com.ralsanex.imkit.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsanex.imkit.ui.MessageUiParams;
import com.ralsanex.imkit.ui.MessageUiParamsManager;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.MessageHandler;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.core.request.ImHttpRequest;
import com.ralsanex.imlib.model.Message;

import java.io.File;

public class FileMessageHandler extends MessageHandler<FileMessage> {

    private Context context;

    public FileMessageHandler(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A non-empty fileUrl means the file is already uploaded, so the message passes straight
     * through. Otherwise the local file URI is used as a path, taken from it when it has a file
     * scheme. If nothing exists there, the
     * send fails with an error and no upload is attempted.
     */
    @Override
    public void encodeMessage(final Message message, final OnResultCallback<Message> callback) {
        if (TextUtils.isEmpty(((FileMessage) message.getContent()).getFileUrl())) {
            final String filePath = ((FileMessage) message.getContent()).getLocalFileUri();
            final Uri fileUri = Uri.parse(filePath);
            File file = new File("file".equals(fileUri.getScheme()) ? fileUri.getPath() : filePath);
            if (file.exists()) {
                new ImHttpRequest(getContext()).fileUpload(file, new OnRequestListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The returned URL is written into the content, where `buildSendBody`
                        // returns it, and the same message object is passed on to the callback.
                        MessageUiParamsManager.displayMessageUiParams(message.getId());
                        ((FileMessage) message.getContent()).setFileUrl(data);
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress is stored under the message id, which is where the item
                        // provider's `bindView` reads it to show the upload bar.
                        MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(progress));
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        MessageUiParamsManager.displayMessageUiParams(message.getId());
                        callback.onError(ImError.obtain(errMsg));
                    }
                });
            } else {
                callback.onError(ImError.obtain("文件不存在"));
            }
        } else {
            callback.onSuccess(message);
        }
    }

    @Override
    public void decodeMessage(Message message, FileMessage messageContent) {

    }
}
