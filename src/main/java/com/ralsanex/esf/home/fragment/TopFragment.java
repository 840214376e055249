/*
 * Shows a bottom-sheet panel for one listed house, passed in as a serialized "bean" argument. It
 * fills in the title, price and ID, picks one of three status sections, and draws a combined
 * column-and-line views chart from comma-separated strings in the bean. Each action button either
 * opens another screen, opens a child bottom sheet through the injected FragmentManager, or posts
 * a request through HttpRequestUtil. After add, delete or cancel succeeds, the caller's
 * FlushCallBack is invoked. The live-video actions go through cached bottom dialogs that are built
 * on first use and re-shown on later calls; network callbacks open further dialogs.
 */
package com.ralsanex.esf.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.BaseDialogFragment;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.activity.LiveBindActivity;
import com.ralsanex.esf.house.activity.LivePushStartActivity;
import com.ralsanex.esf.house.activity.LiveRegisterActivity;
import com.ralsanex.esf.house.activity.ReleaseHouseActivity;
import com.ralsanex.esf.house.activity.SelectPlaybackActivity;
import com.ralsanex.esf.house.activity.VideoUpLoadActivity;
import com.ralsanex.esf.house.bean.LiveBackBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.FileUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.VideoSelectDialog;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.views.LiveDialog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ColumnValue;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TopFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult to tell the video-pick result apart from other
     * activity results delivered to this fragment.
     */
    private static final int REQUEST_CODE = 1090;

    private Button btn_live;
    private FragmentManager fragmentManager;
    private RenZhengHouseBean bean;
    private FlushCallBack flush;
    /**
     * Both arrays stay empty unless the status-1 branch of initViews splits them from the bean, so
     * every chart loop bounded by date.length adds nothing by default.
     */
    private String[] date = {};
    private String[] pv_y = {};
    private Button btn_add, btn_cancel, btn_browse, btn_edit, btn_delete, btn_empty;
    private OnLoadFinishCallBack onLoadFinishCallBack;
    private Dialog launchLiveDialog, playbackDialog, notBoundDialog, boundDialog, abnormalLiveDialog;
    private LiveDialog noLivedialog, deleteLiveDialog;
    /**
     * Read from the arguments in createView and handed unchanged to DeleteFragment's arguments in
     * delete().
     */
    private String tuiguang_cancel;

    /**
     * Leaves fragmentManager and onLoadFinishCallBack null; only the two-argument constructor sets
     * them.
     */
    public TopFragment() {
    }

    /**
     * fragmentManager is the manager later used to show the AddFragment and DeleteFragment bottom
     * sheets; the callback is told once when the view is built.
     */
    public TopFragment(FragmentManager fragmentManager, OnLoadFinishCallBack onLoadFinishCallBack) {
        this.fragmentManager = fragmentManager;
        this.onLoadFinishCallBack = onLoadFinishCallBack;
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_top, null);
        // Arguments must be set before the view is created and must hold a serializable "bean";
        // nearly every later method reads fields of this bean.
        bean = (RenZhengHouseBean) getArguments().getSerializable("bean");
        tuiguang_cancel = getArguments().getString("tuiguang_cancel") ;
        initViews(view);
        // setButtonEnabled must run after initViews: setOnClickListener makes each button
        // clickable again, and setButtonEnabled then turns some of them off.
        setButtonEnabled();
        if (onLoadFinishCallBack != null) {
            onLoadFinishCallBack.loadFinish(this);
        }
        // Cleared after the first call, so loadFinish fires at most once per instance, even if the
        // view is created again.
        onLoadFinishCallBack = null;
        return view;
    }

    private void initViews(View view) {
        View include1 = view.findViewById(R.id.include1);
        View include2 = view.findViewById(R.id.include2);
        View include3 = view.findViewById(R.id.include3);

        btn_add = view.findViewById(R.id.add);
        btn_cancel = view.findViewById(R.id.cancel);
        btn_browse = view.findViewById(R.id.browse);
        btn_edit = view.findViewById(R.id.edit);
        btn_delete = view.findViewById(R.id.delete);
        btn_live = view.findViewById(R.id.live);
        btn_empty = view.findViewById(R.id.btn_empty);
        btn_add.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_browse.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_live.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.housetitle)).setText(bean.getHousetitle());
        TextView tv_price = view.findViewById(R.id.price);
        TextView tv_danwei = view.findViewById(R.id.danwei);
        TextView tv_houseid = view.findViewById(R.id.tv_house_id);
        // The ID label text ends with a hint about long-press copy, but no long-click listener is
        // registered on this view in this method.
        tv_houseid.setText("房源ID:" + bean.getId() + "(长按复制)");

        // Trade type 1 shows the raw price with the 万 unit. Any other type parses the price with 0
        // as fallback: "8500" stays "8500" with 元/月, 10000 or more goes through Utils.changePrice
        // with 万/月, and an unparsable string parses to 0 and is shown raw with 元/月.
        if (bean.getTradetype() == 1) {
            tv_price.setText(bean.getPrice());
            tv_danwei.setText("万");
        } else {
            double price = Utils.tryParseDouble(bean.getPrice(), 0);
            if (price >= 10000) {
                tv_price.setText("" + Utils.changePrice(price));
                tv_danwei.setText("万/月");
            } else {
                tv_price.setText(bean.getPrice());
                tv_danwei.setText("元/月");
            }
        }

        // Exactly one of the three included sections becomes visible for status 1, for 2 or 4, and
        // for 0 or 5. Any other status leaves the layout's default visibility.
        if (bean.getCheck_status() == 1) {
            include1.setVisibility(View.VISIBLE);
            include2.setVisibility(View.GONE);
            include3.setVisibility(View.GONE);

            // Only in this branch are date and pv_y filled. With another status the chart is still
            // drawn if rzf_pv is non-null, but it has no points or columns.
            if (bean.getRzf_pv() != null && bean.getRzf_pv().size() != 0) {
                date = bean.getRzf_pv().get("date").split(",");
                pv_y = bean.getRzf_pv().get("pv_y").split(",");
            }

        } else if (bean.getCheck_status() == 2 || bean.getCheck_status() == 4) {
            include1.setVisibility(View.GONE);
            include2.setVisibility(View.GONE);
            include3.setVisibility(View.VISIBLE);
            ((TextView) include3.findViewById(R.id.reason)).setText(bean.getCancel_reason());
        } else if (bean.getCheck_status() == 0 || bean.getCheck_status() == 5) {
            include1.setVisibility(View.GONE);
            include2.setVisibility(View.VISIBLE);
            include3.setVisibility(View.GONE);
        }

        // The chart is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (bean.getRzf_pv() != null) {
            generateData(view);
        } else {
            view.findViewById(R.id.chart).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds the columns from my() and two lines from top1() and average(), then sets axes built
     * from date (X) and pv_y (Y). Zoom is turned off so the fixed axes stay in place.
     */
    private void generateData(View view) {
        ComboLineColumnChartView chart = view.findViewById(R.id.chart);
        List<Line> lineList = new ArrayList<>();
        lineList.add(top1());
        lineList.add(average());
        LineChartData lineChartData = new LineChartData(lineList);
        ComboLineColumnChartData comboLineColumnChartData = new ComboLineColumnChartData(my(), lineChartData);


        List<AxisValue> axisValues = new ArrayList<>();
        // Each X axis value sits at index i and is labelled with the matching date string, which
        // lines up with the X index used by the series builders.
        for (int i = 0; i < date.length; i++) {
            axisValues.add(new AxisValue(i, date[i].toCharArray()));
        }
        List<AxisValue> axisValues1 = new ArrayList<>();
        // Y axis labels are placed at their own numeric value. For example pv_y "0,50,100" gives
        // ticks at 0, 50 and 100. A non-integer entry throws NumberFormatException.
        for (int i = 0; i < pv_y.length; i++) {
            axisValues1.add(new AxisValue(Integer.parseInt(pv_y[i]), pv_y[i].toCharArray()));
        }

        Axis axisX = new Axis(axisValues).setHasLines(true);
        Axis axisY = new Axis(axisValues1).setHasLines(true);
        axisX.setLineColor(Color.parseColor("#ECECEC"));
        axisX.setTextColor(Color.parseColor("#9D9D9D"));
        axisY.setLineColor(Color.parseColor("#ECECEC"));
        axisY.setTextColor(Color.parseColor("#9D9D9D"));
        axisX.setTextSize(12);
        axisY.setTextSize(12);

        comboLineColumnChartData.setAxisXBottom(axisX);
        comboLineColumnChartData.setAxisYLeft(axisY);
        chart.setComboLineColumnChartData(comboLineColumnChartData);
        chart.setZoomEnabled(false);
    }

    /**
     * Turns the comma-separated "top1" string into one point per index. The loop stops at the
     * shorter of date and the values: date of 3 entries with top1 "5,7" gives points (0,5) and
     * (1,7).
     */
    private Line top1() {
        List<PointValue> values = new ArrayList<>();
        if (bean.getRzf_pv() != null && bean.getRzf_pv().get("top1") != null) {
            String[] y = bean.getRzf_pv().get("top1").split(",");
            for (int i = 0; i < date.length && i < y.length; i++) {
                // Values must be integer strings; a decimal such as "5.5" throws here because
                // Integer.parseInt is used.
                PointValue pointValue = new PointValue(i, Integer.parseInt(y[i]));
                pointValue.setLabel(y[i].toCharArray());
                values.add(pointValue);
            }
        }
        Line line = new Line(values);
        line.setColor(Color.parseColor("#FFA8B3"));
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);     //曲线是否平滑
        line.setFilled(false);
        line.setHasLabels(false); //是否显示数字
        // Number labels are hidden by default and shown only for the point the user selects.
        line.setHasLabelsOnlyForSelected(true);
        line.setPointRadius(5);
        line.setHasLines(true);   //是否显示折线
        line.setHasPoints(true);  //是否显示点
        return line;
    }


    /**
     * Same construction as top1 but reads the "average" key and uses a different colour, so both
     * lines share the X indices of date.
     */
    private Line average() {
        List<PointValue> values = new ArrayList<>();
        if (bean.getRzf_pv() != null && bean.getRzf_pv().get("average") != null) {
            String[] y = bean.getRzf_pv().get("average").split(",");
            for (int i = 0; i < date.length && i < y.length; i++) {
                PointValue pointValue = new PointValue(i, Integer.parseInt(y[i]));
                pointValue.setLabel(y[i].toCharArray());
                values.add(pointValue);
            }
        }
        Line line = new Line(values);
        line.setColor(Color.parseColor("#84D8FF"));
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);     //曲线是否平滑
        line.setFilled(false);
        line.setHasLabels(false); //是否显示数字
        line.setHasLabelsOnlyForSelected(true);
        line.setPointRadius(5);
        line.setHasLines(true);   //是否显示折线
        line.setHasPoints(true);  //是否显示点
        return line;
    }

    /**
     * Builds one single-value column per index from the "my" string, bounded by date.length like
     * the lines. It uses Float.parseFloat, so decimals are accepted here, unlike in the line
     * series.
     */
    private ColumnChartData my() {
        List<Column> columnList = new ArrayList<>();
        if (bean.getRzf_pv() != null && bean.getRzf_pv().get("my") != null) {
            String[] y = bean.getRzf_pv().get("my").split(",");
            for (int i = 0; i < date.length && i < y.length; i++) {
                List<ColumnValue> columnValues = new ArrayList<>();
                ColumnValue columnValue = new ColumnValue(Float.parseFloat(y[i]), Color.parseColor("#FF4E49"));
                columnValues.add(columnValue);
                columnList.add(new Column(columnValues));
            }
        }
        return new ColumnChartData(columnList);
    }

    public void setFlushCallBack(FlushCallBack flush) {
        this.flush = flush;
    }

    @Override
    public void onClick(View v) {
        // R.id.add, edit, browse, cancel and delete each log an analytics event before acting. The
        // live branch logs only when it opens the launch dialog.
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.add:
                MobclickAgent.onEvent(getActivity(), "renzhengfangtianjiabiaoqiankey");
                add();
                break;
            case R.id.edit:
                MobclickAgent.onEvent(getActivity(), "renzhenggfangxiugaifangyuankey");
                // When is_rec is 1 or 3, edit is allowed only if allow equals 1; otherwise an info
                // dialog is shown. Any other is_rec value goes straight to edit.
                if (bean.getIs_rec()==1 || bean.getIs_rec()==3) {
                    if (bean.getAllow() == 1) {
                        edit();
                    } else {
                        alertUtils.showDialog("暂不能修改房源\n在线天数未满3天",
                                "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    edit();
                }

                break;
            case R.id.browse:
                MobclickAgent.onEvent(getActivity(), "renzhengfangliulanfangyuankey");
                browse(bean.getHousetitle(), bean.getUrl());
                // The panel is dismissed right after the web page is started.
                dismiss();
                break;
            case R.id.cancel:
                MobclickAgent.onEvent(getActivity(), "renzhengfangquxiaozhidingtuiguangkey");
                // Same is_rec/allow gate as edit. delete(false) may still end in the
                // DeleteFragment sheet, depending on the checks in delete.
                if (bean.getIs_rec()==1 || bean.getIs_rec()==3) {
                    if (bean.getAllow() == 1) {
                        delete(false);
                    } else {
                        alertUtils.showDialog("暂不能取消房源\n在线天数未满3天",
                                "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    delete(false);
                }
                break;
            case R.id.delete:
                MobclickAgent.onEvent(getActivity(), "renzhengfangshanchufangyuankey");
                if (bean.getIs_rec()==1 || bean.getIs_rec()==3) {
                    if (bean.getAllow() == 1) {
                        delete(true);
                    } else {
                        alertUtils.showDialog("暂不能删除房源\n在线天数未满3天",
                                "知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    delete(true);
                }
                break;
            case R.id.live:
                // The button's current text, set in setButtonEnabled, decides the branch, so
                // changing either label string breaks this comparison.
                if ("直播回放".equals(btn_live.getText().toString())) {
                    // Playback status checks go in order: "6" shows a wait toast, "5", "8" and "9"
                    // share one abnormal message, "3" and "7" another, and any other value,
                    // including null, opens the playback dialog.
                    if ("6".equals(bean.getLive_status())) {
                        showToast("正在生成回放, 请耐心等待");
                    } else if ("5".equals(bean.getLive_status()) || "8".equals(bean.getLive_status())||"9".equals(bean.getLive_status())) {
                        showAbnormalLiveDialog("视频文件异常,无法播放");
                    } else if ("3".equals(bean.getLive_status()) || "7".equals(bean.getLive_status())) {
                        showAbnormalLiveDialog("视频违规,已被删除");
                    } else {
                        showPlaybackDialog();
                    }
                } else {
                    MobclickAgent.onEvent(getActivity(), "xuanzefangyuan_faqizhibo");
                    showLaunchLiveDialog();
                }
                break;
        }
    }

    /**
     * The tag string from HomePageFragment.configBean turns buttons off: "1" hides add, "2" greys
     * out cancel, "3" browse, "4" edit and "5" delete. A null configBean leaves the tag empty, so
     * all stay enabled.
     */
    private void setButtonEnabled() {
        String tag = "";
        if (HomePageFragment.configBean != null) {
            tag = HomePageFragment.configBean.getOpt_rzhouse_tag();
        }

        // The checks use substring matching, so a tag such as "12" both hides add and disables
        // cancel.
        if (tag.contains("2")) {
            btn_cancel.setTextColor(getResources().getColor(R.color.hint_gray_text));
            // Greyed buttons keep their listener but setClickable(false) stops the touch from
            // reaching it.
            btn_cancel.setClickable(false);
        } else {
            btn_cancel.setTextColor(getResources().getColor(R.color.text_gray_dark));
            btn_cancel.setClickable(true);
        }
        if (tag.contains("3")) {
            btn_browse.setTextColor(getResources().getColor(R.color.hint_gray_text));
            btn_browse.setClickable(false);
        } else {
            btn_browse.setTextColor(getResources().getColor(R.color.text_gray_dark));
            btn_browse.setClickable(true);
        }
        if (tag.contains("4")) {
            btn_edit.setTextColor(getResources().getColor(R.color.hint_gray_text));
            btn_edit.setClickable(false);
        } else {
            btn_edit.setTextColor(getResources().getColor(R.color.text_gray_dark));
            btn_edit.setClickable(true);
        }
        if (tag.contains("5")) {
            btn_delete.setTextColor(getResources().getColor(R.color.hint_gray_text));
            btn_delete.setClickable(false);
        } else {
            btn_delete.setTextColor(getResources().getColor(R.color.text_gray_dark));
            btn_delete.setClickable(true);
        }
        btn_add.setVisibility(tag.contains("1") ? View.GONE : View.VISIBLE);
        // btn_empty takes INVISIBLE to keep the space when add is hidden, and is GONE when add is
        // visible.
        btn_empty.setVisibility(btn_add.getVisibility() == View.GONE ? View.INVISIBLE : View.GONE);

        /**
         * 直播处理
         */
        if (null != AppContext.homebean && null != AppContext.homebean.getUser() && AppContext.homebean.getUser().getIs_live() == 1) {
            // The live button appears only when the logged-in user's is_live is 1. A null or "0"
            // islive gives the launch label; any other value gives the playback label read in
            // onClick.
            btn_live.setVisibility(View.VISIBLE);
            if ("0".equals(bean.getIslive()) || TextUtils.isEmpty(bean.getIslive())) {
                btn_live.setText("视频直播");
            } else {
                btn_live.setText("直播回放");
            }
        } else {
            btn_live.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On first use the dialog is built and its buttons wired; later calls re-show the cached
     * instance. Either way the reason text is set afterwards, so each call shows its own message.
     */
    private void showAbnormalLiveDialog(String text) {
        if (abnormalLiveDialog == null) {
            abnormalLiveDialog = alertUtils.showBottomDialog(R.layout.dialog_abnormal_live);
            abnormalLiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    abnormalLiveDialog.dismiss();
                }
            });
            abnormalLiveDialog.findViewById(R.id.tv_restart_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unbinding runs before the dismiss; its success callback may open the launch
                    // dialog, because the abnormal statuses 3, 5, 7, 8 and 9 are the ones
                    // unbindLive routes there.
                    unbindLive();
                    abnormalLiveDialog.dismiss();
                }
            });
        } else {
            abnormalLiveDialog.show();
        }

        if (abnormalLiveDialog != null) {
            TextView tv = abnormalLiveDialog.findViewById(R.id.tv_live_reason);
            tv.setText(text);
        }
    }

    /**
     * Built once and cached. Later calls only re-show it, so the listeners keep using this
     * fragment's bean.
     */
    private void showLaunchLiveDialog() {
        if (launchLiveDialog == null) {
            launchLiveDialog = alertUtils.showBottomDialog(R.layout.dialog_launch_live);
            launchLiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    launchLiveDialog.dismiss();
                }
            });

            launchLiveDialog.findViewById(R.id.tv_how_live).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    browse("如何直播房源", HttpConstant.getUrl("static/opthelp?t=1"));
                }
            });

            launchLiveDialog.findViewById(R.id.tv_playback_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "chuangkou_huifangliebiao");
                    Intent intent = new Intent(getActivity(), SelectPlaybackActivity.class);
                    intent.putExtra("houseid", bean.getId());
                    startActivity(intent);
                    launchLiveDialog.dismiss();
                }
            });

            launchLiveDialog.findViewById(R.id.tv_live_task).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting a live task is refused while VideoUpLoadManager reports an upload
                    // for this same house ID; the bound dialog's check covers any running upload.
                    if (VideoUpLoadManager.haveHouseTask(getActivity(), bean.getId())) {
                        showToast("有视频正在上传中，请稍候操作");
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "chuangkou_faqizhiborenwu");
                    Intent intent = new Intent(getActivity(), LivePushStartActivity.class);
                    intent.putExtra("renZhengHouseBean", bean);
                    startActivity(intent);
                    launchLiveDialog.dismiss();
                }
            });

            launchLiveDialog.findViewById(R.id.tv_live_up).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "xuanzefangyaunfaqizhibo_shangchuanshipinkey");
                    // Upload choice is delegated to VideoSelectDialog with the bean's title and
                    // ID; the launch dialog closes right after.
                    selectUploadFile();
                    launchLiveDialog.dismiss();
                }
            });
        } else {
            launchLiveDialog.show();
        }
    }

    /**
     * Public so the upload picker can also be opened from outside this fragment.
     */
    public void selectUploadFile() {
        VideoSelectDialog.create(getActivity(), bean.getTitle(), bean.getId()).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Duration is in milliseconds and must fall in 60000..300000 inclusive. For example, 90000
        // passes and 45000 is rejected. Every rejection returns before super.onActivityResult is
        // reached. Any exception, including a non-numeric duration, shows "视频错误".
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Uri originalUri = data.getData();
            try {
                String videoPath = FileUtils.getPath(getActivity(), originalUri);
                // With an empty path the mp4 extension check is skipped, and the duration check
                // alone decides.
                if (!TextUtils.isEmpty(videoPath)) {
                    if (!videoPath.endsWith(".mp4")) {
                        showToast("只支持mp4视频格式上传");
                        return;
                    }
                }
                if (TextUtils.isEmpty(Utils.getPlayTime("duration", videoPath))) {
                    showToast("视频错误");
                    return;
                }
                if (Integer.parseInt(Utils.getPlayTime("duration", videoPath)) < 60 * 1000) {
                    showToast("该视频小于1分钟,只支持1-5分钟内的视频");
                    return;
                }
                if (Integer.parseInt(Utils.getPlayTime("duration", videoPath)) > 5 * 60 * 1000) {
                    showToast("该视频大于5分钟,只支持1-5分钟内的视频");
                    return;
                }
                Intent intent = new Intent(getActivity(), VideoUpLoadActivity.class);
                intent.putExtra("houseId", bean.getId());
                intent.putExtra("videoPath", videoPath);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                showToast("视频错误");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The cached dialog offers view, replace (reopens the launch dialog) and delete (opens the
     * delete confirmation) for the current playback.
     */
    private void showPlaybackDialog() {
        if (playbackDialog == null) {
            playbackDialog = alertUtils.showBottomDialog(R.layout.dialog_playback);
            playbackDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playbackDialog.dismiss();
                }
            });

            playbackDialog.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getActivity(), "zhibohuifang_chakan");
                    try {
                        String title = bean.getUlive().getUlive_info().getTitle();
                        String play_address = bean.getUlive().getUlive_info().getVideo_url();
                        // The video URL is used only when live_status is "2" and the URL is
                        // non-empty; otherwise the house page URL is opened. A null ulive or
                        // ulive_info throws and is reported by the toast.
                        if ("2".equals(bean.getLive_status()) && !TextUtils.isEmpty(play_address)) {
                            browse(title, play_address);
                        } else {
                            browse(title, bean.getUrl());
                        }
                    } catch (Exception e) {
                        showToast("数据错误");
                    }

                    // Dismissed whether or not the browse call succeeded.
                    playbackDialog.dismiss();
                }
            });

            playbackDialog.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getActivity(), "zhibohuifang_genghuan");
                    showLaunchLiveDialog();
                    playbackDialog.dismiss();
                }
            });

            playbackDialog.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getActivity(), "zhibohuifang_shanchu");
                    showDeleteLiveDialog();
                    playbackDialog.dismiss();
                }
            });
        } else {
            playbackDialog.show();
        }
    }

    /**
     * Shown after checkBind finds an anchor ID. The phone text and the anchorId captured by the
     * rebind listener come from the call that first builds the dialog.
     */
    private void showBoundDialog(String phone, final String anchorId) {
        if (boundDialog == null) {
            boundDialog = alertUtils.showBottomDialog(R.layout.dialog_bound);
            boundDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boundDialog.dismiss();
                }
            });
            ((TextView) boundDialog.findViewById(R.id.tv_account)).setText(phone);

            boundDialog.findViewById(R.id.tv_launch_task).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any upload in progress blocks sendTask, not only one for this house.
                    if (VideoUpLoadManager.haveRunningTask(getActivity())) {
                        showToast("有视频正在上传中，请稍候操作");
                    } else {
                        sendTask();
                    }
                }
            });

            boundDialog.findViewById(R.id.tv_rebind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LiveBindActivity.class);
                    intent.putExtra("houseid", bean.getId());
                    intent.putExtra("anchorid", anchorId);
                    startActivity(intent);
                    boundDialog.dismiss();
                }
            });
        } else {
            boundDialog.show();
        }
    }

    /**
     * Both buttons open LiveRegisterActivity for this house and differ only in the isRegister
     * extra, false for bind and true for register.
     */
    private void showNotBoundDialog() {
        if (notBoundDialog == null) {
            notBoundDialog = alertUtils.showBottomDialog(R.layout.dialog_not_bound);
            notBoundDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notBoundDialog.dismiss();
                }
            });

            notBoundDialog.findViewById(R.id.tv_bind).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LiveRegisterActivity.class);
                    intent.putExtra("isRegister", false);
                    intent.putExtra("houseid", bean.getId());
                    startActivity(intent);
                    notBoundDialog.dismiss();
                }
            });

            notBoundDialog.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LiveRegisterActivity.class);
                    intent.putExtra("isRegister", true);
                    intent.putExtra("houseid", bean.getId());
                    startActivity(intent);
                    notBoundDialog.dismiss();
                }
            });
        } else {
            notBoundDialog.show();
        }
    }

    /**
     * Built once with a back button and a button that opens LivePushStartActivity with the whole
     * bean; each call then shows it.
     */
    private void showNoLiveDialog() {
        if (noLivedialog == null) {
            noLivedialog = new LiveDialog(getActivity());
            noLivedialog.setIcon(R.mipmap.red_warning);
            noLivedialog.setTitle("暂无该房源的回放", R.color.text_red);
            noLivedialog.setBtnClick("返回", "发起直播任务", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LivePushStartActivity.class);
                    intent.putExtra("renZhengHouseBean", bean);
                    startActivity(intent);
                    noLivedialog.dismiss();
                }
            });
        }
        noLivedialog.show();
    }

    /**
     * The message is fixed when the dialog is first built: trustactiv "1" gives the
     * honesty-activity text, anything else the plain removal text. Confirming runs unbindLive.
     */
    private void showDeleteLiveDialog() {
        if (deleteLiveDialog == null) {
            deleteLiveDialog = new LiveDialog(getActivity());
            deleteLiveDialog.setIcon(R.mipmap.red_warning);
            deleteLiveDialog.setTitle("您是否要删除该直播!", R.color.text_red);
            if (!TextUtils.isEmpty(bean.getTrustactiv()) && "1".equals(bean.getTrustactiv())) {
                deleteLiveDialog.setMessage(getString(R.string.top_fragment_tips_honest) + "删除后只能在“活动-我的足迹”中展示");
            } else {
                deleteLiveDialog.setMessage("删除后前台将不再展示");
            }
            deleteLiveDialog.setBtnClick("取消", "删除", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unbindLive();
                }
            });
        }
        deleteLiveDialog.show();
    }

    /**
     * The add sheet gets the same bean through its arguments and, when it completes, triggers the
     * caller's refresh.
     */
    private void add() {
        AddFragment add = new AddFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        add.setArguments(bundle);
        add.setOnCompleteListener(new AddFragment.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (flush != null) {
                    flush.flush();
                }
            }
        });
        // Uses the FragmentManager from the two-argument constructor, not this fragment's own
        // manager.
        add.showBottomDialog(fragmentManager);
    }

    /**
     * Asks the server for the bound live account. A non-empty anchor_id opens the bound dialog
     * with the returned mobile; empty or a request failure opens the not-bound dialog, and a JSON
     * parse error shows nothing.
     */
    private void checkBind() {
        RequestParams params = new RequestParams();
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        request.doAsyncRequestGet(HttpConstant.getUrl("ulive/getbinduser"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String errno, String errmsg) {
                try {
                    JSONObject object = new JSONObject(msg);
                    String anchorId = object.optString("anchor_id");
                    if (!TextUtils.isEmpty(anchorId)) {
                        String phone = object.optString("mobile");
                        showBoundDialog(phone, anchorId);
                    } else {
                        showNotBoundDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int errno, String errmsg) {
                showNotBoundDialog();
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Needs bean.getUlive() to be non-null, since the request parameters read its ulive ID before
     * the request starts.
     */
    private void unbindLive() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        params.put("uliveid", bean.getUlive().getUlive_id());
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        request.doAsyncRequestPost(HttpConstant.getUrl("ulive/unbindulive"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String errno, String errmsg) {
                showToast("删除成功!");
                // For statuses other than 3, 5, 7, 8 and 9 a LiveChangeEvent is posted on the
                // default EventBus so subscribers can refresh; for those five the launch dialog is
                // reopened instead.
                if (!"3".equals(bean.getLive_status())
                        && !"5".equals(bean.getLive_status())
                        && !"7".equals(bean.getLive_status())
                        && !"8".equals(bean.getLive_status())
                        && !"9".equals(bean.getLive_status())) {
                    EventBus.getDefault().post(new LiveChangeEvent());
                } else {
                    showLaunchLiveDialog();
                }
            }

            @Override
            public void requestFailure(int errno, String errmsg) {
                showToast(errmsg);
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Posts a create-task request for this house; success shows the install prompt from Utils with
     * false.
     */
    private void sendTask() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        request.doAsyncRequestPost(HttpConstant.getUrl("ulive/createtask"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String errno, String errmsg) {
                Utils.showIsInstallDialog(getActivity(), false);
            }

            @Override
            public void requestFailure(int errno, String errmsg) {
                // Error number 100 gets a dedicated warning dialog about an unfinished task; every
                // other failure shows the server message as a toast.
                if (errno == 100) {
                    Utils.showLiveDialog(getActivity(), R.mipmap.red_warning, "不能重复发起直播任务", "该房源有未完成的直播任务，请登录首播APP完成直播", "", false);
                } else {
                    showToast(errmsg);
                }
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Uses the mobile saved under "liveMobile" if present; otherwise it sends the account mobile
     * with type 1. Only page 1 is requested, and an empty or missing list opens the no-playback
     * dialog instead of the selection screen.
     */
    private void getLiveList() {
        String livePhone = SharedPreferenceUtil.getString(getActivity(), "liveMobile");
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(livePhone)) {
            params.put("mobile", livePhone);
        } else {
            params.put("type", "1");
            params.put("mobile", AppContext.userbean.getMobile());
        }
        params.put("currpage", "1");
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        request.doAsyncRequestGet(HttpConstant.getUrl("ulive/getvideolist"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String errno, String errmsg) {
                LiveBackBean liveBackBean = JSON.parseObject(msg, LiveBackBean.class);
                if (liveBackBean == null || liveBackBean.getLives() == null || liveBackBean.getLives().size() <= 0) {
                    showNoLiveDialog();
                } else {
                    Intent intent = new Intent(getActivity(), SelectPlaybackActivity.class);
                    intent.putExtra("houseid", bean.getId());
                    startActivity(intent);
                }
            }

            @Override
            public void requestFailure(int errno, String errmsg) {
                showToast(errmsg);
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Starts WebViewActivity from the host activity with the given title and URL; every web-page
     * action in this panel goes through here.
     */
    private void browse(String title, String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the release screen in edit mode (isPub true) with the house ID, property type and
     * trade type, then closes the panel.
     */
    private void edit() {
        Intent intent1 = new Intent(getActivity(), ReleaseHouseActivity.class);
        intent1.putExtra("houseid", bean.getId());
        intent1.putExtra("propertype", bean.getPropertype());
        intent1.putExtra("releaseType", bean.getTradetype());
        intent1.putExtra("isPub", true);
        getActivity().startActivity(intent1);
        dismiss();
    }

    /**
     * isRemove is true for the delete button and false for cancel.
     */
    private void delete(boolean isRemove) {

        // The DeleteFragment sheet is used when removing, when trustactiv is "1", or when
        // tuiguang_label is non-zero. For example cancel with trustactiv "0" and label 0 skips the
        // sheet and calls cancel() directly.
        if (isRemove || "1".equals(bean.getTrustactiv()) || bean.getTuiguang_label()!=0) {
            DeleteFragment delete = new DeleteFragment(isRemove);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            bundle.putString("tuiguang_cancel",tuiguang_cancel);
            delete.setArguments(bundle);
            delete.setDeleteCallBack(new DeleteFragment.DeleteCallBack() {
                @Override
                public void deleteSuccess() {
                    if (flush != null) {
                        flush.flush();
                    }
                }
            });
            delete.showBottomDialog(fragmentManager);
        } else {
            cancel();
        }

    }

    /**
     * Posts to house/setnormal with act "2" and the trade type. On success it refreshes through
     * flush, shows a toast and closes the panel; on failure it shows the server message.
     */
    private void cancel() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        params.put("act", "2");
        params.put("tradetype", bean.getTradetype());
        // type is "3" when gifthouse is non-empty and not "0", otherwise "1"; a null gifthouse
        // counts as empty.
        if (!TextUtils.isEmpty(bean.getGifthouse()) && !bean.getGifthouse().equals("0")) {
            params.put("type", "3");
        } else {
            params.put("type", "1");
        }
        HttpRequestUtil request = new HttpRequestUtil(getActivity());
        request.doAsyncRequestPost(HttpConstant.getUrl("house/setnormal"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String errno, String errmsg) {
                if (flush != null) {
                    flush.flush();
                }
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void requestFailure(int errno, String errmsg) {
                Toast.makeText(getActivity(), errmsg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Called after the add sheet completes, the delete sheet succeeds, or cancel succeeds, so the
     * owner can reload its list.
     */
    public interface FlushCallBack {
        void flush();
    }

    /**
     * Receives this fragment once its view is built, from createView.
     */
    public interface OnLoadFinishCallBack {
        void loadFinish(TopFragment topFragment);
    }

    /**
     * Closes whichever of the launch, playback, not-bound and bound dialogs is showing. The
     * abnormal, no-playback and delete-confirmation dialogs are not touched here.
     */
    public void closeAllLiveDialog() {
        if (launchLiveDialog != null && launchLiveDialog.isShowing()) {
            launchLiveDialog.dismiss();
        }
        if (playbackDialog != null && playbackDialog.isShowing()) {
            playbackDialog.dismiss();
        }
        if (notBoundDialog != null && notBoundDialog.isShowing()) {
            notBoundDialog.dismiss();
        }
        if (boundDialog != null && boundDialog.isShowing()) {
            boundDialog.dismiss();
        }
    }

    /**
     * Runs the live button's listener, which is this fragment's onClick, exactly as a tap would.
     * btn_live is assigned in initViews, so the view must already be created.
     */
    public void clickLiveBtn() {
        btn_live.callOnClick();
    }
}
