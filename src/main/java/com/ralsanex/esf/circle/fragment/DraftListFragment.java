/*
 * Shows the signed-in user's saved post drafts in a swipe list, where a swipe reveals a delete
 * button and a tap reopens the draft in PublishActivity. Drafts are read from and written back to
 * SharedPreferenceUtil under a key built from the username. Deletes write the shortened list
 * straight back to that key. Returning from the publish screen reloads the list from storage, and
 * a post published with request code 100 is passed to a FeedListActivity host.
 */
package com.ralsanex.esf.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.circle.PublishEntity;
import com.ralsanex.esf.circle.activity.FeedListActivity;
import com.ralsanex.esf.circle.activity.PublishActivity;
import com.ralsanex.esf.circle.adapter.DraftAdapter;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.swipelistview.SwipeMenu;
import com.ralsanex.esf.views.swipelistview.SwipeMenuCreator;
import com.ralsanex.esf.views.swipelistview.SwipeMenuItem;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DraftListFragment extends BaseFragment {
    private List<PublishEntity> draftList = new ArrayList<>();
    private DraftAdapter adapter;
    /**
     * Built once when the fragment is constructed, so AppContext.userbean must already be set by
     * then, and each username gets its own draft store.
     */
    private String cacheKey = "publishDraft" + AppContext.userbean.getUsername();

    public static DraftListFragment newInstance() {
        return new DraftListFragment();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_draft_list, null, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        SwipeMenuListView listView = view.findViewById(R.id.draft_lv);
        // The adapter is given draftList itself, which is why refreshDraft clears and refills this
        // same list instead of assigning a new one.
        adapter = new DraftAdapter(getActivity(), draftList);
        listView.setAdapter(adapter);
        listView.setEmptyView(view.findViewById(R.id.draft_empty_lay));
        // Must come after the adapter is created, because refreshDraft calls
        // adapter.notifyDataSetChanged.
        refreshDraft();

        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem menuItem = new SwipeMenuItem(getActivity());
                menuItem.setBackground(new ColorDrawable(Color.rgb(0xEF, 0x5F,
                        0x4D)));
                menuItem.setWidth(Utils.dp2px(getActivity(), 60));
                menuItem.setTitle("删除");
                menuItem.setTitleSize(16);
                menuItem.setIcon(R.mipmap.tools_delimg);
                menuItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(menuItem);
            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Removes the row, redraws, then saves the whole remaining list under cacheKey, so
                // stored drafts match what is on screen; the cast holds because draftList is an
                // ArrayList.
                draftList.remove(position);
                adapter.notifyDataSetChanged();
                SharedPreferenceUtil.saveSerializable(getActivity(), cacheKey, (Serializable) draftList);
            }
        });

        listView.setOnItemClick(new SwipeMenuListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                // The chosen draft goes to PublishActivity under "recover", and request code 100
                // is what onActivityResult checks before reading a published bean.
                intent.putExtra("recover", (Serializable) draftList.get(position));
                startActivityForResult(intent, 100);
            }
        });
    }

    protected void refreshDraft() {
        ArrayList<PublishEntity> list = (ArrayList<PublishEntity>) SharedPreferenceUtil.getSerializable(getActivity(), cacheKey);
        // No stored value is treated as an empty draft list.
        if (list == null) list = new ArrayList<>();
        draftList.clear();
        draftList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request code on OK or cancel, so the list reflects whatever is in
        // storage after the other screen closes.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            refreshDraft();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            BaseDataBean bean = (BaseDataBean) data.getSerializableExtra("bean");
            // The returned bean is only used when the host is a FeedListActivity; otherwise it is
            // dropped.
            if (bean != null && getActivity() instanceof FeedListActivity) {
                ((FeedListActivity) getActivity()).addNewFeed(bean);
            }
        }
    }
}
