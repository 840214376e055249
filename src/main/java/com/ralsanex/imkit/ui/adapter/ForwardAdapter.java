/*
 * Lists conversations as rows showing the other party's name and portrait and hands a tapped row's
 * conversation to a listener. convert fills each row: it resets the views, tags the name view with
 * the target id and asks ImManager.getUserInfo for the user, filling the views when the callback
 * answers. The ViewHolder finds the name and portrait views once so convert can reuse them. The
 * click listener can be set or replaced at any time after construction, since each click reads the
 * field when it happens.
 */
package com.ralsanex.imkit.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.model.Conversation;
import com.ralsanex.imlib.model.UserInfo;

import java.util.List;

public class ForwardAdapter extends BaseQuickAdapter<Conversation, ForwardAdapter.ViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public ForwardAdapter(Context context, List<Conversation> list) {
        super(R.layout.im_item_forward_conversation, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Conversation con) {
        // User info arrives through a callback. The views are reset first, so an empty name leaves
        // the name blank and an empty portrait the default one, and an error changes nothing. A
        // result is applied only while the holder still shows this conversation.
        viewHolder.nameTv.setText(null);
        viewHolder.conIv.setImageResource(R.mipmap.def_user);
        // The tag is the marker that onSuccess compares against, so a holder rebound to another
        // conversation before the lookup returns holds a different id and ignores the late result.
        viewHolder.nameTv.setTag(con.getTargetId());
        ImManager.getUserInfo(context, con.getTargetId(), new OnResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                if (!TextUtils.equals((CharSequence) viewHolder.nameTv.getTag(), con.getTargetId())) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getName())) {
                    viewHolder.nameTv.setText(result.getName());
                }
                if (!TextUtils.isEmpty(result.getPortraitUri())) {
                    ImCore.getImageLoader().loadImage(context, result.getPortraitUri(), viewHolder.conIv);
                }
            }

            @Override
            public void onError(ImError error) {

            }
        });

        // Reading onItemClickListener at click time means rows bound before setItemClickListener
        // still report clicks, and a null listener simply drops them.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null)
                onItemClickListener.onItemClick(con);
        });
    }


    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Conversation item);
    }

    /**
     * Views are looked up once per holder, here, rather than on every bind.
     */
    public static class ViewHolder extends BaseViewHolder {
        TextView nameTv;
        ImageView conIv;

        public ViewHolder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.forward_con_name_tv);
            conIv = itemView.findViewById(R.id.forward_con_iv);
        }
    }
}
