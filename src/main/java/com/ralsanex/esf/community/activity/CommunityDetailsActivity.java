/*
 * Shows one community passed in through the "bean" extra: its name, picture and counts, an agent
 * ranking list, and the current user's own rank. onCreate runs initView first, which reads the
 * is_all_plan flag and trims the buttons, then setListener, then GetData, which loads bean and
 * fills the views. The click listeners read bean only when tapped, so they rely on GetData having
 * set it. The buttons open a sell or rent release screen, MainActivity, or HouseManagerActivity
 * for this community.
 */
package com.ralsanex.esf.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.community.bean.CommunityInfoBean.CommunityEntity;
import com.ralsanex.esf.community.bean.CommunityInfoBean.CommunityEntity.RankinfoEntity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.activity.HouseManagerActivity;
import com.ralsanex.esf.house.activity.ReleaseHouseActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class CommunityDetailsActivity extends TitleActivity {

    /**
     * True only when HomePageFragment.configBean exists and its is_all_plan equals "1"; a null
     * configBean gives false.
     */
    private boolean is_all_plan;

    private Button btn_community_detail_top, btn_community_detail_refresh;
    private View view_line_refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_community_details, null));
        setTitle("守盘小区");
        initView();
        setListener();
        GetData();
    }

    private void initView() {
        btn_community_detail_top = (Button) findViewById(R.id.btn_community_detail_top);
        btn_community_detail_refresh = (Button) findViewById(R.id.btn_community_detail_refresh);

        view_line_refresh =  findViewById(R.id.view_line_refresh);

        is_all_plan = HomePageFragment.configBean != null && "1".equals(HomePageFragment.configBean.getIs_all_plan()) ? true : false;
        // Without is_all_plan, the top button is relabelled and the refresh button and its divider
        // are hidden.
        if (!is_all_plan) {
            btn_community_detail_top.setText("设置认证房");
            btn_community_detail_refresh.setVisibility(View.GONE);
            view_line_refresh.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        findViewById(R.id.btn_community_detail_release).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(CommunityDetailsActivity.this, "shoupanxiaoqufabubenxiaoqufangyuan");
                        // Bottom dialog with a close icon and two tiles, sell and rent, each
                        // opening ReleaseHouseActivity.
                        final Dialog dialog = alertUtils.showBottomDialog(R.layout.dialog_comunity_sell_rent);
                        dialog.findViewById(R.id.iv_community_detail_dialog_close).setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.findViewById(R.id.iv_community_detail_sell).setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                CommunityDetailsActivity.this,
                                                ReleaseHouseActivity.class);
                                        // releaseType is 1 for the sell tile and 2 for the rent
                                        // tile; both pass the community's sinaid as CommunityId.
                                        intent.putExtra("releaseType", 1);
                                        intent.putExtra("CommunityId", bean.getSinaid());
                                        startActivity(intent);
                                    }
                                });
                        dialog.findViewById(R.id.iv_community_detail_rent).setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                CommunityDetailsActivity.this,
                                                ReleaseHouseActivity.class);
                                        intent.putExtra("releaseType", 2);
                                        intent.putExtra("CommunityId", bean.getSinaid());
                                        startActivity(intent);
                                    }
                                });
                    }
                });

        btn_community_detail_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommunityDetailsActivity.this, "shoupanxiaoquzhidingtuiguangkey");
                Intent intent = new Intent(CommunityDetailsActivity.this, MainActivity.class);
                intent.putExtra("from", "CommunityDetail");
                startActivity(intent);
                // This screen is closed after MainActivity is started with from set to
                // "CommunityDetail".
                finish();
            }
        });

        btn_community_detail_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(CommunityDetailsActivity.this, "shoupanxiaoqufangyuanshuaxinkey");
                Intent intent = new Intent(CommunityDetailsActivity.this, HouseManagerActivity.class);
                // Unlike the release tiles, this passes getId rather than getSinaid under the
                // CommunityId key, together with the name.
                intent.putExtra("CommunityId", bean.getId());
                intent.putExtra("CommunityName", bean.getCommunityname());
                startActivity(intent);
            }
        });
    }

    /**
     * Set by GetData from the intent extra and read later by the click listeners; it stays null
     * when the extra is absent.
     */
    CommunityEntity bean;

    private void GetData() {
        bean = (CommunityEntity) getIntent().getSerializableExtra("bean");
        // Without a bean, no view is filled and the layout keeps its defaults.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_community_detail_name))
                .setText(bean.getCommunityname());

        ((TextView) findViewById(R.id.tv_community_detail_first)).setVisibility(bean
                .getFirst() == 1 ? View.VISIBLE : View.GONE);

        AsyncImageLoader.getInstance(this).displayImage(bean.getPicurl(),
                (ImageView) findViewById(R.id.iv_community_detail_pic));

        ((TextView) findViewById(R.id.tv_community_detail_district)).setText(bean
                .getDistrict() + "-" + bean.getBlock());

        ((TextView) findViewById(R.id.tv_community_detail_total)).setText("总房源量 "
                + bean.getTotal_count() + " 套");
        ((TextView) findViewById(R.id.tv_community_detail_zhuanjia)).setText("认证房源量 "
                + bean.getAuth_count() + " 套   置业专家 " + bean.getAgent_count() + " 名");

        // Appends one row per ranked agent into layout_community_detail_agent_rank.
        buildRankLayout(bean.getRankinfo());

        // The user's own photo comes from AppContext.userbean and is loaded even when myrank is
        // missing.
        AsyncImageLoader.getInstance(this).displayImage(AppContext.userbean.getFace_photo(),
                (ImageView) findViewById(R.id.iv_community_detail_my_pic));
        // The personal rank block is filled only when the server sent myrank; otherwise those
        // views keep their layout text.
        if (bean.getMyrank() != null) {
            ((TextView) findViewById(R.id.tv_community_detail_my_count)).setText(bean
                    .getMyrank().getVisit_count());

            ((TextView) findViewById(R.id.tv_community_detail_my_rank)).setText(bean.getMyrank()
                    .getRank());

            ((TextView) findViewById(R.id.tv_community_detail_my_auth_count))
                    .setText(setTextColor("认证房源 " + bean.getMyrank().getAuth_count() + " 套",
                            R.color.black));
            ((TextView) findViewById(R.id.tv_community_detail_my_noramal_count))
                    .setText(setTextColor("普通房源 " + bean.getMyrank().getNormal_count() + " 套",
                            R.color.black));
        }
    }

    /**
     * Colours the text between index 5 and length - 2, leaving out a five-character prefix and a
     * two-character suffix. For example, "认证房源 3 套" has length 8, giving span 5..6, which covers
     * "3"; "置顶房源 12 套" has length 9, giving 5..7, which covers "12". Callers must keep that prefix
     * and suffix shape, because a shorter string gives an invalid range and setSpan throws.
     */
    protected SpannableStringBuilder setTextColor(String allText, int ColorResId) {
        ColorStateList mragentaFontColor = ColorStateList.valueOf(getResources().getColor(
                ColorResId));
        SpannableStringBuilder styledText = new SpannableStringBuilder(allText);
        // Null family, zero style and zero size, so the span serves to apply the given colour.
        TextAppearanceSpan sizeSpan = new TextAppearanceSpan(null, 0, 0, mragentaFontColor, null);
        styledText.setSpan(sizeSpan, 5, allText.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return styledText;
    }


    /**
     * A null list leaves the ranking area empty; otherwise rows are appended in list order, with
     * divider lines between them.
     */
    protected void buildRankLayout(List<RankinfoEntity> rankinfoList) {
        if (rankinfoList == null) {
            return;
        }
        for (int i = 0; i < rankinfoList.size(); i++) {
            RankinfoEntity entity = rankinfoList.get(i);
            // Each row is inflated without a parent and then added to the ranking LinearLayout.
            View view = LayoutInflater.from(this).inflate(R.layout.item_community_agent_rank, null);
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_num)).setText(entity.getRank());
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_name)).setText(entity.getAgentname());
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_count)).setText("访问" + entity.getVisit_count() + "次");
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_company)).setText(entity.getCompanyname());
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_auth_count)).setText(setTextColor("置顶房源 " + entity.getAuth_count() + " 套", R.color.text_red));
            ((TextView) view.findViewById(R.id.tv_item_community_agent_rank_normal_count)).setText(setTextColor("普通房源 " + entity.getNormal_count() + " 套", R.color.text_yellow));

            AsyncImageLoader.getInstance(this).displayImage(entity.getPicurl(), (ImageView) view.findViewById(R.id.iv_item_community_agent_rank_pic));
            ((LinearLayout) findViewById(R.id.layout_community_detail_agent_rank)).addView(view);

            // A divider follows every row except the last. For example, 3 agents give 2 lines, and
            // a single agent gives none.
            if (rankinfoList.size() > 1 && i != rankinfoList.size() - 1) {
                ((LinearLayout) findViewById(R.id.layout_community_detail_agent_rank)).addView(LayoutInflater.from(this).inflate(R.layout.view_line, null));
            }
        }
    }

}
