/*
 * Binds HouseBean rows into a house-management list item for BaseQuickAdapter. convert() fills
 * titles, price text, status tags and badges, and enables or disables each action button from the
 * row's string flags. Clicks go to OnActionListener with one of the action codes, except share and
 * play, which open a dialog or the video player directly. A multi-select mode, switched by
 * changeCheckBoxState, shows checkboxes, tracks picked beans in selectList and makes the action
 * buttons non-clickable. Flags such as isUp, isSimple, showPlay and clickPlay are only read during
 * binding, so their setters take effect on the next refresh.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.activity.VideoPlayActivity;
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.menus.bean.BaseMenuBean;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HouseManagerAdapter extends BaseQuickAdapter<HouseBean, HouseManagerAdapter.ViewHolder> {

    /**
     * These codes are the `action` argument of OnActionListener.onAction, so the listener decides
     * what each one does.
     */
    public static final int EDIT = 101;
    public static final int DEL = 102;
    public static final int UP = 103;
    public static final int DOWN = 104;
    public static final int RELEASE = 106;//认证推广
    public static final int CANCEL_RELEASE = 107;//取消认证推广
    public static final int TOP = 108;//榜眼推广
    public static final int CANCEL_TOP = 109;//取消榜眼推广
    public static final int EDIT_TOP = 110;//编辑榜眼推广
    /**
     * Computed once from the static HomePageFragment.userBean when the adapter is built. A later
     * change to the user is not seen, and this flag alone decides whether topTv is shown.
     */
    private boolean isReliableCity;
    private boolean showCheckBox = false;

    private boolean isSimple = false;//是否简单布局
    private boolean showPlay;//是否显示播放图标
    private boolean clickPlay;//是否有视频播放点击功能
    private boolean isUp = true;//是否是我的发布列表
    /**
     * Beans picked in multi-select mode. convert checks membership with contains, so selection
     * depends on HouseBean equality.
     */
    private List<HouseBean> selectList = new ArrayList<>();
    /**
     * Stays null until setProperType runs or getProperTypeName loads the copy saved in shared
     * preferences.
     */
    private List<BaseMenuBean> properType;

    private Context context;
    private OnActionListener onActionListener;
    private OnCheckChangedListener onCheckChangedListener;

    public HouseManagerAdapter(Context context, List<HouseBean> data) {
        super(R.layout.item_house_manager_list, data);
        this.context = context;
        isReliableCity = HomePageFragment.userBean != null
                && "1".equals(HomePageFragment.userBean.getIs_reliablecity());
    }

    /**
     * Returns this so it can be chained after the constructor. `show` controls playIv visibility
     * and `playClickable` controls whether it gets a click handler.
     */
    public HouseManagerAdapter setPlayIcon(boolean show, boolean playClickable){
        this.showPlay = show;
        this.clickPlay = playClickable;
        return this;
    }

    /**
     * Runs for every bind of a recycled holder, so each view state that varies by row must be set
     * here on every call, or values from the previous row would remain.
     */
    @Override
    protected void convert(ViewHolder holder, HouseBean data) {
        AsyncImageLoader.getInstance(context).displayImage(data.getPicurl(), holder.Iv);
        holder.titleTv.setText(getProperTypeName(data) + data.getCommunityname());

        String price = data.getPrice();
        String priceUnit = "万";

        // For rent rows, a parsed price of 10000 or more is shown in units of ten thousand. For
        // example, 12500 becomes "1.25" with "万元", and 3500 keeps its original string with "元".
        // Sale rows keep the raw price with "万".
        if ("2".equals(data.getTradetype())) {//租
            double rentPrice = Utils.tryParseDouble(price, 0);
            priceUnit = "元";
            if (rentPrice >= 10000) {
                DecimalFormat df = new DecimalFormat("#.##");
                price = df.format(rentPrice / 10000);
                priceUnit = "万元";
            }
            // The per-square-metre-per-day suffix applies only when the city code is bj, tj or sh
            // and propertype is "5". Every other rent row gets "/月", so 12500 reads "1.25万元/月".
            priceUnit += (AppContext.cityCode.equals("bj") || AppContext.cityCode.equals("tj") || AppContext.cityCode.equals("sh")) && data.getPropertype().equals("5") ?
                    "/㎡/天" : "/月";
        }

        // Empty parts are skipped along with their slash. For example, rent type "1",
        // roomtypemiddle "3室", area "89" and a rent of 3500 give "整租/3室/89㎡/3500元/月".
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(data.getHouse_rent_type()) ? "" : ("1".equals(data.getHouse_rent_type()) ? "整租/" : "合租/"))
                .append(TextUtils.isEmpty(data.getShoptype()) ? "" : data.getShoptype() + "/")
                .append(TextUtils.isEmpty(data.getOfficelevel()) ? "" : data.getOfficelevel() + "/")
                .append(TextUtils.isEmpty(data.getRoomtypemiddle()) ? "" : data.getRoomtypemiddle() + "/")
                .append(data.getArea()).append("㎡/")
                .append(price).append(priceUnit);
        holder.paramsTv.setText(sb.toString());

        holder.communityTv.setText(data.getHousetitle());
        // The "my listings" view shows pubtime plus onlinetime. The other view shows modifytime.
        holder.upShelfTv.setText(isUp ? data.getPubtime() + "发布 " + data.getOnlinetime() : data.getModifytime() + "发布");

        // A promotion counts as present when its status is "0", "1" or "2". Any other value,
        // including null, means there is none, and the buttons then offer to start one instead of
        // cancel.
        boolean isJs = "0".equals(data.getIs_js()) || "1".equals(data.getIs_js()) || "2".equals(data.getIs_js());
        boolean isRec = "0".equals(data.getIs_rec()) || "1".equals(data.getIs_rec()) || "2".equals(data.getIs_rec());

        holder.topTv.setText(isJs ? "取消榜眼推广" : "榜眼推广");
        holder.topTv.setEnabled(!"1".equals(data.getIs_phouse()));//是否是工盘，不能操作
        holder.topTv.setTextColor(ContextCompat.getColor(context, !"1".equals(data.getIs_phouse()) ? R.color.orange_red : R.color.text_gray));
        holder.releaseTv.setText(isRec ? "取消认证推广" : "认证推广");
        holder.releaseTv.setEnabled(!"1".equals(data.getIs_phouse()));//是否是工盘，不能操作
        holder.releaseTv.setTextColor(ContextCompat.getColor(context,
                !"1".equals(data.getIs_phouse()) ? R.color.text_blue : R.color.text_gray));

        if (isJs) {
            holder.tagTv.setText("1".equals(data.getIs_js()) ? "榜眼推广中" : ("0".equals(data.getIs_js()) ? "审核中" : ("2".equals(data.getIs_js()) ? "审核被拒绝" : "")));
            holder.tagTv.setBackgroundResource("1".equals(data.getIs_js()) || "0".equals(data.getIs_js()) ?
                    R.drawable.shape_orange_big : ("2".equals(data.getIs_js()) ? R.drawable.shape_red_big : R.color.white));
        } else if (isRec) {
            holder.tagTv.setText("1".equals(data.getIs_rec()) ? "认证推广中" : ("0".equals(data.getIs_rec()) ? "审核中" : ("2".equals(data.getIs_rec()) ? "审核被拒绝" : "")));
            holder.tagTv.setBackgroundResource("1".equals(data.getIs_rec()) ?
                    R.drawable.shape_big_blue : ("0".equals(data.getIs_rec()) ? R.drawable.shape_orange_big :
                    ("2".equals(data.getIs_rec()) ? R.drawable.shape_red_big : R.color.white)));
        }

        // The click does something only for a rejected state ("2") that has a non-empty
        // cancel_reason. It casts context to BasicActivity, so the adapter must be built with such
        // an activity.
        holder.tagTv.setOnClickListener(v -> {//点击显示被拒原因
            if (("2".equals(data.getIs_js()) || "2".equals(data.getIs_rec())) &&
                    !TextUtils.isEmpty(data.getCancel_reason())) {
                ((BasicActivity) context).alertUtils.showDialog(data.getCancel_reason());
            }
        });
        // This reads as: visible only when a promotion exists and is_phouse is not "1"; hidden
        // otherwise.
        holder.tagTv.setVisibility(isRec || isJs ? "1".equals(data.getIs_phouse()) ? View.GONE : View.VISIBLE : View.GONE);
        holder.gongpanIv.setVisibility("1".equals(data.getIs_phouse()) ? View.VISIBLE : View.GONE);

        //榜眼推广时显示内容
        boolean showContent = isJs && !TextUtils.isEmpty(data.getJs_desc());
        // The promotion text box appears only for rows with isJs and a non-empty js_desc.
        // contentTv is still set every time so that recycled rows do not keep old text.
        holder.contentLay.setVisibility(showContent ? View.VISIBLE : View.GONE);
        holder.contentTv.setText(data.getJs_desc());

        //房源状态显示
        holder.stateIv.setVisibility(View.VISIBLE);
        // is_trade "0" and "1" each pick an icon; any other value hides the state image.
        if ("0".equals(data.getIs_trade())) {
            holder.stateIv.setImageResource(R.mipmap.house_check);
        } else if ("1".equals(data.getIs_trade())) {
            holder.stateIv.setImageResource(R.mipmap.house_deal);
        } else {
            holder.stateIv.setVisibility(View.GONE);
        }

        //链家抓取房源状态显示
        boolean isLianjia = "1".equals(data.getIs_lianjia_crawl());
        holder.lianjiaIv.setVisibility(isLianjia ? View.VISIBLE : View.GONE);
        //来源为204的房源标识
        holder.etcIv.setVisibility("204".equals(data.getFromtype()) ? View.VISIBLE : View.GONE);

        //交易状态或链家房源是否可操作
        holder.delTv.setTextColor(ContextCompat.getColor(context,
                !"1".equals(data.getIs_trade()) && !"0".equals(data.getIs_trade())
                        && !"204".equals(data.getFromtype()) ?
                        R.color.text_blue : R.color.text_gray));
        // Delete is disabled when is_trade is "0" or "1" or when fromtype is "204". A disabled
        // view ignores clicks, so the DEL listener below never fires for such rows.
        holder.delTv.setEnabled(!"1".equals(data.getIs_trade()) && !"0".equals(data.getIs_trade())
                && !"204".equals(data.getFromtype()));
        holder.editTv.setTextColor(ContextCompat.getColor(context,
                !"1".equals(data.getIs_trade()) && !isLianjia && !"204".equals(data.getFromtype()) ? R.color.text_blue : R.color.text_gray));
        // Edit is also blocked for rows with is_lianjia_crawl set, unlike delete and up.
        holder.editTv.setEnabled(!"1".equals(data.getIs_trade()) && !isLianjia && !"204".equals(data.getFromtype()));
        holder.upTv.setTextColor(ContextCompat.getColor(context,
                !"1".equals(data.getIs_trade()) && !"204".equals(data.getFromtype()) ? R.color.text_blue : R.color.text_gray));
        holder.upTv.setEnabled(!"1".equals(data.getIs_trade()) && !"204".equals(data.getFromtype()));

        // These are the same two conditions getAllData uses to exclude rows from select-all.
        holder.cb.setEnabled(!"1".equals(data.getIs_phouse()) && !"204".equals(data.getFromtype()));//是否是工盘，不能选择
        holder.cb.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        // The checkbox state is rebuilt from selectList on each bind rather than kept in the view.
        holder.cb.setChecked(selectList.contains(data));
        // The arrow shows only outside multi-select mode and only in the isUp list.
        holder.arrowRightIv.setVisibility(showCheckBox || !isUp ? View.GONE : View.VISIBLE);

        holder.topTv.setVisibility(isReliableCity ? View.VISIBLE : View.GONE);
        holder.upLay.setVisibility(isUp ? View.VISIBLE : View.GONE);//我的发布
        holder.downLay.setVisibility(isUp ? View.GONE : View.VISIBLE);//我的已下架

        // View.setOnClickListener makes a view clickable, so each setClickable(!showCheckBox) has
        // to come after its listener is set, or multi-select mode would not block the buttons.
        holder.editTv.setOnClickListener(view -> {//编辑
            if (onActionListener != null)
                onActionListener.onAction(data, EDIT);
        });
        holder.editTv.setClickable(!showCheckBox);
        holder.delTv.setOnClickListener(view -> {//删除
            if (onActionListener != null)
                onActionListener.onAction(data, DEL);
        });
        holder.delTv.setClickable(!showCheckBox);
        holder.upTv.setOnClickListener(view -> {//上架
            if (onActionListener != null)
                onActionListener.onAction(data, UP);
        });
        holder.upTv.setClickable(!showCheckBox);
        // Sharing depends on HomePageFragment.shareFormatBean having been loaded. When it is null,
        // the user gets a toast and no dialog opens.
        holder.shareTv.setOnClickListener(view -> {//分享
            if (HomePageFragment.shareFormatBean != null) {
                PosterShareDialog.build(context, PosterShareDialog.ShareType.ORDER)
                        .setShareTitle(data.getHousetitle())
                        .setShareContent("我分享了【" + data.getHousetitle() + "】, 快来看吧！")
                        .setTargetUrl(data.getUrl())
                        .setShareImg(data.getPicurl())
                        .setHouseBean(data)
                        .setImgToolsButtons(0)
                        .show();
                MobclickAgent.onEvent(context, "shuaxinyefenxiangkey", "点击房源分享");
            } else {
                Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
            }
        });
        holder.shareTv.setClickable(!showCheckBox);
        // isRec is captured at bind time, so the action sent is CANCEL_RELEASE or RELEASE
        // according to the row's state when it was last bound.
        holder.releaseTv.setOnClickListener(view -> {//推广
            if (onActionListener != null)
                onActionListener.onAction(data, isRec ? CANCEL_RELEASE : RELEASE);
        });
        holder.releaseTv.setClickable(!showCheckBox);
        holder.topTv.setOnClickListener(view -> {//榜眼推广
            if (onActionListener != null)
                onActionListener.onAction(data, isJs ? CANCEL_TOP : TOP);
        });
        holder.contentLay.setOnClickListener(view -> {//编辑榜眼推广内容
            if (onActionListener != null)
                onActionListener.onAction(data, EDIT_TOP);
        });
        holder.contentLay.setClickable(!showCheckBox);
        holder.topTv.setClickable(!showCheckBox);

        // The icon shows only when showPlay is set and the row has videoinfo with a non-empty
        // video_url.
        holder.playIv.setVisibility(showPlay?
                (data.getVideoinfo() == null || TextUtils.isEmpty(data.getVideoinfo().getVideo_url())?
                    View.GONE : View.VISIBLE) : View.GONE);
        // When clickPlay is false, no listener is set, so tapping the icon does nothing.
        holder.playIv.setOnClickListener(clickPlay ? view -> {//播放
            if (data.getVideoinfo() != null && !TextUtils.isEmpty(data.getVideoinfo().getVideo_url())) {
                Intent videoIntent = new Intent(context, VideoPlayActivity.class);
                videoIntent.putExtra("videoPath", data.getVideoinfo().getVideo_url());
                videoIntent.putExtra("videoTitle", data.getHousetitle());
                context.startActivity(videoIntent);
            }
        } : null);

        // This block runs last so that simple layout overrides the visibilities set above,
        // whatever the row's flags.
        if (isSimple) {
            holder.downLay.setVisibility(View.GONE);
            holder.upLay.setVisibility(View.GONE);
            holder.contentLay.setVisibility(View.GONE);
            holder.upShelfTv.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles multi-select mode and returns whether anything changed, which is always true here.
     */
    public boolean changeCheckBoxState() {
        return changeCheckBoxState(!showCheckBox);
    }

    /**
     * Acts only when the mode actually changes. The listener hears the new mode before the
     * refresh. Entering the mode clears the old selection, while leaving it keeps selectList as it
     * was.
     */
    public boolean changeCheckBoxState(boolean state) {
        if (showCheckBox != state) {
            if (onCheckChangedListener != null)
                onCheckChangedListener.onCheckChanged(state);
            if (state) selectList.clear();
            showCheckBox = state;
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * `position` indexes the adapter data. Nothing happens outside multi-select mode. Each call
     * adds or removes that bean, then rebinds the whole list.
     */
    public void changeItemCheckBox(int position) {
        if (showCheckBox) {
            HouseBean house = getItem(position);
            if (selectList.contains(house))
                selectList.remove(house);
            else
                selectList.add(house);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh the list; call notifyDataSetChanged afterwards for rows already shown to
     * switch between upLay and downLay.
     */
    public void setUpOrDown(boolean isUp) {
        this.isUp = isUp;
    }

    /**
     * removeAll followed by addAll adds each eligible bean once, with no duplicates. For example,
     * a selection {A} with eligible {A, B} becomes {A, B}. Clearing removes every bean, including
     * any picked singly that are not eligible.
     */
    public void setAllCheck(boolean check) {
        if (showCheckBox) {
            if (check) {
                List<HouseBean> all = getAllData();
                selectList.removeAll(all);
                selectList.addAll(all);
            } else {
                selectList.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Only rows with is_phouse not "1" and fromtype not "204" are returned. These are the same
     * rows whose checkbox convert enables.
     */
    private List<HouseBean> getAllData() {//获取可批量操作房源集合
        List<HouseBean> houses = new ArrayList<>();
        for (HouseBean house : getData()) {
            if (!"1".equals(house.getIs_phouse()) && !"204".equals(house.getFromtype())) houses.add(house);
        }
        return houses;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show in the checkboxes at the
     * next bind.
     */
    public List<HouseBean> getSelectList() {
        return selectList;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    /**
     * Also saves the list under "HouseMenuProperType" so a later adapter can reload it. The cast
     * requires a Serializable list, and rows already shown are not refreshed.
     */
    public void setProperType(List<BaseMenuBean> properType) {
        this.properType = properType;
        SharedPreferenceUtil.saveSerializable(context, "HouseMenuProperType",
                (Serializable) properType);
    }

    /**
     * 返回物业类型名字
     */
    private String getProperTypeName(HouseBean house) {
        // Loaded lazily on the first bind without a list. If nothing was saved, it stays null and
        // is tried again on the next call.
        if (properType == null) {
            properType = (List<BaseMenuBean>) SharedPreferenceUtil.getSerializable(context, "HouseMenuProperType");
        }
        if (house != null && properType != null) {
            for (BaseMenuBean type : properType) {
                // The first item whose code equals the row's propertype supplies the bracketed
                // name, for example "【name】 ".
                if (type.getCode().equals(house.getPropertype())) {
                    return "【" + type.getName() + "】 ";
                }
            }
        }
        // An unmatched but non-empty propertype falls back to "【住宅】 ". A null house or an empty
        // type gives a single space, so the title still begins with a separator.
        return house != null && !TextUtils.isEmpty(house.getPropertype()) ? "【住宅】 " : " ";
    }

    /**
     * Called from changeCheckBoxState with the new mode, before selectList is cleared and before
     * the list is refreshed.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged(boolean show);
    }

    public void setSimple(boolean simple) {
        isSimple = simple;
    }

    /**
     * Receives the bound bean and one of the action codes above. Edit and delete arrive only for
     * rows where those buttons are enabled.
     */
    public interface OnActionListener {
        void onAction(HouseBean house, @Action int action);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }

    /**
     * The fields are package-private so the binder in the same package can assign and clear them.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_house_cb)
        CheckBox cb;
        @BindView(R.id.item_house_iv)
        RoundedImageView Iv;
        @BindView(R.id.item_house_state_iv)
        ImageView stateIv;
        @BindView(R.id.item_house_iv_lay)
        RelativeLayout ivLay;
        @BindView(R.id.item_house_title_tv)
        TextView titleTv;
        @BindView(R.id.item_house_tag_tv)
        TextView tagTv;
        @BindView(R.id.item_house_gongpan_iv)
        ImageView gongpanIv;
        @BindView(R.id.item_house_community_tv)
        TextView communityTv;//房源标题
        @BindView(R.id.item_house_params_tv)
        TextView paramsTv;//部分参数
        @BindView(R.id.item_house_up_shelf_tv)
        TextView upShelfTv;//上下架时间
        @BindView(R.id.item_house_arrow_right_iv)
        ImageView arrowRightIv;//向右箭头
        @BindView(R.id.item_house_content_tv)
        TextView contentTv;//内容
        @BindView(R.id.item_house_edit_content_tv)
        TextView editContentTv;//编辑
        @BindView(R.id.item_house_content_lay)
        RelativeLayout contentLay;
        @BindView(R.id.item_house_share_tv)
        TextView shareTv;//分享
        @BindView(R.id.item_house_release_tv)
        TextView releaseTv;//认证推广
        @BindView(R.id.item_house_top_tv)
        TextView topTv;//榜眼推广
        @BindView(R.id.item_house_up_lay)
        LinearLayout upLay;
        @BindView(R.id.item_house_up_tv)
        TextView upTv;//上架
        @BindView(R.id.item_house_edit_tv)
        TextView editTv;//编辑
        @BindView(R.id.item_house_del_tv)
        TextView delTv;//删除
        @BindView(R.id.item_house_down_lay)
        LinearLayout downLay;
        @BindView(R.id.item_house_play_iv)
        ImageView playIv;
        @BindView(R.id.item_house_lianjia_iv)
        ImageView lianjiaIv;
        @BindView(R.id.item_house_etc_iv)
        ImageView etcIv;

        ViewHolder(View view) {
            super(view);
            // Fills every @BindView field through HouseManagerAdapter$ViewHolder_ViewBinding. The
            // returned Unbinder is not kept, so these bindings are never released here.
            ButterKnife.bind(this, view);
        }
    }
}
