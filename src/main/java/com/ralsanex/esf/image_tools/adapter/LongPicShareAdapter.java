/*
 * Backs an editable strip of chosen pictures. Rows inside the list show a picture with a delete
 * button, and a trailing add slot appears while the count is under maxPicNums. Drag and swipe
 * callbacks from MyItemTouchCallback reorder or remove entries in the list given to the
 * constructor. Taps and long presses are forwarded with the adapter position to an
 * OnClickAddLongPic listener, which can tell the add slot from a picture by the image_key tag.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralsanex.esf.R;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.utils.MyItemTouchCallback;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.List;

public class LongPicShareAdapter extends RecyclerView.Adapter<LongPicShareAdapter.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {
    private Context context;
    private List<HousePicBean> datas;
    private int maxPicNums;
    private OnClickAddLongPic onClickAddLongPic;

    public LongPicShareAdapter(Context context, int maxPicNums, List<HousePicBean> datas) {
        this.context = context;
        this.maxPicNums = maxPicNums;
        this.datas = datas;
    }

    /**
     * Moves by successive neighbour swaps so the items between shift by one; moving 0 to 2 on
     * [a,b,c] gives [b,c,a]. Moves involving the add slot, at an index of at least datas.size(),
     * are ignored.
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        //交换数据
        if (fromPosition < datas.size() && toPosition < datas.size()) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(datas, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(datas, i, i - 1);
                }
            }
            //刷新位置交换
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Removes the entry from the constructor's list itself and animates only that row away.
     */
    @Override
    public void onSwiped(int adapterPosition) {
        //移除数据
        datas.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows just the add slot; fewer pictures than the cap adds one add
        // slot; at the cap, exactly maxPicNums rows with no add slot. With a cap of 9, four
        // pictures give 5 rows and nine give 9.
        if (datas == null || datas.size() == 0) {
            return 1;
        } else {
            if (datas.size() < maxPicNums) {
                return datas.size() + 1;
            } else {
                return maxPicNums;
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_long_pic_share, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Rows inside the list are pictures: the small URL wins over the local path, and if both
        // are null nothing new is loaded.
        if (viewHolder.getAdapterPosition() < datas.size()) {
            if (datas.get(viewHolder.getAdapterPosition()).getSmall() != null) {
                Glide.with(context).load(datas.get(viewHolder.getAdapterPosition()).getSmall()).into(viewHolder.iv_longpic_share);
            } else if (datas.get(viewHolder.getAdapterPosition()).getPath() != null) {
                Glide.with(context).load(datas.get(viewHolder.getAdapterPosition()).getPath()).into(viewHolder.iv_longpic_share);
            }
            // image_key is false on picture rows and true on the add slot, for click handlers to
            // tell them apart.
            viewHolder.iv_longpic_share.setTag(R.id.image_key, false);
            viewHolder.iv_longpic_delect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_longpic_share.setImageResource(R.mipmap.bg_add_img);
            viewHolder.iv_longpic_share.setTag(R.id.image_key, true);
            viewHolder.iv_longpic_delect.setVisibility(View.GONE);
        }

        // Delete and image taps reach the same callback; the view passed shows which was tapped,
        // and the position is read at click time so it follows moves.
        viewHolder.iv_longpic_delect.setOnClickListener(view -> {
            if (getOnClickAddLongPic() != null) {
                onClickAddLongPic.onClick(view, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.iv_longpic_share.setOnClickListener(view -> {
            if (getOnClickAddLongPic() != null) {
                onClickAddLongPic.onClick(view, viewHolder.getAdapterPosition());
            }
        });
        // Unlike the taps, this calls the listener without a null check, so one must be set before
        // any long press; its return value decides whether the press is consumed.
        viewHolder.iv_longpic_share.setOnLongClickListener(view -> onClickAddLongPic.onLongClick(view, viewHolder, viewHolder.getAdapterPosition()));
    }

    public void setOnClickAddLongPic(OnClickAddLongPic onClickAddLongPic) {
        this.onClickAddLongPic = onClickAddLongPic;
    }

    private OnClickAddLongPic getOnClickAddLongPic() {
        return onClickAddLongPic;
    }

    public interface OnClickAddLongPic {
        void onClick(View view, int position);

        boolean onLongClick(View view, ViewHolder viewHolder, int position);
    }

    /**
     * Fields are filled by ButterKnife.bind through LongPicShareAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_longpic_share)
        RoundedImageView iv_longpic_share;
        @BindView(R.id.iv_longpic_delect)
        ImageView iv_longpic_delect;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
