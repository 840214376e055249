/*
 * Starts the member upgrade flow in one of two ways. The one-argument check only opens the package
 * page. The two-argument check skips it and opens the order confirm page for a chosen package.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.content.Intent;

import com.ralsanex.esf.member.bean.CheckUpgradeBean;
import com.ralsanex.esf.member.dialog.UpgradeDialog;
import com.ralsanex.esf.mine.activity.MemberUpgradeActivity;
import com.ralsanex.esf.mine.bean.MemberPackageBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;

/**
 * 升级会员: 打开会员套餐页, 或直接为选中的套餐下单
 */
public class CheckUpgradeUtils {

    public static void check(Context context) {
        context.startActivity(new Intent(context, MemberUpgradeActivity.class));
    }

    public static void check(Context context, MemberPackageBean.ListBean bean) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        // OrderConfirmActivity reads the package through these two extras, "pid" and "month".
        intent.putExtra("pid", bean.getId());
        intent.putExtra("month", bean.getMonth());
        context.startActivity(intent);
    }

    public static void showUpgradeDialog(Context context, CheckUpgradeBean bean) {
        new UpgradeDialog(context, bean).show();
    }
}
