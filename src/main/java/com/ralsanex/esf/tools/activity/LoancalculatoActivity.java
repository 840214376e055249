/*
 * Computes mortgage repayments for a loan split into a provident-fund part and a commercial part.
 * The user enters a total price. The down payment defaults to the ceiling of 30% of the total, or
 * comes back from FirstPayActivity, and the remainder becomes loanNum. Two paired text watchers
 * keep the fund and commercial amounts summing to loanNum. Terms come from two wheel dialogs and
 * the commercial rate from CommercialLoanRateActivity. Pressing calculate runs yanZheng, then
 * jiSuan, then packs the results as strings for CalculatorResultActivity.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.views.WheelDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoancalculatoActivity extends TitleActivity implements View.OnClickListener, WheelDialog.OnWheelSelectListener {
    private TextView mLoancalculatoActivity_firstSizeTv;//首付
    private TextView loancalculato_gjj_sy; //公积金商业利率
    private TextView mLoancalculatoActivity_yearTv;//年限
    private Button mLoancalculatoActivity_calBtn;//计算按钮
    private EditText mloancalculatoActivity_totalEdt;//总价
    private TextView mLoancalculatoActivity_loanTotal;//贷款总额
    private TextView mLoancalculatoActivity_tradeLoan;//商业贷款年限比例
    private TextView mLoancalculatoActivity_tradeLoanSizeTv;//商业贷款年限比例
    private EditText mLoancalculatoActivity_tradeLoanEdt;//商业贷款比例
    private EditText mLoancalculatoActivity_loadEdt;//公积金贷款比例
    private RelativeLayout loancalculatoActivity_relFirst;//首付布局
    private RelativeLayout loancalculatoActivity_yearrel;
    private RelativeLayout loancalculatoActivity_tradeLoanrel;
    private RelativeLayout loancalculatoActivity_tradeLoanraterel;
    private LinearLayout loancalculatoActivity_linear;
    /**
     * Amount left after the down payment, in the same unit as the edit fields (jiSuan multiplies
     * them by 10000). The paired watchers and yanZheng use it as the upper bound for each loan
     * amount.
     */
    private double loanNum = 70.00; //贷款总额
    /**
     * Both rates are annual percentages, so 3.25 means 3.25%. jiSuan divides them by 100, and
     * onActivityResult sets them by multiplying returned fractions by 100.
     */
    private double gongjijin = 3.25;
    private double shangye = 4.90;
    private String firstPay = "30";
    private String[] arrayMoney;
    private String[] arrayLoan;
    /**
     * Zero-based wheel positions. A position p stands for p + 1 years, so (p + 1) * 12 is the
     * month count; the default 29 gives 360 months, the last mList entry.
     */
    private int item1 = 29;
    private int item2 = 29;
    private String num = "三成";
    private WheelDialog wheelDialog1;
    private WheelDialog wheelDialog2;
    /**
     * Filled by initList with the 30 term labels and shared by both wheel dialogs.
     */
    private List mList = new ArrayList();
    private int selectPosition = 0;
    /**
     * Re-entrancy flags: each watcher sets its own flag before writing the other field, so the
     * other field's watcher sees it and does not write back.
     */
    private int tradeEditing = 0, loanEditing = 0;
    private int sfPosition = 0;
    private String value;
    private String jizhun;
    private String count;
    private String gjj;

    /**
     * The layout is inflated into the base activity before initView, because initView looks its
     * views up by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_loancalculato, null));
        setTitle("房贷计算器");
        title_right1.setVisibility(View.VISIBLE);
        title_right1.setImageResource(R.mipmap.tools_sendimg_help);

        initView();

        initList();
    }

    private void initList() {
        // Entry i - 1 holds the label for i years, e.g. index 19 is "20年240期", which keeps a wheel
        // position equal to years minus one.
        for (int i = 1; i <= 30; i++) {
            mList.add(i + "年" + i * 12 + "期");
        }
    }

    /**
     * Binds the views, routes every tappable row and the help icon to onClick, and attaches the
     * text watchers.
     */
    private void initView() {
        mloancalculatoActivity_totalEdt = (EditText) findViewById(R.id.loancalculatoActivity_totalEdt);
        mLoancalculatoActivity_firstSizeTv = (TextView) findViewById(R.id.loancalculatoActivity_firstSizeTv);
        mLoancalculatoActivity_loanTotal = (TextView) findViewById(R.id.loancalculatoActivity_loanTotal);
        mLoancalculatoActivity_loadEdt = (EditText) findViewById(R.id.loancalculatoActivity_loadEdt);
        mLoancalculatoActivity_yearTv = (TextView) findViewById(R.id.loancalculatoActivity_yearTv);
        mLoancalculatoActivity_tradeLoanEdt = (EditText) findViewById(R.id.loancalculatoActivity_tradeLoanEdt);
        mLoancalculatoActivity_tradeLoan = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoan);
        mLoancalculatoActivity_tradeLoanSizeTv = (TextView) findViewById(R.id.loancalculatoActivity_tradeLoanSizeTv);
        mLoancalculatoActivity_calBtn = (Button) findViewById(R.id.loancalculatoActivity_calBtn);
        loancalculatoActivity_linear = (LinearLayout) findViewById(R.id.loancalculatoActivity_linear);
        loancalculato_gjj_sy = (TextView) findViewById(R.id.loancalculato_gjj_sy);
        loancalculatoActivity_relFirst = (RelativeLayout) findViewById(R.id.loancalculatoActivity_relFirst);

        loancalculatoActivity_yearrel = (RelativeLayout) findViewById(R.id.loancalculatoActivity_yearrel);
        loancalculatoActivity_tradeLoanrel = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanrel);
        loancalculatoActivity_tradeLoanraterel = (RelativeLayout) findViewById(R.id.loancalculatoActivity_tradeLoanraterel);
        loancalculatoActivity_relFirst.setOnClickListener(this);
        loancalculatoActivity_yearrel.setOnClickListener(this);
        loancalculatoActivity_tradeLoanrel.setOnClickListener(this);
        loancalculatoActivity_tradeLoanraterel.setOnClickListener(this);
        mLoancalculatoActivity_calBtn.setOnClickListener(this);
        title_right1.setOnClickListener(this);

        StringUtils.setDecimalText(mloancalculatoActivity_totalEdt, 5, 2);
        StringUtils.setDecimalText(mLoancalculatoActivity_loadEdt, 5, 2);
        StringUtils.setDecimalText(mLoancalculatoActivity_tradeLoanEdt, 5, 2);

        // Touching the background hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so normal handling still runs.
        loancalculatoActivity_linear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Both of these add watchers to the total field. setEditListener's watcher is registered
        // first, so it runs before the one that clears a lone "0". Clearing it fires the watchers
        // again with empty text, which resets the labels to the zero state.
        setEditListener();
        addTextWatcher();
    }

    /**
     * 用正则表达式判断输入是以0开头
     */
    public static boolean isNumeric(String s) {
        // True when the string starts with "0", whatever follows; an empty string gives false.
        Pattern pattern = Pattern.compile("^0.*$");
        Matcher matcher = pattern.matcher(s);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    private void addTextWatcher() {
        mloancalculatoActivity_totalEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                // A total of exactly "0" is wiped at once, so no digits can be typed after a
                // leading zero.
                if (s.toString().length() == 1 && string.equals("0")) {
                    s.clear();
                }
            }
        });
        mLoancalculatoActivity_loadEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone "." is skipped because Double.valueOf(".") would throw
                // NumberFormatException.
                if (s.toString().trim().equals(".")) {
                    return;
                }
                // Editing the fund amount rewrites the commercial amount as loanNum minus the
                // entry; e.g. loanNum 66.5 and fund 20 set commercial to "46.5". An entry above
                // loanNum sets commercial to "0", and an empty entry gives commercial all of
                // loanNum. setText fires the commercial watcher synchronously, and loanEditing
                // makes it skip.
                loanEditing = 1;
                if (tradeEditing == 0) {
                    if (!TextUtils.isEmpty(s)) {
                        if (Double.valueOf(s.toString()) > loanNum) {
                            mLoancalculatoActivity_tradeLoanEdt.setText("0");
                        } else {
                            mLoancalculatoActivity_tradeLoanEdt.setText(loanNum - Double.valueOf(s.toString()) + "");
                        }
                    } else {
                        mLoancalculatoActivity_tradeLoanEdt.setText(loanNum + "");
                    }
                }
                loanEditing = 0;

            }
        });
        mLoancalculatoActivity_tradeLoanEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().equals(".")) {
                    return;
                }
                // Mirror of the fund watcher: the fund field is set to loanNum minus the
                // commercial entry, and tradeEditing stops the fund watcher from writing back.
                tradeEditing = 1;
                if (loanEditing == 0) {
                    if (!TextUtils.isEmpty(s)) {
                        if (Double.valueOf(s.toString()) > loanNum) {

                            mLoancalculatoActivity_loadEdt.setText("0");
                        } else {
                            mLoancalculatoActivity_loadEdt.setText(loanNum - Double.valueOf(s.toString()) + "");
                        }
                    } else {
                        mLoancalculatoActivity_loadEdt.setText(loanNum + "");
                    }
                }
                tradeEditing = 0;

            }
        });
    }

    private void setEditListener() {//总价编辑框文字改变时的监听
        mloancalculatoActivity_totalEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String totalNum = mloancalculatoActivity_totalEdt.getText().toString();
                if (TextUtils.isEmpty(s)) {   //当未对编辑框进行合法性的输入时，默认显示贷款总额为0万、首付为--（0万）
                    mLoancalculatoActivity_loanTotal.setText("贷款总额" + "0" + "万");
                    mLoancalculatoActivity_firstSizeTv.setText("--" + "(" + "0" + "万" + ")");
                } else if (s.toString().equals(0)) {
                    mLoancalculatoActivity_loanTotal.setText("贷款总额" + "0" + "万");
                    mLoancalculatoActivity_firstSizeTv.setText("--" + "(" + "0" + "万" + ")");

                } else {
                    // String.valueOf of the ceiling gives e.g. "29.0", and the substring before
                    // "." keeps "29".
                    firstPay = String.valueOf(Math.ceil(Double.valueOf(totalNum) * 0.3));
                    firstPay = firstPay.substring(0, firstPay.indexOf("."));//首付只取整数部分
                    double ceil = Math.ceil(Double.valueOf(totalNum) * 0.3);
                    // Total 95.5 with 29 down gives loanNum 66.5.
                    loanNum = Double.valueOf(totalNum) - ceil;
                    mLoancalculatoActivity_loanTotal.setText("贷款总额" + new DecimalFormat("#.##").format(loanNum) + "万");
                    // Any earlier share picked in FirstPayActivity is replaced here by the 30%
                    // label, since the total has changed.
                    num = "三成";
                    if (num == null) {
                        mLoancalculatoActivity_firstSizeTv.setText("三成" + "(" + firstPay + "万" + ")");
                    } else {
                        mLoancalculatoActivity_firstSizeTv.setText(num + "(" + firstPay + "万" + ")");
                    }
                    // The fund part is capped at 30 and the rest goes to commercial. With loanNum
                    // 66.5, setting fund "30" makes its watcher write commercial 36.5. Setting
                    // commercial "36.5" then makes its watcher write fund "30.0", so the split
                    // stays 30/36.5. With loanNum 20, fund becomes "20.0" and commercial "0".
                    if (loanNum > 30.0) {
                        mLoancalculatoActivity_loadEdt.setText("30");
                        mLoancalculatoActivity_tradeLoanEdt.setText(loanNum - 30.0 + "");
                    } else {
                        mLoancalculatoActivity_loadEdt.setText(loanNum + "");
                        mLoancalculatoActivity_tradeLoanEdt.setText("0");
                    }


                }
            }


        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Opens the bundled help page in WebViewActivity.
            case R.id.title_right1:
                Intent helpIntent = new Intent(LoancalculatoActivity.this, WebViewActivity.class);
                helpIntent.putExtra("title", "房屋贷款帮助");
                helpIntent.putExtra("url", "file:///android_asset/help.html");
                startActivity(helpIntent);
                break;
            // Removes the same three preference keys as onBackPressed before closing.
            case R.id.title_left:
                SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "select");
                SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "selectrate");
                SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "isSelect");
                finish();
                break;
            // A non-empty total other than "0" is required. Request code 1 is answered in
            // onActivityResult with result code 2.
            case R.id.loancalculatoActivity_relFirst:
                if (TextUtils.isEmpty(mloancalculatoActivity_totalEdt.getText()) || mloancalculatoActivity_totalEdt.getText().toString().equals("0")) {
                    showToast("请输入正确总价");
                    return;
                }
                Intent intent = new Intent(LoancalculatoActivity.this, FirstPayActivity.class);
                intent.putExtra("total", mloancalculatoActivity_totalEdt.getText().toString());
                intent.putExtra("sf", firstPay);
                startActivityForResult(intent, 1);
                break;
            case R.id.loancalculatoActivity_calBtn:
                MobclickAgent.onEvent(getApplicationContext(), "kaishijisuankey");
                // jiSuan must run after a successful validation and before the bundle is built,
                // because it sets shangyeEdt and gongjijinEdt, which the bundle parses.
                boolean flage = yanZheng();
                if (!flage) return;
                jiSuan();
                Intent intent1 = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("firstPay", firstPay);
                DecimalFormat df = new DecimalFormat("#.##");
                bundle.putString("loanNum", df.format(loanNum));
                // Money values are rounded to two decimals with Math.round(x * 100) / 100.0, e.g.
                // 1305.618 becomes 1305.62.
                bundle.putString("monthHuan", String.valueOf(Math.round((month_money1) * 100) / 100.0));
                // Interest totals are divided by 10000 and truncated by the int cast, e.g.
                // 146656.25 becomes "14".
                bundle.putString("totalLixi", ((int) (accrual1 / 10000.0)) + "");
                bundle.putString("firstHuan", String.valueOf(Math.round(firstHuan * 100) / 100.0));
                bundle.putString("oneMonth", String.valueOf(Math.round(oneMonth * 100) / 100.0));
                bundle.putString("totallixijin", ((int) (totallixijin / 10000.0)) + "");
                bundle.putString("gg_btzlx", ((int) (gg_btzlx / 10000.0)) + "");
                bundle.putString("item1", ((item1 + 1) * 12) + "");
                bundle.putString("item2", ((item2 + 1) * 12) + "");
                // Rates go out as fractions, e.g. shangye 4.90 becomes "0.049".
                bundle.putString("sy_lilv", (shangye / 100.0) + "");
                bundle.putString("gjj_lilv", (gongjijin / 100.0) + "");
                bundle.putString("gg_money", String.valueOf(Math.round(gg_money * 100) / 100.0));
                bundle.putString("bgg_money", String.valueOf(Math.round(bgg_money * 100) / 100.0));
                bundle.putString("jinggsyg", String.valueOf(Math.round(jinggsyg * 100) / 100.0));
                bundle.putString("jinggsyj", String.valueOf(Math.round(jinggsyj * 100) / 100.0));
                bundle.putString("jindsyyg", String.valueOf(Math.round(jindsyyg * 100) / 100.0));
                bundle.putString("jindsyj", String.valueOf(Math.round(jindsyj * 100) / 100.0));
                // The raw field amounts are scaled by 10000 and truncated, e.g. "36.5" becomes
                // "365000".
                bundle.putString("shangyeEdt", ((int) (Double.valueOf(shangyeEdt) * 10000.0)) + "");
                bundle.putString("gongjijinEdt", ((int) (Double.valueOf(gongjijinEdt) * 10000.0)) + "");
                intent1.putExtras(bundle);
                intent1.setClass(LoancalculatoActivity.this, CalculatorResultActivity.class);
                startActivity(intent1);
                break;
            case R.id.loancalculatoActivity_tradeLoanrel:
                // Each dialog is created once on first tap and then reused. The clicked view id
                // passed to it comes back in onWheelSelect to tell the two wheels apart.
                arrayLoan = (String[]) mList.toArray(new String[mList.size()]);
                if (wheelDialog2 == null) {
                    wheelDialog2 = new WheelDialog(LoancalculatoActivity.this, arrayLoan, v.getId(), LoancalculatoActivity.this);
                }
                wheelDialog2.show();
                break;
            case R.id.loancalculatoActivity_yearrel:
                arrayMoney = (String[]) mList.toArray(new String[mList.size()]);
                if (wheelDialog1 == null) {
                    wheelDialog1 = new WheelDialog(LoancalculatoActivity.this, arrayMoney, v.getId(), LoancalculatoActivity.this);
                }
                wheelDialog1.show();
                break;
            case R.id.loancalculatoActivity_tradeLoanraterel:
                // Request code 3 is answered in onActivityResult with result code 4.
                Intent ratrIntent = new Intent(LoancalculatoActivity.this, CommercialLoanRateActivity.class);
                startActivityForResult(ratrIntent, 3);
                break;
            default:
                break;
        }
        // Every branch except the early return for a missing total reaches the base class handler
        // after the switch.
        super.onClick(v);

    }

    @Override
    public void onBackPressed() {
        // Clears the stored selections so they are not carried into the next visit.
        SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "select");
        SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "selectrate");
        SharedPreferenceUtil.removeString(LoancalculatoActivity.this, "isSelect");
        super.onBackPressed();
    }

    private int item;
    private double month_money1;
    private double jijinmonthLilv;
    private double shangyemonthlilv;
    private String monthHuanstr;
    private double accrual1;//贷款总利息
    private double firstHuan;//第一月还款额
    private double oneMonth;//每月递减额
    private double gg_money;//公共月还款额
    private String shaoHuanlixi;
    private double totallixijin;//总利息与公积金的利息
    private String nmonthHuan;
    private String nmonthlixi;
    private double gg_btzlx;//年限不同时的总利息
    private double bgg_money;//较短贷款还清后的月还款额
    private double jinggsyg;//年限不同时的首月还款额
    private double jinggsyj;//年限不同时的每月递减额
    private double jindsyyg;//较短贷款还清后首月还款额
    private double jindsyj;//较短贷款还清后每月递减额
    private String gongjijinEdt;
    private String shangyeEdt;


    /**
     * Works in whole currency units and fractional rates. tsy1 comes from the year wheel and tsy2
     * from the commercial-term wheel. When the two terms are equal, neither term-mismatch branch
     * runs, so the fields they set keep their earlier values.
     */
    private void jiSuan() {//计算操作
        // The raw strings are kept in fields because onClick reports them again.
        gongjijinEdt = mLoancalculatoActivity_loadEdt.getText().toString();
        shangyeEdt = mLoancalculatoActivity_tradeLoanEdt.getText().toString();
        double scyj = Double.valueOf(shangyeEdt) * 10000;
        double gongjj = Double.valueOf(gongjijinEdt) * 10000;
        double shangyelilv = shangye / 100.0;
        double gongjijinlilv = gongjijin / 100.0;
        int tsy1 = (item1 + 1) * 12;//实行还款期
        int tsy2 = (item2 + 1) * 12;//实行还款期
        double zje = scyj + gongjj;//总金额
        // Equal-instalment payment with both parts taken over tsy1 months. For example, 300000 at
        // 3.25% over 360 months gives about 1305.62 a month.
        month_money1 = getMonthMoney1(shangyelilv, scyj, tsy1) + getMonthMoney1(gongjijinlilv, gongjj, tsy1);//等额本息月还款额
        // Total interest is all payments minus principal.
        accrual1 = month_money1 * tsy1 - zje;
        // While both loans run, gg_money is paid for the shorter term. After that only the longer
        // loan's own payment, bgg_money, remains, and gg_btzlx adds the two phases and subtracts
        // the principal.
        if (tsy1 > tsy2) {
            gg_money = getMonthMoney1(shangyelilv, scyj, tsy2) + getMonthMoney1(gongjijinlilv, gongjj, tsy1);
            bgg_money = getMonthMoney1(gongjijinlilv, gongjj, tsy1);
            gg_btzlx = gg_money * tsy2 + bgg_money * (tsy1 - tsy2) - zje;
        }
        if (tsy1 < tsy2) {
            gg_money = getMonthMoney1(shangyelilv, scyj, tsy2) + getMonthMoney1(gongjijinlilv, gongjj, tsy1);
            bgg_money = getMonthMoney1(shangyelilv, scyj, tsy2);
            gg_btzlx = gg_money * tsy1 + bgg_money * (tsy2 - tsy1) - zje;
        }
        // Equal-principal schedule: each month repays principal/months plus interest on the
        // balance. For 365000 at 4.9% over 360 months, the first payment is 1013.89 + 1490.42 =
        // 2504.31, and it drops by 1490.42 / 360 ≈ 4.14 each month.
        firstHuan = getsyhk(shangyelilv, scyj, tsy1) + getsyhk(gongjijinlilv, gongjj, tsy1);//等额本金第一月还款额
        oneMonth = getmydj(shangyelilv, scyj, tsy1) + getmydj(gongjijinlilv, gongjj, tsy1);
        totallixijin = getzlx(shangyelilv, scyj, tsy1) + getzlx(gongjijinlilv, gongjj, tsy1);//等额本金总利息

        if (tsy1 > tsy2) {//商业贷款的年限提前于公积金贷款的年限
            jinggsyg = getsyhk(shangyelilv, scyj, tsy2) + getsyhk(gongjijinlilv, gongjj, tsy1);
            jinggsyj = getmydj(shangyelilv, scyj, tsy2) + getmydj(gongjijinlilv, gongjj, tsy1);
            // The payment in the month after the commercial term ends, taken from the provident
            // loan's own schedule.
            jindsyyg = getnyhk(gongjijinlilv, gongjj, tsy1, tsy2 + 1);
            jindsyj = getmydj(gongjijinlilv, gongjj, tsy1);
            totallixijin = getzlx(shangyelilv, scyj, tsy2) + getzlx(gongjijinlilv, gongjj, tsy1);
        }
        if (tsy1 < tsy2) {//公积金贷款的年限提前于商业贷款的年限
            jinggsyg = getsyhk(shangyelilv, scyj, tsy2) + getsyhk(gongjijinlilv, gongjj, tsy1);
            jinggsyj = getmydj(shangyelilv, scyj, tsy2) + getmydj(gongjijinlilv, gongjj, tsy1);
            // Same as the branch above with the roles swapped: the commercial loan alone continues
            // from month tsy1 + 1.
            jindsyyg = getnyhk(shangyelilv, scyj, tsy2, tsy1 + 1);
            jindsyj = getmydj(shangyelilv, scyj, tsy2);
            totallixijin = getzlx(shangyelilv, scyj, tsy2) + getzlx(gongjijinlilv, gongjj, tsy1);
        }

    }

    /**
     * Returns false after showing a toast on the first failed check; true lets onClick compute.
     */
    private boolean yanZheng() {
        String zongjia = mloancalculatoActivity_totalEdt.getText().toString();
        String gongjijinlvqs = mLoancalculatoActivity_loadEdt.getText().toString();
        String shangyelvqs = mLoancalculatoActivity_tradeLoanEdt.getText().toString();
        mLoancalculatoActivity_firstSizeTv.getText().toString();
        String gongjijinlvnx = mLoancalculatoActivity_yearTv.getText().toString();
        mLoancalculatoActivity_tradeLoan.getText().toString();
        if (TextUtils.isEmpty(mloancalculatoActivity_totalEdt.getText()) || zongjia.equals("0")) {
            showToast("请输入正确总价");
            return false;
        }
        if (TextUtils.isEmpty(mLoancalculatoActivity_firstSizeTv.getText())) {
            showToast("请选择首付");
            return false;
        }
        // An empty fund amount becomes "0", which fires the fund watcher and fills the commercial
        // field with loanNum. The early return true then skips the term and range checks.
        if (TextUtils.isEmpty(mLoancalculatoActivity_loadEdt.getText())) {
            mLoancalculatoActivity_loadEdt.setText("0");  //判断公积金贷款是否为空，空则0万元
            if (TextUtils.isEmpty(mLoancalculatoActivity_tradeLoanEdt.getText())) {//判空商业贷款
                showToast("请输入正确商业贷款数");
                return false;
            }
            return true;
        }
        if (TextUtils.isEmpty(gongjijinlvnx)) {//公积金贷款年限
            showToast("请选择公积金按揭年数");
            return false;
        }
        // An empty commercial amount becomes "0", and shangyelvqs is forced to "0" so the sum
        // check below uses zero. The commercial term is only demanded when a commercial amount is
        // present.
        if (TextUtils.isEmpty(mLoancalculatoActivity_tradeLoanEdt.getText())) {
            mLoancalculatoActivity_tradeLoanEdt.setText("0");  //判断商业贷款是否为空，空则0万元
            if (TextUtils.isEmpty(mLoancalculatoActivity_loadEdt.getText())) {//判空公积金
                showToast("请输入正确商业贷款数");
                return false;
            }
            shangyelvqs = "0";
        } else if (TextUtils.isEmpty(mLoancalculatoActivity_tradeLoan.getText())) {//商业贷款年限
            showToast("请选择商业按揭年数");
            return false;
        }
        if (Double.valueOf(gongjijinlvqs) > loanNum || Double.valueOf(gongjijinlvqs) > 120) {//120是公积金最大贷款数
            showToast("请输入正确的公积金贷款数");
            return false;
        }

        // The two parts may not exceed the loan, e.g. with loanNum 66.5, 30 + 36.5 passes and 30 +
        // 37 fails.
        if (Double.valueOf(shangyelvqs) + Double.valueOf(gongjijinlvqs) > loanNum) {
            showToast("请输入正确的商业贷款数");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The down payment comes back as a label ("value"), an amount ("numberv") and a position,
        // and loanNum is recomputed from the total.
        if (requestCode == 1 && resultCode == 2) {
            num = data.getStringExtra("value");
            firstPay = data.getStringExtra("numberv");
            sfPosition = data.getIntExtra("selectPosition", 1);
            loanNum = Double.valueOf(mloancalculatoActivity_totalEdt.getText().toString()) - Double.valueOf(firstPay);
            DecimalFormat df = new DecimalFormat("#.##");
            mLoancalculatoActivity_loanTotal.setText("贷款总额" + df.format(loanNum) + "万");
            if (TextUtils.isEmpty(num)) {
                mLoancalculatoActivity_firstSizeTv.setText("(" + firstPay + "万" + ")");
            } else {
                mLoancalculatoActivity_firstSizeTv.setText(num + "(" + firstPay + "万" + ")");

            }
            // Writing fund "0" makes its watcher set commercial to loanNum. Writing commercial
            // next makes its watcher set fund to the rest. With total 100 and down 40, loanNum 60
            // ends as fund 30.0 and commercial 30.0. With loanNum 20, it ends as fund 20.0 and
            // commercial 0.
            mLoancalculatoActivity_loadEdt.setText("0");
            if (loanNum > 30.0) {
                mLoancalculatoActivity_tradeLoanEdt.setText(loanNum - 30.0 + "");
            } else {
                mLoancalculatoActivity_tradeLoanEdt.setText("0");
            }

        }
        if (requestCode == 3 && resultCode == 4) {
            value = data.getStringExtra("value");//商业贷款利率
            jizhun = data.getStringExtra("jizhun");
            count = data.getStringExtra("count");
            int position = data.getIntExtra("position", 0);
            gjj = data.getStringExtra("gjj");
            // Nothing changes when both the rate and its label are missing.
            if (value == null && count == null)
                return;
            // For position 1 an empty value falls back to jizhun. Both are shown as percentages
            // with two decimals, e.g. 0.049 gives 4.9%. value is then turned back into a fraction
            // (4.9 becomes 0.049), so every path leaves value as a fraction.
            if (position == 1) {
                if (value == null || value.equals("")) {
                    value = String.valueOf(Math.round(Double.valueOf(jizhun) * 100 * 100) / 100.0);
                }
                mLoancalculatoActivity_tradeLoanSizeTv.setText("(" + value + "%)");
                value = String.valueOf(Math.round(Double.valueOf(value) * 100) / 100.0 / 100.0);
            } else {
                mLoancalculatoActivity_tradeLoanSizeTv.setText(count + "(" + String.valueOf(Math.round(Double.valueOf(value) * 100 * 100) / 100.0) + "%)");
            }
            loancalculato_gjj_sy.setText("贷款基准利率: 公积金" + String.valueOf(Math.round(Double.valueOf(gjj) * 100 * 100) / 100.0) + "%, 商业" + String.valueOf(Math.round(Double.valueOf(jizhun) * 100 * 100) / 100.0) + "%");
            // The returned fractions are stored as percentages, matching the units jiSuan expects.
            gongjijin = Double.valueOf(gjj) * 100;
            shangye = Double.valueOf(value) * 100;
        }

    }

    @Override
    protected void onPause() {
        // The keyboard is hidden only when some view holds focus, since its window token is
        // needed.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    @Override
    public void onWheelChange(int id, int count, int oldVal, int newVal) {
    }

    /**
     * The position is stored before the label comparison, so the term stays current even when the
     * label is unchanged. For example, position 19 ("20年240期") gives 240 months in jiSuan.
     */
    @Override
    public void onWheelSelect(int id, String selectedString1, int selectedPos1, String selectedString2, int selectedPos2, String selectedString3, int selectedPos3) {
        switch (id) {

            case R.id.loancalculatoActivity_yearrel:
                item1 = selectedPos1;
                if (mLoancalculatoActivity_yearTv.getText().equals(selectedString1)) {
                    return;
                }
                mLoancalculatoActivity_yearTv.setText(selectedString1);
                break;
            case R.id.loancalculatoActivity_tradeLoanrel:
                item2 = selectedPos1;
                if (mLoancalculatoActivity_tradeLoan.getText().equals(selectedString1)) {
                    return;
                }
                mLoancalculatoActivity_tradeLoan.setText(selectedString1);

                break;
        }
    }


    //计算

    /*
     *等额本息每月还款额
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 还款期数，月
     */
    private double getMonthMoney1(double lilv, double jzje, int sy) {
        // Annuity formula P·i·(1+i)^n / ((1+i)^n − 1) with monthly rate i. A zero rate makes mss 1
        // and the division 0/0, so the result is NaN.
        double yll = lilv / 12;
        double mss = Math.pow((1 + yll), sy);
        return (jzje * yll * mss / (mss - 1));
    }

    /*
     *等额本金逐月还款额
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 还款期数，月
     *cur_month 当前期数，第几个月
     */
    private double getMonthMoney2(double lilv, double jzje, int sy, double cur_month) {
        double yll = lilv / 12;
        double mzdj = jzje / sy;
        // The balance used is the one left after cur_month principal repayments, so cur_month 0
        // gives the same value as getsyhk.
        double yhk1 = mzdj + (jzje - mzdj * cur_month) * yll;
        return yhk1;
    }

    /*
     *等额本金每月递减额
     *lilv 贷款年利率
     *jzje 贷款总额
     *sylx 还款期数，月
     */
    private double getmydj(double lilv, double jzje, int sylx) {
        // The interest on one month's principal share, which is the amount each equal-principal
        // payment falls by.
        return jzje * (lilv / 12) / sylx;
    }

    /*
     *等额本金总利息
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 总还款期数
     */
    private double getzlx(double lilv, double jzje, int sy) {
        // Adds the monthly interest on the balances P·n/n, P·(n−1)/n, …, P/n, which sum to
        // P·r/12·(n+1)/2. For 300000 at 3.25% over 360 months that is 812.5 × 361 / 2 = 146656.25.
        return jzje * lilv / 12 * (sy + 1) / 2;
    }

    /*
     *两项利息之差
     */
    private double getshlx(double xzlx, double jzlx) {
        return xzlx - jzlx;
    }

    /*
     *等额本金首月还款额
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 总还款期数，月
     */
    private double getsyhk(double lilv, double jzje, int sy) {
        double mzdj = jzje / sy;//每月还款额固定部分
        return mzdj + jzje * (lilv / 12);
    }

    /*
     *等额本金第N月还款额
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 总还款期数，月
     *n 第n期
     */
    private double getnyhk(double lilv, double jzje, int sy, int n) {
        // The fixed principal share plus that month's interest. n = 1 gives the same value as
        // getsyhk.
        return getnylx(lilv, jzje, sy, n) + jzje / sy;
    }

    /*
     *等额本金第N月利息
     *lilv 贷款年利率
     *jzje 贷款总额
     *sy 总还款期数，月
     *n 第n期
     */
    private double getnylx(double lilv, double jzje, int sy, int n) {
        // The balance before month n is P·(sy − n + 1)/sy. n = 1 charges interest on the full
        // principal, and n = sy on one share.
        return jzje * (lilv / 12) * (sy - n + 1) / sy;
    }
}
