/*
 * Builds the message tab. It holds a title, the potential-customer and clue entries, an ad image,
 * an IM connecting spinner, and an embedded conversation list. createView inflates the layout,
 * wires the listeners and registers with EventBus. onViewCreated embeds the list, requests the ad
 * and sets entry visibility from AppContext.homebean. EventBus events rebuild the list, replace
 * the title's long-press action, or re-apply visibility. The IM connection observer is registered
 * with observeForever and removed, together with the EventBus registration, in onDestroyView.
 */
package com.ralsanex.esf.customer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.ralratra.chat.utils.EIMSPData;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.customer.activity.ClueListActivity;
import com.ralsanex.esf.customer.activity.PotentialCustomerActivity;
import com.ralsanex.esf.home.activity.MainActivity;
import com.ralsanex.esf.home.dialog.BindPhoneDialog;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.im.LjConversationActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.HomeFinishEvent;
import com.ralsanex.esf.utils.event.ImRefreshEvent;
import com.ralsanex.esf.utils.event.ImStateChangedEvent;
import com.ralsanex.imkit.ImManager;
import com.ralsanex.imkit.common.OnConversationListClickListener;
import com.ralsanex.imkit.ui.ConversationListFragment;
import com.ralsanex.imlib.common.ConnectionStatus;
import com.ralsanex.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerFragment extends BaseFragment {
    /**
     * contextView is the inflated root that createView returns; the other views are looked up from
     * it.
     */
    private View contextView, potential_lay, clue_lay;
    private ImageView iv_ad, iv_new_clue;
    private ProgressBar connectingPb;
    private TextView tv_title;
    //是否显示潜客推荐
    private boolean potentialVisible = true;
    /**
     * This is registered with observeForever, so it is not tied to any lifecycle; it stays active
     * until onDestroyView removes it.
     */
    private Observer<ConnectionStatus> connectionStatusObserver;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setListener, because the listeners attach to the views it looks
        // up.
        hideTitleBar();
        initView();
        setListener();
        //注册EventBus
        EventBus.getDefault().register(this);
        return contextView;
    }

    @Override
    public void onViewCreated() {
        // The child list goes into layout_customer_im, which exists only once the view has been
        // inflated.
        buildImFragment();
        //请求广告图
        HomePageFragment.initPageAd(getActivity(), "message", iv_ad, potential_lay);
        //更新用户布局是否显示
        updateUserViewVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (getActivity() != null) {
            // This assumes the host is MainActivity; the new-clue badge shows only when its
            // clueCount is above zero.
            iv_new_clue.setVisibility(((MainActivity) getActivity()).clueCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化View
     */
    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        contextView = inflater.inflate(R.layout.fragment_customer, null, false);
        tv_title = contextView.findViewById(R.id.im_title_tv);
        tv_title.setText("消息");
        potential_lay = contextView.findViewById(R.id.layout_customer_potential);
        clue_lay = contextView.findViewById(R.id.layout_customer_clue);
        iv_ad = (ImageView) contextView.findViewById(R.id.im_fragment_ad_iv);
        iv_new_clue = (ImageView) contextView.findViewById(R.id.iv_new_clue);
        connectingPb = (ProgressBar) contextView.findViewById(R.id.im_connecting_pb);
    }

    /**
     * 更新用户布局是否显示
     */
    protected void updateUserViewVisible() {
        // When homebean or its user is missing, nothing changes and both entries keep their
        // current visibility.
        if (AppContext.homebean != null && AppContext.homebean.getUser() != null) {
            String is_customer = AppContext.homebean.getUser().getIs_customer();
            String is_weike = AppContext.homebean.getUser().getIs_weike();
            // The potential entry needs both the potentialVisible flag and is_customer equal to
            // "1"; after setPotentialVisible(false), it stays hidden whatever the user flag says.
            potential_lay.setVisibility(potentialVisible && "1".equals(is_customer) ? View.VISIBLE : View.GONE);
            clue_lay.setVisibility("1".equals(is_weike) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化监听
     */
    private void setListener() {
        // 潜在客户
        potential_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "xiaoxiqianketuijiankey");
                startActivity(new Intent(getActivity(), PotentialCustomerActivity.class));
            }
        });
        // 客户线索
        clue_lay.setOnClickListener(v -> {
            // A user whose is_puid is "2" is asked to bind a phone instead of being taken to the
            // clue list.
            if (HomePageFragment.userBean != null && "2".equals(HomePageFragment.userBean.getIs_puid())) {
                new BindPhoneDialog(getActivity()).show();
            } else {
                startActivity(new Intent(getActivity(), ClueListActivity.class));
            }
        });
        // 长按标题显示IM用户ID
        tv_title.setOnLongClickListener(view -> {
            showToast(EIMSPData.getUid());
            // Returning false leaves the long press unconsumed. An ImStateChangedEvent later
            // replaces this listener.
            return false;
        });
        // 监听IM连接状态
        connectionStatusObserver = new Observer<ConnectionStatus>() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Any status other than CONNECTED shows the spinner.
                connectingPb.setVisibility(connectionStatus == ConnectionStatus.CONNECTED ? View.GONE : View.VISIBLE);
            }
        };
        ImManager.getConnectionStatusLiveData().observeForever(connectionStatusObserver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectionStatusObserver != null) {
            ImManager.getConnectionStatusLiveData().removeObserver(connectionStatusObserver);
            connectionStatusObserver = null;
        }
        // This pairs with the register call in createView, so a recreated view registers again
        // without duplicates.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each call creates a fresh ConversationListFragment that replaces the previous one.
     * commitAllowingStateLoss lets the rebuild go through even after state is saved, for example
     * when a refresh event arrives late.
     */
    public void buildImFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setOnConversationListClickListener(new OnConversationListClickListener() {
            @Override
            public void onConversationPortraitClick(Context context, Conversation conversation) {

            }

            @Override
            public void onConversationPortraitLongClick(Context context, Conversation conversation) {

            }

            @Override
            public void onConversationClick(Context context, Conversation conversation) {
                // Tapping a conversation opens it by its targetId; the portrait and long-click
                // callbacks do nothing.
                Intent intent = new Intent(getContext(), LjConversationActivity.class);
                intent.putExtra("targetId", conversation.getTargetId());
                startActivity(intent);
            }

            @Override
            public void onConversationLongClick(Context context, Conversation conversation) {

            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_customer_im, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 监听事件，刷新IM会话列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImRefreshEvent imRefreshEvent) {
        buildImFragment();
    }

    /**
     * 监听IM changed 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImStateChangedEvent imStateChangedEvent) {
        // The long-press action reflects the latest event: the IM user id when connected,
        // otherwise the event's message.
        tv_title.setOnLongClickListener(view -> {
            if (imStateChangedEvent.isConnect) {
                showToast(EIMSPData.getUid());
            } else {
                showToast(imStateChangedEvent.message);
            }
            return false;
        });
    }

    /**
     * 监听首页事件，重置用户布局是否显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeFinishEvent homepageFisishEvent) {
        // This re-reads the user flags, because homebean may have been replaced since
        // onViewCreated.
        updateUserViewVisible();
    }

    /**
     * This returns the fragment so calls can be chained. The flag only takes effect at the next
     * updateUserViewVisible call.
     */
    public CustomerFragment setPotentialVisible(boolean potentialVisible) {
        this.potentialVisible = potentialVisible;
        return this;
    }
}
