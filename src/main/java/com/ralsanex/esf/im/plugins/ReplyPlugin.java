/*
 * Adds a bar button that opens a popup list of saved quick replies, and tapping one sends it to
 * the chat target as a text message. Each click inflates a fresh layout, loads the reply strings
 * and builds a new PopupWindow. Both listeners capture that same list and popup, so a row index
 * maps straight into the list the adapter shows. A settings link in the popup opens
 * AutoResponseActivity instead of sending anything.
 */
package com.ralsanex.esf.im.plugins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.ralsanex.esf.R;
import com.ralsanex.esf.customer.activity.AutoResponseActivity;
import com.ralsanex.esf.customer.adapter.AutoResponseAdapter;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.message.TextMessage;
import com.ralsanex.imkit.plugin.IExtensionBarPlugin;
import com.ralsanex.imkit.widget.ImExtension;

import java.util.List;

/**
 * 自己定义回复
 */

public class ReplyPlugin implements IExtensionBarPlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.rc_ic_input_reply);
    }

    @Override
    public void onClick(String targetId, ImExtension imExtension) {
        LinearLayout autoResponseLay = (LinearLayout) LayoutInflater.from(imExtension.getContext())
                .inflate(R.layout.layout_im_auto_response, null);
        // The replies are loaded again on every click, so edits made in AutoResponseActivity
        // appear the next time the popup opens.
        List<String> autoResponseData = StringUtils.getAutoResponseData(imExtension.getContext());
        ListView listView = (ListView) autoResponseLay.findViewById(R.id.lv_auto_response);
        listView.setAdapter(new AutoResponseAdapter(imExtension.getContext(), autoResponseData));
        // The popup is as wide as its parent and as tall as its list, and the last argument makes
        // it focusable so it takes touches and the back key.
        PopupWindow autoResponsePopup = new PopupWindow(autoResponseLay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        autoResponsePopup.setFocusable(true);
        autoResponsePopup.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it; a transparent
        // one keeps the layout's own look.
        autoResponsePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        autoResponseLay.findViewById(R.id.tv_auto_response_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the "IM-zidingyihuifu" event before opening the settings screen, and the
                // popup is closed after startActivity.
                MobclickAgent.onEvent(imExtension.getContext(), "IM-zidingyihuifu");
                imExtension.getContext().startActivity(new Intent(imExtension.getContext(), AutoResponseActivity.class));
                autoResponsePopup.dismiss();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same autoResponseData list given to the adapter, so the
                // text sent is the row that was tapped.
                ImManager.sendMessage(targetId, TextMessage.obtain(autoResponseData.get(position)));
                autoResponsePopup.dismiss();
            }
        });

        // The popup is anchored to the extension's root view at bottom centre and raised by 50dp,
        // converted to pixels for the screen density.
        autoResponsePopup.showAtLocation(imExtension.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, Utils.dp2px(imExtension.getContext(), 50));
    }
}
