/*
 * Base fragment for one tab of a drop-down filter menu. Subclasses build the panel view, supply a
 * title and pass chosen SelectItem values to complete. complete stores them, recolours the tab
 * through the shared DropDownMenuBar and, when asked, tells the bar the value changed and closes
 * the panel. The bar must be attached with initMenuBarInfo before the view is created, because
 * onViewCreated and most setters call it. Opening takes a deep copy of the reset data, and a click
 * close hands that copy back so unconfirmed edits are undone.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralsanex.library.R;
import com.ralsanex.library.utils.Utils;
import com.ralsanex.library.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class DropDownMenuBase extends Fragment {


    /**
     * Current selection. complete and setSelectedValues store the caller's list itself, not a
     * copy, and clearNotChanged empties that same list in place.
     */
    private List<SelectItem> selectedValues = new ArrayList<>();

    /**
     * Index of this menu's tab in the bar; every setTabText, setTabIcon, setTabEnable and
     * setTabVisible call here passes it.
     */
    private int tab_position;

    /**
     * Resource ids for the tab icon and text colour in each look; callers or subclasses can
     * replace them through the setters below.
     */
    private int menuDefaultIcon = R.mipmap.drop_down_unselected_icon;
    private int menuSelectedIcon = R.mipmap.drop_down_selected_icon;
    private int menuUnselectedIcon = R.mipmap.drop_down_unselected_icon;
    private int menuCompleteIcon = R.mipmap.drop_down_complete_icon;
    private int textDefaultColor = R.color.drop_down_menu_textDefaultColor;
    private int textSelectedColor = R.color.drop_down_menu_textSelectedColor;
    private int textUnselectedColor = R.color.drop_down_menu_textUnselectedColor;
    private int textCompleteColor = R.color.drop_down_menu_textCompleteColor;

    private DropDownMenuBar menuBar;
    private boolean enable = true;
    private boolean isOpen = false;
    private OnCompleteListener onCompleteListener;
    private OnDataResetAction onDataResetAction;
    /**
     * Deep copy of the reset action's initial data, taken on each open and handed back on a click
     * close.
     */
    private List dataSource;
    private OnViewCreatedListener onViewCreatedListener;
    private View mView;
    /**
     * Set when createView returns null, so a placeholder view stands in for the panel.
     */
    protected boolean isEmpty = false;
    /**
     * Holds one of the SelectState codes; clearNotChanged treats anything other than Default as
     * something to clear.
     */
    private int state;
    private OnSelectTypeChangedListener onSelectTypeChangedListener;
    private String umengTag;

    /**
     * 菜单打开时
     */
    protected void onMenuOpen() {
        ViewUtils.hideInputMethod(getView());
        isOpen = true;
        if (onDataResetAction != null) {
            // Only taken when buildMenuReset has produced an action; before onViewCreated the
            // action is null and dataSource keeps its old value.
            dataSource = Utils.deepCopy(onDataResetAction.getInitialData());
        }
    }

    /**
     * 菜单关闭时
     *
     * @param isForce 是否为非点击关闭事件
     */
    protected void onMenuClose(boolean isForce) {
        ViewUtils.hideInputMethod(getView());
        isOpen = false;
        // A forced close keeps whatever the panel holds. A click close with a snapshot restores it
        // through onResetData, so a choice that was never completed is rolled back.
        if (!isForce)
            if (onDataResetAction != null && dataSource != null)
                onDataResetAction.onResetData(dataSource);
    }


    /**
     * 构造页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createView(inflater, container, savedInstanceState);
        // Subclasses may return null to have no panel; an empty View keeps the fragment usable,
        // and isEmpty records the case.
        if (contentView == null) {
            contentView = new View(getActivity());
            isEmpty = true;
        }
        return contentView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        if (onViewCreatedListener != null) {
            onViewCreatedListener.onViewCreated(view);
        }
        // The reset action is built only after the view exists; until then onMenuOpen finds no
        // action and takes no snapshot.
        onDataResetAction = buildMenuReset();
        // menuBar is dereferenced here, so initMenuBarInfo has to run before the fragment's view
        // is created.
        menuBar.onMenuViewCreated(this);

    }

    public abstract OnDataResetAction buildMenuReset();

    public void initMenuBarInfo(DropDownMenuBar menuBar, int tab_position) {
        this.menuBar = menuBar;
        this.tab_position = tab_position;
    }


    /**
     * 完成
     */
    public final void complete(String title, SelectItem selectResult) {
        complete(title, selectResult, true);
    }

    /**
     * Wraps one item in a list, dropping it when it is null or its value is empty. With nothing
     * selected, the passed title is replaced by getTitle(); with a selection and an empty
     * getTitle(), the title becomes empty. Example: an item with value "2" and getTitle() "Price"
     * keeps the passed title, while a null item sends "Price".
     */
    public final void complete(String title, SelectItem selectResult, boolean doCallBack) {
        List<SelectItem> list = new ArrayList<>();
        if (selectResult != null && !TextUtils.isEmpty(selectResult.getValue()))
            list.add(selectResult);
        if (list.isEmpty()) {
            title = getTitle();
        } else if (TextUtils.isEmpty(getTitle())) {
            title = "";
        }
        complete(title, list, doCallBack);
    }

    /**
     * 完成
     */
    public final void complete(String title, List<SelectItem> selectResult) {
        complete(title, selectResult, true);
    }

    /**
     * @param doCallBack 是否通知菜单栏值已变更并收起菜单
     */
    public void complete(String title, List<SelectItem> selectResult, boolean doCallBack) {
        // The tab is recoloured first. Then, if doCallBack is set, the bar is told this is the
        // current menu, that its value changed, and to close with force true, in that order. The
        // listener runs either way and receives doCallBack, so a silent restore can be told apart
        // from a user choice.
        setTitleAndResult(title, selectResult);
        if (doCallBack) {
            menuBar.setCurrentMenu(this);
            menuBar.menuValueChanged(this);
            menuBar.closeNotEmptyMenu(this, true);
        }
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(title, selectResult, doCallBack);
        }
    }

    public void setTitleAndResult(String title, List<SelectItem> selectResult) {
        // Stored by reference. The tab gets the complete colour when the list has at least one
        // item, otherwise the default colour.
        selectedValues = selectResult;
        if (checkHasValues()) {
            menuBar.setTabText(title, textCompleteColor, tab_position);
        } else {
            menuBar.setTabText(title, textDefaultColor, tab_position);
        }
    }

    /**
     * 是否已有选中值
     */
    public boolean checkHasValues() {
        return selectedValues.size() > 0;
    }


    /**
     * 设置标题
     */
    protected void setTitle(String title) {
        menuBar.setTabText(title, tab_position);
    }

    protected void setTitle(String title, int colorRes) {
        menuBar.setTabText(title, colorRes, tab_position);
    }

    /**
     * 收起菜单
     */
    protected void closeMenu() {
        menuBar.closeMenu(this, false);
    }


    /**
     * 清除所有条件
     */
    protected abstract void onMenuClear();

    public List<SelectItem> getSelectedValues() {
        return selectedValues;
    }

    /**
     * Each finder walks the current selection and returns a new list holding every match, empty
     * when none match. The stored selection is not changed.
     */
    public List<SelectItem> findSelectedByKey(String key) {
        List<SelectItem> result = new ArrayList<>();
        for (SelectItem selectItem : getSelectedValues()) {
            if (selectItem.getKey().equals(key)) {
                result.add(selectItem);
            }
        }
        return result;
    }

    public List<SelectItem> findSelectedByValue(String value) {
        List<SelectItem> result = new ArrayList<>();
        for (SelectItem selectItem : getSelectedValues()) {
            if (selectItem.getValue().equals(value)) {
                result.add(selectItem);
            }
        }
        return result;
    }

    public List<SelectItem> findSelectedByKeyAndValue(String key, String value) {
        List<SelectItem> result = new ArrayList<>();
        for (SelectItem selectItem : getSelectedValues()) {
            if (selectItem.getValue().equals(value) && selectItem.getKey().equals(key)) {
                result.add(selectItem);
            }
        }
        return result;
    }

    public abstract String getTitle();


    /**
     * 设置默认图标
     */
    public void setDefaultICon() {
        menuBar.setTabIcon(menuDefaultIcon, tab_position);
    }

    /**
     * 根据条件变更样式
     *
     * @param state see {@link com.ralsanex.library.views.dropDownMenu.DropDownMenuBase.SelectState}
     */
    public void selectTypeChange(int state) {
        // The listener sees the new state before it is stored, so getState inside the callback
        // still returns the previous value.
        if (onSelectTypeChangedListener != null)
            onSelectTypeChangedListener.onSelectTypeChanged(state);
        this.state = state;
    }

    public int getMenuSelectedIcon() {
        return menuSelectedIcon;
    }

    public void setMenuSelectedIcon(int menuSelectedIcon) {
        this.menuSelectedIcon = menuSelectedIcon;
    }

    public int getMenuUnselectedIcon() {
        // Once a value is chosen, the closed-tab icon becomes the complete icon and
        // menuUnselectedIcon is not used.
        if (checkHasValues())
            return menuCompleteIcon;
        return menuUnselectedIcon;
    }

    public void setMenuUnselectedIcon(int menuUnselectedIcon) {
        this.menuUnselectedIcon = menuUnselectedIcon;
    }

    public int getMenuCompleteIcon() {
        return menuCompleteIcon;
    }

    public void setMenuCompleteIcon(int menuCompleteIcon) {
        this.menuCompleteIcon = menuCompleteIcon;
    }

    public int getMenuDefaultIcon() {
        return menuDefaultIcon;
    }

    public void setMenuDefaultIcon(int menuDefaultIcon) {
        this.menuDefaultIcon = menuDefaultIcon;
    }

    public int getTextDefaultColor() {
        return textDefaultColor;
    }

    public void setTextDefaultColor(int textDefaultColor) {
        this.textDefaultColor = textDefaultColor;
    }

    public int getTextSelectedColor() {
        return textSelectedColor;
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public int getTextUnselectedColor() {
        return textUnselectedColor;
    }

    public void setTextUnselectedColor(int textUnselectedColor) {
        this.textUnselectedColor = textUnselectedColor;
    }

    public void setOnSelectTypeChangedListener(OnSelectTypeChangedListener onSelectTypeChangedListener) {
        this.onSelectTypeChangedListener = onSelectTypeChangedListener;
    }

    public void setTextCompleteColor(int textCompleteColor) {
        this.textCompleteColor = textCompleteColor;
    }

    /**
     * Text colour for a closed tab: the complete colour when there is a selection, otherwise the
     * unselected colour.
     */
    public int getCloseTextColor() {
        int title = textDefaultColor;
        if (checkHasValues()) {
            title = textCompleteColor;
        } else {
            title = textUnselectedColor;
        }
        return title;
    }

    @Override
    public View getView() {
        // Returns the view stored in onViewCreated, so it is null before that callback; onMenuOpen
        // and onMenuClose pass it to hideInputMethod.
        return mView;
    }

    public void setSelectedValues(List<SelectItem> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
        this.onViewCreatedListener = onViewCreatedListener;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final void clear() {
        // The bar is notified only when clearNotChanged actually discarded a selection or a
        // non-Default state.
        if (clearNotChanged())
            menuBar.menuValueChanged(this);
    }

    public final boolean clearNotChanged() {
        // Tab text, icon and onMenuClear are always reset. It returns true only when there was a
        // selection or a non-Default state to drop. Example: an empty selection with state
        // Selected resets state to Default and returns true, while an empty selection with state
        // Default returns false.
        menuBar.setTabText(getTitle(), textDefaultColor, tab_position);
        menuBar.setTabIcon(menuDefaultIcon, tab_position);
        if (checkHasValues() || state != SelectState.Default) {
            selectedValues.clear();
            state = SelectState.Default;
            onMenuClear();
            return true;
        }
        onMenuClear();
        return false;
    }

    /**
     * 注意干扰，不想要传的值就空着
     *
     * @param charSequence 来源于排序
     * @param value1       来源于筛选器
     * @return 判断是否对本页面有效
     */
    public abstract boolean decode(String charSequence, boolean value1);

    public void setEnable(boolean enable) {
        menuBar.setTabEnable(tab_position, enable);
        // notif is true only when the flag really flips; passing the same value again just repeats
        // setTabEnable.
        boolean notif = !(this.enable == enable);
        this.enable = enable;
        if (notif)
            if (!enable) {
                // Disabling clears the selection, notifying the bar if anything changed, then
                // removes the icon by passing -1 and greys the title.
                clear();
                menuBar.setTabIcon(-1, tab_position);
                menuBar.setTabText(getTitle(), R.color.text_gray, tab_position);
            } else {
                menuBar.setTabIcon(menuDefaultIcon, tab_position);
                menuBar.setTabText(getTitle(), textDefaultColor, tab_position);
            }
    }

    public void setVisible(int visible) {
        menuBar.setTabVisible(tab_position, visible);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * No body here; subclasses may override it.
     */
    protected void orderMenuChanged(DropDownMenuBase ddmb) {

    }

    /**
     * T is the panel's data type. getInitialData supplies what onMenuOpen deep-copies, and
     * onResetData receives that copy on a click close.
     */
    public interface OnDataResetAction<T> {

        /**
         * @param data 在用户不确定提交数据，而直接关闭时提供备份数据
         */
        void onResetData(List<T> data);

        List<T> getInitialData();
    }

    public interface OnSelectTypeChangedListener {

        void onSelectTypeChanged(int selectType);
    }


    /**
     * Integer codes stored in state and passed to selectTypeChange; Default is also what
     * clearNotChanged restores.
     */
    public static final class SelectState {

        public static final int Default = 0;
        public static final int Selected = 1;
        public static final int UnSelected = 2;

    }

    protected void onMenuBarCreated(View view) {
    }


    public interface OnCompleteListener {
        /**
         * @param title    btn上的标题
         * @param result   选择的结果
         * @param doAction 方便复位用，参照{@link DropDownMenuBase#complete(String, List, boolean)}
         */
        void onComplete(String title, List<SelectItem> result, boolean doAction);
    }

    public DropDownMenuBar getMenuBar() {
        return menuBar;
    }

    public int getTabPosition() {
        return tab_position;
    }

    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }

    public String getUmengTag() {
        return umengTag;
    }

    public void getUmengTag(OnGetTagListener onGetTagListener) {
        // Calls back only when a non-empty tag is set and a listener is given; otherwise it does
        // nothing.
        if (!TextUtils.isEmpty(umengTag) && onGetTagListener != null) {
            onGetTagListener.onGetTag(umengTag);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public DropDownMenuBase setUmengTag(String umengTag) {
        this.umengTag = umengTag;
        return this;
    }

    public interface OnGetTagListener {
        void onGetTag(String tag);
    }
}
