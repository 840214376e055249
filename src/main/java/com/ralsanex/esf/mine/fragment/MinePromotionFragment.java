/*
 * Lists one category of promotion records taken from a MineTotalPromotionBean passed in through
 * the fragment arguments. Position 0 selects the house section and any other position selects the
 * home section. newInstance packs the arguments and records the newest instance in a static field.
 * onCreate unpacks them, and createView builds the list once and reuses the same root view
 * afterwards.
 */
package com.ralsanex.esf.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.mine.adapter.MinePromotionListAdapter;
import com.ralsanex.esf.mine.bean.MineTotalPromotionBean;

import java.util.List;

public class MinePromotionFragment extends BaseFragment{
	private ListView listview;
	private MinePromotionListAdapter adapter;
	private View root;
	private TextView tv_no_data;
	/**
	 * Holds whichever instance newInstance created most recently, which is the instance
	 * getFragment returns.
	 */
	private static Fragment fragment;

	private int position;
	private MineTotalPromotionBean promotionBean;
	private List<MineTotalPromotionBean.PromotionBean.PromotionBaseBean> list;
	
	
	public MinePromotionFragment() {
		super();
	}
	
	public static Fragment getFragment(){
		return fragment;
	}
	
	/**
	 * This is the only path that sets the "position" and "promotionBean" arguments. onCreate reads
	 * them without a null check, so creating the fragment any other way leaves getArguments null.
	 */
	public static MinePromotionFragment newInstance(int position, MineTotalPromotionBean promotionBean) {

		MinePromotionFragment fragment = new MinePromotionFragment();
		MinePromotionFragment.fragment = fragment;
		
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putSerializable("promotionBean",promotionBean);
		
		fragment.setArguments(bundle);

		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		position = getArguments().getInt("position");
		promotionBean = (MineTotalPromotionBean) getArguments().getSerializable("promotionBean");
		
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The root is inflated and initialised only on the first call. Later calls return the
		// cached view, so the list and adapter are not rebuilt.
		if (root == null) {
			root = inflater.inflate(R.layout.fragment_mine_promotion, null);			
			initView();
		}
		return root;
	}

	private void initView() {

		listview = (ListView) root.findViewById(R.id.listview);
		tv_no_data = (TextView) root.findViewById(R.id.tv_no_data);
		if (position == 0) {
			list = promotionBean.getHouse().getList();
		}else {
			list = promotionBean.getHome().getList();
		}
		// The template is taken from the same section as the list. For example, with position 2
		// both the list and the template come from getHome().
		adapter = new MinePromotionListAdapter(getActivity(), list, position == 0 ? promotionBean.getHouse().getTemplate() : promotionBean.getHome().getTemplate() , position);
		listview.setAdapter(adapter);
		// The tv_no_data view is shown automatically whenever the adapter reports no rows.
		listview.setEmptyView(tv_no_data);
	}

}
