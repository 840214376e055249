/*
 * Emoji board tab: a seven-column grid of AndroidEmoji.EMOJI with an extra delete cell at the end.
 * obtainTabPager builds a new grid on each call. A tap on the last position calls onDeleteClick,
 * and a tap on any other cell calls onEmojiClick with that cell's string. The listener is read
 * when the tap happens, so it can be set before or after the pager is built.
 */
package com.ralsanex.imkit.ui.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralsanex.imkit.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji board: a grid of emoji and a delete key as its last cell.
 */
public class EmojiTab implements IEmoticonTab {

    /**
     * The delete cell is always appended last, so its position is cells.size() - 1.
     */
    private static final String DELETE = "⌫";
    private IEmojiItemClickListener onItemClickListener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_ext_emoticon_tab);
    }

    @Override
    public View obtainTabPager(Context context) {
        // A copy is made so that adding the delete cell does not touch the shared EMOJI array.
        List<String> cells = new ArrayList<>(Arrays.asList(AndroidEmoji.EMOJI));
        cells.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cells) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // The system list-item layout is a TextView, so the cast holds, and centring it
                // puts each emoji in the middle of its cell.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                return tv;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Taps with no listener are ignored.
            if (onItemClickListener == null) {
                return;
            }
            // With n emoji the delete cell sits at position n, and positions 0 to n-1 are emoji.
            if (position == cells.size() - 1) {
                onItemClickListener.onDeleteClick();
            } else {
                onItemClickListener.onEmojiClick(cells.get(position));
            }
        });
        return grid;
    }

    @Override
    public void onTableSelected(int position) {
    }
}
