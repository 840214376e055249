/*
 * Provides RecyclerView and dialog helpers. closeDefaultAnimator turns off item animations on a
 * list. BottomDialogBuilder collects labelled click handlers in order, and its show() passes them
 * to showBottomDialog. That method builds a full-width dialog pinned to the bottom of the screen,
 * with the items shown in a vertical RecyclerView.
 */
package com.ralsanex.imkit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.adapter.ImBottomDialogAdapter;
import com.ralsanex.imkit.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    /**
     * Sets every animation duration to zero and disables change animations, so item updates redraw
     * in place with no cross-fade. The final cast requires the current animator to be a
     * SimpleItemAnimator.
     */
    public static void closeDefaultAnimator(RecyclerView mRvCustomer) {
        if (mRvCustomer == null) {
            return;
        }
        mRvCustomer.getItemAnimator().setAddDuration(0);
        mRvCustomer.getItemAnimator().setChangeDuration(0);
        mRvCustomer.getItemAnimator().setMoveDuration(0);
        mRvCustomer.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvCustomer.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Items keep the order in which addItem was called, and addItem returns the builder so calls
     * can be chained before show().
     */
    public static class BottomDialogBuilder {
        private List<ImBottomDialogAdapter.ImBottomDialogItem> list = new ArrayList<>();
        private Context context;

        public BottomDialogBuilder(Context context) {
            this.context = context;
        }

        public BottomDialogBuilder addItem(String name, View.OnClickListener clickListener) {
            list.add(new ImBottomDialogAdapter.ImBottomDialogItem(name, clickListener));
            return this;
        }

        /**
         * The list is created with the field, so in practice only a null context stops the dialog;
         * the created Dialog is not returned to the caller.
         */
        public void show() {
            if (context != null && list != null) {
                showBottomDialog(context, list);
            }
        }
    }

    /**
     * Inflates the list layout, gives the adapter both the items and the dialog, then places the
     * window at the bottom of the screen at full width and shows it.
     */
    private static Dialog showBottomDialog(Context context, List<ImBottomDialogAdapter.ImBottomDialogItem> list) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);//创建Dialog并设置样式主题
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.im_bottom_dialog_view, null);
        RecyclerView mRecyclerView = v.findViewById(R.id.im_bottom_dialog_rv);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
//设置为垂直布局，这也是默认的
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                context, LinearLayoutManager.VERTICAL));
        // The adapter receives the dialog as well as the items, so the row views have access to
        // it.
        ImBottomDialogAdapter adapter = new ImBottomDialogAdapter(list, dialog);
        mRecyclerView.setAdapter(adapter);

        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        // Window animations, gravity and size are set on the window after setContentView and
        // before show(), so the dialog appears at the bottom from its first frame.
        dialogWindow.setWindowAnimations(R.style.dialogAnim);  //添加动画
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);  //可设置dialog的位置
        //设置宽度
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width and wrapped height, so the sheet grows with the number of items.
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置生效
        dialog.onWindowAttributesChanged(p);

        dialog.show();//显示对话框
        return dialog;
    }
}
