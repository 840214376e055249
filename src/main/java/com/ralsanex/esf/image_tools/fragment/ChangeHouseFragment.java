/*
 * Shows a chosen house (cover image, community name, title and an info line) or, when none is set,
 * an add-house entry, and lets the user pick another house through SelectHouseForToolsActivity. A
 * house given to newInstance travels through the fragment arguments to onCreate and then onto the
 * views in onCreateView. A house returned from the picker goes first to the registered
 * OnSelectHouseListener and then onto the views. setOnSelectHouseListener must be called before a
 * pick returns, or the result is dropped.
 */
package com.ralsanex.esf.image_tools.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.ralsanex.esf.R;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.activity.SelectHouseForToolsActivity;
import com.ralsanex.esf.image_tools.listener.OnSelectHouseListener;
import com.ralsanex.esf.image_tools.utils.HouseInfoUtil;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 加载已选房源和更换房源
 */
public class ChangeHouseFragment extends Fragment {
    @BindView(R.id.layout_add_house)
    RelativeLayout layoutAddHouse;
    @BindView(R.id.layout_change_house)
    View layoutChangeHouse;
    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;
    @BindView(R.id.tv_community_name)
    TextView tvCommunityName;
    @BindView(R.id.tv_house_title)
    TextView tvHouseTitle;
    @BindView(R.id.tv_house_info)
    TextView tvHouseInfo;
    private Unbinder unbinder;

    private OnSelectHouseListener mOnSelectHouseListener;
    private HouseBean houseBean;

    public ChangeHouseFragment() {
    }

    /**
     * The house is stored under the "houseBean" key only when non-null; with null no arguments are
     * set and the fragment opens in add-house mode.
     */
    public static ChangeHouseFragment newInstance(HouseBean houseBean) {
        ChangeHouseFragment fragment = new ChangeHouseFragment();
        if (houseBean != null) {
            Bundle args = new Bundle();
            args.putSerializable("houseBean", houseBean);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            houseBean = (HouseBean) getArguments().getSerializable("houseBean");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.fragment_change_house, null);
        // Binding must come before initData, since initData writes to the bound views; the
        // returned Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (houseBean != null) {
            initData(houseBean);
        }
        return view;
    }

    /**
     * Switches the two layouts so only the change-house panel is visible, then fills it; it
     * updates the views only and leaves the houseBean field as it was, so a view rebuilt later
     * shows the argument house again.
     */
    private void initData(HouseBean houseBean) {
        layoutAddHouse.setVisibility(View.GONE);
        layoutChangeHouse.setVisibility(View.VISIBLE);

        Glide.with(this).load(houseBean.getPicurl()).into(ivCover);
        tvCommunityName.setText(houseBean.getCommunityname());
        tvHouseTitle.setText(houseBean.getHousetitle());
        tvHouseInfo.setText(HouseInfoUtil.INSTANCE.getHouseInfoText(houseBean));
    }

    public void selectHouse() {
        Intent intent = new Intent(getActivity(), SelectHouseForToolsActivity.class);
        // Any RESULT_OK result with data is handled in onActivityResult, whatever its request
        // code.
        startActivityForResult(intent, 101);
    }

    @OnClick({R.id.layout_add_house, R.id.iv_change_house})
    public void onViewClicked(View view) {
        // Both the add-house area and the change icon open the same picker.
        switch (view.getId()) {
            case R.id.layout_add_house:
            case R.id.iv_change_house:
                selectHouse();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is taken only when it is RESULT_OK, carries data and a listener is set;
        // otherwise the pick is ignored and the views stay unchanged.
        if (resultCode == Activity.RESULT_OK && mOnSelectHouseListener != null && data != null) {
            HouseBean house = (HouseBean) data.getSerializableExtra("selectedHouse");
            // The listener hears about the new house before the panel is redrawn with it.
            mOnSelectHouseListener.onComplete(house);
            initData(house);
        }
    }

    public void setOnSelectHouseListener(OnSelectHouseListener mOnSelectHouseListener) {
        this.mOnSelectHouseListener = mOnSelectHouseListener;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; calling it a second time on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
