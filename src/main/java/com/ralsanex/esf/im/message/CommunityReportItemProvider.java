/*
 * Shows a CommunityReportMessage as a single text row and opens its PDF when the row is tapped.
 * bindView and getContentSummary both use the message's content, so the chat row and the
 * conversation summary show the same string. onItemClick starts PdfPreviewActivity with the PDF
 * URL, a fixed title and lj_id as the "id" extra. The ProviderTag sets hideBackground and
 * showReadState to true for this item type.
 */
package com.ralsanex.esf.im.message;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.customer.activity.PdfPreviewActivity;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = CommunityReportMessage.class, hideBackground = true, showReadState = true)
public class CommunityReportItemProvider extends IContainerItemProvider.MessageProvider<CommunityReportMessage, CommunityReportItemProvider.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, ViewHolder viewHolder, int i, CommunityReportMessage communityReportMessage, Message message) {
        // Only the content text is displayed. The community name and PDF URL stay unseen until the
        // tap.
        viewHolder.titleTv.setText(communityReportMessage.getContent());
    }

    @Override
    public Spannable getContentSummary(CommunityReportMessage communityReportMessage) {
        return new SpannableString(communityReportMessage.getContent());
    }

    @Override
    public void onItemClick(Context context, ViewHolder viewHolder, int i, CommunityReportMessage communityReportMessage, Message message) {
        // Three extras are passed: "url" from pdf_url, a constant "title", and "id" from lj_id.
        // pdf_url is not checked for emptiness first.
        Intent intent = new Intent(context, PdfPreviewActivity.class);
        intent.putExtra("url", communityReportMessage.getPdf_url());
        intent.putExtra("title", "小区报告");
        intent.putExtra("id", communityReportMessage.getLj_id());
        context.startActivity(intent);
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // The layout must contain item_community_report_tv, which the ViewHolder looks up.
        return LayoutInflater.from(context).inflate(R.layout.im_item_community_report_message, null);
    }


    /**
     * Caches the single text view so that bindView can set it without another lookup.
     */
    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {

        TextView titleTv;

        public ViewHolder(View v) {
            super(v);
            titleTv = (TextView) v.findViewById(R.id.item_community_report_tv);
        }
    }
}
