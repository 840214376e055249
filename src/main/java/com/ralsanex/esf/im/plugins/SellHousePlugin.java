/*
 * Adds the chat-panel plugin for houses on sale: the user picks houses, and each one is sent to
 * the chat as a house card. onClick starts SelectHouseActivity with tradetype 1 and the target id
 * under request code 100. The extension then calls onActivityResult, which builds one
 * HouseDetailMessage per returned HouseBean and sends it to targetId.
 */
package com.ralsanex.esf.im.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.house.activity.SelectHouseActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.im.message.HouseDetailMessage;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.widget.ImExtension;

import java.util.ArrayList;

/**
 * 出售房源
 */

public class SellHousePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.icon_sell);
    }

    @Override
    public void onClick(Fragment currentFragment, final ImExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), SelectHouseActivity.class);
        intent.putExtra("tradetype", 1);
        intent.putExtra("targetId", extension.getTargetId());
        // onActivityResult handles only request code 100, so results started by other plugins are
        // ignored here.
        extension.startActivityForPluginResult(intent, 100, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
        // Nothing is sent when the request code differs or when the picker returns without
        // RESULT_OK.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<HouseBean> houseList = (ArrayList<HouseBean>) data.getSerializableExtra("houseList");

                for (HouseBean bean : houseList) {
                    // The summary joins the room, hall and toilet counts with the area; for
                    // example 2, 1, 1 and 75 give "2室1厅1卫 75平".
                    String desc = bean.getModel_room() + "室" + bean.getModel_hall() + "厅" + bean.getModel_toilet() + "卫 " + bean.getArea() + "平";
                    // A propertype of "4" or "5" keeps only the area, so that house shows "75平".
                    if (bean.getPropertype().equals("4") || bean.getPropertype().equals("5"))
                        desc = bean.getArea() + "平";

                    // The type "1" here mirrors the tradetype sent in onClick, and the city comes
                    // from AppContext.cityCode.
                    HouseDetailMessage message = new HouseDetailMessage(bean.getId(), "1", bean.getTitle(), bean.getHousetitle(), desc
                            , bean.getPrice(), bean.getPrice_unit(), bean.getPicurl(), bean.getUrl(),
                            bean.getHouseurl(), AppContext.cityCode);
                    // Each chosen house becomes its own message, sent in list order.
                    ImManager.sendMessage(targetId, message);
                }
            }
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "出售房源";
    }
}
