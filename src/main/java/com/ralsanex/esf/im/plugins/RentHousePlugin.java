/*
 * Adds a chat-panel plugin that lets the user pick houses and send each one to the current chat as
 * a house card. onClick opens SelectHouseActivity with tradetype 2 and the chat target under
 * request code 101. The chat extension later passes the result to onActivityResult, which turns
 * each returned HouseBean into a HouseDetailMessage and sends it to targetId.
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
 * 出租房源
 */

public class RentHousePlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.icon_rent);
    }

    @Override
    public void onClick(Fragment currentFragment, final ImExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), SelectHouseActivity.class);
        intent.putExtra("tradetype", 2);
        intent.putExtra("targetId", extension.getTargetId());
        // The request code 101 set here is the only code onActivityResult accepts, which keeps
        // this plugin from reacting to other plugins' results.
        extension.startActivityForPluginResult(intent, 101, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, String targetId) {
        // Results for other request codes, and picks that were cancelled, send nothing.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<HouseBean> houseList = (ArrayList<HouseBean>) data.getSerializableExtra("houseList");

                for (HouseBean bean : houseList) {
                    // Builds the layout text from the room, hall and toilet counts plus the area;
                    // for example 3, 2, 1 and 89 give "3室2厅1卫 89平".
                    String desc = bean.getModel_room() + "室" + bean.getModel_hall() + "厅" + bean.getModel_toilet() + "卫 " + bean.getArea() + "平";
                    // For propertype "4" or "5" the layout counts are dropped, so the same house
                    // gives just "89平".
                    if (bean.getPropertype().equals("4") || bean.getPropertype().equals("5"))
                        desc = bean.getArea() + "平";
                    // The type argument "2" matches the tradetype sent in onClick, and the city
                    // code is read from the shared AppContext.cityCode.
                    HouseDetailMessage message = new HouseDetailMessage(bean.getId(), "2", bean.getTitle(), bean.getHousetitle(), desc
                            , bean.getPrice(), bean.getPrice_unit(), bean.getPicurl(), bean.getUrl(),
                            bean.getHouseurl(), AppContext.cityCode);
                    // One message is sent per selected house, in the order the list was returned.
                    ImManager.sendMessage(targetId, message);
                }
            }
        }
    }

    @Override
    public String obtainTitle(Context context) {
        return "出租房源";
    }
}
