/*
 * Paged list of port messages from notice/list with msgtype=port, plus a multi-select delete mode.
 * SetRightIcon and SetRightText take turns on the title's right-hand control. The delete icon
 * turns on the adapter's checkboxes and the bottom bar, and "取消" turns them off again. Deletion
 * posts the checked ids to notice/dropnotice, and on code "0" the matching rows are removed
 * locally without a reload. Every successful load posts an unread count of 0 on the EventBus.
 */
package com.ralsanex.esf.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.PortMessageAdapter;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.event.SysPortMsgUnreadCountEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.RefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 我的消息->端口消息
 */
public class MinePortMessageActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener {
    private ListView listView;
    private RefreshLayout swipeLayout;
    /**
     * The bottom bar holds the select-all and delete buttons and is visible only in delete mode.
     */
    View viewBottom;
    private PortMessageAdapter adapter;
    /**
     * Shown in place of swipeLayout whenever mData is empty.
     */
    private View empty_view;


    /**
     * Same paging scheme as the system list: 10 per page, with currentpage starting at 1.
     */
    private int pagesize = 10;
    private int currentpage = 1;

    List<MineSysMessageBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_port_message, null));
        setTitle("端口消息");
        initView();
        setListener();
        getData(true);
    }


    protected void initView() {
        listView = findViewById(R.id.lv_mine_port_message);
        empty_view = findViewById(R.id.layout_mine_port_message_empty);
        adapter = new PortMessageAdapter(MinePortMessageActivity.this, mData);
        viewBottom = findViewById(R.id.layout_mine_port_message_bottom);
        swipeLayout = findViewById(R.id.swipe_mine_port_message);
        swipeLayout.initLoadMore(listView);
        listView.setAdapter(adapter);
        // The screen opens in normal mode with the delete icon on the title.
        SetRightIcon();
    }

    protected void setListener() {
        findViewById(R.id.btn_mine_port_message_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all does nothing on an empty list.
                if (mData.size() > 0) {
                    adapter.setSelectAll();
                }
            }
        });
        findViewById(R.id.btn_mine_port_message_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when something is checked. The confirm handler reads
                // GetCheckedList again, so it uses the selection at the moment of confirming.
                if (adapter.GetCheckedList().size() > 0) {
                    alertUtils.showDialog_Cancel("确认删除吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DeleteMessages(adapter.GetCheckedList());
                        }
                    });
                }
            }
        });

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    protected void getData(final boolean isInit) {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("notice/list");
        params.put("msgtype", "port");
        params.put("pagesize", pagesize);
        params.put("currentpage", currentpage);

        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isInit) showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoading(false);
            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                List<MineSysMessageBean> tempbean = JSONObject.parseArray(json, MineSysMessageBean.class);
                // A null response changes nothing, even on a page-1 refresh, so the old rows
                // remain.
                if (tempbean != null) {
                    if (currentpage == 1) {
                        mData.clear();
                    }
                    mData.addAll(tempbean);
                    adapter.notifyDataSetChanged();
                }
                // The list and the empty view are mutually exclusive and are decided by the row
                // count after merging.
                swipeLayout.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
                empty_view.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
                // A page shorter than pagesize, or a null result, marks the end and disables
                // load-more.
                swipeLayout.setLoadMoreEnable(!(tempbean == null || tempbean.size() < pagesize));

                // Posted after every successful load, including load-more pages.
                EventBus.getDefault().post(new SysPortMsgUnreadCountEvent(0));
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Rolls back the load-more increment so the same page is requested again; page 1
                // stays put.
                if (currentpage > 1) currentpage -= 1;
            }
        });
    }

    protected void DeleteMessages(final ArrayList<String> list) {
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("notice/dropnotice");
        // The checked ids go in a single delid parameter with '|' as the separator, for example
        // ids 12 and 15 as 12|15.
        params.put("delid", StringUtils.join(list.toArray(), '|'));
        util.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                // Only code "0" counts as success. Rows are filtered locally by id, so currentpage
                // and the loaded pages are left as they were.
                if (code.equals("0")) {
                    showToast("删除成功");
                    // Iterator.remove is used because removing through the list during a for-each
                    // loop would throw ConcurrentModificationException.
                    for (Iterator<MineSysMessageBean> iterator = mData.iterator(); iterator.hasNext(); ) {
                        MineSysMessageBean bean = iterator.next();
                        if (list.contains(bean.getId())) {
                            iterator.remove();
                        }
                    }
                    // Leaves delete mode: the title goes back to the delete icon, the checkboxes
                    // are hidden and the bottom bar closes.
                    SetRightIcon();
                    adapter.setDeleteCheckBoxShow(false);
                    viewBottom.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // The list and empty view are re-evaluated, since deleting every row should
                    // show the empty view.
                    swipeLayout.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
                    empty_view.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);

                } else {
                    showToast("删除失败");
                }
            }

            @Override
            public void requestFailure(int failureType, String msg) {

            }
        }, true);
    }

    /**
     * Installs the delete icon. Tapping it enters delete mode only when there are rows, and
     * otherwise shows a toast.
     */
    protected void SetRightIcon() {
        setTitleRightIcon(R.mipmap.community_delete2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null && mData.size() > 0) {
                    adapter.setDeleteCheckBoxShow(true);
                    viewBottom.setVisibility(View.VISIBLE);
                    // Swaps the icon for a "取消" text so the user can leave delete mode.
                    SetRightText();
                } else {
                    showToast("暂无可操作消息");
                }
            }
        });
    }

    protected void SetRightText() {
        setTitleRight("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling hides the checkboxes and the bar, then restores the delete icon
                // through SetRightIcon.
                adapter.setDeleteCheckBoxShow(false);
                viewBottom.setVisibility(View.GONE);
                SetRightIcon();
            }
        });
    }


    @Override
    public void onLoadMore() {
        // Moves to the next page first; requestFailure undoes this if the request fails.
        currentpage += 1;
        getData(false);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, and a successful response replaces mData.
        currentpage = 1;
        getData(false);
    }
}
