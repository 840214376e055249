/*
 * Lists recommended items with community name, level and price, each with a buy button. Tapping
 * buy records an analytics event and creates a video order through ApiUtils using the item's
 * sinaid. On success the confirm-order screen opens for a result, with the order and a source tag;
 * failures show a toast. The host must be a TitleActivity, which provides both
 * startActivityForResult and showToast.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.PotographyBean;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.video_buy.activity.VideoOrderConformActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

import java.util.List;

public class PotographvAdapter extends BaseAdapter{

    private List<PotographyBean.Recommend> list;
    /**
     * Typed as TitleActivity rather than Context because the callbacks need its showToast and
     * startActivityForResult.
     */
    private TitleActivity context;


    public PotographvAdapter(TitleActivity context, List<PotographyBean.Recommend> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ViewHolder holder;

        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_potographv,null);

            holder = new ViewHolder();
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            holder.tv_gold_number = (TextView) convertView.findViewById(R.id.tv_gold_number);
            holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final PotographyBean.Recommend bean = list.get(position);
        holder.tv_company_name.setText(bean.getCommunityname());
        holder.tv_level.setText(bean.getLevel());
        holder.tv_gold_number.setText(bean.getPrice());

        // Set on every bind, so the captured bean is always the one the recycled row now shows.
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context,"dianjijingxuanshipingoumaikey");
                // Nothing opens until the order call answers; only onSuccess moves on, and both
                // other outcomes just show the returned message.
                ApiUtils.createVideoOrder(context,bean.getSinaid(),"1","1","2","",true,new ApiUtils.CreateVideoOrderListener() {
                    @Override
                    public void onSuccess(VideoOrderBean videoOrderBean, String rc, String msg) {
                        //跳转到确认订单界面
                        Intent intent = new Intent(context,VideoOrderConformActivity.class);
                        intent.putExtra("videoOrderBean",videoOrderBean);
                        intent.putExtra("from", "photgraphy");
                        // Request code 100 routes the confirm screen's result back to the hosting
                        // activity's onActivityResult, and "from" tells that screen where the
                        // order began.
                        context.startActivityForResult(intent,100);
                    }

                    @Override
                    public void onFailure(int failureType, String msg) {
                        context.showToast(msg);
                    }

                    @Override
                    public void onKillEnd(final String msg) {
                        // This outcome ends the same way as onFailure, with only a toast.
                        context.showToast(msg);
                    }
                });
            }
        });
        return convertView;
    }

    static class ViewHolder{
        TextView tv_company_name;
        TextView tv_level;
        TextView tv_gold_number;
        TextView tv_buy;
    }
}
