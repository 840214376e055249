/*
 * Provides a clickable text span that draws as blue underlined text and opens a screen chosen by
 * its type string. For type "2" it first logs an analytics event picked by the from string.
 */
package com.ralsanex.esf.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.MakeGoldActivity;
import com.ralsanex.esf.mine.activity.PotographyActivity;
import com.ralsanex.esf.order.activity.RechargeActivity;

public class MyClickText extends ClickableSpan {
    private String from;
    private String type;
    private Activity context;

    /**
     * The from string only matters for type "2", where it selects which analytics event is logged.
     */
    public MyClickText(Activity context, String typePhotography, String from) {
        this.context = context;
        type = typePhotography;
        this.from = from;
    }

    /**
     * Leaves from as null, so a type "2" click made through this constructor logs the last,
     * default event.
     */
    public MyClickText(Activity context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Recolors the link text to title_blue after the default styling is applied.
        ds.setColor(context.getResources().getColor(R.color.title_blue));
        ds.setUnderlineText(true);

    }

    @Override
    public void onClick(View widget) {
        // Type "2" opens recharge, "3" opens MakeGoldActivity and "4" opens PotographyActivity.
        // Any other type does nothing.
        if ("2".equals(type)) {
            if ("photgraphy".equals(from)) {
                MobclickAgent.onEvent(context, "jingxuanquerendingdanyemashangchongzhikey");
            } else if ("goodsDetail".equals(from)) {
                MobclickAgent.onEvent(context, "shangpinxiangqingyemashangchongzhikey");
            } else if ("house".equals(from)) {
            } else {
                MobclickAgent.onEvent(context, "sheququerendingdanyemashangchongzhikey");
            }
            Intent intent = new Intent(context, RechargeActivity.class);
            // Request code 100 lets the hosting activity pick out the result of the recharge
            // screen in onActivityResult.
            context.startActivityForResult(intent, 100);
        } else if ("3".equals(type)) {
            Intent intent = new Intent(context, MakeGoldActivity.class);
            context.startActivity(intent);
        } else if ("4".equals(type)) {
            Intent intent = new Intent(context, PotographyActivity.class);
            context.startActivity(intent);
        }

    }

}
