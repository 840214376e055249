/*
 * Base fragment that wraps subclass content in a shared layout with a title bar, status bar,
 * empty-state text and loading view, and builds that content lazily. onCreateView only inflates
 * the frame and stores a runnable. The runnable calls createView, adds the result to the
 * container, sets isLoadFinish, and calls the onViewCreated() and onFragmentResume() hooks. It
 * runs from onResume while the visibility hint is true, or from setUserVisibleHint(true) once the
 * view exists, and the flag keeps it to once per view. The class also provides a lazily built
 * progress dialog, toasts and title bar helpers.
 */
package com.ralsanex.library.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.AlertDialogUtils;

/**
 * Fragment基类，内容视图在首次可见时才创建
 */
public abstract class BaseFragment extends Fragment {
    public  AlertDialogUtils alertUtils;
    /**
     * 内容视图已创建
     */
    public boolean isLoadFinish;
    
    private View header_line;
    
    /**
     * title
     */
    private TextView titleTv;
    /**
     * statusBar
     */
    private View statusBar;
    /**
     * back img
     */
    public ImageView backImg;
    /**
     * 没有数据
     */
    private TextView tv_no_data;
    /**
     * container 布局
     */
    private FrameLayout container;
    /**
     * title 根布局
     */
    private View barLy;
    /**
     * title 右侧文字
     */
    private TextView rightTv;
    /**
     * barLeftLy
     */
    private FrameLayout barLeftLy;
    /**
     * center
     */
    private FrameLayout barCenterLy;
    /**
     * barRightLy
     */
    private FrameLayout barRightLy;
    /**
     * loading 视图
     */
    private View loading;
    /**
     * 弹框
     */
    private ProgressDialog progressDialog;
    /**
     * 显示视图runnable
     */
    private Runnable showLayoutListener;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertUtils = new AlertDialogUtils(getChildFragmentManager(), getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        titleTv = view.findViewById(R.id.title_tv);
        backImg = view.findViewById(R.id.back_img);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        barLeftLy = view.findViewById(R.id.bar_left_ly);
        titleTv = view.findViewById(R.id.title_tv);
        barCenterLy = view.findViewById(R.id.bar_center_ly);
        rightTv = view.findViewById(R.id.right_tv);
        barRightLy = view.findViewById(R.id.bar_right_ly);
        barLy = view.findViewById(R.id.bar_ly);
        this.container = view.findViewById(R.id.container);
        loading = view.findViewById(R.id.loading);
        rightTv = view.findViewById(R.id.right_tv);
        statusBar = view.findViewById(R.id.layout_statusbar);
        header_line = view.findViewById(R.id.header_line);

        // Reads BaseAppManager.config, so BaseAppManager.init must have run before the first view
        // is created; the drawable is placed above the empty-state text.
        tv_no_data.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(getContext(),BaseAppManager.config.getDefNoDataImageId()),null,null);
        
        // By default the left bar removes this fragment; replaceBarLeft swaps this listener.
        barLeftLy.setOnClickListener(v -> finish());
        // Captures this call's inflater, container and saved state, which are handed to createView
        // whenever the runnable finally runs.
        showLayoutListener = () -> {
            if (!isLoadFinish) {
                View contentView = createView(inflater, container, savedInstanceState);
                // A content view kept by the subclass still sits in the container of the view
                // destroyed before.
                if (contentView.getParent() != null) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                this.container.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT));
                isLoadFinish = true;
                // The hooks run after the content is attached, so subclasses can look up their own
                // views here.
                onViewCreated();
                onFragmentResume();
            }
        };
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again (the fragment detached and attached, e.g. by a new pager adapter)
        // gets its content again, and the old view's listener no longer runs.
        isLoadFinish = false;
        showLayoutListener = null;
    }

    @Override
    public void onDestroy() {
        // Closes the dialog so it is not left open after the fragment is gone.
        closeLoadDialog();
        super.onDestroy();
    }

    abstract public View createView(LayoutInflater inflater, final ViewGroup container,
                                    Bundle savedInstanceState);
    
    public void onViewCreated() {
    
    }
    
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Final so subclasses use the no-argument onViewCreated(), which runs only after the lazy
        // content is attached.
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // On the first resume the flag is false, so onFragmentResume is called by the runnable
        // below instead of here; either way it runs at most once per resume.
        if (isLoadFinish) {
            onFragmentResume();
        }
        // A fragment whose hint is false, such as an off-screen pager page, keeps its content
        // unbuilt until setUserVisibleHint(true) arrives.
        if(getUserVisibleHint() && showLayoutListener != null){
            showLayoutListener.run();
        }
    }
    
    public void onFragmentResume() {
    
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView or after onDestroyView the runnable is null and nothing happens; in
        // that case onResume builds the content later.
        if(isVisibleToUser && showLayoutListener != null){
            showLayoutListener.run();
        }
    }
    
    /**
     * set title
     *
     * @param title title
     */
    public void setTitle(String title) {
        setTitle(title, null);
    }
    
    /**
     * set title
     *
     * @param title title
     */
    public void setTitle(String title, View.OnClickListener onClickListener) {
        // Setting a title also makes the status bar, title bar and divider line visible.
        showTitleBar();
        titleTv.setText(title);
        titleTv.setOnClickListener(onClickListener);
    }
    
    /**
     * show title bar
     */
    public void showTitleBar() {
        setStatusBar(View.VISIBLE);
        barLy.setVisibility(View.VISIBLE);
        header_line.setVisibility(View.VISIBLE);
    }
    
    /**
     * hide title bar
     */
    public void hideTitleBar() {
        setStatusBar(View.GONE);
        barLy.setVisibility(View.GONE);
        header_line.setVisibility(View.GONE);
    }
    
    /**
     * replace title left container
     */
    public void replaceBarLeft(View view, View.OnClickListener onClickListener) {
        barLeftLy.removeAllViews();
        barLeftLy.addView(view);
        barLeftLy.setOnClickListener(onClickListener);
    }
    
    /**
     * replace title center container
     */
    public void replaceBarCenter(View view) {
        barCenterLy.removeAllViews();
        barCenterLy.addView(view);
    }
    
    /**
     * replace title right container
     */
    public void replaceBarRight(View view, View.OnClickListener onClickListener) {
        barRightLy.removeAllViews();
        barRightLy.addView(view);
        barRightLy.setOnClickListener(onClickListener);
    }
    
    /**
     * set title bar right
     */
    public void setTitleRight(String title, View.OnClickListener onClickListener) {
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(title);
        // The listener goes on the whole right container, not only on the text view.
        barRightLy.setOnClickListener(onClickListener);
    }
    
    /**
     * set title bar right
     */
    public void setTitleRight(int res, View.OnClickListener onClickListener) {
        // Removes every child of the right container, including the text view used by the String
        // overload, and puts an image with the given drawable in their place.
        barRightLy.removeAllViews();
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(res);
        barRightLy.addView(imageView);
        barRightLy.setOnClickListener(onClickListener);
    }
    
    /**
     * set statusBar
     *
     * @param visibility visibility
     */
    public void setStatusBar(int visibility) {
        statusBar.setVisibility(visibility);
    }
    
    /**
     * show no data empty view
     *
     * @param str str
     */
    public void showEmptyView(String str) {
        // A null or empty string keeps whatever text is already shown.
        if (!TextUtils.isEmpty(str))
            tv_no_data.setText(str);
        tv_no_data.setVisibility(View.VISIBLE);
    }
    
    /**
     * hide empty view
     */
    public void hideEmptyView() {
        tv_no_data.setVisibility(View.GONE);
    }
    
    /**
     * showLoadingPage
     */
    public void showLoadingPage() {
        // Does nothing before onCreateView has assigned the view.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * closeLoadingPage
     */
    public void closeLoadingPage() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示数据加载对话框(加载中,请稍后...)
     *
     */
    public void showLoadDialog() {
        showLoadDialog("");
    }
    
    /**
     * 显示数据加载对话框
     *
     * @param msg 提示信息
     */
    public void showLoadDialog(String msg) {
        showLoadDialog(msg, true);
    }
    
    /**
     * 弹出一个Loading提示框
     *
     * @param msg          提示信息,为空时显示默认提示语
     * @param isCancelable 是否可以点击取消
     */
    public void showLoadDialog(String msg, boolean isCancelable) {
        // Returns without a dialog unless Fragment.isVisible() is true (added, not hidden, view
        // attached and visible), so calls from a hidden fragment are dropped.
        if (!isVisible()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        
        if (TextUtils.isEmpty(msg)) {
            // Fallback text when msg is null or empty.
            msg = "加载中,请稍后...";
        }
        
        progressDialog.setCancelable(isCancelable);
        progressDialog.setMessage(msg);
        
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    
    /**
     * 关闭数据等待对话框
     */
    public void closeLoadDialog() {
        if (progressDialog != null) {
            // cancel closes the dialog whether or not it is showing, and clearing the reference
            // makes the next show call build a new dialog.
            progressDialog.cancel();
            progressDialog = null;
        }
    }
    
    /**
     * 隐藏左边返回键
     */
    public void hideLeft() {
        barLeftLy.setVisibility(View.GONE);
    }
    
    public void finish() {
        // Requires the fragment to be attached, since getActivity() is dereferenced; the removal
        // is committed asynchronously by the fragment manager.
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.remove(BaseFragment.this);
        ft.commit();
    }
    
    /**
     * 显示Toast提示
     */
    public void showToast(final String string) {
        Toast toast = Toast.makeText(getContext(), string, Toast.LENGTH_SHORT);
        toast.setText(string);
        toast.show();
    }
    
    /**
     * 显示Toast提示
     */
    public void showToastLong(final String string) {
        Toast toast = Toast.makeText(getContext(), string, Toast.LENGTH_LONG);
        toast.setText(string);
        toast.show();
    }
    
    
    public void setHeaderBgColor(int res) {
        // res is passed to setBackgroundColor, so it is a color value, not a resource id; the bar
        // and the status bar both get it.
        barLy.setBackgroundColor(res);
        statusBar.setBackgroundColor(res);
    }
    
    public void setHeaderTxtColor(int res) {
        // As with the background, res is a color value applied to both the title and the right
        // text.
        titleTv.setTextColor(res);
        rightTv.setTextColor(res);
    }
    
    public void setHeaderBackImg(int res) {
        // Unlike the color setters, res here is a drawable resource id.
        backImg.setVisibility(View.VISIBLE);
        backImg.setImageResource(res);
    }
}
