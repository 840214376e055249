/*
 * Shows a LocationMessage as a static map image with the street address beneath it. bindView
 * builds an image URL centred on the message's coordinates and hands it to the shared image
 * loader. onItemClick forwards the message to a location listener registered on ImManager, and
 * getContentSummary gives a fixed label for previews.
 */
package com.ralsanex.imkit.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.ui.provider.IContainerItemProvider;
import com.ralsanex.imlib.ImCore;
import com.ralsanex.imlib.model.Message;
import com.ralsanex.imlib.model.ProviderTag;

@ProviderTag(messageContent = LocationMessage.class, showReadState = true, hideBackground = true)
public class LocationMessageItemProvider extends IContainerItemProvider.MessageProvider<LocationMessage,
        LocationMessageItemProvider.ViewHolder> {
    private static final String TAG = "LocationMessageItemProvider";

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.im_item_location_message, null);
    }

    @Override
    public Spannable getContentSummary(LocationMessage data) {
        return new SpannableString("[位置]");
    }

    @Override
    public void onItemClick(Context context, LocationMessageItemProvider.ViewHolder viewHolder,
                            int position, LocationMessage content, Message message) {
        // When no listener is registered, the tap is silently ignored.
        if (ImManager.getOnStartLocationListener() != null) {
            ImManager.getOnStartLocationListener().onShowLocation(context, content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(Context context, LocationMessageItemProvider.ViewHolder holder, int position, LocationMessage content, Message message) {
        // Locale.US keeps a dot as the decimal mark, and %f prints six decimals with longitude
        // first. For example, lng 116.4 and lat 39.9 give center=116.400000,39.900000 in the
        // query.
        String locationUrl = String.format(Locale.US, "http://api.map.baidu.com/staticimage?center=%f,%f&width=300&height=200&zoom=16",
                content.getLng(), content.getLat());
        // The text view shows the street address; the place name is not displayed in the row.
        holder.title.setText(content.getAdsAddress());
        // Fetching and setting the bitmap is left to the image loader from ImCore, which is given
        // the target view directly.
        ImCore.getImageLoader().loadImage(context, locationUrl, holder.img);
    }

    public static class ViewHolder extends IContainerItemProvider.ProviderViewHolder {
        ImageView img;
        TextView title;

        private ViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.im_location_img_iv);
            title = (TextView) view.findViewById(R.id.im_location_content_tv);
        }
    }
}
