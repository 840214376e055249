/*
 * Shows a CommunityCardMessage as a card in the chat list and opens its web page when the card is
 * tapped. newView inflates the card layout, onCreateViewHolder wraps that view in a ViewHolder
 * that looks up the five child views once, and bindView copies the message fields into those views
 * on each bind. getContentSummary returns the same fixed label for every card, whatever the
 * message holds. onItemClick starts WebViewActivity with the community name as the title and the
 * touch URL as the url.
 */
package com.ralsanex.esf.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;
import com.ralsanex.library.utils.AsyncImageLoader;

@ProviderTag(messageContent = CommunityCardMessage.class, showSummaryWithName = false)
public class CommunityCardMessageItemProvider extends IContainerItemProvider.MessageProvider<CommunityCardMessage, CommunityCardMessageItemProvider.ViewHolder> {

    @Override
    public View newView(Context context, ViewGroup group) {
        // With a null root the inflated view is returned unattached, and the root element's layout
        // attributes have no parent to be resolved against.
        return LayoutInflater.from(context).inflate(R.layout.item_community_card_message, null);
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new CommunityCardMessageItemProvider.ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int i, CommunityCardMessage messageContent, Message message) {
        ViewHolder holder = viewHolder;
        holder.titleTv.setText(messageContent.getCommunityName());
        // District and block are joined with a spaced bar, so "A" and "B" show as "A | B". A null
        // part is printed as the text "null" by string concatenation.
        holder.districtBlockTv.setText(messageContent.getDistrict() + " | " + messageContent.getBlock());
        holder.priceTv.setText(messageContent.getAvgPrice());
        holder.dateTv.setText(messageContent.getDeliverDate());
        AsyncImageLoader.getInstance(context).displayImage(messageContent.getPicUrl(), holder.communityIv);
    }

    @Override
    public Spannable getContentSummary(CommunityCardMessage messageContent) {
        // The summary is a constant, so every community card looks the same in a conversation
        // preview.
        return new SpannableString("[小区卡片]");
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int i, CommunityCardMessage messageContent, Message message) {
        // The extras use the same "title" and "url" keys that the house card provider passes to
        // WebViewActivity. Here the touch URL is not checked for emptiness before the activity
        // starts.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", messageContent.getCommunityName());
        intent.putExtra("url", messageContent.getTouchUrl());
        context.startActivity(intent);
    }

    /**
     * Caches the card's child views so that bindView does not repeat findViewById for each row.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        TextView titleTv;
        TextView districtBlockTv;
        TextView priceTv;
        TextView dateTv;
        ImageView communityIv;

        /**
         * Called only through onCreateViewHolder, with the view that newView inflated, so every id
         * below must exist in that layout.
         */
        ViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.item_community_card_title);
            districtBlockTv = (TextView) v.findViewById(R.id.item_community_card_district_block);
            priceTv = (TextView) v.findViewById(R.id.item_community_card_price);
            dateTv = (TextView) v.findViewById(R.id.item_community_card_date);
            communityIv = (ImageView) v.findViewById(R.id.item_community_card_iv);
        }
    }
}
