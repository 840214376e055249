/*
 * Shows the signed-in user's profile screen: it fetches the user/info endpoint, fills the header
 * views from the parsed MineInfoBean, and rebuilds a menu list whose entries are kept or dropped
 * by flags in that response. The fetched bean is stored in mineBean, which menu and header click
 * handlers read later when they start other screens. The view must be bound before initView runs,
 * onViewCreated starts the first fetch, and onDestroyView undoes the EventBus registration and
 * view binding done in createView. EventBus events trigger refetches (with an optional delay or
 * with persisting of user info) or toggle red dots on menu entries by title.
 */
package com.ralsanex.esf.mine.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.community.activity.AdPromotionActivity;
import com.ralsanex.esf.home.dialog.BindPhoneDialog;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.login.activity.ChangePassportActivity;
import com.ralsanex.esf.login.activity.ResetPwdActivity;
import com.ralsanex.esf.mine.activity.CouponActivity;
import com.ralsanex.esf.mine.activity.GoldShopActivity;
import com.ralsanex.esf.mine.activity.HelpWebActivity;
import com.ralsanex.esf.mine.activity.MineAccountActivity;
import com.ralsanex.esf.mine.activity.MineAwardActivity;
import com.ralsanex.esf.mine.activity.MineCompanyActivity;
import com.ralsanex.esf.mine.activity.MineDebugActivity;
import com.ralsanex.esf.mine.activity.MineMemberActivity;
import com.ralsanex.esf.mine.activity.MinePromotionActivity;
import com.ralsanex.esf.mine.activity.MineSettingActivity;
import com.ralsanex.esf.mine.activity.NewAuthenticationActivity;
import com.ralsanex.esf.mine.activity.PersonalRequestActivity;
import com.ralsanex.esf.mine.activity.QuestionAnswersActivity;
import com.ralsanex.esf.mine.adapter.MineListAdapter;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.mine.bean.MineListBean;
import com.ralsanex.esf.mine.bean.MineNoReadBean;
import com.ralsanex.esf.order.activity.OrderManageActivity;
import com.ralsanex.esf.tools.activity.WebViewActivity1;
import com.ralsanex.esf.utils.ApiUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.HomePageRefreshEvent;
import com.ralsanex.esf.utils.event.MemberRefreshEvent;
import com.ralsanex.esf.utils.event.QuestionAnswerCountEvent;
import com.ralsanex.esf.utils.event.QuestionAnswerMessage;
import com.ralsanex.esf.utils.event.RedIconGoneEvent;
import com.ralsanex.esf.utils.event.SwitchAccountEvent;
import com.ralsanex.esf.utils.event.SysPortMsgUnreadCountEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.DividerItemDecoration;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
	/**
	 * Null until the first successful user/info response; the header photo click can pass it as a
	 * null extra before then.
	 */
	MineInfoBean mineBean = null;
	/**
	 * Lets only the first request show the full loading page; requestEnd clears it, so later
	 * refreshes rely on the swipe spinner.
	 */
	private boolean isInit = true;
	private MineListAdapter adapter;
	/**
	 * The adapter keeps this same list instance, so updateMineList clears and refills it in place
	 * rather than assigning a new list.
	 */
	List<MineListBean> menuList = new ArrayList<>();

	private Unbinder unbinder;
	@BindView(R.id.iv_user_photo)
	ImageView iv_user_photo;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.tv_user_name)
	TextView tv_user_name;
	@BindView(R.id.tv_user_id)
	TextView tv_user_id;
	@BindView(R.id.tv_user_phone)
	TextView tv_user_phone;
	@BindView(R.id.layout_user_counselor)
	LinearLayout layout_user_counselor;
	@BindView(R.id.tv_user_counselor_phone)
	TextView tv_user_counselor_phone;
	@BindView(R.id.photo_type)
	ImageView photo_type;
	@BindView(R.id.photo_reason)
	FrameLayout photo_reason;
	@BindView(R.id.photo_text)
	TextView photo_text;
	@BindView(R.id.mine_pullToRefresh)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.mine_menu_rv)
	RecyclerView menuRv;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout params are not applied from
		// a container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null, false);
		// Must run before initView, which dereferences the bound swipeRefreshLayout and menuRv.
		unbinder = ButterKnife.bind(this, view);
		// Title taps feed checkGoDebug, which counts rapid consecutive taps.
		setTitle("我的", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MineFragment.this.checkGoDebug();
			}
		});
		showLoadingPage();
		initView();
		// EventBus rejects registering the same subscriber twice, so this stays paired with the
		// unregister in onDestroyView.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onViewCreated() {
		// First fetch runs with no delay and without copying fields into the app-wide user bean.
		initData(0, false);
	}

	private void initView() {
		swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.title_blue));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner started by the pull gesture is stopped in requestEnd, whether the
				// request succeeds or fails.
				initData(0, false);
			}
		});
		setTitleRight("切换账号", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "qiehuanzhanghaokey");
				startActivity(new Intent(getActivity(), MineAccountActivity.class));
			}
		});
		// Created once with the shared menuList; updateMineList later changes its contents and
		// notifies.
		adapter = new MineListAdapter(getActivity(), menuList);
		menuRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		menuRv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		menuRv.setAdapter(adapter);
	}

	/**
	 * Both screens are started through the host activity, so the result for request code 300 goes
	 * to the activity's onActivityResult, not this fragment's.
	 */
	@OnClick({R.id.btn_user_logout, R.id.iv_user_photo_layout, R.id.tv_type})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_user_photo_layout:
				Intent intent = new Intent(getActivity(), NewAuthenticationActivity.class);
				intent.putExtra("bean", mineBean);
				getActivity().startActivityForResult(intent, 300);
				break;
			case R.id.tv_type:
				Intent intent2 = new Intent(getActivity(), MineMemberActivity.class);
				getActivity().startActivity(intent2);
				break;
			case R.id.btn_user_logout:
				MobclickAgent.onEvent(getActivity(), "tuichudenglukey");
				ApiUtils.logout(getActivity(), false);
				break;
			default:
				break;
		}

	}

	/**
	 * Requires a non-null mineBean; it is only called from requestSuccess after the null check.
	 * Every entry is built, then hidden ones are removed, so entries are fresh objects each time
	 * and any red dot set on the old entries is discarded.
	 */
	private void updateMineList() {
		menuList.clear();
		// Kept only when company_flag is non-zero; the activity is started with request code 100.
		menuList.add(MineListBean.builder("公司信息", "0", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "wodegongsixinxikey");
				Intent intent = new Intent(getActivity(), MineCompanyActivity.class);
				intent.putExtra("bean", mineBean);
				getActivity().startActivityForResult(intent, 100);
			}
		}).setVisible(mineBean.getCompany_flag() != 0));
		// Building this row also updates the header badge views, as a side effect of
		// buildRenzhengView.
		menuList.add(MineListBean.builder().setView(buildRenzhengView(mineBean)).setTypeCode("0"));
		// The title is chosen by citytype: "2" gives one label, any other value including null
		// gives the other.
		menuList.add(MineListBean.builder("2".equals(mineBean.getCitytype()) ? "我的会员" : "我的套餐", "1", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "wodehuiyuankey");
				Intent intent = new Intent(getActivity(), MineMemberActivity.class);
				getActivity().startActivity(intent);
			}
		}));
		menuList.add(MineListBean.builder("通行证号码", "1", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				// Reads the static user bean owned by HomePageFragment; when it is null or is_puid
				// is not "2", the passport screen opens with the current mobile.
				if (HomePageFragment.userBean != null && "2".equals(HomePageFragment.userBean.getIs_puid())) {
					new BindPhoneDialog(getActivity()).show();
				} else {
					Intent intent = new Intent(getActivity(), ChangePassportActivity.class);
					intent.putExtra("mobile", mineBean.getMobile());
					getActivity().startActivity(intent);
				}
			}
		}));
		menuList.add(MineListBean.builder("金币商城", "2", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				Intent intent = new Intent(getActivity(), GoldShopActivity.class);
				getActivity().startActivity(intent);
			}
		}).setVisible(!"0".equals(mineBean.getMall_flag())));
		menuList.add(MineListBean.builder("问答", "3", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				// Clears the dot on the tapped entry itself and refreshes the list before leaving
				// the screen.
				if (bean.isShowRedDot()) {
					bean.setShowRedDot(false);
					adapter.notifyDataSetChanged();
				}
				Intent intent = new Intent(getActivity(), QuestionAnswersActivity.class);
				getActivity().startActivity(intent);
			}
		}).setVisible("1".equals(mineBean.getQuiz_flag())));
		menuList.add(MineListBean.builder("我的推广位", "4", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				// Stores the showNewPromotion preference as false before opening the promotion
				// screen.
				SharedPreferenceUtil.saveBoolean(getActivity().getApplicationContext(),"showNewPromotion",false);
				Intent intent = new Intent(getActivity(), MinePromotionActivity.class);
				getActivity().startActivity(intent);
			}
		}).setVisible("1".equals(mineBean.getAdspace_flag())));
		// Coupon and order entries are kept when their integer flags are non-zero.
		menuList.add(MineListBean.builder("优惠券", "4", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "youhuiquankey");
				Intent intent = new Intent(getActivity(), CouponActivity.class);
				intent.putExtra("from", "MineFragment");
				getActivity().startActivity(intent);
			}
		}).setVisible(mineBean.getCoupon_flag() != 0));
		menuList.add(MineListBean.builder("订单管理", "4", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "dianjidingdanguanlikey");
				Intent intent = new Intent(getActivity(), OrderManageActivity.class);
				getActivity().startActivity(intent);
			}
		}).setVisible(mineBean.getOrder_flag() != 0));
		menuList.add(MineListBean.builder("福利活动", "6", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "fulihuodongkey");
				Intent intent = new Intent(getActivity(), WebViewActivity1.class);
				intent.putExtra("share", true);
				intent.putExtra("url", HttpConstant.getUrl("static/draw"));
				getActivity().startActivity(intent);
			}
		}).setVisible("1".equals(mineBean.getFuli_flag()))
				.setRightImg(R.mipmap.mine_lottery_gift));
		menuList.add(MineListBean.builder("我的奖励", "6", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "wodejianglikey");
				Intent intent = new Intent(getActivity(), MineAwardActivity.class);
				getActivity().startActivity(intent);
			}
		}).setVisible("1".equals(mineBean.getReward_flag())));
		// A null HomePageFragment.userBean maps to "", which hides this entry.
		menuList.add(MineListBean.builder("广告投放", "9", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				Intent intent = new Intent(getActivity(), AdPromotionActivity.class);
				startActivity(intent);
			}
		}).setVisible("1"
				.equals(HomePageFragment.userBean == null ? "" : HomePageFragment.userBean
						.getIs_reliablecity())));
		menuList.add(MineListBean.builder("个人委托", "8", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				Intent intent = new Intent(getActivity(), PersonalRequestActivity.class);
				startActivity(intent);
				MobclickAgent.onEvent(getActivity(), "dianjiwodeyemiangerenweituokey");
			}
		}));
		menuList.add(MineListBean.builder("设置密码", "7", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				Intent intent = new Intent(getActivity(), ResetPwdActivity.class);
				// Passes pmobile here, whereas the passport entry passes mobile.
				intent.putExtra("mobile", mineBean.getPmobile());
				startActivity(intent);
			}
		}));
		menuList.add(MineListBean.builder("我的帮助", "7", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				Intent intent = new Intent(getActivity(), HelpWebActivity.class);
				// Builds the URL by concatenating BASE_URL directly instead of going through
				// HttpConstant.getUrl.
				intent.putExtra("url", HttpConstant.BASE_URL + "static/opthelp");
				startActivity(intent);
			}
		}));
		menuList.add(MineListBean.builder("设置", "7", new MineListAdapter.OnMineItemClickListener() {
			@Override
			public void onClick(MineListBean bean) {
				MobclickAgent.onEvent(getActivity(), "wodeshezhikey");
				Intent intent = new Intent(getActivity(), MineSettingActivity.class);
				intent.putExtra("userPhone", mineBean.getSale_mobile());
				startActivity(intent);
			}
		}));
		// Walks backwards so remove(i) only shifts entries already checked; with hidden entries at
		// 3 and 4, a forward loop removing 3 would move 4 into slot 3 and skip it.
		for (int i = menuList.size() - 1; i >= 0; i--) {
			if (!menuList.get(i).isVisible())
				menuList.remove(i);
		}
		// One notify after all mutations, so the adapter never renders a half-built list.
		adapter.notifyDataSetChanged();
	}

	/**
	 * delaytime is forwarded to the delayed GET; saveUserInfo is true only on account switch, and
	 * then selected fields are written to AppContext.userbean and persisted.
	 */
	private void initData(int delaytime, boolean saveUserInfo) {
        HttpRequestUtil util = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        util.doAsyncRequestGetDelay(HttpConstant.getUrl("user/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                // On later calls isInit is already false, so no full-page loader appears.
                if (isInit) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                // Runs after both success and failure; swipeRefreshLayout is checked because the
                // response can arrive after ButterKnife has unbound and nulled the views.
                isInit = false;
                closeLoadingPage();
                closeLoadDialog();
                if(swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
            }

			@Override
			public void requestSuccess(String json, String code, String message) {
				// Drops the response if the fragment is detached, being removed, or its views are
				// unbound, since the code below writes to those views.
				if (getActivity() == null || isRemoving() || photo_type == null) {
					return;
				}
				// Posted on every success, before parsing, so it fires even when the parse yields
				// null.
				EventBus.getDefault().post(new HomePageRefreshEvent());
				// When parsing yields null, mineBean becomes null and the header and menu keep
				// their previous content.
				mineBean = JSONObject.parseObject(json, MineInfoBean.class);
				if (mineBean != null) {
					// Copies a subset of fields into the shared user bean and saves it under
					// "userbean" so the switched account survives a restart.
					if (saveUserInfo) {
						AppContext.userbean.setRealname(mineBean.getRealname());
						AppContext.userbean.setMobile(mineBean.getMobile());
						AppContext.userbean.setPmobile(mineBean.getPmobile());
						AppContext.userbean.setFace_photo(mineBean.getFace_photo());
						AppContext.userbean.setCompanyname(mineBean.getCompanyname());
						AppContext.userbean.setDistrict(mineBean.getDistrict());
						AppContext.userbean.setBlock(mineBean.getBlock());
						SharedPreferenceUtil.saveSerializable(getActivity(), "userbean",
								AppContext.userbean);
					}
					// The sales contact number is kept both in a static field and in preferences
					// on every successful fetch.
					AppContext.sale_mobile = mineBean.getSale_mobile();
					SharedPreferenceUtil.saveString(getActivity(), "sale_mobile",
							mineBean.getSale_mobile());
					tv_type.setText(mineBean.getComboname());
					AppContext.citytype = mineBean.getCitytype();
					tv_user_name.setText(SetDef(mineBean.getRealname()));
					// The gray color span covers the whole id string, from index 0 to its length.
					String id = SetDef(mineBean.getUsername());
                        tv_user_id.setText(StringUtils.setTextColor(getActivity(), id, 0,
                                id.length(), R.color.text_gray));
                        tv_user_phone.setText(SetDef(mineBean.getMobile()));
                        tv_user_counselor_phone.setText(SetDef(mineBean.getSale_mobile()));
                        AsyncImageLoader.getInstance(getActivity()).displayImage(mineBean.getFace_photo(), iv_user_photo, R.mipmap.home_photo_gray);

                    //设置咨询专家
                    layout_user_counselor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertUtils.showDialog_Cancel("拨打" + mineBean.getSale_mobile(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
									Utils.callPhone(getActivity(), mineBean.getSale_mobile());
                                }
                            }, "拨打");
                        }
                    });
					// Runs last so the menu reflects the flags of the bean just parsed.
					updateMineList();
				}
			}

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }

        }, delaytime);
    }

    /**
     * The parameter shadows the field, so the three click handlers below capture the bean passed
     * at build time. Each status uses "0", "1", "2" and "99" to pick the wait, success, fail or
     * show icon; any other value leaves the layout's default. headstatus also drives the header's
     * photo_type, photo_reason and photo_text.
     */
    private View buildRenzhengView(final MineInfoBean mineBean) {
        View view = View.inflate(getActivity(), R.layout.item_mine_chengxintong, null);
        ImageView identityView = (ImageView) view.findViewById(R.id.iv_shenfen_renzheng);
        ImageView licenseView = (ImageView) view.findViewById(R.id.iv_zige_renzheng);
        ImageView photoView = (ImageView) view.findViewById(R.id.iv_photo_renzheng);
        // The three layouts open the same authentication screen with request code 300 and differ
        // only in the analytics key sent.
        view.findViewById(R.id.layout_photo_renzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "touxiangrenzhengkey");
                Intent intent = new Intent(getActivity(), NewAuthenticationActivity.class);
                intent.putExtra("bean", mineBean);
                getActivity().startActivityForResult(intent, 300);
            }
        });
        view.findViewById(R.id.layout_shenfen_renzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "shenfenrenzhengkey");

				Intent intent = new Intent(getActivity(), NewAuthenticationActivity.class);
				intent.putExtra("bean", mineBean);
				getActivity().startActivityForResult(intent, 300);
			}
		});
        view.findViewById(R.id.layout_zige_renzheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "zigerenzhengkey");

                Intent intent = new Intent(getActivity(), NewAuthenticationActivity.class);
                intent.putExtra("bean", mineBean);
                getActivity().startActivityForResult(intent, 300);
            }
        });

        // For "0" and "2" the header shows the reason frame with a text and hides the badge; for
        // "1" it shows the success badge; for "99" both are hidden.
        if ("0".equals(mineBean.getHeadstatus())) {
            photo_type.setVisibility(View.GONE);
            photo_reason.setVisibility(View.VISIBLE);
            photo_text.setText("审核中");
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.mipmap.mine_info_wait);
        } else if ("1".equals(mineBean.getHeadstatus())) {
            photo_type.setVisibility(View.VISIBLE);
            photo_reason.setVisibility(View.GONE);
            photo_type.setImageResource(R.mipmap.mine_info_success);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.mipmap.mine_info_success);
        } else if ("2".equals(mineBean.getHeadstatus())) {
            photo_type.setVisibility(View.GONE);
            photo_reason.setVisibility(View.VISIBLE);
            photo_text.setText("未通过");
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.mipmap.mine_info_fail);
        } else if ("99".equals(mineBean.getHeadstatus())) {
            photo_type.setVisibility(View.GONE);
            photo_reason.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            photoView.setImageResource(R.mipmap.mine_info_show);
        }

        if ("0".equals(mineBean.getIdstatus())) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setImageResource(R.mipmap.mine_info_wait);
        } else if ("1".equals(mineBean.getIdstatus())) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setImageResource(R.mipmap.mine_info_success);
        } else if ("2".equals(mineBean.getIdstatus())) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setImageResource(R.mipmap.mine_info_fail);
        } else if ("99".equals(mineBean.getIdstatus())) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setImageResource(R.mipmap.mine_info_show);
        }

        if ("0".equals(mineBean.getLicensestatus())) {
            licenseView.setVisibility(View.VISIBLE);
            licenseView.setImageResource(R.mipmap.mine_info_wait);
        } else if ("1".equals(mineBean.getLicensestatus())) {
            licenseView.setVisibility(View.VISIBLE);
            licenseView.setImageResource(R.mipmap.mine_info_success);
        } else if ("2".equals(mineBean.getLicensestatus())) {
            licenseView.setVisibility(View.VISIBLE);
            licenseView.setImageResource(R.mipmap.mine_info_fail);
        } else if ("99".equals(mineBean.getLicensestatus())) {
            licenseView.setVisibility(View.VISIBLE);
            licenseView.setImageResource(R.mipmap.mine_info_show);
        }
        return view;
    }

	/**
	 * Sums the port and system unread counts and posts them as one event, which this fragment also
	 * subscribes to; for example 2 port plus 3 system posts 5 and turns the dot on. Failures are
	 * ignored.
	 */
	protected void getNoReadState() {
        HttpRequestUtil util = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        util.doAsyncRequestGet(HttpConstant.getUrl("notice/noread"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestFailure(int failureType, String msg) {

            }

            @Override
            public void requestSuccess(String json, String code, String message) {
                MineNoReadBean bean = JSONObject.parseObject(json, MineNoReadBean.class);
                if (bean != null) {
                    int i = bean.getPort().getNo_read() + bean.getSys().getNo_read();
                    EventBus.getDefault().post(new SysPortMsgUnreadCountEvent(i));
                }
            }
        });
    }

	/**
	 * Returns the placeholder text for null or empty input; whitespace-only strings are returned
	 * unchanged.
	 */
	protected String SetDef(String string) {
		if (string == null || "".equals(string)) {
			return "未填";
		} else {
			return string;
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters before unbinding so no event handler runs against views that are being
		// released.
		EventBus.getDefault().unregister(this);
		if (unbinder != null)
			unbinder.unbind();
		super.onDestroyView();
	}

	/**
	 * 连续点击标题 4 次跳转 Debug 设置页面
	 */
	private int clickCount = 0;

	/**
	 * Each tap snapshots the new count and schedules a reset one second later that applies only if
	 * no further tap has happened. Taps at 0, 0.5, 0.9 and 1.3 seconds reach 4 and open the debug
	 * screen; a one-second pause resets the count, and a fifth quick tap (count 5) does not reopen
	 * it.
	 */
	private void checkGoDebug() {
		final int count = ++clickCount;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (clickCount == count) {
					clickCount = 0;
				}
			}
		}, 1000);
		if (clickCount == 4) {
			startActivity(new Intent(getActivity(), MineDebugActivity.class));
		}
	}

	/**
	 * Matches on the first entry with an equal title; when no entry matches, nothing changes and
	 * the adapter is not notified.
	 */
	private void setRedDot(String menuTitle, boolean visible) {
		for (MineListBean bean : menuList) {
			if (menuTitle.equals(bean.getTitle())) {
				bean.setShowRedDot(visible);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SysPortMsgUnreadCountEvent event) {
		// Any count above zero turns the dot on; zero or less turns it off.
		setRedDot("系统消息", event.unReadCount > 0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MemberRefreshEvent event) {
		// The event supplies the delay before the refetch; user info is not persisted.
		initData(event.getDelayTime(), false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SwitchAccountEvent event) {
		// An account switch refetches immediately and persists the new user's fields.
		initData(0, true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RedIconGoneEvent event) {
		// Only this key clears the settings dot; other keys are ignored.
		if ("showNewNotificationSetting".equals(event.getKey())) {
			setRedDot("设置", false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionAnswerMessage event) {
		setRedDot("问答", true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(QuestionAnswerCountEvent event) {
		// Only types 4 and 1 clear the dot; any other type leaves it as it is.
		if (event.getType() == 4 || event.getType() == 1) {
			setRedDot("问答", false);
		}
	}
}
