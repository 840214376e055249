/*
 * Fetches the user's package list from the "portal/package" endpoint and shows each entry as a row
 * in a non-scrolling list. onCreate inflates the layout into the title frame, sets up the help
 * icon and then starts the request. The request callback parses the JSON into PackageBean and
 * hands its mypackage list to the inner PackageAdapter. The adapter binds each entry to a recycled
 * row through a view holder, replaces empty fields with defaults, and shows the certification
 * block only when is_dup parses to a positive number.
 */
package com.ralsanex.esf.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.PackageBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

public class MyPackageActivity extends TitleActivity {

    private ListView packageListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before initView, because findViewById there looks up views
        // inside it.
        addView(View.inflate(this, R.layout.activity_mypackage, null));
        setTitle("我的套餐");
        initView();
        // getData runs after initView, so the callback can rely on packageListview already being
        // set.
        getData();
    }

    private void initView() {
        packageListview = (ListView) findViewById(R.id.mypackage_listview);

        setRightIcon();
    }

    private void setRightIcon() {
        // The help icon in the title bar opens PackageDetailActivity, which only shows fixed
        // explanations of the package terms.
        setTitleRightIcon(R.mipmap.tools_sendimg_help, new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyPackageActivity.this, PackageDetailActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 获取套餐数据
     */
    private void getData() {
        RequestParams params = new RequestParams();
        // The GET carries empty params. The loading page is shown in requestStart and closed in
        // requestEnd, so it is dismissed on both success and failure.
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("portal/package"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String result, String info, String timespan) {
                // result is the JSON payload; fastjson maps it onto PackageBean, and its mypackage
                // list becomes the adapter's backing data.
                PackageBean packageBean = JSON.parseObject(result, PackageBean.class);
                List<PackageBean.MypackageBean> mypackageList = packageBean.getMypackage();

                // A new adapter is built for each successful response and replaces any earlier
                // one.
                PackageAdapter adapter = new PackageAdapter(MyPackageActivity.this, mypackageList);
                packageListview.setDivider(null);
                packageListview.setAdapter(adapter);
                // Disabling the whole ListView stops it from scrolling and also makes it ignore
                // taps on its rows.
                packageListview.setEnabled(false);//不可滑动
            }

            @Override
            public void requestFailure(int failType, String msg) {
                // On failure no adapter is set, so the list stays empty and the request layer's
                // message is shown as a toast.
                showToast(msg);
            }
        });
    }

    /**
     * String转int
     *
     * @param str
     */
    protected int StringToInt(String str, int defaultInt) {
        // Any exception, including the one Integer.parseInt throws for null or non-numeric text
        // such as "abc", yields defaultInt, while "3" yields 3.
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * Adapter over the parsed package list. It keeps the list reference it is given, so getCount
     * and getView read whatever that list holds.
     */
    class PackageAdapter extends BaseAdapter {

        private Context mContext;

        private List<PackageBean.MypackageBean> list;

        public PackageAdapter(Context context, List<PackageBean.MypackageBean> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not stay attached to an entry if the data
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            packageViewHolder holder = null;
            // New rows are inflated against parent without being attached, and their child views
            // are looked up once and cached in a holder stored as the tag; recycled rows skip this
            // step.
            if (null == convertView) {
                holder = new packageViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_mypackage, parent, false);
                holder.package_type = (TextView) convertView.findViewById(R.id.package_type);// 套餐类型
                holder.package_start = (TextView) convertView.findViewById(R.id.package_start);// 开始时间
                holder.package_end = (TextView) convertView.findViewById(R.id.package_end);// 结束时间
                holder.package_flush = (TextView) convertView.findViewById(R.id.package_flush);// 每日刷新
                holder.package_up = (TextView) convertView.findViewById(R.id.package_up);// 上架数量
                holder.package_xintui = (TextView) convertView.findViewById(R.id.package_xintui);// 新推标签
                holder.package_jishou = (TextView) convertView.findViewById(R.id.package_jishou);// 急售数量
                holder.package_renzhengtype = (RelativeLayout) convertView.findViewById(R.id.package_renzhengtype);// 认证类型是否存在：不存在就隐藏
                holder.package_renzhenghouse = (TextView) convertView.findViewById(R.id.package_renzhenghouse);// 认证真房源
                holder.package_fuwu = (TextView) convertView.findViewById(R.id.package_fuwu);// 服务时长
                holder.package_zhiding = (TextView) convertView.findViewById(R.id.package_zhiding);// 每套认证房每日置顶次数

                convertView.setTag(holder);
            }
            // Reading the tag here covers both paths, so freshly inflated and recycled rows are
            // bound the same way.
            holder = (packageViewHolder) convertView.getTag();
            initData(holder, position);

            return convertView;
        }

        private void initData(packageViewHolder holder, int position) {
            // Each text field below is shown with a fixed label, and an empty string falls back to
            // a default; for example, an empty ref_count gives "每日刷新0次" and "5" gives "每日刷新5次".
            PackageBean.MypackageBean bean = this.list.get(position);

            //套餐类型
            if (bean.getNames().equals("")) {
                // An empty name shows the fixed status text "执行中" instead of a blank title.
                holder.package_type.setText("执行中");
            } else {
                holder.package_type.setText(bean.getNames());
            }

            //开始时间
            holder.package_start.setText("开始时间:" + (bean.getStart_date().equals("") ? "2016年1月06日" : bean.getStart_date()));

            //结束时间
            holder.package_end.setText("结束时间:" + (bean.getEnd_date().equals("") ? "2016年1月06日" : bean.getEnd_date()));

            //每日刷新
            holder.package_flush.setText("每日刷新" + (bean.getRef_count().equals("") ? "0" : bean.getRef_count()) + "次");

            //上架数量
            holder.package_up.setText("上架量" + (bean.getUp_house_count().equals("") ? "0" : bean.getUp_house_count()) + "次");

            //新推标签
            holder.package_xintui.setText("新推标签" + (bean.getNew_count().equals("") ? "0" : bean.getNew_count()) + "个");

            //急售标签
            holder.package_jishou.setText("急售标签" + (bean.getJs_count().equals("") ? "0" : bean.getJs_count()) + "个");

            //认证真房源类型
            if (StringToInt(bean.getIs_dup(), 0) > 0) {
                // is_dup "1" shows the block, while "0", "" or unparsable text hides it. Because
                // rows are recycled, visibility is set in both branches, so a row reused from a
                // certified package does not keep showing the block.
                holder.package_renzhengtype.setVisibility(View.VISIBLE);

                holder.package_renzhenghouse.setText("认证真房源:" + (bean.getRec_house_count().equals("") ? "0" : bean.getRec_house_count()) + "个");

                holder.package_fuwu.setText("服务时长:" + (bean.getMonth().equals("") ? "0" : bean.getMonth()) + "个月");

                holder.package_zhiding.setText("每套认证房每日置顶:" + (bean.getPerlimit().equals("") ? "0" : bean.getPerlimit()) + "次");
            } else {
                // Only visibility changes here, so the three texts inside keep whatever a recycled
                // row last held, but they stay hidden.
                holder.package_renzhengtype.setVisibility(View.GONE);
            }
        }

        /**
         * Caches the row's child views so that binding a recycled row needs no repeated
         * findViewById calls.
         */
        class packageViewHolder {

            /**
             * 套餐类型
             */
            TextView package_type;

            /**
             * 开始时间
             */
            TextView package_start;

            /**
             * 结束时间
             */
            TextView package_end;

            /**
             * 每日刷新
             */
            TextView package_flush;

            /**
             * 上架数量
             */
            TextView package_up;

            /**
             * 新推标签
             */
            TextView package_xintui;

            /**
             * 急售标签
             */
            TextView package_jishou;

            /**
             * 认证类型，不存在就隐藏
             */
            RelativeLayout package_renzhengtype;

            /**
             * 认证房源
             */
            TextView package_renzhenghouse;

            /**
             * 服务时长
             */
            TextView package_fuwu;

            /**
             * 每套认证房每日置顶
             */
            TextView package_zhiding;
        }
    }
}
