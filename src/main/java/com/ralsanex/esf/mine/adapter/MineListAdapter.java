/*
 * Builds the "mine" menu list in a RecyclerView from MineListBean items. Each row either hosts a
 * custom view carried by its bean or uses the default layout with a title, a new badge, a red dot
 * and an optional right image. A top divider separates groups by type code, so items of one type
 * should sit next to each other. Clicks are passed to the listener stored on each bean.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineListBean;

import java.util.List;

/**
 * Description：我的Adapter
 */
public class MineListAdapter extends RecyclerView.Adapter<MineListAdapter.ViewHolder> {

    /**
     * Kept by reference and must be non-null, because getItemCount and binding read it directly.
     */
    private List<MineListBean> list;
    private Context context;

    public MineListAdapter(Context context, final List<MineListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but without attaching gives the row RecyclerView's layout
        // params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mine_list, viewGroup, false));
    }

    public interface OnMineItemClickListener {
        void onClick(MineListBean bean);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The top divider shows on row 0 and wherever the type code differs from the previous row;
        // codes A, A, B give visible, gone, visible. Type codes must be non-null.
        final MineListBean item = list.get(position);
        //是否需要top分隔线
        holder.topView.setVisibility(position == 0 || !list.get(position).getTypeCode().equals(list.get(position - 1).getTypeCode()) ? View.VISIBLE : View.GONE);
        // A bean that carries its own view replaces the default layout for that row.
        if (item.getView() != null) {
            //自定义布局
            holder.customLay.setVisibility(View.VISIBLE);
            holder.itemLay.setVisibility(View.GONE);
            // Clears whatever custom view the recycled holder showed before.
            holder.customLay.removeAllViews();
            // A view can have only one parent, and adding an attached view throws, so any old
            // container holding this bean's view is emptied first; that removes all of that
            // container's children.
            if (item.getView().getParent() != null){
                ((ViewGroup)item.getView().getParent()).removeAllViews();
            }
            // The custom view fills the width and wraps its height.
            holder.customLay.addView(item.getView(), new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else {
            //默认布局
            holder.customLay.setVisibility(View.GONE);
            holder.itemLay.setVisibility(View.VISIBLE);
            //设置标题
            if (!TextUtils.isEmpty(item.getTitle())) {
                holder.title_tv.setText(item.getTitle());
            } else {
                // An empty or null title clears the text so a recycled row does not keep an old
                // title.
                holder.title_tv.setText("");
            }
            //设置新字样图片
            holder.newIv.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            //设置红点
            holder.redDotIv.setVisibility(item.isShowRedDot() ? View.VISIBLE : View.GONE);
            //设置右边图片
            if (item.getRightImg() != -1) {
                // A right image of -1 means none; any other value is used as a drawable resource
                // id.
                holder.rightIv.setVisibility(View.VISIBLE);
                holder.rightIv.setImageResource(item.getRightImg());
            } else {
                holder.rightIv.setVisibility(View.GONE);
            }
        }
        // The listener is set again on each bind so it captures this row's bean; a bean with no
        // listener makes the click do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getOnClickListener() != null) {
                    item.getOnClickListener().onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null.
        return list.size();
    }

    /**
     * Its fields are filled by ButterKnife in the constructor, from the matching ids.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_mine_tv)
        TextView title_tv;
        @BindView(R.id.item_mine_newIv)
        ImageView newIv;
        @BindView(R.id.item_mine_redIv)
        ImageView redDotIv;
        @BindView(R.id.item_mine_rightIv)
        ImageView rightIv;
        @BindView(R.id.lay_item_mine_custom)
        RelativeLayout customLay;
        @BindView(R.id.lay_item_mine)
        LinearLayout itemLay;
        @BindView(R.id.item_mine_top)
        View topView;

        ViewHolder(View convertView) {
            super(convertView);
            // Binds the annotated fields through MineListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, convertView);
        }
    }
}
