/*
 * Renders image messages in the chat list. `bindView` sizes the image frame from the stored aspect
 * ratio and loads the local file, or else the remote URI, through the shared image loader. A tap
 * on the fail icon retries the load. `bindView` also shows upload progress from per-message UI
 * params. A long-press prompt offers saving the remote image, and a tap opens a full-screen viewer
 * with a shared-element transition.
 */
package com.ralsanex.imkit.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.MessageUiParams;
import com.ralsanex.imkit.ui.MessageUiParamsManager;
import com.ralsanex.imkit.ui.PhotoTransitionToActivity;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imkit.utils.ImageUtils;
import com.ralsanex.imkit.widget.prompt.PromptItem;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.OnRequestListener;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;
import com.ralsanex.imlib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

@ProviderTag(messageContent = ImageMessage.class, showReadState = true, hideBackground = true)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage, ImageMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_image_message, null);
    }


    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void bindView(final Context context, final ViewHolder holder, int position, final ImageMessage content, Message message) {
        // Sizing: the ratio is height over width, capped at 2.7. The width is 160dp divided by the
        // ratio, clamped to 60–160dp, and the height is the width times the ratio. Example:
        // 1000×500 gives ratio 0.5, width 320dp clamped to 160dp, height 80dp. Example: 100×400
        // gives ratio 4, capped to 2.7, width about 59.3dp raised to 60dp, height 162dp.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        //调整图片View 大小
        if (content.getHeight() > 0 && content.getWidth() > 0) {
            int maxWidth = Utils.dp2px(context, 160);
            int minWidth = Utils.dp2px(context, 60);
            float ratio = content.getHeight() / content.getWidth();
            ratio = Math.min(ratio, 2.7f);
            float imageViewWidth = maxWidth / ratio;
            if (imageViewWidth < minWidth) {
                imageViewWidth = minWidth;
            }
            if (imageViewWidth > maxWidth) {
                imageViewWidth = maxWidth;
            }
            float imageViewHeight = imageViewWidth * ratio;
            layoutParams.width = (int) imageViewWidth;
            layoutParams.height = (int) imageViewHeight;
        } else {
            // Without known dimensions only the width is set, so the height keeps whatever value
            // the layout params already carry.
            layoutParams.width = Utils.dp2px(context, 160);
        }
        holder.imageLayout.setLayoutParams(layoutParams);
        holder.imageLayout.requestLayout();

        // Both indicators are reset on every bind because a holder can be reused for a message
        // left in a different state.
        holder.loadingPb.setVisibility(View.VISIBLE);
        holder.failIv.setVisibility(View.GONE);

        String imagePath;
        // The local copy takes precedence over the remote URI; if both are empty the fail icon
        // shows at once and no load is attempted.
        if (TextUtils.isEmpty(content.getLocalFileUri())) {
            imagePath = content.getImageUri();
        } else {
            imagePath = content.getLocalFileUri();
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImCore.getImageLoader().loadImage(context, imagePath, new OnResultCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap data) {
                    holder.loadingPb.setVisibility(View.GONE);
                }

                @Override
                public void onError(ImError error) {
                    holder.loadingPb.setVisibility(View.GONE);
                    holder.failIv.setVisibility(View.VISIBLE);
                }
            }, holder.imageView);
        } else {
            holder.loadingPb.setVisibility(View.GONE);
            holder.failIv.setVisibility(View.VISIBLE);
        }

        // Retry simply re-runs the whole bind, which resets the indicators and starts a new load
        // with the same path.
        holder.failIv.setOnClickListener(v -> bindView(context, holder, position, content, message));

        MessageUiParams messageUiParams = MessageUiParamsManager.getMessageUiParams(message.getId());
        if (messageUiParams != null) {
            // The percentage shows only strictly between 0 and 100, for example `42 %`; 0, 100 or
            // no params hide it.
            holder.progressTv.setVisibility(messageUiParams.getProgress() > 0 && messageUiParams.getProgress() < 100 ? View.VISIBLE : View.GONE);
            holder.progressTv.setText(messageUiParams.getProgress() + " %");
        } else {
            holder.progressTv.setVisibility(View.GONE);
        }
    }

    @Override
    public IContainerItemProvider.OnPromptBuilder builderPrompt(final Context context, final ViewHolder viewHolder, final ImageMessage content) {
        return new IContainerItemProvider.OnPromptBuilder() {
            @Override
            public List<PromptItem> getPromptItems() {
                List<PromptItem> promptItems = new ArrayList<>();
                // Saving always loads the remote `imageUri`, even when a local copy exists. A
                // toast appears only when `saveBitmap` reports success.
                promptItems.add(new PromptItem("保存", v -> ImCore.getImageLoader().loadImage(context, content.getImageUri(), new OnRequestListener<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap data) {
                        boolean success = ImageUtils.saveBitmap(context, data);
                        if (success) {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                        }
                    }
                })));
                return promptItems;
            }
        };
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(Context context, ViewHolder holder, int position, ImageMessage content, Message message) {
        // A local copy is preferred for the viewer, but nothing opens when neither path is set.
        String url = TextUtils.isEmpty(content.getLocalFileUri()) ? content.getImageUri() : content.getLocalFileUri();
        if (TextUtils.isEmpty(url)) return;
        final View view = holder.itemView;
        Intent intent = new Intent(context, PhotoTransitionToActivity.class);
        // The context is cast to `Activity` for the scene transition, so a non-Activity context
        // throws here. The transition name comes from the `im_photo_tran` string resource.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, context.getString(R.string.im_photo_tran));
        intent.putExtra("imageUrl", url);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Fields are package-private so the enclosing provider reaches them directly; the constructor
     * is private, so only this provider creates holders.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        FrameLayout imageLayout;
        ImageView imageView;
        TextView progressTv;
        ProgressBar loadingPb;
        ImageView failIv;

        private ViewHolder(View itemView) {
            super(itemView);
            imageLayout = (FrameLayout) itemView.findViewById(R.id.image_message_lay);
            imageView = (ImageView) itemView.findViewById(R.id.image_message_iv);
            progressTv = (TextView) itemView.findViewById(R.id.image_message_progress_tv);
            loadingPb = (ProgressBar) itemView.findViewById(R.id.image_message_pb);
            failIv = (ImageView) itemView.findViewById(R.id.image_message_fail_iv);
        }
    }
}
