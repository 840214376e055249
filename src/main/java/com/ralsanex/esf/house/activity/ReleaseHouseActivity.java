/*
 * Lets the user publish a new sale or rental house listing or edit an existing one, with one
 * ReleaseHouseFragment page per property kind the user may post, shown in a ViewPager with tabs.
 * Intent extras set the release type, the edit mode (a non-empty houseid) and whether community
 * info must be fetched first. When a CommunityId is given, the pager is built only after the
 * community request succeeds, and its result is kept in the static communityBean until onDestroy.
 * In publish mode the title works as a dropdown that switches between sale and rent and pushes the
 * new type into every fragment in list.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.fragment.ReleaseHouseFragment;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布房源
 */

public class ReleaseHouseActivity extends TitleActivity {

    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    /**
     * Fragments created by getItem or restored through instantiateItem; the sale/rent dropdown
     * walks this list to push the new release type into each page, including pages that are off
     * screen.
     */
    private List<ReleaseHouseFragment> list = new ArrayList<>();
    /**
     * Filled by initTitle only in publish mode, with the current type first; it stays empty when
     * editing, and MyAdapter reads its rows from it.
     */
    private List<String> releaseList = new ArrayList<>();
    private int releaseType;
    private String houseid;
    private boolean isRenzheng, isPub;
    private PopupWindow popupWindow;
    private boolean isEdit;
    public static CommunityBean communityBean;
    private String CommunityId;
    /**
     * These three flags are read once, when the activity is constructed, from
     * HomePageFragment.userBean and default to 0 when it is null; a 0 removes the matching tab in
     * MyPagerAdapter.
     */
    private int isbieshu = HomePageFragment.userBean == null ? 0 : HomePageFragment.userBean.getIsbieshu();
    private int isshops = HomePageFragment.userBean == null ? 0 : HomePageFragment.userBean.getIsshops();
    private int isoffice = HomePageFragment.userBean == null ? 0 : HomePageFragment.userBean.getIsoffice();
    private String propertype;
    private int isUpNum = 1;
    private String from;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        addView(View.inflate(this, R.layout.activity_release_house, null));
        // Defaults to 1 (sale); 2 is rent, as the titles in initTitle show.
        releaseType = getIntent().getIntExtra("releaseType", 1);
        houseid = getIntent().getStringExtra("houseid");
        propertype = getIntent().getStringExtra("propertype");
        isRenzheng = getIntent().getBooleanExtra("isRenzheng", false);
        isPub = getIntent().getBooleanExtra("isPub", false);
        CommunityId = getIntent().getStringExtra("CommunityId");
        isUpNum = getIntent().getIntExtra("isUpNum", 1);
        from = getIntent().getStringExtra("from");
        // Edit mode whenever houseid is non-empty, so both null and "" mean a new listing.
        isEdit = !TextUtils.isEmpty(houseid);
        initTitle();
        // With a CommunityId, initView runs only inside the request's success callback, so if the
        // request fails or the JSON does not parse, the pager is never set up.
        if (!TextUtils.isEmpty(CommunityId)) {
            getCommunityInfo();
        } else {
            initView();
        }
    }

    private void initTitle() {
        // In publish mode releaseList gets both labels with the current one first, e.g.
        // releaseType 2 gives [rent, sale].
        if (releaseType == 2) {
            if (isEdit) setTitle("编辑出租房源");
            else {
                setTitle("发布出租房源");
                releaseList.add("发布出租房源");
                releaseList.add("发布出售房源");
            }
        } else {
            if (isEdit) setTitle("编辑出售房源");
            else {
                setTitle("发布出售房源");
                releaseList.add("发布出售房源");
                releaseList.add("发布出租房源");
            }
        }

        // The left title button goes through the same confirmation as the back key instead of
        // closing straight away.
        title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }

    private void showCancelDialog() {
        if (isEdit) {
            alertUtils.showDialog_Cancel("是否放弃编辑?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }, "确定");
        } else {
            alertUtils.showDialog_Cancel("房源未发布,是否放弃?", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }, "确定");
        }
    }

    private void initView() {
        // tabs must be assigned before MyPagerAdapter is constructed, because the constructor
        // calls tabs.setVisibility when only one title remains.
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Converts 10dp to pixels for the current screen, e.g. a density of 3.0 gives 30 px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        if (isEdit) {
            // In edit mode the adapter reports a single page, so the tab strip is hidden.
            tabs.setVisibility(View.GONE);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white);
            // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to
            // the drawable's own minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            title_textview.setCompoundDrawables(null, null, drawable, null);
            title_textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the title toggles the dropdown.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupWindow();
                    }
                }
            });
        }
    }

    private void showPopupWindow() {
        // The popup and its list are built once and reused; the dismiss listener puts the down
        // arrow back, and each show sets the up arrow.
        if (popupWindow == null) {
            LinearLayout contentView = (LinearLayout) View.inflate(this, R.layout.layout_spinner_list, null);
            ListView listView = (ListView) contentView.findViewById(R.id.listview);
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View bg = contentView.findViewById(R.id.background);
            // Tapping the area outside the list closes the popup.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            MyAdapter adapter = new MyAdapter(this);
            listView.setAdapter(adapter);

            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title_textview.setCompoundDrawables(null, null, drawable, null);
                }
            });
        }

        popupWindow.showAsDropDown(header);
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_up_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title_textview.setCompoundDrawables(null, null, drawable, null);
    }


    // 定义ViewPager适配器
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Starts with all four kinds and removes the ones the user is not allowed, so the
         * residential page always stays. Example: isbieshu=0, isoffice=1, isshops=0 gives [住宅,
         * 写字楼] and two tabs.
         */
        private List<String> TITLES = new LinkedList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            TITLES.add("住宅");
            TITLES.add("别墅");
            TITLES.add("写字楼");
            TITLES.add("商铺");
            if (isbieshu == 0) {
                TITLES.remove("别墅");
            }
            if (isoffice == 0) {
                TITLES.remove("写字楼");
            }
            if (isshops == 0) {
                TITLES.remove("商铺");
            }
            // With residential as the only page left, the tab strip is hidden.
            if (TITLES.size() == 1) {
                tabs.setVisibility(View.GONE);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES.get(position);
        }

        @Override
        public int getCount() {
            // Edit mode always shows one page, whatever TITLES holds.
            if (isEdit) return 1;
            else return TITLES.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager position is turned into the fragment's kind index (0 residential, 1 villa,
            // 2 office, 3 shop), because removed tabs shift positions. In edit mode the kind comes
            // from propertype ("2"→1, "5"→2, "4"→3, else 0); otherwise from the title, e.g. TITLES
            // [住宅, 写字楼] at position 1 gives 2.
            if (isEdit) {
                if ("2".equals(propertype)) {
                    position = 1;
                } else if ("5".equals(propertype)) {
                    position = 2;
                } else if ("4".equals(propertype)) {
                    position = 3;
                }
            } else {
                if ("别墅".equals(TITLES.get(position))) position = 1;
                else if ("写字楼".equals(TITLES.get(position))) position = 2;
                else if ("商铺".equals(TITLES.get(position))) position = 3;
            }
            ReleaseHouseFragment fragment = ReleaseHouseFragment.newInstance(position, releaseType, houseid, isRenzheng, isPub, isUpNum, from);
            list.add(fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored by the FragmentManager do not pass through getItem, so keep them too.
            Object item = super.instantiateItem(container, position);
            // The contains check keeps a fragment from being listed twice, since a fresh fragment
            // was already added in getItem during super.instantiateItem.
            if (item instanceof ReleaseHouseFragment && !list.contains(item)) {
                list.add((ReleaseHouseFragment) item);
            }
            return item;
        }
    }

    /**
     * Rows for the sale/rent dropdown, taken from releaseList; getItem and getItemId are not used
     * for selection, because each row handles its own click.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return releaseList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextView view = (TextView) View.inflate(context, R.layout.item_spinner_list, null);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final String str = releaseList.get(position);
            // The row matching the current title is drawn blue, the other one black.
            if (title_textview.getText().equals(str))
                view.setTextColor(getResources().getColor(R.color.blue_text));
            else
                view.setTextColor(getResources().getColor(R.color.text_black));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Picking the type already shown just closes the popup.
                    if (title_textview.getText().equals(str)) {
                        popupWindow.dismiss();
                        return;
                    } else title_textview.setText(str);
                    // The type comes from the label: a label containing "出租" gives 2 (rent), any
                    // other gives 1 (sale).
                    if (str.contains("出租")) {
                        releaseType = 2;
                    } else {
                        releaseType = 1;
                    }
                    // Every fragment collected so far, not only the visible page, receives the new
                    // type.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).changeReleaseType(releaseType, false);
                    }
                    popupWindow.dismiss();
                }
            });
            view.setText(str);
            return view;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation the same way the title-left button does.
        showCancelDialog();
    }

    private void getCommunityInfo() {
        // Sends CommunityId as sina_id to house/getcommunityinfo; optString turns missing keys
        // into empty strings, so the bean is always fully set before initView runs.
        RequestParams params = new RequestParams();
        params.put("sina_id", CommunityId);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("house/getcommunityinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String failureState, String failureMsg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    communityBean = new CommunityBean();
                    communityBean.setSina_id(json.optString("sina_id"));
                    communityBean.setName(json.optString("communityname"));
                    communityBean.setDistrict(json.optString("district"));
                    communityBean.setBlock(json.optString("block"));
                    communityBean.setUpPriceRange(json.optString("upPriceRange"));
                    communityBean.setDownPriceRange(json.optString("downPriceRange"));
                    initView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int flag, String failureMsg) {
                // On failure only a toast is shown, and the pager stays unbuilt.
                showToast(failureMsg);
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static bean so that a later instance does not see this screen's community.
        communityBean = null;
    }
}
