/*
 * Wires the app into the IM library at startup and handles login. `init` builds an `EIMConfig`
 * whose app id, debug mode and logging all follow `AppConfig.IM_DEBUG`, and initialises the
 * `ImManager` singleton with it. It then registers on that singleton the user-info provider, the
 * chat plugins, location and notification-tap handlers, and the custom message templates.
 * `loginIm` connects through the same singleton and reports each result as an
 * `ImStateChangedEvent` on EventBus. On failure it keeps retrying for as long as a user is signed
 * in.
 */
package com.ralsanex.esf.im;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ralratra.chat.EIMConfig;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppConfig;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.customer.activity.BaiduLocationActivity;
import com.ralsanex.esf.im.message.CommunityApplyMessageProvider;
import com.ralsanex.esf.im.message.CommunityCardMessageItemProvider;
import com.ralsanex.esf.im.message.CommunityInviteMessageProvider;
import com.ralsanex.esf.im.message.CommunityReportItemProvider;
import com.ralsanex.esf.im.message.HouseDetailMessageItemProvider;
import com.ralsanex.esf.im.plugins.RentHousePlugin;
import com.ralsanex.esf.im.plugins.ReplyPlugin;
import com.ralsanex.esf.im.plugins.SellHousePlugin;
import com.ralsanex.esf.utils.event.ImStateChangedEvent;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.common.OnStartLocationListener;
import com.ralsanex.imkit.message.LocationMessage;
import com.ralsanex.imkit.plugin.IExtensionBarPlugin;
import com.ralsanex.imkit.plugin.IPluginModule;
import com.ralsanex.imkit.ui.DefaultExtensionModule;
import com.ralsanex.imkit.utils.NotificationUtils;
import com.ralsanex.imlib.common.ConversationType;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.EimAgent;
import com.ralsanex.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LejuImHelper {

    /**
     * Used when `AppConfig.IM_DEBUG` is true; `OFFICIAL_ID` is used otherwise.
     */
    private static final String TEST_APP_ID = "YOUR_TEST_APP_ID";//测试appId

    private static final String OFFICIAL_ID = "YOUR_OFFICIAL_APP_ID";

    /**
     * Builds the configuration, initialises `ImManager` with it, and registers every app-side
     * hook: user lookup, plugins, location screens, notification tap and message templates.
     */
    public static void init(Application context) {
        // The one `IM_DEBUG` flag picks both the app id and the debug and log switches, so test
        // ids always run with logging. Reconnect is set to 1000 * 10 = 10000 ms between tries, for
        // at most 30 tries.
        EIMConfig.Builder buidler =
                new EIMConfig.Builder(AppConfig.IM_DEBUG ? TEST_APP_ID : OFFICIAL_ID)
                        .isDeBugMode(AppConfig.IM_DEBUG)
                        .isEnableLog(AppConfig.IM_DEBUG)
                        .isUseForegroundNotification(true)
                        .isUseDb(false)
                        .setNotifyIcon(R.mipmap.ic_launcher)
                        .setReconncetIntervalTime(1000 * 10)
                        .setReconnectNum(30)
                        .setXiaomi_push_id("YOUR_XIAOMI_PUSH_ID")
                        .setXiaomi_push_key("YOUR_XIAOMI_PUSH_KEY")
                        .isUseSZB_sdk(false);

        // `isUseInnerNet` is only ever switched on here; when `IM_USE_WIFI` is false the builder
        // keeps its own default.
        if (AppConfig.IM_USE_WIFI) {
            buidler = buidler.isUseInnerNet(true);
        }

        EIMConfig config = buidler.build();

        // The config takes effect here; the static setters and registrations that follow all
        // target the same `ImManager`.
        ImManager.getInstance().init(context, config);
        ImManager.setUserInfoProvider(new LejuImUserProvider());
        ImManager.registerExtensionModule(new LejuExtensionModule());
        // Both callbacks open `BaiduLocationActivity`. Picking a location passes only `targetId`,
        // while showing a received location passes `lat`, `lng`, `address` and `name`, so that
        // screen must tell the two modes apart by which extras it gets.
        ImManager.setOnStartLocationListener(new OnStartLocationListener() {
            @Override
            public void onClickLocationPlugin(Context context, String targetId) {
                Intent intent = new Intent(context, BaiduLocationActivity.class);
                // The supplied `Context` need not be an `Activity`, and starting an activity from
                // a non-activity context requires `FLAG_ACTIVITY_NEW_TASK`.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("targetId", targetId);
                context.startActivity(intent);
            }

            @Override
            public void onShowLocation(Context context,LocationMessage locationMessage) {
                Intent intent = new Intent(context, BaiduLocationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("lat", locationMessage.getLat());
                intent.putExtra("lng", locationMessage.getLng());
                intent.putExtra("address", locationMessage.getAdsAddress());
                intent.putExtra("name", locationMessage.getAdsName());
                context.startActivity(intent);
            }
        });
        // A tap on an IM notification brings the app up through its launcher intent, then clears
        // the notification with id 130 on the same context.
        EimAgent.getInstance().setOnClickNotificationListener(new OnResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                context.startActivity(launchIntent);
                NotificationUtils.clearNotification(context, 130);
            }

            @Override
            public void onError(ImError error) {}
        });

        // 注册自定义消息类型及提供者
        ImManager.getInstance().registerMessageTemplate(new HouseDetailMessageItemProvider());

        // Each provider must be registered before a message of its type is shown; otherwise the
        // kit has no template to render it.
        ImManager.getInstance().registerMessageTemplate(new CommunityCardMessageItemProvider());
        ImManager.getInstance().registerMessageTemplate(new CommunityReportItemProvider());
        ImManager.getInstance().registerMessageTemplate(new CommunityApplyMessageProvider());
        ImManager.getInstance().registerMessageTemplate(new CommunityInviteMessageProvider());
    }

    /**
     * 登录IM
     *
     * @param id 用户id
     */
    public static void loginIm(Context context, String id, String nickname, String portrait) {

        // A success posts `(true, "")`. A failure posts `(false, message)` and, while
        // `AppContext.userbean` is non-null, calls `loginIm` again with the same arguments after
        // 2000 ms. Retries therefore go on with no limit until a connect succeeds or the user is
        // cleared.
        OnResultCallback<UserInfo> callback = new OnResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo response) {
                //登录成功发出状态事件
                EventBus.getDefault().post(new ImStateChangedEvent(true, ""));
            }

            @Override
            public void onError(ImError error) {
                EventBus.getDefault().post(new ImStateChangedEvent(false, error.getMessage()));
                if (AppContext.userbean != null) {
                    // `new Handler()` binds to the looper of the thread running `onError`, so that
                    // thread needs a `Looper` for the delayed retry to run.
                    new Handler().postDelayed(() ->
                            loginIm(context, id, nickname, portrait), 2000);
                }
            }
        };

        // The connect runs asynchronously; its outcome arrives only through `callback`.
        ImManager.getInstance().connect(id, nickname, portrait, callback);

    }


    /**
     * Supplies the same two panel plugins for every conversation type, since `conversationType` is
     * not consulted.
     */
    private static class LejuExtensionModule extends DefaultExtensionModule {
        @Override
        public List<IPluginModule> getPluginModules(ConversationType conversationType) {
            List<IPluginModule> pluginModules = new ArrayList<>();
            pluginModules.add(new SellHousePlugin());
            pluginModules.add(new RentHousePlugin());
            return pluginModules;
        }

        @Override
        public List<IExtensionBarPlugin> getExtensionBarPlugins() {
            List<IExtensionBarPlugin> list = new ArrayList<>();
            list.add(new ReplyPlugin());
            return list;
        }
    }
}
