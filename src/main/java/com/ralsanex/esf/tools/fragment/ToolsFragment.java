/*
 * Builds the tools page: it inflates the layout, wires five entry rows to one click handler that
 * opens the matching screen, and listens on EventBus for HomeFinishEvent. That event decides
 * whether the refresh entry is shown and loads the page's ad image. createView registers the
 * fragment with EventBus and onDestroyView unregisters it, so events are handled only while the
 * view exists.
 */
package com.ralsanex.esf.tools.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.image_tools.activity.PosterMainActivity;
import com.ralsanex.esf.tools.activity.LoancalculatoActivity;
import com.ralsanex.esf.tools.activity.MyPhotoActivity;
import com.ralsanex.esf.tools.activity.RefreshCollocationActivity;
import com.ralsanex.esf.tools.activity.StatisticsActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.HomeFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolsFragment extends BaseFragment implements View.OnClickListener{
	private View mView;
	/**
	 * Ad image view found in initView; it is kept as a plain View and cast to ImageView when the
	 * ad is loaded.
	 */
	private View adIv;

	@Override
	public View createView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tools, null, false);
		setTitle("工具");
		initView();
		// Registration comes after initView, so adIv and the entry rows exist before any
		// HomeFinishEvent can arrive; it must stay paired with the unregister in onDestroyView.
		EventBus.getDefault().register(this);
		return mView;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(HomeFinishEvent event){
		// An is_plan of 0 hides the refresh entry and any other value shows it; until the first
		// event arrives, the layout's own visibility applies.
		if (HomePageFragment.userBean.getIs_plan() == 0) {
			mView.findViewById(R.id.fragment_tools_trust_flush).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.fragment_tools_trust_flush).setVisibility(View.VISIBLE);
		}
		HomePageFragment.initPageAd(getActivity(),"tools", (ImageView)adIv,null);
	}

	private void initView() {
		mView.findViewById(R.id.fragment_tools_calRela).setOnClickListener(this);
		mView.findViewById(R.id.fragment_tools_sendImgRela).setOnClickListener(this);
		mView.findViewById(R.id.fragment_tools_statiscRela).setOnClickListener(this);
		mView.findViewById(R.id.fragment_tools_house_poster).setOnClickListener(this);
		mView.findViewById(R.id.fragment_tools_trust_flush).setOnClickListener(this);
		adIv = mView.findViewById(R.id.tools_house_ad_iv);
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super.onDestroyView stops events from reaching views that are about
		// to be released.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// intent is declared in the first case and reassigned in later ones, which Java allows
		// because the whole switch body is one scope.
		switch (v.getId()) {
		case R.id.fragment_tools_calRela:
			MobclickAgent.onEvent(getActivity(), "daikuanjisuanqikey");
			Intent intent = new Intent(getActivity(), LoancalculatoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.fragment_tools_statiscRela:
			intent = new Intent(getActivity(), StatisticsActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.fragment_tools_sendImgRela:
			MobclickAgent.onEvent(getActivity(), "gerenxiangcekey");
			intent = new Intent(getActivity(), MyPhotoActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.fragment_tools_house_poster:
			startActivity(new Intent(getActivity(), PosterMainActivity.class));
			MobclickAgent.onEvent(getContext(), "HouseShare");
			break;
		case R.id.fragment_tools_trust_flush:
			// The new-tool badge is hidden and showNewTool is saved as false before the network
			// check, so the badge is cleared even when no screen opens.
			mView.findViewById(R.id.tv_new).setVisibility(View.GONE);
			SharedPreferenceUtil.saveBoolean(getActivity().getApplicationContext(), "showNewTool", false );
			if(!Utils.ConnectNetwork.checkNetwork(getActivity())){
				showToast( "无网络请检查网络" );
				return;
			}
			intent = new Intent (getActivity(), RefreshCollocationActivity.class);
			getActivity().startActivity( intent );

			break;

		}
	}

}
