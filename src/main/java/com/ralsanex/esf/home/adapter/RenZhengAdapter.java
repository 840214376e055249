/*
 * Renders certified house listings inside OldHouseManagerFragment, choosing per row which status
 * panel and action to show. The choice depends on the review state is_rec, the gift flag, the live
 * flag and the remaining pin counts. convert also formats the layout, area and price text, sets
 * the badges, and runs a single-select checkbox mode. That mode is shared with the fragment
 * through its checkedList and isShowCheck, and through the adapter-wide tempPosition. houseTop
 * sends a pin request for one bean, writes the returned count and the current time back into it,
 * rebinds every row and posts refresh events. The global HomePageFragment.configBean gates whether
 * pin dates, pin buttons and counts appear at all.
 */
package com.ralsanex.esf.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.home.bean.HouseTopBean;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.home.fragment.OldHouseManagerFragment;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.HomeManagerRefreshEvent;
import com.ralsanex.esf.utils.event.HomePageRefreshEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RenZhengAdapter extends BaseQuickAdapter<RenZhengHouseBean, RenZhengAdapter.ViewHolder> {
    /**
     * Supplies the activity, alertUtils, share, checkedList, isShowCheck and the load dialog used
     * by the rows and by houseTop.
     */
    private OldHouseManagerFragment fragment;
    /**
     * The same list instance is handed to the base adapter, so getItemCount and getList see the
     * base adapter's data.
     */
    private List<RenZhengHouseBean> list;
    /**
     * Adapter position of the one checked row, or -1 when none is checked. Every bind compares
     * against it to restore the check state on recycled rows.
     */
    private int tempPosition = -1;
    /**
     * True while no pin request is in flight. requestStart sets it false and requestEnd sets it
     * true again, so taps in between are ignored by houseTop.
     */
    private boolean isEnd = true;

    public RenZhengAdapter(OldHouseManagerFragment fragment, List<RenZhengHouseBean> list) {
        super(R.layout.item_house_manager_fragment, list);
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    protected void convert(final ViewHolder holder, final RenZhengHouseBean bean) {
        boolean isGift = false;
        // Only the exact string "1" marks a gift house; null, empty or any other value does not.
        if (!TextUtils.isEmpty(bean.getGifthouse()) && "1".equals(bean.getGifthouse())) {
            isGift = true;
        }
        holder.given.setVisibility(isGift ? View.VISIBLE : View.GONE);
        // Gift rows get a warm tint and all other rows white. A checked row is repainted blue
        // further down, overriding this.
        holder.rl_contener.setBackgroundColor(isGift ? Color.parseColor("#FEF5EC") : fragment.getActivity().getResources().getColor(R.color.white));
        // 审核通过
        if (bean.getIs_rec() == 1) {
            holder.checking.setVisibility(View.GONE);
            holder.no_pass.setVisibility(View.GONE);
            // Default suffix, kept unless one of the branches below has a last-pin time to show.
            String date = "今日未置顶";
            if (!TextUtils.isEmpty(bean.getGifthouse()) && "1".equals(bean.getGifthouse())) {
                // Gift house that is live: pinning is governed by the gift quota availref_gift
                // rather than availref.
                if ("1".equals(bean.getIslive())) {
                    holder.no_live.setVisibility(View.GONE);
                    View share = null;
                    // A positive quota shows the blue top panel, whose button sends the pin
                    // request.
                    if (bean.getAvailref_gift() > 0) {
                        share = holder.top.findViewById(R.id.layout_share);
                        holder.top.setVisibility(View.VISIBLE);
                        holder.no_top.setVisibility(View.GONE);
                        holder.top_layout_blue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(fragment.getActivity(), "shouyerenzhengfangzhidingkey");
                                houseTop(bean);
                            }
                        });
                        // The last-pin time shows only when updatetime is non-empty and refcount
                        // is non-zero. For example, refcount 0 keeps the default suffix even if a
                        // time is present.
                        int refcount = bean.getRefcount();
                        if (!TextUtils.isEmpty(bean.getUpdatetime()) && refcount != 0) {
                            date = "上次置顶" + bean.getUpdatetime();
                        }
                    } else {
                        // Quota used up: the gray panel is shown and its button only opens a
                        // dialog instead of pinning.
                        share = holder.no_top.findViewById(R.id.layout_share);
                        holder.top.setVisibility(View.GONE);
                        holder.no_top.setVisibility(View.VISIBLE);
                        holder.top_layout_gray.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.alertUtils.showDialog("今日推广资源已用尽");
                            }
                        });
                        if (bean.getRefcount() == 0 || TextUtils.isEmpty(bean.getUpdatetime()))
                            date = "今日未置顶";
                        else
                            date = "上次置顶" + bean.getUpdatetime();
                    }
                    // Without config, or when is_all_plan is not "1", the date is dropped. The
                    // text then reads pass_time followed by "认证 " alone.
                    if (HomePageFragment.configBean == null || !"1".equals(HomePageFragment.configBean.getIs_all_plan())) {
                        date = "";
                    }
                    holder.fabu_renzheng.setText(bean.getPass_time() + "认证 " + date);
                    // share comes from whichever panel was made visible. Both panels contain a
                    // layout_share child, so share is non-null on both paths.
                    share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(fragment.getActivity(), "renzhengfangyefenxiangkey");
                            fragment.share(bean);
                        }
                    });
                } else {
                    // Gift house that is not live: no pin actions, only the no_live panel with its
                    // own share button.
                    holder.top.setVisibility(View.GONE);
                    holder.no_top.setVisibility(View.GONE);
                    holder.no_live.setVisibility(View.VISIBLE);
                    holder.no_live.findViewById(R.id.layout_share1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(fragment.getActivity(), "renzhengfangyefenxiangkey");
                            fragment.share(bean);
                        }
                    });
                }
            } else {
                // Non-gift certified house: the same logic as the live gift case, but it uses
                // availref as the quota.
                holder.no_live.setVisibility(View.GONE);
                View share = null;
                if (bean.getAvailref() > 0) {
                    share = holder.top.findViewById(R.id.layout_share);
                    holder.top.setVisibility(View.VISIBLE);
                    holder.no_top.setVisibility(View.GONE);
                    holder.top_layout_blue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(fragment.getActivity(), "shouyerenzhengfangzhidingkey");
                            houseTop(bean);
                        }
                    });
                    int refcount = bean.getRefcount();
                    if (!TextUtils.isEmpty(bean.getUpdatetime()) && refcount != 0) {
                        date = "上次置顶" + bean.getUpdatetime();
                    }
                } else {
                    share = holder.no_top.findViewById(R.id.layout_share);
                    holder.top.setVisibility(View.GONE);
                    holder.no_top.setVisibility(View.VISIBLE);
                    holder.top_layout_gray.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.alertUtils.showDialog("今日推广资源已用尽");
                        }
                    });
                    if (bean.getRefcount() == 0 || TextUtils.isEmpty(bean.getUpdatetime()))
                        date = "今日未置顶";
                    else
                        date = "上次置顶" + bean.getUpdatetime();
                }
                if (HomePageFragment.configBean == null || !"1".equals(HomePageFragment.configBean.getIs_all_plan())) {
                    date = "";
                }
                holder.fabu_renzheng.setText(bean.getPass_time() + "认证 " + date);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(fragment.getActivity(), "renzhengfangyefenxiangkey");
                        fragment.share(bean);
                    }
                });
            }


        }
        // 审核不通过
        else if (bean.getIs_rec() == 2 || bean.getIs_rec() == 4) {
            holder.top.setVisibility(View.GONE);
            holder.no_pass.setVisibility(View.VISIBLE);
            holder.checking.setVisibility(View.GONE);
            holder.no_top.setVisibility(View.GONE);
            holder.no_live.setVisibility(View.GONE);
            holder.no_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.alertUtils.showDialog(bean.getCancel_reason());
                }
            });
            holder.fabu_renzheng.setText(bean.getPubtime() + "发布   ");
        }
        // 审核中
        else if (bean.getIs_rec() == 0 || bean.getIs_rec() == 5) {
            holder.top.setVisibility(View.GONE);
            holder.no_pass.setVisibility(View.GONE);
            holder.checking.setVisibility(View.VISIBLE);
            holder.no_top.setVisibility(View.GONE);
            holder.no_live.setVisibility(View.GONE);
            holder.fabu_renzheng.setText(bean.getPubtime() + "发布   ");
            holder.checking.findViewById(R.id.layout_share1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(fragment.getActivity(), "renzhengfangyefenxiangkey");
                    fragment.share(bean);
                }
            });

        }
        else if (bean.getIs_rec() == 3) {
            // State 3 changes panels only for gift houses. For other houses no panel visibility is
            // set here, so the panels keep whatever the recycled row last had.
            if (!TextUtils.isEmpty(bean.getGifthouse()) && "1".equals(bean.getGifthouse())) {
                holder.top.setVisibility(View.GONE);
                holder.no_top.setVisibility(View.GONE);
                holder.no_pass.setVisibility(View.GONE);
                holder.checking.setVisibility(View.GONE);
                holder.no_live.setVisibility(View.VISIBLE);
                holder.fabu_renzheng.setText(bean.getPubtime() + "发布   ");
                holder.no_live.findViewById(R.id.layout_share1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(fragment.getActivity(), "renzhengfangyefenxiangkey");
                        fragment.share(bean);
                    }
                });
            }
        }

        // tuiguang_label 2 shows the in-promotion tag and 1 the pending tag; any other value hides
        // both.
        if (bean.getTuiguang_label() == 2) {
            holder.tuiguangzhong.setVisibility(View.VISIBLE);
        } else {
            holder.tuiguangzhong.setVisibility(View.GONE);
        }
        if (bean.getTuiguang_label() == 1) {
            holder.daituiguang.setVisibility(View.VISIBLE);
        } else {
            holder.daituiguang.setVisibility(View.GONE);
        }


        AsyncImageLoader.getInstance(fragment.getActivity()).displayImage(bean.getPicurl(), holder.img);
        holder.community_name.setText(bean.getCommunityname());
        holder.housetitle.setText(bean.getHousetitle());

        // Builds the layout text with zero counts skipped. For example, 3 rooms, 2 halls, 0
        // toilets and area "89" give "3室2厅   89平", while area alone gives "89平".
        String str = "";
        if (bean.getModel_room() != 0) {
            str = bean.getModel_room() + "室";
        }
        if (bean.getModel_hall() != 0) {
            str += bean.getModel_hall() + "厅";
        }
        if (bean.getModel_toilet() != 0) {
            str += bean.getModel_toilet() + "卫";
        }
        // Area is added only when it parses to a positive number. parseDouble throws on
        // non-numeric text.
        if (bean.getArea() != null && Double.parseDouble(bean.getArea()) > 0) {
            if (TextUtils.isEmpty(str)) {
                str += bean.getArea() + "平";
            } else {
                str += "   " + bean.getArea() + "平";
            }
        }
        holder.tv_house_type.setText(str);

        // Tradetype 1 shows the price as-is in 万. Otherwise the price is a monthly rent: 10000 or
        // more is converted through Utils.changePrice and labelled 万/月, and anything less stays in
        // 元/月.
        if (bean.getTradetype() == 1) {
            holder.tv_price.setText(bean.getPrice());
            holder.tv_price_unit.setText("万");
        } else {
            if (Double.parseDouble(bean.getPrice()) >= 10000) {
                holder.tv_price.setText(String.valueOf(Utils.changePrice(Double.parseDouble(bean.getPrice()))));
                holder.tv_price_unit.setText("万/月");
            } else {
                holder.tv_price.setText(bean.getPrice());
                holder.tv_price_unit.setText("元/月");
            }
        }
        holder.iv_xin.setVisibility(bean.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        holder.iv_ji.setVisibility(bean.getIs_js() == 1 ? View.VISIBLE : View.GONE);
        holder.iv_you.setVisibility(bean.getIsquality() == 1 ? View.VISIBLE : View.GONE);

        // For city codes bj and tj the pin count is always hidden. Elsewhere it shows availref
        // when positive, even on gift rows.
        if ("bj".equals(AppContext.cityCode) || "tj".equals(AppContext.cityCode)) {
            holder.top_count.setVisibility(View.GONE);
        } else {
            if (bean.getAvailref() > 0) {
                holder.top_count.setVisibility(View.VISIBLE);
                holder.top_count.setText("" + bean.getAvailref());
            } else {
                holder.top_count.setVisibility(View.GONE);
            }
        }

        if ("1".equals(bean.getIslive())) {
            holder.iv_live_task.setImageResource(R.mipmap.icon_play);
        } else {
            // Resource id 0 clears the icon, so a recycled row does not keep the play icon.
            holder.iv_live_task.setImageResource(0);
        }

        // The fragment's selection list. In this code it is cleared before each add, so it holds
        // at most one bean.
        final List<RenZhengHouseBean> checkedList = fragment.checkedList;
        if (fragment.isShowCheck) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.top_layout.setVisibility(View.GONE);
            // Single selection: checking a row replaces the list contents and records its
            // position, and unchecking empties both. notifyDataSetChanged rebinds all rows so a
            // previously checked row loses its check.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    if (isChecked) {
                        tempPosition = holder.getAdapterPosition();
                        if (checkedList != null && checkedList.size() != 0) {
                            checkedList.clear();
                        }
                        checkedList.add(bean);
                    } else {
                        tempPosition = -1;
                        if (checkedList != null && checkedList.size() != 0) {
                            checkedList.clear();
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Outside check mode, every bind resets the selection, so leaving the mode discards
            // any choice.
            tempPosition = -1;
            if (checkedList != null && checkedList.size() != 0) {
                checkedList.clear();
            }
            holder.checkbox.setVisibility(View.GONE);
            holder.top_layout.setVisibility(View.VISIBLE);
        }
        // getAdapterPosition is compared with the stored position. A match re-checks the box and
        // paints the selection colour over the gift or white background.
        if (holder.getAdapterPosition() == tempPosition) {
            holder.checkbox.setChecked(true);
            holder.rl_contener.setBackgroundColor(Color.parseColor("#E3EFFF"));
        } else {
            holder.checkbox.setChecked(false);
        }
        // Applied last so it overrides the branches above: without an all-plan config, the pin
        // buttons and the count are hidden on every row.
        if (HomePageFragment.configBean == null || !"1".equals(HomePageFragment.configBean.getIs_all_plan())) {
            holder.top_layout_gray.setVisibility(View.GONE);
            holder.top_layout_blue.setVisibility(View.GONE);
            holder.top_count.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Views are filled by RenZhengAdapter$ViewHolder_ViewBinding, which ButterKnife.bind applies
     * to this holder on construction.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.community_name)
        TextView community_name;
        @BindView(R.id.fabu_renzheng)
        TextView fabu_renzheng;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.iv_live_task)
        ImageView iv_live_task;
        @BindView(R.id.housetitle)
        TextView housetitle;
        @BindView(R.id.tv_house_type)
        TextView tv_house_type;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_price_unit)
        TextView tv_price_unit;
        @BindView(R.id.iv_xin)
        ImageView iv_xin;
        @BindView(R.id.iv_ji)
        ImageView iv_ji;
        @BindView(R.id.iv_you)
        ImageView iv_you;
        @BindView(R.id.top_count)
        TextView top_count;
        @BindView(R.id.top)
        View top; // 置顶
        @BindView(R.id.no_pass)
        View no_pass; // 未通过
        @BindView(R.id.checking)
        View checking; // 审核中
        @BindView(R.id.no_top)
        View no_top; // 今日置顶结束
        @BindView(R.id.given)
        TextView given; // 赠送
        @BindView(R.id.daituiguang)
        TextView daituiguang; //待推广标签
        @BindView(R.id.tuiguangzhong)
        TextView tuiguangzhong; //推广中标签
        @BindView(R.id.no_live)
        View no_live; // 赠送：未直播
        @BindView(R.id.rl_contener)
        LinearLayout rl_contener;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.top_layout)
        FrameLayout top_layout;
        @BindView(R.id.top_layout_blue)
        View top_layout_blue;
        @BindView(R.id.top_layout_gray)
        View top_layout_gray;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List<RenZhengHouseBean> getList() {
        return list;
    }

    /**
     * 认证房置顶
     */
    private void houseTop(final RenZhengHouseBean renZhengBean) {
        // Drops the tap while an earlier pin request has not reached requestEnd.
        if (!isEnd) return;
        RequestParams params = new RequestParams();
        params.put("houseids", renZhengBean.getId());
        params.put("tradetype", renZhengBean.getTradetype());
        // "rz" is the housetype code sent for certified houses.
        params.put("housetype", "rz"); // rz-认证房
        new HttpRequestUtil(fragment.getActivity()).doAsyncRequestPost(HttpConstant.getUrl("house/refresh"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String JsonData, String code, String msg) {
                // On success, the remaining count ref_re replaces availref, and updatetime becomes
                // the current time formatted with TimeUtil.dfHour. All rows are rebound so the
                // panels and the count reflect the new values. Home and manager screens are told
                // to refresh, the latter with the value 1000.
                EventBus.getDefault().post(new HomePageRefreshEvent());
                HouseTopBean houseTopBean = JSON.parseObject(JsonData, HouseTopBean.class);
                renZhengBean.setAvailref(houseTopBean.getRef_re());
                renZhengBean.setUpdatetime(TimeUtil.parseDateToString(TimeUtil.dfHour, new Date()));
                notifyDataSetChanged();
                EventBus.getDefault().post(new HomeManagerRefreshEvent(1000));
                Toast.makeText(fragment.getActivity(), "操作成功，剩余" + houseTopBean.getRef_re() + "次", Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestStart() {
                fragment.showLoadDialog();
                // Cleared here, and not in houseTop itself, so the guard covers the span from
                // request start to requestEnd.
                isEnd = false;
            }

            @Override
            public void requestFailure(int error, String msg) {
                // Shows the message passed to the failure callback; the bean is left unchanged.
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestEnd() {
                // Re-enables houseTop and closes the dialog opened in requestStart.
                isEnd = true;
                fragment.closeLoadDialog();
            }
        });
    }
}
