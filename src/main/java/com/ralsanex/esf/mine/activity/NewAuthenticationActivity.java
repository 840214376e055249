/*
 * Lets a user review and edit the verification items of their profile (head photo and name, ID
 * number and photos, name card, license photo, work start and end month, and a work-card number
 * and photo), each shown with a review status. onCreate loads a MineInfoBean from "user/info", or
 * from the "bean" intent extra when offline, and initData paints every section from it. Tapping a
 * picture stores a section code in shared preferences and opens a photo dialog. The camera or
 * gallery image is cropped, and onActivityResult uploads it and records the returned md5 both in
 * the bean and in a per-field change string. The title-right button runs judge, which validates
 * the bean and calls commitInfo only when some change string is set. A successful commit
 * refetches, which clears those strings again.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.mine.bean.UploadPicResult;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.esf.views.ObservableScrollView;
import com.ralsanex.esf.views.WheelDialog;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable field and as the WheelDialog callback that
 * receives year and month picks.
 */
public class NewAuthenticationActivity extends TitleActivity implements View.OnClickListener, WheelDialog.OnWheelSelectListener {
    private ImageView iv_Head, iv_ID_Card, iv_Certificate, ivWorkCard, ivWorkCardSuccess, ivWorkCardState;
    private RoundedImageView iv_Identity_Pic, iv_Business_Card_Pic, iv_Certificate_Pic, iv_Head_Pic;
    private TextView tv_Head, tv_Setting_Id_Number, tv_real_check, tv_Start_Year, tv_End_Year, tv_ID_Card, tv_Certificate, tv_Name, tv_Xing_1, tv_Xing_2, tv_Xing_3, tvWorkCardNum, tvWorkCardState, work_card_star_1, work_card_star_2;
    private ImageView iv_card_success, iv_business_success, iv_certificate_success;
    private ObservableScrollView scrollView;
    private MultiRowDialog photoDialog;
    private WheelDialog wheelDialog1, wheelDialog2;
    private MineInfoBean mineBean;
    private View layWorkCard;
    private String photo_path;
    /**
     * Change-tracking values: each is set only when the user edits that field or an upload
     * succeeds in this session, and getData nulls them all. judge treats "all empty" as "nothing
     * changed" and refuses to submit.
     */
    private String workstart, workend, idnumber, head_md5, card_md5, relation_md5, license_md5, workCard_md5, workCardNum;
    /**
     * Preference key under which the section code of the picture being replaced is kept while the
     * camera, gallery and crop screens run. savePicturePath writes it and getPicturePath reads it.
     */
    private static String KEY = "Authentication_Sp";
    /**
     * Section codes stored under KEY. They are only compared for equality in onActivityResult and
     * upLoadPhoto to decide which bean fields an uploaded image belongs to.
     */
    private final String HEAD_PATH = "10";
    private final String ID_CARD_PATH = "20";
    private final String RELATION_PATH = "30";
    private final String LICENSE_PATH = "40";
    private final String WORK_CARD_PATH = "50";
    /**
     * CROP_PHOTO is the request code for the platform crop intent. UCrop results arrive with
     * UCrop.REQUEST_CROP, and onActivityResult handles both in the same branch.
     */
    private final int CROP_PHOTO = 210;
    /**
     * Request codes for SettingNumberActivity. Its result extra "num" fills the ID number or the
     * work-card number.
     */
    private final int ID_CARD_NUMBER = 230;
    private final int WORK_CARD_NUMBER = 240;
    /**
     * True from the start of a photo upload until its success or failure callback, so judge can
     * block submission while an md5 is still pending.
     */
    private boolean isUpFile = false;
    /**
     * 本地存储的 is_entrust 是否为 1
     */
    private boolean isEntrust;
    /**
     * 是否必须填写从业信息卡号
     */
    private boolean isMustPullWorkCard;

    /**
     * Second wheel column. onWheelSelect cuts each label at "月", so "03月" contributes "03".
     */
    String[] monthsArray = new String[]{"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};
    /**
     * Rebuilt from mList on each date tap and passed to a WheelDialog when that dialog is first
     * created.
     */
    String[] yearArray;
    /**
     * Year labels filled by initList, newest year first.
     */
    private List mList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListeners and initData, because both dereference the view
        // fields it assigns.
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_mine_new_authentication, null);
        addView(v);
        setTitle("诚信通");
        initView();
        setListeners();
        // Read before getData or initData, since initData uses isEntrust to show tv_real_check and
        // commitInfo uses it to decide on the ID check.
        isEntrust = "1".equals(SharedPreferenceUtil.getString(this, "is_entrust"));
        if (Utils.ConnectNetwork.checkNetwork(this)) {
            getData();
        } else {
            showToast("无网络请检查网络");
            // Offline fallback uses the bean passed by the caller. If the extra is absent,
            // mineBean stays null and initData returns without painting anything.
            mineBean = (MineInfoBean) getIntent().getSerializableExtra("bean");
            initData();
        }
        // Only needed once a date field is tapped, so it can run after loading starts.
        initList();
    }

    /**
     * Fetches the current profile asynchronously. The loading page covers the screen from
     * requestStart to requestEnd.
     */
    private void getData() {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();

        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("user/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String data, String code, String msg) {
                // A successful fetch replaces the whole bean. Clearing every change string below
                // makes the fresh server state count as unchanged, so judge will refuse to
                // resubmit until the user edits something.
                mineBean = JSON.parseObject(data, MineInfoBean.class);
                idnumber = null;
                workCardNum = null;
                head_md5 = null;
                card_md5 = null;
                relation_md5 = null;
                license_md5 = null;
                workCard_md5 = null;
                workstart = null;
                workend = null;
                initData();
            }

            @Override
            public void requestFailure(int code, String msg) {
                // On failure the previous bean, if any, stays on screen unchanged.
                showToast(msg);
            }
        });
    }

    /**
     * Paints every section from mineBean. Status codes are "0" under review, "1" passed, "2"
     * rejected with a reason, and any other value or an empty one means not submitted. It runs on
     * each fetch, so each branch must reset every view it touches.
     */
    private void initData() {
        if (mineBean == null) {
            return;
        }
        // The submit button is only attached once there is a bean to validate.
        setMyTitle("提交");
        title_right.setTextColor(Color.WHITE);
        // The real-check notice shows only when the stored is_entrust is "1" and the server's
        // showrealagent is "2".
        tv_real_check.setVisibility(isEntrust && "2".equals(mineBean.getShowrealagent()) ? View.VISIBLE : View.GONE);
        // For the head section the name and face photo are shown in every submitted state. Not
        // submitted blanks the name and shows the default image.
        if (!TextUtils.isEmpty(mineBean.getHeadstatus())) {
            if (mineBean.getHeadstatus().equals("0")) {
                statusChecking(tv_Head, iv_Head);
                tv_Name.setText(mineBean.getRealname());
                AsyncImageLoader.getInstance(this).displayImage(mineBean.getFace_photo(), iv_Head_Pic);
            } else if (mineBean.getHeadstatus().equals("1")) {
                statusPass(tv_Head, iv_Head);
                tv_Name.setText(mineBean.getRealname());
                AsyncImageLoader.getInstance(this).displayImage(mineBean.getFace_photo(), iv_Head_Pic);
            } else if (mineBean.getHeadstatus().equals("2")) {
                statusWrong(tv_Head, iv_Head, mineBean.getHeadreason());
                tv_Name.setText(mineBean.getRealname());
                AsyncImageLoader.getInstance(this).displayImage(mineBean.getFace_photo(), iv_Head_Pic);
            } else {
                statusUnSubmit(tv_Head, iv_Head);
                tv_Name.setText("");
                iv_Head_Pic.setImageResource(R.mipmap.icon_default_img);
            }
        } else {
            statusUnSubmit(tv_Head, iv_Head);
            tv_Name.setText("");
            iv_Head_Pic.setImageResource(R.mipmap.icon_default_img);
        }

        // The ID section shares its field loading in initIdentityCommonData for states 0, 1 and 2.
        // The two success badges appear only when the status is "1".
        if (!TextUtils.isEmpty(mineBean.getIdstatus())) {
            if (mineBean.getIdstatus().equals("0")) {
                statusChecking(tv_ID_Card, iv_ID_Card);
                iv_card_success.setVisibility(View.GONE);
                iv_business_success.setVisibility(View.GONE);
                initIdentityCommonData();
            } else if (mineBean.getIdstatus().equals("1")) {
                statusPass(tv_ID_Card, iv_ID_Card);
                iv_card_success.setVisibility(View.VISIBLE);
                iv_business_success.setVisibility(View.VISIBLE);
                initIdentityCommonData();
            } else if (mineBean.getIdstatus().equals("2")) {
                statusWrong(tv_ID_Card, iv_ID_Card, mineBean.getIdreason());
                iv_card_success.setVisibility(View.GONE);
                iv_business_success.setVisibility(View.GONE);
                initIdentityCommonData();
            } else {
                statusUnSubmit(tv_ID_Card, iv_ID_Card);
                iv_card_success.setVisibility(View.GONE);
                iv_business_success.setVisibility(View.GONE);
                tv_Setting_Id_Number.setText("请输入身份证号");
                iv_Identity_Pic.setImageResource(R.mipmap.authen_default_pic);
                iv_Business_Card_Pic.setImageResource(R.mipmap.authen_default_business);
                tv_Start_Year.setText(" 年   月");
                tv_End_Year.setText(" 年   月 ");
            }
        } else {
            statusUnSubmit(tv_ID_Card, iv_ID_Card);
            iv_card_success.setVisibility(View.GONE);
            iv_business_success.setVisibility(View.GONE);
            tv_Setting_Id_Number.setText("请输入身份证号");
            iv_Identity_Pic.setImageResource(R.mipmap.authen_default_pic);
            iv_Business_Card_Pic.setImageResource(R.mipmap.authen_default_business);
            tv_Start_Year.setText(" 年   月");
            tv_End_Year.setText(" 年   月 ");
        }

        // The license photo falls back to the default image whenever the bean has no URL, whatever
        // the status.
        if (!TextUtils.isEmpty(mineBean.getLicensestatus())) {
            if (mineBean.getLicensestatus().equals("0")) {
                statusChecking(tv_Certificate, iv_Certificate);
                if (TextUtils.isEmpty(mineBean.getLicense_photo())) {
                    iv_Certificate_Pic.setImageResource(R.mipmap.certificate_default);
                } else {
                    AsyncImageLoader.getInstance(this).displayImage(mineBean.getLicense_photo(), iv_Certificate_Pic);
                }
            } else if (mineBean.getLicensestatus().equals("1")) {
                statusPass(tv_Certificate, iv_Certificate);
                if (TextUtils.isEmpty(mineBean.getLicense_photo())) {
                    iv_Certificate_Pic.setImageResource(R.mipmap.certificate_default);
                } else {
                    AsyncImageLoader.getInstance(this).displayImage(mineBean.getLicense_photo(), iv_Certificate_Pic);
                }
            } else if (mineBean.getLicensestatus().equals("2")) {
                statusWrong(tv_Certificate, iv_Certificate, mineBean.getLicensereason());
                if (TextUtils.isEmpty(mineBean.getLicense_photo())) {
                    iv_Certificate_Pic.setImageResource(R.mipmap.certificate_default);
                } else {
                    AsyncImageLoader.getInstance(this).displayImage(mineBean.getLicense_photo(), iv_Certificate_Pic);
                }
            } else {
                statusUnSubmit(tv_Certificate, iv_Certificate);
                iv_certificate_success.setVisibility(View.GONE);
                iv_Certificate_Pic.setImageResource(R.mipmap.certificate_default);
            }
        } else {
            statusUnSubmit(tv_Certificate, iv_Certificate);
            iv_certificate_success.setVisibility(View.GONE);
            iv_Certificate_Pic.setImageResource(R.mipmap.certificate_default);
        }

        // employ_flag "0" hides the work-card section. "1" hides its two star markers. "2" sets
        // isMustPullWorkCard so judge requires the number and photo. Any other value shows the
        // section with the stars as laid out.
        if ("0".equals(mineBean.getEmploy_flag())) {
            layWorkCard.setVisibility(View.GONE);
        } else {
            layWorkCard.setVisibility(View.VISIBLE);
            if ("1".equals(mineBean.getEmploy_flag())) {
                work_card_star_1.setVisibility(View.GONE);
                work_card_star_2.setVisibility(View.GONE);
            } else if ("2".equals(mineBean.getEmploy_flag())) {
                isMustPullWorkCard = true;
            }
            // The work-card status uses the same 0/1/2 coding as the other sections, with a badge
            // only on "1".
            if (!TextUtils.isEmpty(mineBean.getEmploystatus())) {
                if (mineBean.getEmploystatus().equals("0")) {
                    statusChecking(tvWorkCardState, ivWorkCardState);
                    ivWorkCardSuccess.setVisibility(View.GONE);
                    initWorkCardData();
                } else if (mineBean.getEmploystatus().equals("1")) {
                    statusPass(tvWorkCardState, ivWorkCardState);
                    ivWorkCardSuccess.setVisibility(View.VISIBLE);
                    initWorkCardData();
                } else if (mineBean.getEmploystatus().equals("2")) {
                    statusWrong(tvWorkCardState, ivWorkCardState, mineBean.getEmployreason());
                    ivWorkCardSuccess.setVisibility(View.GONE);
                    initWorkCardData();
                } else {
                    statusUnSubmit(tvWorkCardState, ivWorkCardState);
                    ivWorkCardSuccess.setVisibility(View.GONE);
                    tvWorkCardNum.setText("请输入从业信息卡号");
                    ivWorkCard.setImageResource(R.mipmap.authen_default_business);
                }
            } else {
                statusUnSubmit(tvWorkCardState, ivWorkCardState);
                ivWorkCardSuccess.setVisibility(View.GONE);
                tvWorkCardNum.setText("请输入从业信息卡号");
                ivWorkCard.setImageResource(R.mipmap.authen_default_business);
            }
        }
        // For city codes bj, sh and tj the three star markers are shown. judge applies the
        // matching stricter rule, requiring ID number, ID photo and name card for these codes.
        if (AppContext.userbean.getCitycode().equals("bj") || AppContext.userbean.getCitycode().equals("sh") || AppContext.userbean.getCitycode().equals("tj")) {
            tv_Xing_1.setVisibility(View.VISIBLE);
            tv_Xing_2.setVisibility(View.VISIBLE);
            tv_Xing_3.setVisibility(View.VISIBLE);
        } else {
            tv_Xing_1.setVisibility(View.GONE);
            tv_Xing_2.setVisibility(View.GONE);
            tv_Xing_3.setVisibility(View.GONE);
        }
    }

    /**
     * Rejected state: red text, and tapping the status text opens a dialog with the server's
     * reason.
     */
    private void statusWrong(TextView tv, ImageView iv, String reason) {
        iv.setImageResource(R.mipmap.icon_wrong);
        tv.setText("已驳回");
        tv.setTextColor(Color.parseColor("#EB333D"));
        tv.setOnClickListener(v -> alertUtils.showDialog(reason));
    }

    private void statusPass(TextView tv, ImageView iv) {
        iv.setImageResource(R.mipmap.icon_sucess);
        tv.setText("已通过");
        tv.setTextColor(Color.parseColor("#5CBB2A"));
        // Clearing the listener matters because views are repainted on every fetch. A section that
        // moves from rejected to another state would otherwise keep showing the old reason when
        // tapped.
        tv.setOnClickListener(null);
    }

    private void statusChecking(TextView tv, ImageView iv) {
        iv.setImageResource(R.mipmap.icon_waiting);
        tv.setText("审核中");
        tv.setTextColor(getResources().getColor(R.color.title_blue));
        tv.setOnClickListener(null);
    }

    /**
     * Not-submitted state shows no status text and no icon.
     */
    private void statusUnSubmit(TextView tv, ImageView iv) {
        tv.setText("");
        iv.setImageBitmap(null);
        tv.setOnClickListener(null);
    }

    /**
     * Fills the ID section for a submitted status. The number is masked to its first 4 characters
     * plus 14 asterisks once it is longer than 5 characters, so an 18-character number is shown as
     * 4 real characters and 14 asterisks. Shorter numbers show the input prompt.
     */
    private void initIdentityCommonData() {
        if (mineBean.getIdnumber().length() > 5) {
            tv_Setting_Id_Number.setText(mineBean.getIdnumber().substring(0, 4) + "**************");
        } else {
            tv_Setting_Id_Number.setText("请输入身份证号");
        }
        // The ID photo is never loaded from the server here; a fixed hidden placeholder is shown
        // instead.
        iv_Identity_Pic.setImageResource(R.mipmap.authen_default_hide);
        if (TextUtils.isEmpty(mineBean.getRelation_photo())) {
            iv_Business_Card_Pic.setImageResource(R.mipmap.authen_default_business);
        } else {
            AsyncImageLoader.getInstance(this).displayImage(mineBean.getRelation_photo(), iv_Business_Card_Pic);
        }

        // Work start and end come from the bean as stored ("yyyy.MM" as written by onWheelSelect),
        // or a blank year/month template when empty.
        if (TextUtils.isEmpty(mineBean.getWorkstart())) {
            tv_Start_Year.setText(" 年   月");
        } else {
            tv_Start_Year.setText(mineBean.getWorkstart());
        }

        if (TextUtils.isEmpty(mineBean.getWorkend())) {
            tv_End_Year.setText(" 年   月 ");
        } else {
            tv_End_Year.setText(mineBean.getWorkend());
        }
    }

    /**
     * Fills the work-card number and photo for a submitted status, with a prompt text and default
     * image when the bean has none.
     */
    private void initWorkCardData() {
        if (!TextUtils.isEmpty(mineBean.getEmploy_no())) {
            tvWorkCardNum.setText(mineBean.getEmploy_no());
        } else {
            tvWorkCardNum.setText("请输从业信息卡号");
        }
        if (TextUtils.isEmpty(mineBean.getEmploy_photo())) {
            ivWorkCard.setImageResource(R.mipmap.authen_default_business);
        } else {
            AsyncImageLoader.getInstance(this).displayImage(mineBean.getEmploy_photo(), ivWorkCard);
        }
    }

    /**
     * Builds the year list from 1949 through the current year inclusive, one "N年" label per year.
     * That is currentYear − 1948 entries.
     */
    private void initList() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy");
        int year = Integer.parseInt(sdf.format(new Date()));
        for (int i = 1949; i <= year; i++) {
            mList.add(i + "年");
        }
        //翻转List
        Collections.reverse(mList);
    }

    private void setListeners() {
        this.tv_Name.setOnClickListener(this);
        this.iv_Head_Pic.setOnClickListener(this);
        this.iv_Identity_Pic.setOnClickListener(this);
        this.iv_Business_Card_Pic.setOnClickListener(this);
        this.iv_Certificate_Pic.setOnClickListener(this);
        this.tv_Setting_Id_Number.setOnClickListener(this);
        this.tv_Start_Year.setOnClickListener(this);
        this.tv_End_Year.setOnClickListener(this);
        this.ivWorkCard.setOnClickListener(this);
        this.tvWorkCardNum.setOnClickListener(this);
        // The photo dialog is built once here and shared by every picture target. Which section it
        // serves is decided by the code saved in onClick.
        initBottomDialog();
    }

    /**
     * Two-item chooser. Both paths set photo_path to the file that onActivityResult will upload
     * after cropping.
     */
    private void initBottomDialog() {
        photoDialog = new MultiRowDialog(this);
        photoDialog.addItem("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto(new TitleActivity.OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto(String photoPath) {
                        // The captured file is both crop source and destination, so the crop
                        // overwrites the camera photo in place.
                        photo_path = photoPath;
                        Uri uri = Uri.fromFile(new File(photoPath));
                        // The head section crops to 3:4; every other section uses 8:5 (see
                        // cropImageUri).
                        if (HEAD_PATH.equals(getPicturePath(NewAuthenticationActivity.this))) {
                            cropImageUri(uri, uri, CROP_PHOTO, true);
                        } else {
                            cropImageUri(uri, uri, CROP_PHOTO);
                        }
                    }
                });
            }
        });
        photoDialog.addItem("从相册选取", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtils.showImageSelector(NewAuthenticationActivity.this, 1, false, false, new ImageUtils.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<MediaEntity> resultList) {
                        // Only the first entry of the selection is used. An entry with no path
                        // gets a toast and no crop.
                        MediaEntity e = resultList.get(0);
                        if (e != null && !TextUtils.isEmpty(e.getMediaPath())) {
                            String photoPath = AppContext.getImageFolderPath();
                            if (photoPath == null) {
                                showToast("创建照片存储路径失败!");
                                return;
                            }
                            // Gallery images are cropped into a new timestamp-named JPEG in the
                            // app image folder, leaving the picked file untouched. The timestamp
                            // has seconds resolution.
                            photo_path = photoPath + DateFormat.format("yyyyMMdd_HHmmss", new Date()) + ".jpg";
                            Uri destination = Uri.fromFile(new File(photo_path));

                            if (HEAD_PATH.equals(getPicturePath(NewAuthenticationActivity.this))) {
                                cropImageUri(Uri.fromFile(new File(e.getMediaPath())), destination, CROP_PHOTO, true);
                            } else {
                                cropImageUri(Uri.fromFile(new File(e.getMediaPath())), destination, CROP_PHOTO);
                            }
                        } else {
                            showToast("获取照片路径失败");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Picture targets save their section code before showing the dialog. The code is kept in
        // shared preferences, so it is still readable when the crop and upload results come back.
        switch (v.getId()) {
            case R.id.iv_Head_Pic://个人头像
                savePicturePath(this, HEAD_PATH);
                photoDialog.show();
                break;
            case R.id.tv_Name:
                savePicturePath(this, HEAD_PATH);
                photoDialog.show();
                break;
            case R.id.iv_Identity_Pic://身份证照片
                savePicturePath(this, ID_CARD_PATH);
                photoDialog.show();
                break;
            case R.id.iv_Business_Card_Pic://名片照片
                savePicturePath(this, RELATION_PATH);
                photoDialog.show();
                break;
            case R.id.iv_Certificate_Pic://证书照片
                savePicturePath(this, LICENSE_PATH);
                photoDialog.show();
                break;
            // Closing from the title bar reports RESULT_OK, as onBackPressed also does.
            case R.id.title_left://关闭页面并返回 RESULT_OK
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_Setting_Id_Number://设置身份证号码
                Intent intent = new Intent(this, SettingNumberActivity.class);
                intent.putExtra("title", "身份证号");
                startActivityForResult(intent, ID_CARD_NUMBER);
                break;
            case R.id.tv_Start_Year://选择开始年份
                // Each date dialog is created on its first tap and then reused, so later taps
                // reopen it with the arrays it was built with. The view id passed in is echoed
                // back to onWheelSelect to tell start from end.
                yearArray = (String[]) mList.toArray(new String[mList.size()]);
                if (wheelDialog1 == null) {
                    wheelDialog1 = new WheelDialog(this, yearArray, monthsArray, v.getId(), this);
                }
                wheelDialog1.show();
                break;
            case R.id.tv_End_Year://选择结束年份
                yearArray = (String[]) mList.toArray(new String[mList.size()]);
                if (wheelDialog2 == null) {
                    wheelDialog2 = new WheelDialog(this, yearArray, monthsArray, v.getId(), this);
                }
                wheelDialog2.show();
                break;
            case R.id.work_card_iv:
                savePicturePath(this, WORK_CARD_PATH);
                photoDialog.show();
                break;
            case R.id.work_card_num_tv:
                Intent intent2 = new Intent(this, SettingNumberActivity.class);
                intent2.putExtra("title", "从业信息卡号");
                startActivityForResult(intent2, WORK_CARD_NUMBER);
                break;
        }
        // Lets TitleActivity handle its own title-bar clicks after the ones above.
        super.onClick(v);
    }

    /**
     * Persists the section code under the shared KEY, overwriting any earlier one. Static because
     * it needs only the context.
     */
    private static void savePicturePath(Context mContext, String PATH) {
        SharedPreferenceUtil.saveString(mContext, KEY, PATH);
    }

    /**
     * Returns the last saved section code. Callers treat an empty result as "no section selected".
     */
    private static String getPicturePath(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, KEY);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery, crop or number screen leaves every field as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
            case CROP_PHOTO:// 裁剪图片

                // Clearing the section's photo field before uploading makes judge's "still
                // uploading" checks for the ID and name-card photos fire until upLoadPhoto's
                // success handler stores the local path again.
                if (!TextUtils.isEmpty(getPicturePath(NewAuthenticationActivity.this))) {
                    switch (getPicturePath(NewAuthenticationActivity.this)) {
                        case HEAD_PATH:
                            mineBean.setFace_photo(null);
                            break;
                        case ID_CARD_PATH:
                            mineBean.setCard_photo(null);
                            break;
                        case RELATION_PATH:
                            mineBean.setRelation_photo(null);
                            break;
                        case LICENSE_PATH:
                            mineBean.setLicense_photo(null);
                            break;
                        case WORK_CARD_PATH:
                            mineBean.setEmploy_photo(null);
                            break;
                    }
                    if (photo_path == null) {
                        showToast("获取图片路径错误");
                        return;
                    }
                    // photo_path is the crop destination chosen in initBottomDialog. The cropped
                    // file is what gets compressed and uploaded.
                    upLoadPhoto(photo_path);
                }
                break;
            // The returned number goes to the label, the bean (which judge validates and
            // commitInfo sends) and the change string (which lets judge see an edit).
            case ID_CARD_NUMBER:
                tv_Setting_Id_Number.setText(data.getStringExtra("num"));
                mineBean.setIdnumber(data.getStringExtra("num"));
                idnumber = data.getStringExtra("num");
                break;
            case WORK_CARD_NUMBER:
                tvWorkCardNum.setText(data.getStringExtra("num"));
                mineBean.setEmploy_no(data.getStringExtra("num"));
                workCardNum = data.getStringExtra("num");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crop with the non-head 8:5 settings.
     */
    private void cropImageUri(Uri uri, Uri destination, int requestCode) {
        cropImageUri(uri, destination, requestCode, false);
    }

    /**
     * On Android versions above Q it uses UCrop, whose result returns with UCrop.REQUEST_CROP.
     * Older versions send the platform crop intent with the given request code. Both use the same
     * ratio and size: head 3:4 up to 300×400, others 8:5 up to 800×500.
     */
    private void cropImageUri(Uri uri, Uri destination, int requestCode, boolean isHead) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            UCrop uCrop = UCrop.of(uri, destination);
            if (isHead) {
                uCrop.withAspectRatio(3, 4).withMaxResultSize(300, 400);
            } else {
                uCrop.withAspectRatio(8, 5).withMaxResultSize(800, 500);
            }
            uCrop.start(this);
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");

            // 设置裁剪
            intent.putExtra("crop", "true");
            if (isHead) {
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 3);
                intent.putExtra("aspectY", 4);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 400);
            } else {
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 8);
                intent.putExtra("aspectY", 5);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 800);
                intent.putExtra("outputY", 500);
            }
            intent.putExtra("scale", true);
            intent.putExtra("output", destination);
            // With return-data false the cropped image is written to the output URI, the same file
            // later read through photo_path, instead of being returned inside the result intent.
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Binds every view field. It must run before setListeners and initData.
     */
    private void initView() {

        tv_Head = (TextView) findViewById(R.id.tv_Head);
        tv_Setting_Id_Number = (TextView) findViewById(R.id.tv_Setting_Id_Number);
        tv_real_check = (TextView) findViewById(R.id.tv_real_check);
        tv_Certificate = (TextView) findViewById(R.id.tv_Certificate);

        iv_Head_Pic = (RoundedImageView) findViewById(R.id.iv_Head_Pic);
        iv_Identity_Pic = (RoundedImageView) findViewById(R.id.iv_Identity_Pic);
        iv_Business_Card_Pic = (RoundedImageView) findViewById(R.id.iv_Business_Card_Pic);
        iv_Certificate_Pic = (RoundedImageView) findViewById(R.id.iv_Certificate_Pic);

        iv_card_success = (ImageView) findViewById(R.id.iv_card_success);
        iv_business_success = (ImageView) findViewById(R.id.iv_business_success);
        iv_certificate_success = (ImageView) findViewById(R.id.iv_certificate_success);

        iv_Head = (ImageView) findViewById(R.id.iv_Head);
        iv_ID_Card = (ImageView) findViewById(R.id.iv_ID_Card);
        iv_Certificate = (ImageView) findViewById(R.id.iv_Certificate);

        tv_Name = findViewById(R.id.tv_Name);
        tv_ID_Card = (TextView) findViewById(R.id.tv_ID_Card);
        tv_Start_Year = (TextView) findViewById(R.id.tv_Start_Year);
        tv_End_Year = (TextView) findViewById(R.id.tv_End_Year);
        tv_Xing_1 = (TextView) findViewById(R.id.tv_Xing_1);
        tv_Xing_2 = (TextView) findViewById(R.id.tv_Xing_2);
        tv_Xing_3 = (TextView) findViewById(R.id.tv_Xing_3);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);

        this.layWorkCard = findViewById(R.id.work_card_lay);
        this.tvWorkCardState = (TextView) findViewById(R.id.work_card_state_tv);
        this.tvWorkCardNum = (TextView) findViewById(R.id.work_card_num_tv);
        this.ivWorkCard = (ImageView) findViewById(R.id.work_card_iv);
        this.ivWorkCardSuccess = (ImageView) findViewById(R.id.work_card_success_iv);
        this.ivWorkCardState = (ImageView) findViewById(R.id.work_card_state_iv);
        this.work_card_star_1 = (TextView) findViewById(R.id.work_card_star_1);
        this.work_card_star_2 = (TextView) findViewById(R.id.work_card_star_2);
    }

    /**
     * Puts the submit label on the title bar's right button and routes its click to judge.
     */
    private void setMyTitle(String str) {
        setTitleRight(str, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                judge();
            }
        });
    }

    /**
     * 判断输入框的值
     */
    private void judge() {
        // Validates in a fixed order and shows the first failure as a toast. Network and bean
        // presence come first, then the face photo, then the ID rules that depend on the city
        // code, then the work dates, pending uploads, whether anything changed, and finally the
        // required work-card fields.
        if (!Utils.ConnectNetwork.checkNetwork(this)) {
            showToast("网络错误，请检查网络");
            return;
        }
        if (mineBean == null) {
            showToast("数据错误");
            return;
        }
        if (TextUtils.isEmpty(mineBean.getFace_photo())) {
            showToast("请上传个人头像");
            return;
        }
        if (!AppContext.userbean.getCitycode().equals("bj")
                && !AppContext.userbean.getCitycode().equals("sh")
                && !AppContext.userbean.getCitycode().equals("tj")
        ) {

            // Outside bj, sh and tj the ID block is optional as a pair. Both number and photo md5
            // empty passes, but if either is set the other is required.
            if (TextUtils.isEmpty(mineBean.getIdnumber()) && TextUtils.isEmpty(mineBean.getCard_md5())) {
            } else {
                if (TextUtils.isEmpty(mineBean.getIdnumber())) {
                    showToast("请填写身份证号码");
                    return;
                }

                if (TextUtils.isEmpty(mineBean.getCard_md5())) {
                    showToast("请上传身份证图片");
                    return;
                }
            }
        } else {
            if (TextUtils.isEmpty(mineBean.getIdnumber())) {
                showToast("请填写身份证号码");
                return;
            }

            if (TextUtils.isEmpty(mineBean.getCard_md5())) {
                showToast("请上传身份证图片");
                return;
            }
            if (TextUtils.isEmpty(mineBean.getRelation_md5())) {
                showToast("请上传名片图片");
                return;
            }
        }
        // Dates are checked only when both are set. Removing the dot turns "yyyy.MM" into the
        // integer yyyyMM, and because months are always two digits numeric order matches
        // chronological order. Start must be before end and before the current month, and end may
        // not pass the current month.
        if (TextUtils.isEmpty(mineBean.getWorkstart()) || TextUtils.isEmpty(mineBean.getWorkend())) {
        } else {
            if (Integer.parseInt(mineBean.getWorkstart().replace(".", "")) > Integer.parseInt(mineBean.getWorkend().replace(".", ""))) {
                showToast("开始时间不能晚于结束时间");
                return;
            } else if (Integer.parseInt(mineBean.getWorkstart().replace(".", "")) >= Integer.parseInt(new SimpleDateFormat("yyyy.MM").format(new Date()).replace(".", ""))) {
                showToast("开始时间不能晚于当前");
                return;
            } else if (Integer.parseInt(mineBean.getWorkend().replace(".", "")) > Integer.parseInt(new SimpleDateFormat("yyyy.MM").format(new Date()).replace(".", ""))) {
                showToast("结束时间不能大于当前");
                return;
            } else if (Integer.parseInt(mineBean.getWorkstart().replace(".", "")) >= Integer.parseInt(mineBean.getWorkend().replace(".", ""))) {
                showToast("开始时间不能等于结束时间");
                return;
            }
            //北京、上海、天津需判定个人信息是否正常上传
            if ((AppContext.userbean.getCitycode().equals("bj") || AppContext.userbean.getCitycode().equals("sh") || AppContext.userbean.getCitycode().equals("tj")) && !mineBean.getIdstatus().equals("99")) {
                if (TextUtils.isEmpty(mineBean.getCard_photo())) {
                    showToast("正在上传身份证请稍后");
                    return;
                }

                if (TextUtils.isEmpty(mineBean.getRelation_photo())) {
                    showToast("正在上传名片请稍后");
                    return;
                }
            }
        }
        // Blocks submission while an upload is running, so commitInfo never sends an md5 from
        // before the newest image.
        if (isUpFile) {
            showToast("后台正在上传照片请稍后");
            return;
        }
        // Only edits made since the last fetch count. After a fetch with no edits every string is
        // null and the not-modified toast is shown.
        if (!TextUtils.isEmpty(idnumber)
                || !TextUtils.isEmpty(head_md5)
                || !TextUtils.isEmpty(card_md5)
                || !TextUtils.isEmpty(relation_md5)
                || !TextUtils.isEmpty(license_md5)
                || !TextUtils.isEmpty(workstart)
                || !TextUtils.isEmpty(workend)
                || !TextUtils.isEmpty(workCard_md5)
                || !TextUtils.isEmpty(workCardNum)) {
            // With employ_flag "2" both the work-card number and its photo md5 must exist, whether
            // or not they were edited in this session.
            if (this.isMustPullWorkCard) {
                if (TextUtils.isEmpty(mineBean.getEmploy_no())) {
                    showToast("请填报从业信息卡号");
                    return;
                }
                if (TextUtils.isEmpty(mineBean.getEmploy_md5())) {
                    showToast("请上传从业信息卡");
                    return;
                }
            }
            commitInfo();
        } else {
            showToast("未修改，请修改后再提交");
        }
    }

    /**
     * 上传照片
     */
    private void upLoadPhoto(final String pic_url) {
        // Compresses the cropped file and posts it as "upload_pic". A null compression result
        // stops the upload before isUpFile is set.
        RequestParams params = new RequestParams();
        File file = ImageUtils.compressImage(pic_url);
        if (file == null) {
            showToast("上传出错请重新选择图片");
            return;
        }
        try {
            params.put("upload_pic", file);
            HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
            String url = HttpConstant.getUrl("user/uploadpic");
            httpRequestUtil.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {

                @Override
                public void requestStart() {
                    // Set at request start and cleared in both the success and failure callbacks;
                    // requestEnd leaves it alone.
                    isUpFile = true;
                }

                @Override
                public void requestEnd() {
                }

                @Override
                public void requestSuccess(String data, String code, String msg) {
                    UploadPicResult uploadPicResult = JSON.parseObject(data, UploadPicResult.class);
                    // The target section is read from preferences when the response arrives, not
                    // when the upload began. The md5 goes into the change string and the bean, and
                    // the local file path becomes the bean's photo so judge's upload checks pass.
                    if (uploadPicResult != null && !TextUtils.isEmpty(getPicturePath(NewAuthenticationActivity.this))) {
                        switch (getPicturePath(NewAuthenticationActivity.this)) {
                            case HEAD_PATH:
                                AsyncImageLoader.getInstance(NewAuthenticationActivity.this).displayImageFromSDcard(pic_url, iv_Head_Pic);
                                head_md5 = uploadPicResult.getFile().getMd5();
                                mineBean.setHead_md5(uploadPicResult.getFile().getMd5());
                                mineBean.setFace_photo(pic_url);
                                statusUnSubmit(tv_Head, iv_Head);
                                break;
                            case ID_CARD_PATH:
                                AsyncImageLoader.getInstance(NewAuthenticationActivity.this).displayImageFromSDcard(pic_url, iv_Identity_Pic);
                                card_md5 = uploadPicResult.getFile().getMd5();
                                mineBean.setCard_md5(uploadPicResult.getFile().getMd5());
                                mineBean.setCard_photo(pic_url);
                                statusUnSubmit(tv_ID_Card, iv_ID_Card);
                                iv_card_success.setVisibility(View.GONE);
                                break;
                            case RELATION_PATH:
                                AsyncImageLoader.getInstance(NewAuthenticationActivity.this).displayImageFromSDcard(pic_url, iv_Business_Card_Pic);
                                relation_md5 = uploadPicResult.getFile().getMd5();
                                mineBean.setRelation_md5(uploadPicResult.getFile().getMd5());
                                mineBean.setRelation_photo(pic_url);

                                break;
                            case LICENSE_PATH:
                                AsyncImageLoader.getInstance(NewAuthenticationActivity.this).displayImageFromSDcard(pic_url, iv_Certificate_Pic);
                                license_md5 = uploadPicResult.getFile().getMd5();
                                mineBean.setLicense_md5(uploadPicResult.getFile().getMd5());
                                mineBean.setLicense_photo(pic_url);
                                statusUnSubmit(tv_Certificate, iv_Certificate);
                                iv_certificate_success.setVisibility(View.GONE);
                                break;
                            case WORK_CARD_PATH:
                                AsyncImageLoader.getInstance(NewAuthenticationActivity.this).displayImageFromSDcard(pic_url, ivWorkCard);
                                workCard_md5 = uploadPicResult.getFile().getMd5();
                                mineBean.setEmploy_md5(uploadPicResult.getFile().getMd5());
                                mineBean.setEmploy_photo(pic_url);
                                statusUnSubmit(tvWorkCardState, ivWorkCardState);
                                ivWorkCardSuccess.setVisibility(View.GONE);
                                break;
                        }
                    }

                    // Cleared even when the response could not be parsed, so a bad response does
                    // not block judge indefinitely.
                    isUpFile = false;
                }

                @Override
                public void requestFailure(int code, String msg) {
                    showToast(msg);
                    isUpFile = false;
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all nine bean values, not only the changed ones, so the server receives the full
     * current state including values loaded from the last fetch.
     */
    private void commitInfo() {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();

        params.put("head_md5", mineBean.getHead_md5());
        params.put("card_md5", mineBean.getCard_md5());
        params.put("idnumber", mineBean.getIdnumber());
        params.put("workstart", mineBean.getWorkstart());
        params.put("workend", mineBean.getWorkend());
        params.put("relation_md5", mineBean.getRelation_md5());
        params.put("license_md5", mineBean.getLicense_md5());
        params.put("employ_md5", mineBean.getEmploy_md5());
        params.put("employ_no", mineBean.getEmploy_no());

        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/newcxt"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                showLoadDialog("上传中");
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }

            @Override
            public void requestSuccess(String data, String code, String msg) {
                // The ID check starts only when the dialog button is pressed and is_entrust is
                // "1". The number is read from mineBean at that moment, and by then the refetch
                // below may already have replaced the bean.
                alertUtils.showDialog("提交成功!等待客服审核", "知道了", (dialog, which) -> {
                    if (isEntrust) {
                        String idnumber = mineBean.getIdnumber();
                        checkIdnumber(idnumber);
                    }
                });
                // Returns to the top and refetches, so statuses show the server's new state and
                // the change strings are cleared.
                scrollView.scrollTo(0, 0);
                //修改状态
                getData();
            }

            @Override
            public void requestFailure(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 核验身份证信息
     */
    private void checkIdnumber(String idnumber) {
        // Posts the ID number to "user/nbagent". A success shows the response's "message" field in
        // a dialog. A failure shows the error and reveals the real-check notice.
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        params.put("idnumber", idnumber);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("user/nbagent"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestStart() {
                showLoadDialog("正在核验身份信息，请稍后...");
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }

            @Override
            public void requestSuccess(String data, String code, String msg) {
                try {
                    JSONObject jo = new JSONObject(data);
                    alertUtils.showDialog(jo.optString("message"), "知道了", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                alertUtils.showDialog(msg, "知道了", null);
                tv_real_check.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds "year.month" by cutting the wheel labels at 年 and 月; for example, a year label ending
     * in 年 with "03月" gives that year followed by ".03". The value goes to the label, the bean and
     * the change string, in the format judge parses. The third wheel value is ignored.
     */
    @Override
    public void onWheelSelect(int id, String val1, int pos1, String val2, int pos2, String val3, int pos3) {
        switch (id) {
            case R.id.tv_Start_Year:
                tv_Start_Year.setText(cutStringToString(val1, "年") + "." + cutStringToString(val2, "月"));
                mineBean.setWorkstart(cutStringToString(val1, "年") + "." + cutStringToString(val2, "月"));
                workstart = cutStringToString(val1, "年") + "." + cutStringToString(val2, "月");
                break;
            case R.id.tv_End_Year:
                tv_End_Year.setText(cutStringToString(val1, "年") + "." + cutStringToString(val2, "月"));
                mineBean.setWorkend(cutStringToString(val1, "年") + "." + cutStringToString(val2, "月"));
                workend = cutStringToString(val1, "年") + "." + cutStringToString(val2, "月");
                break;
        }
    }

    /**
     * No live reaction to wheel scrolling; only the final selection is used.
     */
    @Override
    public void onWheelChange(int vid, int wheelNum, int oldVal, int newVal) {

    }

    /**
     * Returns the part of str before the first occurrence of cc. cc must occur in str, because a
     * missing cc makes indexOf return -1 and substring(0, -1) throws.
     */
    public String cutStringToString(String str, String cc) {
        return str.substring(0, str.indexOf(cc));
    }

    /**
     * Reports RESULT_OK on every back press, the same as the title-bar close button.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
