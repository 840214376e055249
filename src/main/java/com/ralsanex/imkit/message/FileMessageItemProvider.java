/*
 * Renders file messages in the chat list and handles taps on them. `bindView` shows the name, a
 * formatted size, a type icon chosen from the name, and a progress bar fed by per-message UI
 * params. A tap opens a local copy if it exists. Otherwise it downloads the file, records the
 * path, caches the message, and opens the file. A stale local path is cleared so the tap falls
 * through to the download branch.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.MessageUiParams;
import com.ralsanex.imkit.ui.MessageUiParamsManager;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.utils.ImFileUtils;
import com.ralsanex.imkit.widget.EllipsizeTextView;
import com.ralsanex.imlib.core.ImDataManager;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.core.request.ImHttpRequest;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

@ProviderTag(messageContent = FileMessage.class, showReadState = true)
public class FileMessageItemProvider extends IContainerItemProvider.MessageProvider<FileMessage, FileMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {

        return LayoutInflater.from(context).inflate(R.layout.im_item_file_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, FileMessage content, Message message) {
        holder.fileName.setAdaptiveText(content.getName());
        long size = content.getSize();
        holder.fileSize.setText(ImFileUtils.formatFileSize(size));
        holder.fileTypeImage.setImageResource(ImFileUtils.fileTypeImageId(context, content.getName()));

        MessageUiParams messageUiParams = MessageUiParamsManager.getMessageUiParams(message.getId());
        // The bar shows only for progress strictly between 0 and 100; no params, 0 or 100 hide it,
        // and `INVISIBLE` keeps its layout space so the row does not shift.
        if (messageUiParams != null && messageUiParams.getProgress() > 0 && messageUiParams.getProgress() < 100) {
            holder.fileUploadProgress.setVisibility(View.VISIBLE);
            holder.fileUploadProgress.setProgress(messageUiParams.getProgress());
        } else {
            holder.fileUploadProgress.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Spannable getContentSummary(FileMessage data) {
        StringBuilder builder = new StringBuilder();
        String name = data.getName();
        builder.append("[文件]").append(" ").append(name);
        return new SpannableString(builder);
    }

    @Override
    public void onItemClick(final Context context, final ViewHolder holder, int position, final FileMessage content, final Message message) {
        // An empty local URI means no copy has been downloaded yet, so the file is fetched from
        // `fileUrl` under the message's name.
        if (TextUtils.isEmpty(content.getLocalFileUri())) {
            Toast.makeText(context, "下载中，请稍后", Toast.LENGTH_SHORT).show();
            new ImHttpRequest(context).fileDownload(content.getFileUrl(), content.getName(), new OnRequestListener<File>() {
                @Override
                public void onSuccess(File data) {
                    ((FileMessage) message.getContent()).setLocalFileUri(data.getPath());
                    ImDataManager.cacheMessage(message);
                    MessageUiParamsManager.displayMessageUiParams(message.getId());
                    // The path is read back from `content`, so this opens the new file only when
                    // `content` is the same object as `message.getContent()`.
                    openFile(context, content.getName(), content.getLocalFileUri());
                }

                @Override
                public void onProgress(int progress) {
                    super.onProgress(progress);
                    MessageUiParamsManager.updateMessageUiParams(message.getId(), new MessageUiParams(progress));
                }

                @Override
                public void onFailure(String errMsg) {
                    super.onFailure(errMsg);
                    Toast.makeText(context, "无法下载文件", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The local URI is checked as a plain file path with no scheme parsing, unlike the
            // upload side.
            if (new File(content.getLocalFileUri()).exists()) {
                openFile(context, content.getName(), content.getLocalFileUri());
            } else {
                // Clearing the URI makes the recursive call take the download branch, so the
                // recursion goes exactly one level deep.
                content.setLocalFileUri("");
                onItemClick(context, holder, position, content, message);
            }
        }
    }

    /**
     * A null intent from `ImFileUtils` and any exception thrown while starting the activity both
     * end in the same toast. The read-URI grant lets the receiving app read the path it is given.
     */
    private void openFile(Context context, String fileName, String fileSavePath) {
        try {
            Intent openFileIntent = ImFileUtils.getOpenFileIntent(context, fileName, fileSavePath);
            if (openFileIntent != null) {
                openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(openFileIntent);
            } else {
                Toast.makeText(context, "无法打开文件", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "无法打开文件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the four child views of `im_item_file_message`, which `bindView` fills in.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        public RoundedImageView fileTypeImage;
        public EllipsizeTextView fileName;
        public TextView fileSize;
        public ProgressBar fileUploadProgress;

        public ViewHolder(View itemView) {
            super(itemView);
            fileTypeImage = (RoundedImageView) itemView.findViewById(R.id.iv_file_type_image);
            fileName = (EllipsizeTextView) itemView.findViewById(R.id.im_msg_tv_file_name);
            fileSize = (TextView) itemView.findViewById(R.id.im_msg_tv_file_size);
            fileUploadProgress = (ProgressBar) itemView.findViewById(R.id.im_msg_pb_file_upload_progress);
        }
    }
}
