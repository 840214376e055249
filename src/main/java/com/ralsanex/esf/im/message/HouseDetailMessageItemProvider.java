/*
 * Displays a HouseDetailMessage as a card with a title, text, price, unit and image, and opens the
 * listing's mobile web page when the card is tapped. newView inflates the layout, the ViewHolder
 * looks up the views once, and bindView fills them on each bind. onItemClick does not navigate
 * when touchUrl is empty and shows a toast instead. Otherwise it starts WebViewActivity with
 * houseName as the title and touchUrl as the url.
 */
package com.ralsanex.esf.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.GlideEngine;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

/**
 * 房源卡片
 */
@ProviderTag(messageContent = HouseDetailMessage.class, showSummaryWithName = false)
public class HouseDetailMessageItemProvider extends IContainerItemProvider.MessageProvider<HouseDetailMessage, HouseDetailMessageItemProvider.ViewHolder> {

    /**
     * A null content binds nothing. The title prefers houseName and falls back to title. An empty
     * value clears that view's text.
     */
    @Override
    public void bindView(Context context, ViewHolder viewHolder, int i, HouseDetailMessage content, Message message) {
        if (content != null) {
            if (!TextUtils.isEmpty(content.getHouseName())) {
                viewHolder.titleTv.setText(content.getHouseName());
            } else {
                viewHolder.titleTv.setText(content.getTitle());
            }

            viewHolder.contentTv.setText(content.getContent());
            viewHolder.priceTv.setText(content.getPrice());
            // A non-empty priceUnit is shown as given. Otherwise houseType "1" selects "万" and any
            // other type selects "元/月", including a null type, which "1".equals handles without a
            // null check. For example, an empty unit with type "2" shows "元/月".
            viewHolder.unitTv.setText(TextUtils.isEmpty(content.getPriceUnit()) ? ("1".equals(content.getHouseType()) ? "万" : "元/月") : content.getPriceUnit());

            // The image comes from imageUrl through GlideEngine, with R.drawable.image_default
            // passed to the load call.
            GlideEngine.createGlideEngine().loadImage(context, content.getImageUrl(), viewHolder.houseIv, R.drawable.image_default);
        }

    }

    @Override
    public Spannable getContentSummary(HouseDetailMessage messageContent) {
        return new SpannableString("[房源卡片]");
    }

    @Override
    public void onItemClick(Context context, ViewHolder holder, int position, HouseDetailMessage content, Message message) {
        // TextUtils.isEmpty treats null and "" alike. Either one shows the toast and returns
        // before an Intent is built.
        if (TextUtils.isEmpty(content.getTouchUrl())) {
            Toast.makeText(context, "房源链接为空", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // The title extra uses houseName only, with no fallback to title as in bindView, so a card
        // that displays its title field may open with an empty or null title.
        intent.putExtra("title", content.getHouseName());
        intent.putExtra("url", content.getTouchUrl());
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent. The layout must contain every id that the ViewHolder looks
        // up.
        return LayoutInflater.from(context).inflate(R.layout.item_housedetailmessage, null);
    }

    @Override
    public HouseDetailMessageItemProvider.ViewHolder onCreateViewHolder(View view) {
        return new HouseDetailMessageItemProvider.ViewHolder(view);
    }

    /**
     * Caches the card's child views so that bindView can fill them without repeated lookups.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        TextView titleTv;
        TextView contentTv;
        TextView priceTv;
        TextView unitTv;
        ImageView houseIv;
        View mLayout;

        /**
         * Called only through onCreateViewHolder, with the view from newView.
         */
        ViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.item_house_message_title);
            contentTv = (TextView) v.findViewById(R.id.item_house_message_content);
            priceTv = (TextView) v.findViewById(R.id.item_house_message_price);
            unitTv = (TextView) v.findViewById(R.id.item_house_message_unit);
            houseIv = (ImageView) v.findViewById(R.id.item_house_message_iv);
            mLayout = v.findViewById(R.id.item_housedetailmessage_layout);
        }
    }
}
