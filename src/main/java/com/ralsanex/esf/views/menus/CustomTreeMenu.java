/*
 * Builds a drop-down filter menu of up to three columns: an optional tab column of group titles, a
 * left column of a group's entries, and a right column of the chosen entry's blocks. init copies
 * the caller's titles and groups, drops empty groups, and keeps each remaining group's original
 * index so result keys are always asked for by the caller's index. A tab click loads that group
 * into the left list, a left click either fills the right list or completes at once, and a right
 * click completes with both codes. decode restores the same selection from an encoded search
 * string and reports it through complete. init has to run before the view is created, because
 * initView reads childTitles.
 */
package com.ralsanex.esf.views.menus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.SearchParams;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.menus.adapter.DistrictBlockAdapter;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.esf.views.menus.bean.DistrictBlockBean;
import com.ralsanex.library.views.RecycleViewDivider;
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBase;
import com.ralsanex.library.views.dropDownMenu.SelectItem;
import com.ralsanex.library.views.dropDownMenu.menus.SimpleMenuItem;
import com.ralsanex.library.views.dropDownMenu.menus.adapter.SingleMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomTreeMenu extends DropDownMenuBase {
    private RecyclerView rvLeft;
    private RecyclerView rvRight;
    private RecyclerView rvTab;

    private DistrictBlockAdapter leftAdapter;
    private DistrictBlockAdapter rightAdapter;
    private SingleMenuAdapter tabAdapter;

    /**
     * Both lists are handed to their adapters in initView, so they are changed in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<BaseMenuBean> leftList = new ArrayList<>();
    private List<BaseMenuBean> rightList = new ArrayList<>();

    private List<SimpleMenuItem> tabList = new ArrayList<>();

    /**
     * Positions in the left and right lists of the last chosen items; they are used to scroll back
     * and, for leftPosition, to find the parent entry when a right item is chosen.
     */
    private int leftPosition;
    private int rightPosition;
    /**
     * -1 means no tab has been chosen yet; getLeftData then yields an empty list, so the left
     * column stays empty until selectTabItem or decode sets a tab.
     */
    private int tabPosition = -1;

    private void initMenuData() {

    }

    private List<List<DistrictBlockBean>> dataList;
    private List<String> childTitles;
    // Index in the caller's lists of each tab kept by init.
    private List<Integer> tabIndexes = new ArrayList<>();

    private String title;

    /**
     * The lists are copied before entries are removed, so the caller's own lists stay as they
     * were. Example: groups of sizes 5, 0 and 3 leave two groups, tabIndexes [0, 2], and the title
     * at index 1 removed, so the second visible tab reports keys for caller index 2.
     */
    public void init(String title, final TreeMenuInitInterface initInterface) {
        this.title = title;
        this.childTitles = new ArrayList<>(initInterface.getChildTitles());
        this.dataList = new ArrayList<>(initInterface.getDataList());
        this.initInterface = initInterface;
        this.tabIndexes = new ArrayList<>();
        // tabIndexes starts as 0..n-1 and loses the same indexes as dataList, so position k in
        // dataList maps back to tabIndexes.get(k).
        for (int i = 0; i < dataList.size(); i++) {
            tabIndexes.add(i);
        }

        // drop tabs that have no entries
        for (int i = dataList.size() - 1; i >= 0; i--) {
            List<DistrictBlockBean> beans = dataList.get(i);
            if (beans == null || beans.size() == 0) {
                childTitles.remove(i);
                dataList.remove(i);
                tabIndexes.remove(i);
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; every column gets explicit LinearLayout params at the end of
        // initView.
        View view = inflater.inflate(R.layout.menu_custom_tree, null);
        initView(view);
        setListener();
        initMenuData();
        return view;
    }

    private void initView(View view) {
        rvLeft = (RecyclerView) view.findViewById(R.id.rv_menu_left);
        rvRight = (RecyclerView) view.findViewById(R.id.rv_menu_right);
        rvTab = (RecyclerView) view.findViewById(R.id.rv_menu_tab);

        // One divider decoration instance is added to all three lists.
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayout.VERTICAL);

        leftAdapter = new DistrictBlockAdapter<>(getContext(), leftList, R.color.bg_gray_light, R.color.text_black, R.color.text_blue);
        rvLeft.addItemDecoration(divider);
        rvLeft.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLeft.setAdapter(leftAdapter);

        rightAdapter = new DistrictBlockAdapter<>(getContext(), rightList, R.color.bg_gray, R.color.text_black, R.color.text_blue);
        rvRight.addItemDecoration(divider);
        rvRight.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRight.setAdapter(rightAdapter);

        // Three columns are shown only when at least one titled group survived init; otherwise the
        // tab list is hidden and the remaining two columns share the width.
        boolean isThreeColumn = childTitles.size() > 0;
        for (int i = 0; i < childTitles.size(); i++) {
            tabList.add(new SimpleMenuItem(childTitles.get(i), ""));
        }

        tabAdapter = new SingleMenuAdapter(getContext(), tabList);
        rvTab.addItemDecoration(divider);
        rvTab.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTab.setAdapter(tabAdapter);

        rvTab.setVisibility(isThreeColumn ? View.VISIBLE : View.GONE);

        // Scrolls back to positions kept from earlier selections when the view is built again.
        if (leftPosition > 0) {
            rvLeft.scrollToPosition(leftPosition);
        }
        if (rightPosition > 0) {
            rvRight.scrollToPosition(rightPosition);
        }

        // Example: on a 1080 px wide display, three columns get 360 px each and two columns get
        // 540 px; every column has the same fixed height of 300 dp converted to pixels.
        int width = Utils.getDisplayWidth(getContext()) / (isThreeColumn ? 3 : 2);
        final int height = Utils.dp2px(getContext(), 300);
        if (isThreeColumn) {
            rvTab.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
        rvLeft.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        rvRight.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    private void setListener() {
        // A tab click highlights the tab and, if it is a different tab, reloads the left list from
        // that group.
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectTabItem(position);
            initMenuData();
        });
        // A left entry with blocks fills the right list; one without blocks clears every selection
        // in the group and completes right away with only its own code. The clicked entry is then
        // the only selected one, and the right list goes back to its top.
        leftAdapter.setOnItemClickListener((adapter, view, position) -> {
            rightList.clear();
            List<DistrictBlockBean> leftData = getLeftData();
            if (leftData.get(position).getData() != null && leftData.get(position).getData().getBlock() != null) {
                rightList.addAll(leftData.get(position).getData().getBlock());
            } else {
                setUnSelect(true);
                doComplete(leftData.get(position).getName(), leftData.get(position).getCode(), "");
            }
            for (int i = 0; i < leftData.size(); i++) {
                leftData.get(i).setSelected(i == position);
            }
            leftAdapter.notifyDataSetChanged();
            leftPosition = position;
            rightAdapter.notifyDataSetChanged();
            rightPosition = 0;
            rvRight.scrollToPosition(rightPosition);
        });
        // A right click completes with the parent entry's code and the item's code.
        rightAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectRightItem(rightList.get(position), position);
        });
    }

    /**
     * The tab highlight is refreshed on every click, but the columns are rebuilt only when the tab
     * changes, so clicking the current tab again keeps the left and right selections. On a change,
     * every left entry of the new group is unselected and the right list is emptied.
     */
    private void selectTabItem(int position) {
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setSelect(i == position);
        }
        tabAdapter.notifyDataSetChanged();
        if (tabPosition != position) {
            tabPosition = position;
            for (DistrictBlockBean bean : getLeftData()) {
                bean.setSelected(false);
            }
            leftList.clear();
            leftList.addAll(getLeftData());
            leftAdapter.notifyDataSetChanged();

            rightList.clear();
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unselects blocks of every entry in the group, leaving the left flags alone, then marks only
     * the clicked item. An item with an empty code shows the parent entry's name and passes an
     * empty right code, so doComplete reports only the left key.
     */
    private void selectRightItem(BaseMenuBean itemBean, int position) {
        rightPosition = position;
        setUnSelect(false);
        for (int i = 0; i < rightList.size(); i++) {
            rightList.get(i).setSelected(i == position);
        }
        rightAdapter.notifyDataSetChanged();
        DistrictBlockBean bean = getLeftData().get(leftPosition);
        doComplete(!TextUtils.isEmpty(itemBean.getCode()) ? itemBean.getName() : bean.getName(), bean.getData().getCode(), itemBean.getCode());
    }

    /**
     * Returns the group of the current tab itself, so setting flags on its entries changes the
     * shared beans; with no tab a new empty list is returned and loops over it do nothing.
     */
    private List<DistrictBlockBean> getLeftData() {
        return tabPosition >= 0 ? dataList.get(tabPosition) : new ArrayList<>();
    }

    /**
     * isReset also unselects the left entries; entries without data or blocks have no right items
     * to clear.
     */
    private void setUnSelect(boolean isReset) {
        for (DistrictBlockBean bean : getLeftData()) {
            if (isReset) {
                bean.setSelected(false);
            }
            if (bean.getData() == null || bean.getData().getBlock() == null) {
                continue;
            }
            for (BaseMenuBean item : bean.getData().getBlock()) {
                item.setSelected(false);
            }
        }
    }

    /**
     * Builds zero, one or two SelectItems; an empty code adds no item. Example: leftCode "12" with
     * an empty rightCode gives one item under the left key of the current tab's caller index.
     */
    public void doComplete(String mCurrentText, String leftCode, String rightCode) {
        List<SelectItem> selectItems = new ArrayList<>();
        if (!TextUtils.isEmpty(leftCode)) {
            selectItems.add(new SelectItem(initInterface.getLeftResultKey(toCallerIndex(tabPosition)), leftCode));
        }
        if (!TextUtils.isEmpty(rightCode)) {
            selectItems.add(new SelectItem(initInterface.getRightResultKey(toCallerIndex(tabPosition)), rightCode));
        }
        complete(mCurrentText, selectItems);
    }

    /**
     * Maps a position in the filtered dataList to the caller's index; -1 passes through unchanged.
     */
    private int toCallerIndex(int position) {
        return position >= 0 ? tabIndexes.get(position) : position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean decode(String code, boolean update) {
        if (!TextUtils.isEmpty(code)) {
            SearchParams searchParams = new SearchParams();
            searchParams.decode(code);
            List<SelectItem> selectItems = new ArrayList<>();
            List<BaseMenuBean> clearItems = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                for (int j = 0; j < dataList.get(i).size(); j++) {
                    DistrictBlockBean bean = dataList.get(i).get(j);
                    // Entries without data are checked against an empty code.
                    String nowCode = bean.getData() != null ? bean.getData().getCode() : "";
                    String mCurrentText = bean.getName();
                    if (checkCodeInParams(searchParams, nowCode, mCurrentText)) {
                        // Switches to the matching tab when it is not already selected.
                        if (i != tabPosition) {
                            selectTabItem(i);
                        }
                        bean.setSelected(true);
                        selectItems.add(new SelectItem(initInterface.getLeftResultKey(toCallerIndex(i)), bean.getData().getCode()));
                        mCurrentText = bean.getName();
                        leftPosition = j;
                        leftAdapter.notifyDataSetChanged();
                        rvLeft.scrollToPosition(leftPosition);
                        if (bean.getData() != null && bean.getData().getBlock() != null) {
                            rightList.clear();
                            rightList.addAll(bean.getData().getBlock());
                            // Stays -1 when no block of the matched entry is in the params.
                            int curIndex = -1;
                            for (int k = 0; k < rightList.size(); k++) {
                                BaseMenuBean item = rightList.get(k);
                                if (checkCodeInParams(searchParams, item.getCode(), item.getName())) {
                                    item.setSelected(true);
                                    rightPosition = k;
                                    rightAdapter.notifyDataSetChanged();
                                    rvRight.scrollToPosition(rightPosition);
                                    curIndex = k;
                                    mCurrentText = rightList.get(curIndex).getName();
                                    selectItems.add(new SelectItem(initInterface.getRightResultKey(toCallerIndex(i)), rightList.get(curIndex).getCode()));
                                    break;
                                } else if (item.isSelected()) {
                                    // Blocks that were selected before but come before the match
                                    // are collected to be unselected.
                                    clearItems.add(item);
                                }
                            }
                            // With no matching block, a first block that has an empty code is
                            // shown selected instead.
                            if (curIndex == -1 && !rightList.isEmpty() && TextUtils.isEmpty(rightList.get(0).getCode())) {
                                rightList.get(0).setSelected(true);
                            }
                            rightAdapter.notifyDataSetChanged();
                        }
                        if (!selectItems.isEmpty()) {
                            // Unselects entries and blocks seen before the match that were still
                            // marked selected from an earlier choice.
                            for (BaseMenuBean bean1 : clearItems) {
                                bean1.setSelected(false);
                            }
                        }
                        complete(mCurrentText, selectItems, update);
                        return true;
                    } else if (bean.isSelected()) {
                        clearItems.add(bean);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public OnDataResetAction buildMenuReset() {
        // getInitialData boxes the three positions when it is called; onResetData reads the values
        // back by the same indexes 0 to 5.
        return new OnDataResetAction<Object>() {
            @Override
            public List<Object> getInitialData() {
                return Arrays.asList(tabList, leftList, rightList, tabPosition, leftPosition, rightPosition);
            }

            @Override
            public void onResetData(List<Object> data) {
                tabPosition = (Integer) data.get(3);
                leftPosition = (Integer) data.get(4);
                rightPosition = (Integer) data.get(5);
                tabList.clear();
                tabList.addAll((List) data.get(0));
                tabAdapter.notifyDataSetChanged();
                leftList.clear();
                leftList.addAll((List) data.get(1));
                leftAdapter.notifyDataSetChanged();
                rightList.clear();
                rightList.addAll((List) data.get(2));
                rightAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    protected void onMenuClear() {
        setUnSelect(true);
        initMenuData();
    }

    /**
     * Shows the menu's own title with an empty result list.
     */
    public void clearAndComplete() {
        clear();
        complete(title, new ArrayList<>());
    }

    /**
     * The match depends only on the code being present in the decoded params; subclasses can
     * override to change how entries match.
     */
    public boolean checkCodeInParams(SearchParams searchParams, String code, String mCurrentText) {
        return searchParams.checkExist(code);
    }

    /**
     * Set by init and used for the result keys of every completion.
     */
    private TreeMenuInitInterface initInterface;

    /**
     * getChildTitles and getDataList are read once in init and are aligned by index; the key
     * methods receive the caller's original index, not the filtered one.
     */
    public interface TreeMenuInitInterface {

        List<String> getChildTitles();

        List<List<DistrictBlockBean>> getDataList();

        String getLeftResultKey(int index);

        String getRightResultKey(int index);
    }
}
