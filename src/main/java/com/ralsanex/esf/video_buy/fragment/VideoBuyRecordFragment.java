/*
 * Shows one of two paged purchase-record lists, chosen by the position argument: position 0 loads
 * house promotion history and any other value loads home video ad history. Each page is fetched
 * from the server and put into recordList, which the inner adapter renders. The list view's
 * load-more callback bumps currpage and triggers the next fetch, and a failed fetch rolls the page
 * number back. Video ad rows that allow it show a cancel button that asks for confirmation, posts
 * the cancel request, and on success updates that bean in place and refreshes the list. Promotion
 * rows may offer a button that opens the promotion screen for that house.
 */
package com.ralsanex.esf.video_buy.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.mine.activity.MineHousePromotionActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.video_buy.bean.VideoRecordBean;
import com.ralsanex.esf.views.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买记录
 */
public class VideoBuyRecordFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener {
    private View root;
    /**
     * Read from the arguments in onCreate; 0 selects the house promotion history and its row
     * layout, any other value selects the video ad history.
     */
    private int mPosition;
    /**
     * Page number sent to the server, starting at 1; page 1 replaces the list contents, later
     * pages append to them.
     */
    private int currpage = 1;
    /**
     * Also the threshold for paging: a response shorter than this turns load-more off.
     */
    private int pagesize = 10;  //每页条数
    private LoadMoreListView listview;
    private RecordAdapter adapter;
    /**
     * Shared by the request callbacks and the adapter, and the adapter's only data source.
     */
    private List<VideoRecordBean> recordList = new ArrayList<>();

    /**
     * Stores position in the arguments bundle so it travels with the fragment; onCreate reads it
     * back from there, so the fragment needs these arguments.
     */
    public static VideoBuyRecordFragment newInstance(int position) {
        VideoBuyRecordFragment fragment = new VideoBuyRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPosition = getArguments().getInt("position");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the cached root, so initView and its first page request run once per
        // fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_video_buy_record, null);
            initView();
        }
        return root;
    }

    private void initView() {
        TextView tv_empty_view = (TextView) root.findViewById(R.id.tv_empty_view);
        listview = (LoadMoreListView) root.findViewById(R.id.listview);
        // The empty text view shows whenever the adapter reports zero rows.
        listview.setEmptyView(tv_empty_view);
        listview.initLoadMore();
        listview.setOnLoadMoreListener(this);
        adapter = new RecordAdapter(getActivity());
        listview.setAdapter(adapter);
        // First request uses currpage 1, so it fills the list from scratch.
        getRecordList();
    }

    private void getRecordList() {
        RequestParams params = new RequestParams();
        params.put("currentpage", currpage + "");
        params.put("pagesize", pagesize + "");
        // Same paging parameters, different endpoint depending on which list this fragment shows.
        String url = mPosition == 0 ? HttpConstant.getUrl("promotion/houseadhistory") : HttpConstant.getUrl("homevideoad/history");
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String requestObj, String resultCode, String attach) {
                List<VideoRecordBean> list = JSON.parseArray(requestObj, VideoRecordBean.class);
                // Old rows are dropped only once page 1 has arrived, so the list keeps its content
                // while a reload is in flight.
                if (currpage == 1) {
                    recordList.clear();
                }
                if (list != null) {
                    recordList.addAll(list);
                }
                // Load-more stays on only when a full page came back: with pagesize 10, a page of
                // 10 keeps it on, while 7 items or a null parse turn it off.
                listview.setLoadMoreEnable(!(list == null || list.size() < pagesize));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                // Undoes the increment made in onLoadMore so the next attempt asks for the same
                // page; page 1 is left as is.
                if (currpage > 1) {
                    currpage--;
                }
                showToast(msg);
            }
        });
    }

    /**
     * 取消订单
     */
    private void canceOrder(final VideoRecordBean bean) {
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("homevideoad/cancel"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String requestObj, String resultCode, String attach) {
                // The row is updated locally instead of reloading: flag "0" hides the cancel
                // button on the next bind, and a cancel time in seconds makes getView show the
                // cancel-time row.
                bean.setStatus_txt("已取消");
                bean.setIs_cancel_button("0");
                bean.setCancel_time(System.currentTimeMillis() / 1000);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request; requestFailure undoes it.
        currpage++;
        getRecordList();
    }


    /**
     * Renders recordList with one layout; the row content and which controls show depend on
     * mPosition.
     */
    private class RecordAdapter extends BaseAdapter {

        Context mContext;

        public RecordAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return recordList == null ? 0 : recordList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_buy_record, null);
                holder = new ViewHolder();
                holder.tv_price = convertView.findViewById(R.id.tv_price);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_level = convertView.findViewById(R.id.tv_level);
                holder.tv_status = convertView.findViewById(R.id.tv_status);
                holder.tv_promotion_time = convertView.findViewById(R.id.tv_promotion_time);
                holder.tv_order_number = convertView.findViewById(R.id.tv_order_number);
                holder.tv_pay_time = convertView.findViewById(R.id.tv_pay_time);
                holder.tv_promotion_house = convertView.findViewById(R.id.tv_promotion_house);
                holder.tv_promotion = convertView.findViewById(R.id.tv_promotion);
                holder.tv_cancel_order = convertView.findViewById(R.id.tv_cancel_order);
                holder.tv_cancel_time = convertView.findViewById(R.id.tv_cancel_time);
                holder.layout_cancel_time = convertView.findViewById(R.id.layout_cancel_time);
                // Set once at inflation, because mPosition does not change for this fragment and
                // recycled rows keep the visibility.
                if (mPosition == 0) {
                    convertView.findViewById(R.id.layout_promotion_house).setVisibility(View.VISIBLE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            VideoRecordBean bean = recordList.get(position);
            if (mPosition == 0) {
                // Promotion records show their type text as the name and the house title in the
                // extra row.
                holder.tv_name.setText(bean.getType_txt());
                holder.tv_promotion_house.setText(bean.getTitle());
                // is_continue "1" shows the continue-promotion button.
                holder.tv_promotion.setVisibility("1".equals(bean.getIs_continue()) ? View.VISIBLE : View.GONE);
                holder.tv_promotion.setOnClickListener(new PromotionClick(bean));
                // Promotion records have no level or cancel controls, so these are blanked or
                // hidden.
                holder.tv_level.setText("");
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.layout_cancel_time.setVisibility(View.GONE);
            } else {
                holder.tv_name.setText(bean.getOrdername());
                holder.tv_level.setText(bean.getLevel());
                holder.tv_promotion.setVisibility(View.GONE);
                // Both outcomes set visibility explicitly because a recycled row may carry the
                // state of another record.
                if ("1".equals(bean.getIs_cancel_button())) {//判断是否可以取消订单
                    holder.tv_cancel_order.setOnClickListener(new CancelOrderClick(bean));
                    holder.tv_cancel_order.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_cancel_order.setVisibility(View.GONE);
                }
                // Cancel time is in seconds; a value of 0 or less means the order was not
                // cancelled and the row stays hidden.
                if (bean.getCancel_time() > 0) {
                    holder.layout_cancel_time.setVisibility(View.VISIBLE);
                    // Seconds times 1000L gives milliseconds for formatting, and the long literal
                    // makes the product a long.
                    holder.tv_cancel_time.setText(TimeUtil.parseLongDateToString(bean.getCancel_time() * 1000L, TimeUtil.sdf2));
                } else {
                    holder.layout_cancel_time.setVisibility(View.GONE);
                }
            }
            holder.tv_status.setText(bean.getStatus_txt());
            // The coin amount is shown with a yuan sign in front.
            holder.tv_price.setText("¥" + bean.getCoin());
            holder.tv_promotion_time.setText(bean.getPromotion_time());
            holder.tv_order_number.setText(bean.getOrdernum());
            // Pay time is also in seconds and is converted the same way.
            holder.tv_pay_time.setText(TimeUtil.parseLongDateToString(bean.getPay_time() * 1000L, TimeUtil.sdf2));
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row's tag.
         */
        class ViewHolder {
            TextView tv_price, tv_name, tv_level, tv_status, tv_promotion_time, tv_order_number, tv_pay_time;
            View layout_cancel_time;
            TextView tv_promotion_house;
            TextView tv_promotion;
            TextView tv_cancel_order;
            TextView tv_cancel_time;
        }

        /**
         * Holds the bean bound at getView time; a new listener is set on every bind, so a recycled
         * row acts on the record it currently shows.
         */
        class PromotionClick implements View.OnClickListener {
            VideoRecordBean bean;

            public PromotionClick(VideoRecordBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                // Logs the analytics event, then opens the promotion screen with the record's
                // house id and type.
                MobclickAgent.onEvent(getActivity(), "dianjijixutuiguangkey");
                Intent intent = new Intent(mContext, MineHousePromotionActivity.class);
                intent.putExtra("houseid", bean.getHouseid());
                intent.putExtra("type", bean.getType());
                startActivity(intent);
            }
        }

        /**
         * Like PromotionClick, it keeps the bound bean so the cancel acts on the record shown in
         * that row.
         */
        class CancelOrderClick implements View.OnClickListener {
            VideoRecordBean bean;

            public CancelOrderClick(VideoRecordBean bean) {
                this.bean = bean;
            }

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "goumaijilu_quxiaodingdankey");
                // Only the confirm button logs the confirm event and sends the cancel request;
                // both buttons dismiss the dialog.
                alertUtils.buildCancelDialog("确定取消订单吗?")
                        .setSubMessage("取消后7日内不能再次购买该小区")
                        .setOkClickListener((di, i) -> {
                            MobclickAgent.onEvent(getActivity(), "goumaijilu_quxiaodingdanquerenkey");
                            canceOrder(bean);
                            di.dismiss();
                        }).setCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOkBtnText("确定取消")
                        .setCancelBtnText("返回")
                        .show();
            }
        }
    }
}
