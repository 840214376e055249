/*
 * Shows a strip of tabs, one per DropDownMenuBase fragment, and drops the tapped menu's fragment
 * down in a panel over a caller-supplied content ViewGroup, with a dimming mask behind it.
 * setDropDownMenu must run first: it attaches the mask and panel to that content view and calls
 * refreshMenu, which builds the tabs, adds and hides every fragment, and waits for each menu to
 * report back through onMenuViewCreated. A tab tap goes through switchMenu to openMenu or
 * closeMenu, which recolor the tab, show or hide the fragment, animate the panel and mask, and
 * keep current_tab_position and isOpen up to date. Selection changes come back through
 * menuValueChanged, which applies exclusion, notifies the other menus and reports the combined
 * results. openMenu passes 1 to selectTypeChange and the close paths pass 2; getState()==1 is
 * treated here as "open".
 */
package com.ralsanex.library.views.dropDownMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.Utils;
import com.ralsanex.library.views.dropDownMenu.menus.MultiSelectMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleOrderMenu;
import com.ralsanex.library.views.dropDownMenu.menus.SingleSelectMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单对应的条头 <br>
 * 管理多个{@link DropDownMenuBase}的打开关闭以展示,交互.<br>
 * {@link #tabMenuView}: 菜单条头 <br>
 * {@link #popupMenuViews}: 下拉菜单View列表 <br>
 * {@link #maskView}: 遮罩View <br>
 */
@SuppressWarnings("All")
public class DropDownMenuBar extends LinearLayout {

    /*菜单项外层父控件*/
    private LinearLayout tabMenuView;
    /*下拉菜单列表*/
    private LinearLayout popupMenuViews;
    /*弹出时,下面遮罩层*/
    private View maskView;
    /*下拉菜单层依附的布局*/
    private ViewGroup contentView;
    /*下拉菜单List*/
    private List<DropDownMenuBase> menus;
    /*当前选中的位置*/
    private int current_tab_position = -1;

    /**
     * Called from openMenu, and from closeMenu only when the menu or a current tab position is
     * found.
     */
    private OnMenuOpenCloseListener onMenuOpenCloseListener;
    /**
     * Receives the combined selection from menuValueChanged, clear and decode.
     */
    private OnMenusChangedListener onMenusChangedListener;
    /**
     * Caller's listener, fired once no menu from refreshMenu is still waiting to report creation.
     */
    private OnMenusCreatedListener onMenusCreatedListener;
    /**
     * Internal one-shot listener built in setDropDownMenu; it replays preselected items and then
     * sets itself to null.
     */
    private OnMenusCreatedListener onMenusViewCreatedListener;
    /**
     * Set only when the context resolves to a FragmentActivity; every fragment add, show, hide and
     * remove in this class goes through it.
     */
    private FragmentManager mFragmentManager;
    /**
     * Shared exit animations: animationListener hides the matching view when one ends, and
     * closeMenu uses the menu animation's duration as its delay.
     */
    private Animation anim_menu_out;
    private Animation anim_mask_out;
    /**
     * Resolved host activity; also used for every ContextCompat color and drawable lookup.
     */
    private FragmentActivity context;
    /**
     * Top and bottom padding for each tab's TextView, read from XML with a 12dp default.
     */
    private int itemTop;
    private int itemBottom;
    /**
     * Menus that refreshMenu added but that have not yet called onMenuViewCreated; the created
     * listeners fire when it becomes empty.
     */
    private List<DropDownMenuBase> waitCreateMenus=new ArrayList<>();
    /**
     * Set by openMenu and cleared by every closeMenu(menu, changed) call; clear() reads it.
     */
    private boolean isOpen=false;
    /**
     * When true, contentView is made visible on open and hidden again after the close delay.
     */
    private boolean goneMenuParent;
    /**
     * When true, setDropDownMenu puts a 2px divider at the top of the popup panel.
     */
    private boolean showTopLine=false;

    public DropDownMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout inflation can wrap the activity in a theme wrapper; one level is unwrapped so the
        // activity and its support FragmentManager can be reached.
        if (!(context instanceof FragmentActivity)) {
            if (context instanceof ContextThemeWrapper)
                context = ((ContextThemeWrapper) context).getBaseContext();
            else if (context instanceof androidx.appcompat.view.ContextThemeWrapper)
                context = ((androidx.appcompat.view.ContextThemeWrapper) context).getBaseContext();
        }
        if (context instanceof FragmentActivity) {
            this.context=(FragmentActivity) context;
            mFragmentManager = this.context.getSupportFragmentManager();
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenuBar);
        itemTop = ta.getDimensionPixelSize(R.styleable.DropDownMenuBar_item_top, Utils.dp2px(context, 12));
        itemBottom = ta.getDimensionPixelSize(R.styleable.DropDownMenuBar_item_bottom, Utils.dp2px(context, 12));
        showTopLine=ta.getBoolean(R.styleable.DropDownMenuBar_show_top_line,false);
        // The TypedArray is recycled once the three attributes are read.
        ta.recycle();
        // init animation
        anim_menu_out = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_out);
        anim_mask_out = AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_out);
        // Entry animations are loaded fresh on each open, but the two exit animations are single
        // instances whose end callback tells them apart by identity.
        anim_menu_out.setAnimationListener(animationListener);
        anim_mask_out.setAnimationListener(animationListener);
        // tabMenuView goes in at index 0 so it sits above any children declared in XML.
        setOrientation(VERTICAL);
        // init tabMenuView ,添加tab项
        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(HORIZONTAL);
        // getBackDrawable reuses the bar's own background from XML if it has one, otherwise white.
        tabMenuView.setBackground(getBackDrawable());
        tabMenuView.setLayoutParams(params);
        addView(tabMenuView, 0);
    }

    public DropDownMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenuBar(Context context) {
        this(context, null);
    }

    /**
     * 设置下拉列表
     *
     * @param menus 菜单项
     * @param contentView 菜单弹出后显示在此界面之上
     */
    public void setDropDownMenu(List<DropDownMenuBase> menus, ViewGroup contentView) {
        // The mask and panel are appended after contentView's existing children, so they draw on
        // top of them; the mask is added first, so the panel draws above the mask.
        this.contentView = contentView;
        //init maskView,创建遮罩view
        maskView = new View(getContext());
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(maskParams);
        maskView.setBackgroundColor(ContextCompat.getColor(context, R.color.drop_down_menu_maskColor));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed area closes the current menu and reports it as unchanged.
                closeNotEmptyMenu(false);
            }
        });
        maskView.setVisibility(GONE);
        contentView.addView(maskView);

        //init popupViews,创建下拉view
        popupMenuViews = new LinearLayout(getContext());
        popupMenuViews.setOrientation(VERTICAL);
        // The panel needs an id because refreshMenu adds each fragment into it by container id.
        popupMenuViews.setId(View.generateViewId()+2000);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupMenuViews.setLayoutParams(params);
        popupMenuViews.setVisibility(GONE);
        if (showTopLine){
            ImageView iv=new ImageView(getContext());
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            iv.setLayoutParams(ivParams);
            iv.setBackgroundColor(Color.parseColor("#EBEBEB"));
            popupMenuViews.addView(iv);
        }
        contentView.addView(popupMenuViews);

        // 添加tab项
        refreshMenu(menus);
        // Runs once every menu has reported creation. For a SingleSelectMenu the first item
        // flagged isSelect goes to selectAndComplete; for a MultiSelectMenu, if any item is
        // flagged the whole item list goes to complete.
        onMenusViewCreatedListener = new OnMenusCreatedListener() {
            @Override
            public void menusCreated() {
                for (DropDownMenuBase menu : menus) {
                    if (menu instanceof SingleSelectMenu){
                        SingleSelectMenu singleSelectMenu= (SingleSelectMenu) menu;
                        for (SimpleMenuItem item : singleSelectMenu.getItemList()) {
                            if (item.isSelect()){
                                singleSelectMenu.selectAndComplete(item.getCode());
                                break;
                            }
                        }
                    }else if (menu instanceof MultiSelectMenu){
                        MultiSelectMenu multiSelectMenu= (MultiSelectMenu) menu;
                        for (SimpleMenuItem item : multiSelectMenu.getItemList()) {
                            if (item.isSelect()){
                                multiSelectMenu.complete(multiSelectMenu.getItemList());
                                break;
                            }
                        }
                    }
                }
                // Cleared so that later creation reports, for example after another refreshMenu,
                // do not replay the preselection.
                onMenusViewCreatedListener=null;
            }
        };

        // Lets a MenuDropLayout host hold a reference to this bar.
        if (contentView instanceof MenuDropLayout){
            ((MenuDropLayout) contentView).setMenuBar(this);
        }

    }

    /**
     * Each tab is a LinearLayout wrapper whose only child is a TextView, and wrappers are added in
     * menu order; getChildTv depends on this layout. Titled tabs get weight 1 and share the width
     * equally. Untitled tabs wrap their content and get 20dp of right padding instead of 5dp.
     */
    private void addTab(List<DropDownMenuBase> tabTexts, int i) {
        DropDownMenuBase menuBase=tabTexts.get(i);
        final TextView tab = new TextView(getContext());
        boolean empty = TextUtils.isEmpty(tabTexts.get(i).getTitle());
        LinearLayout ll=new LinearLayout(getContext());
        if (!empty){
            ll.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1));
        } else {
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ll.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        // A 12dp text size converted to pixels, rounded by dpTpPx.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpTpPx(12));
        tab.setTextColor(ContextCompat.getColor(context, menuBase.getTextDefaultColor()));
        tab.setBackground(getBackDrawable());
        // -1 means the menu has no default icon, so the unselected icon is shown instead.
        int iconRes = tabTexts.get(i).getMenuDefaultIcon();
        boolean hasDefaultRes=iconRes!=-1;
        tab.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,hasDefaultRes? menuBase.getMenuDefaultIcon():menuBase.getMenuUnselectedIcon()), null);
        tab.setText(tabTexts.get(i).getTitle());
        int left = empty ? dpTpPx(5) : dpTpPx(5);
        int right = empty ?dpTpPx(20) : dpTpPx(5);
        tab.setPadding(left, itemTop, right, itemBottom);
        ll.addView(tab);
        // The click listener is on the wrapper, not the TextView, which is why setTabEnable
        // toggles the wrapper.
        ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(menuBase);
            }
        });
        tabMenuView.addView(ll);
    }

    /**
     * 恢复头
     */
    public void revertItemsTop(){
        // Resets every tab's text padding to 5/12/5/12 dp. This drops custom itemTop/itemBottom
        // values and the 20dp right padding of untitled tabs. Children that are not a LinearLayout
        // wrapping a TextView are skipped.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            View ll1= tabMenuView.getChildAt(i);
            if (ll1 instanceof LinearLayout){
                LinearLayout ll= (LinearLayout) ll1;
                if (ll.getChildCount()>0){
                    View tv1=ll.getChildAt(0);
                    if (tv1 instanceof TextView){
                        TextView tv= (TextView) tv1;
                        tv.setPadding(dpTpPx(5), dpTpPx(12), dpTpPx(5), dpTpPx(12));
                    }
                }
            }
        }
    }

    /**
     * 菜单内容改变后回调
     * @param menuBase
     */
    public void menuValueChanged(DropDownMenuBase menuBase) {
        // Exclusion runs first, so a menu it clears already has an empty selection when the loop
        // below reads it.
        checkExclusion(menuBase);
        List<SelectResult> resultList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Each other menu is told via orderMenuChanged. Every menu with a non-empty selection adds
        // a SelectResult, and its values are joined with "-", for example values a and b in one
        // menu and c in another give "a-b-c". No separator goes before the first value because the
        // builder is still empty. The values must be SelectItem instances for the cast.
        for (DropDownMenuBase menu : menus) {
            if (!menu.equals(menuBase))
                menu.orderMenuChanged(menuBase);
            if (menu.getSelectedValues() != null && menu.getSelectedValues().size() > 0) {
                resultList.add(new SelectResult(menu.getSelectedValues(), menu.getClass()));
                for (Object o : menu.getSelectedValues()) {
                    sb.append(TextUtils.isEmpty(sb) ? "" : "-").append(((SelectItem) o).getValue());
                }
            }
        }
        // The listener gets every non-empty result, a result for the menu that changed, and the
        // joined value string.
        if (onMenusChangedListener != null) onMenusChangedListener.onMenusChanged(resultList, new SelectResult(menuBase), sb.toString());
    }

    /**
     * 检查排他性
     * @param menuBase
     */
    private void checkExclusion(DropDownMenuBase menuBase) {
        // Only SimpleOrderMenu carries an exclusion key. When the changed menu has a non-empty
        // key, each other SimpleOrderMenu with the same key and a non-empty selection is cleared
        // via clearNotChanged. For example, with two order menus both keyed k, choosing in one
        // clears the other.
        String exclusion="";
        if (menuBase instanceof SimpleOrderMenu){
            SimpleOrderMenu selectedMenu= (SimpleOrderMenu) menuBase;
            exclusion = selectedMenu.getExclusion();
        }
        if (!TextUtils.isEmpty(exclusion)){
            for (DropDownMenuBase menu : menus) {
                if (menu.equals(menuBase)){
                    continue;
                }
                String meExclusion="";
                if (menu instanceof SimpleOrderMenu){
                    SimpleOrderMenu orderMenu= (SimpleOrderMenu) menu;
                    meExclusion = orderMenu.getExclusion();
                }
                if (!TextUtils.isEmpty(meExclusion)&&meExclusion.equals(exclusion)
                        &&menu.getSelectedValues()!=null&& menu.getSelectedValues().size()>0){
                    menu.clearNotChanged();
                }
            }
        }
    }

    /**
     * 根据反射类查找对应的菜单
     * @param menuBaseClass
     * @return
     */
    public DropDownMenuBase GetDropDownMenu(Class<DropDownMenuBase> menuBaseClass ){
        // Compares classes with ==, so a subclass does not match. Returns the first match, or null
        // when there is none.
        for (DropDownMenuBase menu : menus) {
            if (menu.getClass()==menuBaseClass)
                return menu;
        }
        return null;
    }

    /**
     * 设置条头文字
     */
    public void setTabText(String text, int tab_position) {
        // Tab positions equal menu indices, because tabs are added in list order.
        getChildTv(tab_position).setText(text);
    }

    public void setTabText(String text,int color, int tab_position) {
        getChildTv(tab_position).setText(text);
        // color is a color resource id, resolved through ContextCompat.
        getChildTv(tab_position).setTextColor(ContextCompat.getColor(context,color));
    }

    /**
     * 设置菜单按钮icon
     *
     * @param iconRes 图标 -1：表示条项没有图标
     * @param tab_position tab位置
     */
    public void setTabIcon(int iconRes, int tab_position){
        // Passing -1 removes the end icon instead of loading a drawable.
        getChildTv(tab_position).setCompoundDrawablesWithIntrinsicBounds(null, null, iconRes!=-1? ContextCompat.getDrawable(context,iconRes):null, null);
    }

    /**
     * 设置条头是否可用
     * @param position
     * @param enable
     */
    public void setTabEnable(int position, boolean enable){
        // Disabling stops the wrapper, which holds the click listener, from handling taps.
        View childAt = tabMenuView.getChildAt(position);
        childAt.setClickable(enable);
    }

    /**
     * 设置条头是否可见
     */
    public void setTabVisible(int tab_position,int visibility) {
        View childAt = tabMenuView.getChildAt(tab_position);
        // visibility takes View.VISIBLE, INVISIBLE or GONE.
        childAt.setVisibility(visibility);
    }

    /**
     * 切换菜单
     *
     * @param targetMenu 触发切换的菜单
     */
    private void switchMenu(DropDownMenuBase targetMenu) {
        // The tapped menu toggles: state 1 closes it and any other state opens it. Every other
        // menu is hidden in its own committed transaction. Other non-empty menus with a non-zero
        // state get the closed color and icon, those in state 1 move to 2, and any that still
        // report isOpen get onMenuClose(false).
        for (int i = 0; i < menus.size(); i++) {
            DropDownMenuBase menu = menus.get(i);
            if (targetMenu == menu) {
                if (menu.getState() == 1)
                    closeMenu(targetMenu, false);
                else
                    openMenu(targetMenu);
            } else {
                if (!menu.isEmpty) {
                    if (menu.getState() != 0) {
                        getChildTv(i).setTextColor(ContextCompat.getColor(context,menus.get(i).getCloseTextColor()));
                        getChildTv(i).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,menus.get(i).getMenuUnselectedIcon()), null);
                    }
                    if (menu.getState() == 1) {
                        menu.selectTypeChange(2);
                        System.out.println("switchMenu");
                    }

                }
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                fragmentTransaction.hide(menu);
                fragmentTransaction.commitAllowingStateLoss();
                if (menu.isOpen())
                    menu.onMenuClose(false);
            }
        }
    }

    /**
     * 打开菜单
     *
     * @param menuBase 对应的菜单
     */
    protected void openMenu(DropDownMenuBase menuBase) {
        // Menus with isEmpty set show no panel, but their tab still turns selected and they are
        // still marked open.
        if (goneMenuParent){
            contentView.setVisibility(View.VISIBLE);
        }
        int index = getMenuIndex(menuBase);
        if (!menuBase.isEmpty) {
            popupMenuViews.setVisibility(View.VISIBLE);
            // Panel and mask become visible with fresh entry animations, and then the fragment is
            // shown.
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_menu_in));
            maskView.setVisibility(View.VISIBLE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.drop_down_mask_in));
            FragmentTransaction fragmentTransaction=mFragmentManager.beginTransaction();
            fragmentTransaction.show(menuBase);
            fragmentTransaction.commitAllowingStateLoss();
        }else{
            popupMenuViews.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }
        getChildTv(index).setTextColor(ContextCompat.getColor(context,menuBase.getTextSelectedColor()));
        getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,menuBase.getMenuSelectedIcon()), null);
        // The state is set to 1 and current_tab_position is recorded before the menu's own
        // onMenuOpen and the listener run.
        menuBase.selectTypeChange(1);
        current_tab_position = index;
        menuBase.onMenuOpen();
        if (onMenuOpenCloseListener != null) onMenuOpenCloseListener.menuOpen(menuBase);
        isOpen=true;
    }

    /**
     * 关闭菜单
     *
     * @param  targetMenu  要关闭的菜单
     * @param isChanged 菜单内容是否改变
     */
    public void closeMenu(DropDownMenuBase targetMenu, boolean isChanged) {
        // The delay is the exit animation's duration for a menu with a panel, and zero for an
        // empty menu. Hiding contentView and calling onMenuClose both wait this long, so they
        // happen after the panel has slid out.
        long duration=0;
        if (!targetMenu.isEmpty)
            duration=anim_menu_out.getDuration();
        if (goneMenuParent) {
            long finalDuration = duration;
            // A no-argument Handler posts to the calling thread's Looper, so this must be called
            // on a thread that has one, normally the main thread.
            new Handler().postDelayed(()->{
                contentView.setVisibility(View.GONE);
            }, finalDuration);
        }
        int index = getMenuIndex(targetMenu);
        // An unknown menu falls back to current_tab_position. If both are -1, only the delayed
        // contentView hiding and the isOpen reset take place.
        if (current_tab_position != -1 || index != -1) {
            if (index == -1)
                index = current_tab_position;
            // State 2 counts as already closed, so the tab look and the state are left alone, but
            // onMenuClose is still scheduled and the listener still fires.
            if (targetMenu.getState() != 2) {
                getChildTv(index).setTextColor(ContextCompat.getColor(context,menus.get(index).getCloseTextColor()));
                getChildTv(index).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,menus.get(index).getMenuUnselectedIcon()), null);
                // The exit animations hide the panel and mask when they end. current_tab_position
                // is reset only on this branch; for an empty menu it keeps its value.
                if (!targetMenu.isEmpty) {
                    popupMenuViews.startAnimation(anim_menu_out);
                    maskView.startAnimation(anim_mask_out);
                    current_tab_position = -1;
                } else {
                    maskView.setVisibility(View.GONE);
                    popupMenuViews.setVisibility(GONE);
                }
                targetMenu.selectTypeChange(2);
            }
            new Handler().postDelayed(()->{
                // isOpen is checked when the delay ends, not when the close is requested.
                if (targetMenu.isOpen())
                    targetMenu.onMenuClose(isChanged);
            }, duration);
            if (onMenuOpenCloseListener != null) onMenuOpenCloseListener.menuClose(targetMenu);
        }
        isOpen=false;
    }

    public void closeNotEmptyMenu(boolean isChanged) {
        // -1 tells the int overload to use current_tab_position.
        closeNotEmptyMenu(-1,isChanged);
    }

    public void closeNotEmptyMenu(DropDownMenuBase menuBase,boolean isChanged){
        // A menu that is not in the list gives -1, which behaves like the no-argument form.
        closeNotEmptyMenu(getMenuIndex(menuBase),isChanged);
    }

    /**
     * For a menu with a panel: restores the closed tab look, animates out only views that are
     * visible, sets state 2 and resets the position, then calls closeMenu. Because the state is
     * already 2, closeMenu only schedules onMenuClose, fires the listener and resets isOpen. For
     * an empty menu, only the mask and panel are hidden; the state, tab look and isOpen stay as
     * they were.
     */
    public void closeNotEmptyMenu(int menuIndex,boolean isChanged) {
        if (current_tab_position != -1 || menuIndex != -1) {
            if (menuIndex == -1)
                menuIndex = current_tab_position;
            DropDownMenuBase menuBase=menus.get(menuIndex);
            if (!menuBase.isEmpty) {
                getChildTv(menuIndex).setTextColor(ContextCompat.getColor(context,menus.get(menuIndex).getCloseTextColor()));
                getChildTv(menuIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context,menus.get(menuIndex).getMenuUnselectedIcon()), null);
                if (popupMenuViews.getVisibility()==VISIBLE)
                    popupMenuViews.startAnimation(anim_menu_out);
                if (maskView.getVisibility()==VISIBLE)
                    maskView.startAnimation(anim_mask_out);
                menuBase.selectTypeChange(2);
                current_tab_position = -1;
                closeMenu(menuBase,isChanged);
            } else {
                maskView.setVisibility(GONE);
                popupMenuViews.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取条头内部TextView
     *
     * @param position 第几个view
     * @return
     */
    private TextView getChildTv(int position) {
        // Depends on the wrapper-plus-TextView structure built by addTab.
        LinearLayout linearLayout = (LinearLayout) tabMenuView.getChildAt(position);
        return (TextView) linearLayout.getChildAt(0);
    }

    private int getMenuIndex(DropDownMenuBase menuBase) {
        for (int i = 0; i < menus.size(); i++) {
            // Matches by reference, not equals.
            if (menus.get(i) == menuBase) return i;
        }
        return -1;
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Exit animations do not change visibility themselves, so the animated view is set to
            // GONE here when its animation ends.
            if (animation.equals(anim_mask_out))
                maskView.setVisibility(GONE);
            else if (animation.equals(anim_menu_out))
                popupMenuViews.setVisibility(GONE);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public void setOnMenusChangedListener(OnMenusChangedListener onMenusChangedListener) {
        this.onMenusChangedListener = onMenusChangedListener;
    }

    /**
     * dp换成px
     *
     * @param dp
     * @return
     */
    public int dpTpPx(float dp){
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, for example
        // 12dp at density 2.625 is 31.5, which becomes 32.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics())+ 0.5);
    }

    /**
     * Records the index of the matching menu without changing any views; if the menu is not found,
     * the position is left unchanged.
     */
    public void setCurrentMenu(DropDownMenuBase menuBase){
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i)==menuBase){
                current_tab_position=i;
            }
        }
    }
    public void setOnMenusCreatedListener(OnMenusCreatedListener onMenusCreatedListener) {
        this.onMenusCreatedListener = onMenusCreatedListener;
    }

    /**
     * 内部使用
     */
    public void onMenuViewCreated(DropDownMenuBase menuBase){
        // Only pending menus count, so duplicate or unknown reports are ignored. When the last one
        // arrives, the caller's listener fires before the internal replay listener.
        if (waitCreateMenus.contains(menuBase)){
            waitCreateMenus.remove(menuBase);
            if (waitCreateMenus.size()==0){
                if (onMenusCreatedListener!=null)
                    onMenusCreatedListener.menusCreated();
                if (onMenusViewCreatedListener!=null)
                    onMenusViewCreatedListener.menusCreated();
            }
        }
    }

    public void setOnMenuOpenCloseListener(OnMenuOpenCloseListener onMenuOpenCloseListener) {
        this.onMenuOpenCloseListener = onMenuOpenCloseListener;
    }

    /**
     * 刷新菜单
     *
     * @param newMenus
     */
    public void refreshMenu(List<DropDownMenuBase> newMenus){
        // Menus are queued before their fragments are added, so creation reports that arrive
        // afterwards are counted.
        waitCreateMenus.addAll(newMenus);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Old menus are closed if open, cleared if they have a selection, and removed in the same
        // transaction that adds the new ones. newMenus is copied before menus.clear() because the
        // caller may pass the very list held in menus, and clearing it would otherwise empty
        // newMenus too. On the first call, menus keeps the caller's list itself.
        if (menus != null && menus.size() > 0) {
            for (DropDownMenuBase menu : menus) {
                if (menu.getState() == 1)
                    closeMenu(menu, false);
                if (!menu.getSelectedValues().isEmpty())
                    menu.clear();
                fragmentTransaction.remove(menu);
            }
            tabMenuView.removeAllViews();
            newMenus = new ArrayList<>(newMenus);
            menus.clear();
            menus.addAll(newMenus);
        }else{
            menus=newMenus;
        }
        //建立条目布局
        for (int i = 0; i < newMenus.size(); i++) {
            addTab(newMenus,i);
        }
        //填充下拉布局到视图之上
        for (int i = 0; i < newMenus.size(); i++) {
            DropDownMenuBase menu = newMenus.get(i);
            // Each menu learns its bar and its index, which matches its tab position.
            menu.initMenuBarInfo(this,i);//记录菜单的位置
            // Each fragment is added into the panel and hidden right away, so nothing shows until
            // openMenu.
            fragmentTransaction.add(popupMenuViews.getId(),menu);
            fragmentTransaction.hide(menu);
        }
        // A single commit covers all removals and additions; commitAllowingStateLoss does not
        // throw after the activity state is saved, and the transaction runs asynchronously.
        fragmentTransaction.commitAllowingStateLoss();
        //创建下拉view面板
        for (DropDownMenuBase menu : menus) {
            // Called after the commit is scheduled, not after it has run.
            menu.onMenuBarCreated(this);
        }

    }

    /**
     * 关闭所有菜单,不会触发{@link OnMenusChangedListener}
     */
    public void closeMenu(){
        // Closes only menus in state 1, each reported as unchanged.
        for (DropDownMenuBase menu : menus) {
            if (menu.getState()==1)
                closeMenu(menu,false);
        }
    }

    /**
     * 清空全部菜单内容,会触发{@link OnMenusChangedListener}
     * @return 是否有菜单被清除
     */
    public boolean clear() {
        // Open menus are closed first, so the panel is not left up.
        if (isOpen)
            closeMenu();
        boolean once=false;
        for (DropDownMenuBase menu : menus) {
            if (menu.clearNotChanged())
                once=true;
        }
        // Fires only if at least one menu reported a cleared selection. The listener gets an empty
        // list, an empty result tagged with this bar's class, and an empty string.
        if (once){
            if (onMenusChangedListener!=null)
                onMenusChangedListener.onMenusChanged(new ArrayList<>(),new SelectResult(new ArrayList<>(),getClass()),"");
        }
        return once;
    }

    public interface OnMenuOpenCloseListener {
        /**
         * 菜单打开
         */
        void menuOpen(DropDownMenuBase menuBase);

        /**
         * 菜单关闭
         */
        void menuClose(DropDownMenuBase menuBase);
    }

    /**
     * When true, openMenu shows contentView and closeMenu hides it after the close delay.
     */
    public void setGoneMenuParent(boolean goneMenuParent) {
        this.goneMenuParent = goneMenuParent;
    }

    /**
     * Fired from onMenuViewCreated once every queued menu has reported creation.
     */
    public interface OnMenusCreatedListener{
        void menusCreated();
    }

    /**
     * 解码
     */
    public boolean decode(String args) {
        // Every menu decodes args with false as its second argument, and the result is true if any
        // of them reports a change.
        List<DropDownMenuBase> menus = this.menus;
        boolean hasChanged=false;
        if (menus!=null && menus.size()>0){
            List<SelectResult> results = new ArrayList<>();
            for (DropDownMenuBase menu : this.menus) {
                if (menu.decode(args,false))
                    hasChanged=true;
                if (menu.getSelectedValues() != null && menu.getSelectedValues().size() > 0) {
                    results.add(new SelectResult(menu));
                }
            }
            // The non-short-circuit & evaluates both sides but gives the same result as &&. The
            // second listener argument is the first non-empty result, or an empty one tagged with
            // this class, and the raw args are passed through.
            if (hasChanged & onMenusChangedListener!=null)
                onMenusChangedListener.onMenusChanged(results,results.isEmpty()?new SelectResult(new ArrayList<>(), this.getClass()):results.get(0),args);
            return hasChanged;
        }
        return hasChanged;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private Drawable getBackDrawable() {
        // Falls back to the white color resource, which ContextCompat loads as a drawable, when no
        // background is set.
        return getBackground()==null
                ?ContextCompat.getDrawable(context,R.color.white)
                :getBackground();
    }

    public boolean hasMenu() {
        // False both before refreshMenu has assigned menus and when the list is empty.
        return menus!=null && !menus.isEmpty();
    }
}
