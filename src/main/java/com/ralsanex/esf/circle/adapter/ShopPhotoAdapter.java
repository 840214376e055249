/*
 * Feeds a RecyclerView grid from a list of ShopPhotoBean plus one extra add cell at the end.
 * onBindViewHolder loads each photo's small_url and tags the cell with its bean. Taps and long
 * presses are forwarded to the optional OnItemClickListener with the current adapter position. As
 * the ItemTouchAdapter of MyItemTouchCallback, onMove swaps photos in the very list passed to the
 * constructor, so the caller sees the new order.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.ShopPhotoBean;
import com.ralsanex.esf.utils.MyItemTouchCallback;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * The shop album grid: one cell a photo, tagged with its bean, then an untagged "add" cell. Photos
 * can be dragged to a new place.
 */
public class ShopPhotoAdapter extends RecyclerView.Adapter<ShopPhotoAdapter.ViewHolder> implements MyItemTouchCallback.ItemTouchAdapter {

    private Context context;
    private List<ShopPhotoBean> list;
    /**
     * Optional; while null, taps are ignored and long presses report unhandled.
     */
    private OnItemClickListener mOnItemClickListener;

    public ShopPhotoAdapter(Context context, List<ShopPhotoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Positions below list.size() are photos; the last position is the add cell. Its tag is
        // reset to null because holders are recycled between cells, which lets a click handler
        // tell it from a photo by getTag().
        if (position < list.size()) {
            ShopPhotoBean bean = list.get(position);
            holder.itemView.setTag(bean);
            AsyncImageLoader.getInstance(context).displayImage(bean.getSmall_url(), holder.photoIv);
        } else {
            holder.itemView.setTag(null);
            holder.photoIv.setImageResource(R.mipmap.icon_add_photo);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, which goes stale once drags move items.
                    mOnItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(view, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One more than the photo count for the add cell; for example, 3 photos give 4 cells, with
        // the add cell at position 3.
        return list.size() + 1;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves to or from the add cell are ignored so it stays last; with 3 photos, onMove(2, 3)
        // changes nothing.
        if (fromPosition >= list.size() || toPosition >= list.size()) return;
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;

        public ViewHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.shop_photo_iv);
        }
    }
}
