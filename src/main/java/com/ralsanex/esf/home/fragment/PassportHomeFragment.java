/*
 * Shows the passport account home screen. createView inflates and binds the layout, then
 * getHomeInfo fetches user/passporthome asynchronously, parses the JSON into homeBean and hands it
 * to initData, which fills the text views and shows or hides each section from the bean's "1"
 * flags. onClick sends taps to other activities, to dialogs or to an EventBus ChangeHomeEvent, and
 * reads homeBean, so every tap except the back title gets a listener only after a load has
 * succeeded. The needRefresh flag links onClick, requestFailure and onFragmentResume: the circle
 * and ad taps and a failed first load set it, and the next resume sends one more request.
 */
package com.ralsanex.esf.home.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.circle.activity.FeedListActivity;
import com.ralsanex.esf.circle.activity.MineCircleActivity;
import com.ralsanex.esf.circle.activity.NewQuestionActivity;
import com.ralsanex.esf.circle.activity.ShopPhotoActivity;
import com.ralsanex.esf.community.activity.AdPromotionActivity;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.home.bean.PassportHomeBean;
import com.ralsanex.esf.member.dialog.CallPhoneDialog;
import com.ralsanex.esf.passport.activity.InformationEditActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.ChangeHomeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 通行证个人账户中心
 */
public class PassportHomeFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.layout_ad)
    View layout_ad;
    @BindView(R.id.gap_ad)
    View gap_ad;
    @BindView(R.id.passport_title_left)
    TextView passport_title_left;
    @BindView(R.id.iv_head)
    RoundedImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_edit_info)
    TextView tv_edit_info;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_package)
    TextView tv_package;
    @BindView(R.id.iv_kaopu)
    ImageView iv_kaopu;
    @BindView(R.id.tv_expire)
    TextView tv_expire;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_topics)
    TextView tv_topics;
    @BindView(R.id.tv_group)
    TextView tv_group;
    @BindView(R.id.layout_customer)
    View layout_customer;
    @BindView(R.id.gap_customer)
    View gap_customer;
    @BindView(R.id.layout_group)
    View layout_group;
    @BindView(R.id.gap_group)
    View gap_group;
    @BindView(R.id.line_group)
    View line_group;
    @BindView(R.id.layout_topic)
    View layout_topic;
    @BindView(R.id.layout_ad_1)
    View layout_ad_1;
    @BindView(R.id.line_ad)
    View line_ad;
    @BindView(R.id.tv_ad_status)
    TextView tv_ad_status;
    @BindView(R.id.tv_ad_days)
    TextView tv_ad_days;
    @BindView(R.id.tv_ad_click)
    TextView tv_ad_click;
    @BindView(R.id.tv_ad_remain)
    TextView tv_ad_remain;
    @BindView(R.id.layout_qa)
    View layout_qa;
    @BindView(R.id.gap_qa)
    View gap_qa;
    @BindView(R.id.iv_qa_dot)
    ImageView iv_qa_dot;
    @BindView(R.id.layout_album)
    View layout_album;
    @BindView(R.id.gap_album)
    View gap_album;
    @BindView(R.id.tv_sale_mobile)
    TextView tv_sale_mobile;
    private Unbinder unbinder;
    /**
     * Holds the last successfully parsed response and is null until the first success;
     * onFragmentResume and requestFailure use that null to tell whether data has ever loaded.
     */
    private PassportHomeBean homeBean;
    /**
     * Set before opening the circle or ad screens, or after a first load failed. onFragmentResume
     * consumes it, so each set triggers exactly one reload.
     */
    private boolean needRefresh;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so container is not used to build the root's
        // layout params.
        View view = inflater.inflate(R.layout.fragment_passport_home, null);
        // Binding must come before any use of the @BindView fields; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Only the back title gets a listener here, since its case in onClick never reads
        // homeBean; the rest wait for setListener.
        passport_title_left.setOnClickListener(this);
        // Passing true makes the first successful response also attach the remaining listeners.
        getHomeInfo(true);
        return view;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (needRefresh) {
            // The flag is cleared before the request is sent, so a failure inside it can set the
            // flag again for a later resume.
            needRefresh = false;
            // Listeners are attached only while no data has loaded yet.
            getHomeInfo(homeBean == null);
        }
    }

    /**
     * Copies homeBean into the views. firstInit also attaches the click listeners; reloads after a
     * successful load pass false and only rewrite values and visibility.
     */
    private void initData(boolean firstInit) {
        // Guards against the parse yielding null: the views keep their previous contents and no
        // listeners are attached.
        if (homeBean == null) {
            showToast("数据错误");
            return;
        }
        if (firstInit) {
            setListener();
        }
        Glide.with(this).load(homeBean.getFace_photo()).into(iv_head);
        tv_name.setText(homeBean.getName());
        // The city is appended in parentheses after two spaces only when it is present, e.g.
        // username "abc" and city "X" give "abc  (X)".
        String city = TextUtils.isEmpty(homeBean.getCity_cn()) ? "" : ("  (" + homeBean.getCity_cn() + ")");
        tv_account.setText(homeBean.getUsername() + city);
        // When packages is absent, tv_package keeps whatever text it already had.
        if (homeBean.getPackages()!= null){
        int days = homeBean.getPackages().getHavedays();
        // The remaining-days suffix appears only for a positive count, e.g. 30 adds "  剩余30天"
        // after the names; 0 or a negative count shows just the names.
        tv_package.setText(homeBean.getPackages().getNames() + (days > 0 ? ("  剩余" + days + "天") : ""));}
        tv_expire.setText(homeBean.getPackage_msg());
        // Only the exact string "1" counts as reliable; null or any other value picks the gray
        // icon.
        if ("1".equals(homeBean.getIs_reliable())) {
            iv_kaopu.setImageResource(R.mipmap.icon_yellow_kaopu);
        } else {
            iv_kaopu.setImageResource(R.mipmap.icon_gray_kaopu);
        }
        tv_follow.setText(homeBean.getFollow());
        tv_fans.setText(homeBean.getFans());
        tv_topics.setText(homeBean.getTopics());
        tv_group.setText(homeBean.getGroup_txt());
        tv_sale_mobile.setText(homeBean.getSale_mobile());
        // The ad figures are filled only when an ad object is present; Html.fromHtml renders the
        // font tags so each value shows in the given color.
        if (homeBean.getAd()!=null){
        tv_ad_days.setText(Html.fromHtml("总曝光量: <font color='#60a1f6'>" + homeBean.getAd().getDays() + "</font>"));
        tv_ad_click.setText(Html.fromHtml("总点击量: <font color='#60a1f6'>" + homeBean.getAd().getClick() + " </font>次"));
        tv_ad_remain.setText(Html.fromHtml("推广余额: <font color='#60a1f6'>" + homeBean.getAd().getAdremain() + "</font>"));}


        // Each section and its spacer follow one "1" flag; any other value, including null, sets
        // GONE so they take no space.
        layout_customer.setVisibility("1".equals(homeBean.getIs_laokehu()) ? View.VISIBLE : View.GONE);
        gap_customer.setVisibility("1".equals(homeBean.getIs_laokehu()) ? View.VISIBLE : View.GONE);
        layout_topic.setVisibility("1".equals(homeBean.getIs_topic()) ? View.VISIBLE : View.GONE);
        layout_group.setVisibility("1".equals(homeBean.getIs_group()) ? View.VISIBLE : View.GONE);
        // The shared gap shows if either the group row or the topic row is visible, while the
        // divider between them needs both; e.g. group "1" and topic "0" show the gap but no line.
        gap_group.setVisibility("1".equals(homeBean.getIs_group()) || "1".equals(homeBean.getIs_topic()) ? View.VISIBLE : View.GONE);
        line_group.setVisibility("1".equals(homeBean.getIs_group()) && "1".equals(homeBean.getIs_topic()) ? View.VISIBLE : View.GONE);
        layout_ad.setVisibility("1".equals(homeBean.getIs_ad()) ? View.VISIBLE : View.GONE);
        layout_ad_1.setVisibility("1".equals(homeBean.getIs_ad()) ? View.VISIBLE : View.GONE);
        line_ad.setVisibility("1".equals(homeBean.getIs_ad()) ? View.VISIBLE : View.GONE);
        gap_ad.setVisibility("1".equals(homeBean.getIs_ad()) ? View.VISIBLE : View.GONE);
        layout_qa.setVisibility("1".equals(homeBean.getIs_qa()) ? View.VISIBLE : View.GONE);
        gap_qa.setVisibility("1".equals(homeBean.getIs_qa()) ? View.VISIBLE : View.GONE);
        layout_album.setVisibility("1".equals(homeBean.getIs_album()) ? View.VISIBLE : View.GONE);
        gap_album.setVisibility("1".equals(homeBean.getIs_album()) ? View.VISIBLE : View.GONE);

    }

    /**
     * Attaches this fragment to every view that onClick handles except the back title, which
     * createView already set up.
     */
    private void setListener() {
        tv_edit_info.setOnClickListener(this);
        iv_kaopu.setOnClickListener(this);
        layout_customer.setOnClickListener(this);
        layout_group.setOnClickListener(this);
        layout_topic.setOnClickListener(this);
        layout_ad.setOnClickListener(this);
        layout_qa.setOnClickListener(this);
        layout_album.setOnClickListener(this);
        tv_sale_mobile.setOnClickListener(this);
    }

    /**
     * Each case either acts at once (event, dialog) or sets intent; the single startActivity at
     * the end launches whichever screen was chosen.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.passport_title_left:
                //返回
                MobclickAgent.onEvent(getActivity(), "dianjifanhuifangniujiashouye");
                // Posts ChangeHomeEvent(false) to the default EventBus instead of starting a
                // screen, leaving intent null.
                EventBus.getDefault().post(new ChangeHomeEvent(false));
                break;
            case R.id.tv_edit_info:
                //编辑资料
                MobclickAgent.onEvent(getActivity(), "dianjixiugaiziliao");
                intent = new Intent(getActivity(), InformationEditActivity.class);
                intent.putExtra("headUrl", homeBean.getFace_photo());
                break;
            case R.id.iv_kaopu:
                //靠谱
                if (!"1".equals(homeBean.getIs_reliable())) {
                    new CallPhoneDialog(getActivity(), "欢迎咨询销售顾问开通", homeBean.getSale_mobile()).show();
                }
                break;
            case R.id.layout_customer:
                MobclickAgent.onEvent(getActivity(), "dianjikaopufangshanglaokehu");
                intent = new Intent(getActivity(), PotentialCustomerActivity.class);
                break;
            case R.id.layout_group:
                //我的圈子
                MobclickAgent.onEvent(getActivity(), "dianjiwodequanzi");
                // Flagged so that the next onFragmentResume, after returning from the circle
                // screen, reloads the home data.
                needRefresh = true;
                intent = new Intent(getActivity(), MineCircleActivity.class);
                intent.putExtra("from", "passportHome");
                break;
            case R.id.layout_topic:
                //动态
                MobclickAgent.onEvent(getActivity(), "dianjiwodedongtai");
                intent = new Intent(getActivity(), FeedListActivity.class);
                break;
            case R.id.layout_ad:
                MobclickAgent.onEvent(getActivity(), "dianjizhanneiguanggaotoufang");
                // Flagged like the circle tap, so that returning from the ad screen reloads the
                // data.
                needRefresh = true;
                intent = new Intent(getActivity(), AdPromotionActivity.class);
                break;
            case R.id.layout_qa:
                MobclickAgent.onEvent(getActivity(), "dianjiwenda");
                intent = new Intent(getActivity(), NewQuestionActivity.class);
                break;
            case R.id.layout_album:
                MobclickAgent.onEvent(getActivity(), "dianjidianpuxiangce");
                intent = new Intent(getActivity(), ShopPhotoActivity.class);
                intent.putExtra("headUrl", homeBean.getFace_photo());
                break;

            case R.id.tv_sale_mobile:
                // Asks for confirmation first; the call starts only from the dialog's "拨打" button,
                // and the number is read again at that moment.
                alertUtils.showDialog_Cancel("拨打" + homeBean.getSale_mobile(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(getActivity(), homeBean.getSale_mobile());
                    }
                }, "拨打");
                break;
        }
        // Cases that show dialogs or post events leave intent null, so no screen is started for
        // them.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The callback captures isFirst and passes it to initData, so the flag decides whether
     * listeners are attached when the response arrives, not when the request is sent.
     */
    private void getHomeInfo(final boolean isFirst) {
        String url = HttpConstant.getUrl("user/passporthome");
        // The request carries no parameters.
        RequestParams params = new RequestParams();
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                // Results arriving after the view is gone are dropped.
                if (getView() == null) {
                    return;
                }
                // homeBean is replaced only on success; a failure keeps the previous bean and what
                // it displays.
                homeBean = JSON.parseObject(json, PassportHomeBean.class);
                initData(isFirst);
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Only a failure before any success schedules a retry on resume; once data exists,
                // the old display stays and only the message is shown.
                if (homeBean == null) {
                    needRefresh = true;
                }
                showToast(msg);
            }

        }, true);
    }


    /**
     * Releases the view bindings before the base class tears the view down; the null check covers
     * a destroy where createView never bound. Afterwards getView() returns null, which the request
     * callback checks before touching the cleared fields.
     */
    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
