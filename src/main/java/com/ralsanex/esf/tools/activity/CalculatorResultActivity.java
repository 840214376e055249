/*
 * Shows a result screen with two tabs, each backed by its own fragment placed in the
 * calculator_result_group container. Clicking a tab header first restyles the headers, giving the
 * chosen one blue text and a visible indicator view. It then hides every fragment before adding or
 * showing the chosen one. Fragments are created only when their tab is first selected and are kept
 * in fields, so switching back shows the existing instance. The tags "equlesXi" and "equlesJin"
 * link the add calls to the lookup in onCreate that recovers the fragments after the activity is
 * recreated.
 */
package com.ralsanex.esf.tools.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.fragment.ViewEqulesXiFragment;
import com.ralsanex.esf.tools.fragment.ViewEqulesjinFragment;

public class CalculatorResultActivity extends TitleActivity implements
        View.OnClickListener {

    private TextView mCalculator_result_equlesXi;
    private TextView mCalculator_result_equlesJin;
    private RelativeLayout mCalculator_result_equlesrelxi;
    private RelativeLayout mCalculator_result_equlesjinrel;
    private View mCalculator_result_equlesXiView;
    private View mCalculator_result_equlesjinview;

    /**
     * Null until its tab is first selected or until it is found by tag on recreation;
     * selectFragment uses null to choose between add and show.
     */
    private ViewEqulesXiFragment mViewEqulesXi;
    private ViewEqulesjinFragment mViewEqulesJin;
    private LinearLayout mCalculator_result_group;
    /**
     * Support fragment manager shared by every transaction in this class; it is set in onCreate
     * before initView runs.
     */
    private FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_calculator_result,
                null);
        addView(view);
        setTitle("计算结果");
        fm = getSupportFragmentManager();
        // After recreation the manager already holds the earlier fragments, so they are fetched by
        // tag here; with null fields selectFragment would add a second copy on top.
        if (savedInstanceState != null) {
            mViewEqulesXi = (ViewEqulesXiFragment) fm.findFragmentByTag("equlesXi");
            mViewEqulesJin = (ViewEqulesjinFragment) fm.findFragmentByTag("equlesJin");
        }
        initView();
    }

    private void initView() {
        mCalculator_result_equlesXi = (TextView) findViewById(R.id.calculator_result_equlesXi);
        mCalculator_result_equlesJin = (TextView) findViewById(R.id.calculator_result_equlesJin);
        mCalculator_result_equlesXiView = findViewById(R.id.calculator_result_equlesXiView);
        mCalculator_result_equlesjinview = findViewById(R.id.calculator_result_equlesjinview);
        mCalculator_result_equlesrelxi = (RelativeLayout) findViewById(R.id.calculator_result_equlesrelxi);
        mCalculator_result_equlesjinrel = (RelativeLayout) findViewById(R.id.calculator_result_equlesjinrel);
        mCalculator_result_group = (LinearLayout) findViewById(R.id.calculator_result_group);
        mCalculator_result_equlesrelxi.setOnClickListener(this);
        mCalculator_result_equlesjinrel.setOnClickListener(this);
        // Opens the first tab at startup; only the fragment is switched here, because
        // selectFragmentStyle is not called, so header colors are not touched.
        selectFragment(R.id.calculator_result_equlesrelxi);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;
            default:
                // Only the two tab headers register this listener in initView, so other ids
                // reaching here are those headers; styling runs before the fragment swap.
                selectFragmentStyle(v.getId());
                selectFragment(v.getId());
                break;
        }
        // The click is also passed on to TitleActivity after the local handling.
        super.onClick(v);
    }

    private void selectFragmentStyle(int ID) {
        // Both headers are reset to black with their indicators gone first, so at most one is
        // highlighted afterwards; an id matching neither case leaves both reset.
        mCalculator_result_equlesXi.setTextColor(Color.BLACK);
        mCalculator_result_equlesJin.setTextColor(Color.BLACK);
        mCalculator_result_equlesXiView.setVisibility(View.GONE);
        mCalculator_result_equlesjinview.setVisibility(View.GONE);
        switch (ID) {
            case R.id.calculator_result_equlesrelxi:
                mCalculator_result_equlesXi.setTextColor(mCalculator_result_equlesXi.getResources().getColor(R.color.text_blue));
                mCalculator_result_equlesXiView.setVisibility(View.VISIBLE);
                break;
            case R.id.calculator_result_equlesjinrel:
                mCalculator_result_equlesJin.setTextColor(mCalculator_result_equlesJin.getResources().getColor(R.color.text_blue));
                mCalculator_result_equlesjinview.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void selectFragment(int ID) {
        // goneFragment commits its own transaction that hides both fragments, so after this one
        // adds or shows the chosen fragment only that one is visible.
        goneFragment();
        FragmentTransaction mTransaction = fm.beginTransaction();
        switch (ID) {
            case R.id.calculator_result_equlesrelxi:
                // The first visit creates the fragment and adds it under its tag; later visits
                // only show it, keeping its state.
                if (mViewEqulesXi == null) {
                    mViewEqulesXi = new ViewEqulesXiFragment();
                    mTransaction.add(
                            R.id.calculator_result_group,
                            mViewEqulesXi, "equlesXi");
                } else {
                    mTransaction.show(mViewEqulesXi);
                }
                break;
            case R.id.calculator_result_equlesjinrel:
                if (mViewEqulesJin == null) {
                    mViewEqulesJin = new ViewEqulesjinFragment();
                    mTransaction.add(
                            R.id.calculator_result_group,
                            mViewEqulesJin, "equlesJin");
                } else {
                    mTransaction.show(mViewEqulesJin);
                }
                break;
        }
        // If ID matches neither tab the transaction is empty and every fragment stays hidden.
        mTransaction.commit();
    }

    /**
     * Description: 隐藏所有的fragment
     */
    private void goneFragment() {
        FragmentTransaction mTransaction = fm.beginTransaction();
        // Null checks are needed because each fragment exists only after its tab was first
        // selected or restored.
        if (mViewEqulesXi != null)
            mTransaction.hide(mViewEqulesXi);
        if (mViewEqulesJin != null)
            mTransaction.hide(mViewEqulesJin);
        mTransaction.commit();
    }
}
