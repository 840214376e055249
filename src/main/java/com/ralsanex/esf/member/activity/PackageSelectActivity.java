/*
 * Shows a list of member packages fetched from the server and lets the user pick one to start a
 * purchase or upgrade check. onCreate inflates the page and immediately requests the package list;
 * the success callback merges the two package groups from the response into one list and binds it
 * through the inner adapter. Each row's button logs an analytics event and passes that row's
 * package to CheckUpgradeUtils.
 */
package com.ralsanex.esf.member.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MemberPackageBean;
import com.ralsanex.esf.utils.CheckUpgradeUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 套餐选择
 */
public class PackageSelectActivity extends TitleActivity {

    private Context context;
    private ListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so that the click listeners inside the adapter can reach the activity as a Context.
        context = this;
        addView(R.layout.activity_package_select);

        setTitle("套餐选择");
        listview = (ListView) findViewById(R.id.listview);
        getPackages();
    }

    /**
     * Sends an asynchronous GET with empty parameters; on failure the server message is shown as a
     * toast and the list stays empty.
     */
    protected void getPackages(){
        HttpRequestUtil request = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        request.doAsyncRequestGet(HttpConstant.getUrl("pay/packages"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String response, String token) {
                MemberPackageBean memberPackageBean = JSONObject.parseObject(result, MemberPackageBean.class);
                // The recommended group is added before the other group, so rows from getRec
                // always appear above rows from getPort.
                List<MemberPackageBean.ListBean> list = new ArrayList<>();
                list.addAll(memberPackageBean.getRec());
                list.addAll(memberPackageBean.getPort());
                // A new adapter is set on each successful response, which replaces whatever list
                // was shown before.
                listview.setAdapter(new PackageAdapter(list));
            }

            @Override
            public void requestFailure(int code, String msg) {
                showToast(msg);
            }
        },true);
    }

    private class PackageAdapter extends BaseAdapter {

        /**
         * Set once in the constructor; getView reads rows from this list by position.
         */
        List<MemberPackageBean.ListBean> list;

        public PackageAdapter(List<MemberPackageBean.ListBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so no row views are requested.
            return list == null ? 0 : list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Caches the four views of a row in the view tag, so recycled rows skip the
            // findViewById lookups.
            class ViewHolder{
                TextView tv_name;
                TextView tv_price;
                TextView tv_original_price;
                TextView tv_enter;
            }
            ViewHolder holder = null;
            if (convertView == null){
                convertView = View.inflate(PackageSelectActivity.this, R.layout.item_package_select, null);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_price = convertView.findViewById(R.id.tv_price);
                holder.tv_original_price = convertView.findViewById(R.id.tv_original_price);
                // The strike-through flag is set only when a row is first inflated; a recycled
                // view keeps its Paint flags, so the flag does not need setting again.
                holder.tv_original_price.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);
                holder.tv_enter = convertView.findViewById(R.id.tv_enter);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Declared final so that the click listener below captures the package bound to this
            // position rather than to the row's earlier position.
            final MemberPackageBean.ListBean bean = list.get(position);
            holder.tv_name.setText(bean.getName());
            holder.tv_price.setText("¥" + bean.getPrice());
            holder.tv_original_price.setText("原价" + bean.getInit_price());
            // The original-price text is made INVISIBLE rather than GONE when it matches the
            // current price, so it keeps its space in the row.
            holder.tv_original_price.setVisibility(bean.getPrice() == bean.getInit_price() ? View.INVISIBLE : View.VISIBLE);
            // 点击开通
            holder.tv_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "dianjilijikaitanniukey");
					CheckUpgradeUtils.check(context, bean);
                }
            });
            return convertView;
        }
    }

}
