/*
 * Adapter for a bottom sheet of text choices. Each row is a TextView built in code and centred,
 * with 14dp of padding. A tap dismisses the dialog first and then runs the row's click listener,
 * if it has one. The item list and the dialog are passed in once, and the adapter does not change
 * either of them.
 */
package com.ralsanex.imkit.ui.adapter;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of the bottom choice sheet: a tap runs the row's action and closes the sheet.
 */
public class ImBottomDialogAdapter extends RecyclerView.Adapter<ImBottomDialogAdapter.Holder> {

    private final List<ImBottomDialogItem> list;
    private final Dialog dialog;

    public ImBottomDialogAdapter(List<ImBottomDialogItem> list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // The dp value is turned into pixels: at density 3.0 the padding is 14 × 3 = 42 px on each
        // side.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImBottomDialogItem item = list.get(position);
        holder.nameTv.setText(item.name);
        // A new listener is set on every bind, replacing the one from the row this holder showed
        // before.
        holder.nameTv.setOnClickListener(v -> {
            // The sheet is dismissed before the action runs, so an action that opens another
            // dialog is not covered by this one.
            dialog.dismiss();
            if (item.clickListener != null) {
                item.clickListener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;

        Holder(View itemView) {
            super(itemView);
            // The cast is safe here because onCreateViewHolder only ever creates TextViews.
            nameTv = (TextView) itemView;
        }
    }

    /**
     * One row of the sheet; a null listener gives a row that only closes the sheet.
     */
    public static class ImBottomDialogItem {
        final String name;
        final View.OnClickListener clickListener;

        public ImBottomDialogItem(String name, View.OnClickListener clickListener) {
            this.name = name;
            this.clickListener = clickListener;
        }
    }
}
