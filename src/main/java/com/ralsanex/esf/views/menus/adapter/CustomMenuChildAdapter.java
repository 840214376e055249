/*
 * Binds one titled group of menu choices: a grid built by CustomMenuItemAdapter over the group's
 * own list and, when the group enables a custom range, a range seek bar with a text label.
 * Selection is stored in the beans themselves, so the grid, the seek bar listener and the click
 * listener all read and write the same list and then refresh the grid. A data observer on the grid
 * recolors the seek bar whenever that list is refreshed: blue when the custom entry is selected
 * and gray otherwise.
 */
package com.ralsanex.esf.views.menus.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.ralsanex.esf.R;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.esf.views.menus.bean.CustomMenuBean;
import com.ralsanex.esf.views.menus.bean.MultiMenuBean;

import java.util.List;

public class CustomMenuChildAdapter<T extends BaseMenuBean> extends BaseQuickAdapter<MultiMenuBean<T>, BaseViewHolder> {

    /**
     * Shared by every row of this adapter. While it is true, a range change only records the
     * values and updates the label, so moving the bar during binding changes no selection.
     */
    private boolean isLoadMenu;

    public CustomMenuChildAdapter(List<MultiMenuBean<T>> data) {
        super(R.layout.menu_custom_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMenuBean<T> item) {
        // Set before any seek bar setup so that range callbacks raised during this bind count as
        // loading, not as user picks. It is cleared again after each range callback and at the end
        // of convert.
        isLoadMenu = true;
        TextView titleTv = (TextView) helper.getView(R.id.menu_custom_child_title_tv);
        titleTv.setText(item.getTitle());

        RecyclerView rv = (RecyclerView) helper.getView(R.id.menu_custom_child_rv);
        if (item.isUseCustom()) {
            // Appends a custom entry only when the last element is not one already, so binding the
            // same group again does not add a second one. The group's list itself is changed.
            if (item.getData().isEmpty() || !(item.getData().get(item.getData().size() - 1) instanceof CustomMenuBean)) {
                item.getData().add((T) new CustomMenuBean("自定义", ""));
            }
        }

        // A new grid adapter is made on every bind and works on the same list. The layout
        // manager's column count matches the span count given to the adapter's span lookup.
        CustomMenuItemAdapter adapter = new CustomMenuItemAdapter<>(item.getData(), item.getSpanCount());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, item.getSpanCount());
        rv.setLayoutManager(gridLayoutManager);
        rv.setAdapter(adapter);

        TextView seekBarTv = helper.getView(R.id.menu_custom_child_seek_bar_tv);
        RangeSeekBar seekBar = helper.getView(R.id.menu_custom_child_seek_bar);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // On a user change, the custom entry becomes the only selected one. Its code
                // becomes the custom key followed by "left,right" and its title becomes
                // "left-right" plus the unit, so key K with values 20 and 80 gives code K20,80.
                // The grid is refreshed only if some selection flag flipped.
                if (!isLoadMenu) {
                    boolean notifyData = false;
                    for (BaseMenuBean bean : item.getData()) {
                        boolean isCustom = bean instanceof CustomMenuBean;
                        if (isCustom) {
                            if (!bean.isSelected()) {
                                bean.setSelected(true);
                                notifyData = true;
                            }
                            bean.setCode(item.getCustomKey() + ((int) leftValue) + "," + ((int) rightValue));
                            ((CustomMenuBean) bean).setTitle((int) leftValue + "-" + (int) rightValue + item.getCustomUnit());
                        }

                        if (!isCustom) {
                            if (bean.isSelected()) {
                                bean.setSelected(false);
                                notifyData = true;
                            }
                        }
                    }

                    if (notifyData) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // Runs even while loading, so the group keeps the last values shown and a later
                // bind restores them instead of the defaults.
                item.setCustomLeftValue((int) leftValue);
                item.setCustomRightValue((int) rightValue);
                seekBarTv.setText((int) leftValue + item.getCustomUnit() + "-" + (int) rightValue + item.getCustomUnit());
                isLoadMenu = false;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                boolean customIsSelected = false;
                // Only the first custom entry decides the color.
                for (BaseMenuBean bean : item.getData()) {
                    if (bean instanceof CustomMenuBean) {
                        customIsSelected = bean.isSelected();
                        break;
                    }
                }

                seekBarTv.setTextColor(ContextCompat.getColor(mContext, customIsSelected ? R.color.text_blue : R.color.hint_gray_text));
                seekBar.setProgressColor(ContextCompat.getColor(mContext, customIsSelected ? R.color.text_blue : R.color.hint_gray_text));
                seekBar.postInvalidate();
            }
        });

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            BaseMenuBean clickBean = item.getData().get(position);
            clickBean.setSelected(!clickBean.isSelected());

            // In single-select mode, selecting an entry clears all the others.
            if (clickBean.isSelected() && !item.isMultiSelected()) {
                for (BaseMenuBean bean : item.getData()) {
                    if (bean != clickBean) {
                        bean.setSelected(false);
                    }
                }
            }

            // A selected custom entry excludes every other choice, even in multi-select mode.
            // Tapping a regular entry clears any selected custom entry instead. Both branches
            // refresh the grid, which also recolors the seek bar through the observer.
            if (clickBean instanceof CustomMenuBean && clickBean.isSelected()) {
                for (BaseMenuBean bean : item.getData()) {
                    if (bean != clickBean) {
                        bean.setSelected(false);
                    }
                }

                adapter.notifyDataSetChanged();
            } else {
                BaseMenuBean oldCustomSelected = null;
                for (BaseMenuBean bean : item.getData()) {
                    if (bean instanceof CustomMenuBean && bean.isSelected()) {
                        oldCustomSelected = bean;
                        break;
                    }
                }

                if (oldCustomSelected != null) {
                    oldCustomSelected.setSelected(false);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        if (item.isUseCustom()) {
            seekBarTv.setVisibility(View.VISIBLE);
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setRange(item.getCustomMin(), item.getCustomMax());
            
            int left, right;
            // A value of -1 in either field means no range was set. The defaults sit a quarter of
            // the span inside each end, using integer division, so min 0 and max 100 give 25 and
            // 75.
            if (item.getCustomLeftValue() == -1 || item.getCustomRightValue() == -1) {
                left = item.getCustomMin() + (item.getCustomMax() - item.getCustomMin()) / 4;
                right = item.getCustomMax() - (item.getCustomMax() - item.getCustomMin()) / 4;
            } else {
                left = item.getCustomLeftValue();
                right = item.getCustomRightValue();
            }

            seekBar.setValue(left, right);
            seekBarTv.setText(left + item.getCustomUnit() + "-" + right + item.getCustomUnit());

            // Writes the current range into the custom entry's title and code so the grid shows it
            // before the bar is moved, and takes the bar color from that entry's selection.
            boolean customIsSelected = false;
            for (T bean : item.getData()) {
                if (bean instanceof CustomMenuBean) {
                    ((CustomMenuBean) bean).setTitle(left + "-" + right + item.getCustomUnit());
                    bean.setCode(item.getCustomKey() + left + "," + right);
                    customIsSelected = bean.isSelected();
                    break;
                }
            }

            seekBarTv.setTextColor(ContextCompat.getColor(mContext, customIsSelected ? R.color.text_blue : R.color.hint_gray_text));
            seekBar.setProgressColor(ContextCompat.getColor(mContext, customIsSelected ? R.color.text_blue : R.color.hint_gray_text));
            seekBar.postInvalidate();
        } else {
            seekBarTv.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
        }
        // Cleared here as well, so later range changes count as user picks even if no callback
        // fired during this bind.
        isLoadMenu = false;
    }
}
