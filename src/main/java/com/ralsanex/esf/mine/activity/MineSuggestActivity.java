/*
 * Collects user feedback (text of 5 to 100 characters, a question-or-idea type, optional images)
 * and posts it, together with the app version, device brand/model and OS release, to the feedback
 * endpoint. Typed text is kept as a draft in shared preferences under "content" when the
 * title-left control is clicked, restored on open and cleared on submit. Submitting runs a fixed
 * chain: validate, compress the images in a background task, upload them one at a time to get an
 * md5 for each, then send the joined md5 list with the text. A global layout listener watches for
 * the soft keyboard and grows a filler view so the image row can scroll above it.
 */
package com.ralsanex.esf.mine.activity;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.SuggestImgAdapter;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feedback screen; the selected images live in listImg, which the adapter displays and the
 * compress/upload chain fills in with compressed files and md5 values.
 */
public class MineSuggestActivity extends TitleActivity implements View.OnClickListener {
    private ScrollView sv_suggest;
    private EditText et_suggest;
    private TextView text_length;
    private LinearLayout layout_user_counselor, layout_user_customer;
    private TextView tv_version, tv_phone, tv_system;
    private RecyclerView rv_img;
    private RadioButton rb_type_que, rb_type_idea;
    private SuggestImgAdapter adapter;
    /**
     * Shared with SuggestImgAdapter and CompressTask, so entries added here are the ones shown and
     * later uploaded; newest selections sit at index 0.
     */
    private List<SuggestImgAdapter.SuggestImg> listImg = new ArrayList<>();
    /**
     * Phone number passed in the "userPhone" extra; shown on screen and dialled from the counselor
     * row.
     */
    private String phoneNumber;
    /**
     * Spacer below the image row whose height is set while the keyboard is up, giving the scroll
     * view room to lift the images above it.
     */
    private View fillView;
    private View infoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_suggest, null));
        setTitle("意见反馈");
        // Read before initView, which writes it into the counselor phone view.
        phoneNumber = getIntent().getStringExtra("userPhone");
        initView();
        setListeners();
    }


    private void initView() {
        et_suggest = (EditText) findViewById(R.id.et_suggest);
        text_length = (TextView) findViewById(R.id.text_length);
        layout_user_counselor = (LinearLayout) findViewById(R.id.layout_user_counselor);
        layout_user_customer = (LinearLayout) findViewById(R.id.layout_user_customer);
        TextView phone = (TextView) findViewById(R.id.tv_user_counselor_phone);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_system = (TextView) findViewById(R.id.tv_system);
        rv_img = (RecyclerView) findViewById(R.id.rv_suggest_img);
        sv_suggest = (ScrollView) findViewById(R.id.sv_suggest);
        fillView = findViewById(R.id.view_suggest_fill);
        rb_type_que = (RadioButton) findViewById(R.id.rb_suggest_type_que);
        rb_type_idea = (RadioButton) findViewById(R.id.rb_suggest_type_idea);
        infoView = findViewById(R.id.lay_suggest_info);
        phone.setText(phoneNumber);
        tv_version.setText("您当前的房牛加版本号为：" + Utils.getVersion(this));
        // Any repeat of the brand name inside the model string is removed, so the brand is not
        // shown twice.
        tv_phone.setText("您当前手机为：" + Build.BRAND + " " + Build.MODEL.replace(Build.BRAND, ""));
        tv_system.setText("您当前操作系统为：Android " + Build.VERSION.RELEASE);

        // Restores the draft saved by the title-left click so earlier text is not lost.
        String content = SharedPreferenceUtil.getString(this, "content");
        if (!TextUtils.isEmpty(content)) {
            et_suggest.setText(content);
        }
        // Places the cursor after the restored text, and the counter starts from that length
        // instead of 0.
        et_suggest.setSelection(et_suggest.length());
        text_length.setText(et_suggest.length() + "/100");
        // The selection callback merges picked media into listImg by path; a path already present
        // is skipped with a toast, so the same image is never listed twice.
        adapter = new SuggestImgAdapter(this, listImg, new ImageUtils.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<MediaEntity> resultList) {
                for (MediaEntity entity : resultList) {
                    boolean exist = false;
                    for (SuggestImgAdapter.SuggestImg img : listImg) {
                        if (img.imagePath.equals(entity.getMediaPath())) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        // Inserting at 0 puts new images first; a batch of A then B ends up as B,
                        // A, followed by older entries.
                        listImg.add(0, new SuggestImgAdapter.SuggestImg(entity.getMediaPath()));
                    } else {
                        showToast("图片已存在");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal layout shows the images as a single scrolling row.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv_img.setLayoutManager(layoutManager);
        rv_img.setItemAnimator(new DefaultItemAnimator());
        rv_img.setAdapter(adapter);
    }

    private void setListeners() {
        layout_user_counselor.setOnClickListener(this);
        layout_user_customer.setOnClickListener(this);
        // Submit: only after validation passes is the draft removed and the keyboard hidden; with
        // images the CompressTask chain runs, otherwise the text is posted at once with no pics
        // parameter.
        setTitleRight("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSatisfyNum()) {
                    SharedPreferenceUtil.removeString(MineSuggestActivity.this, "content");
                    Utils.hideInputMethod(title_right);
                    if (listImg != null && listImg.size() > 0) {
                        new CompressTask(listImg).execute();
                    } else {
                        commitSuggest(null);
                    }
                }
            }
        });

        final View decorView = getWindow().getDecorView();
        // Runs on every layout pass of the window, so it compares with isKeyBoardVisibleForLast
        // and only acts when the keyboard state flips.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            //当键盘弹出隐藏的时候会 调用此方法。
            @Override
            public void onGlobalLayout() {
                //获取当前窗体布局
                android.graphics.Rect r = new android.graphics.Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                //获取当前窗口可视部分显示的高度
                int visibleHeight = r.bottom;
                //获得Decor高度
                int height = decorView.getHeight();
                //获得键盘高度
                int softHeight = height - visibleHeight;
                boolean nowVisible = false;
                // Example: decor height 2000 and visible bottom 1200 give 0.6, below 0.8, so the
                // keyboard counts as shown and softHeight is 800; a bottom of 1900 gives 0.95 and
                // counts as hidden.
                if ((double) visibleHeight / height < 0.8) {
                    /**
                     *  可见高度小于整体高度的80%，视为键盘弹出
                     */
                    nowVisible = true;

                } else {
                    /**
                     * 反之视为键盘隐藏
                     */
                    nowVisible = false;
                }
                if (nowVisible != isKeyBoardVisibleForLast) {
                    if (nowVisible) {
                        /*这里弹出键盘*/
                        int[] location = new int[2];
                        rv_img.getLocationInWindow(location);
                        int[] dst = new int[2];
                        fillView.getLocationInWindow(dst);

                        /*改变填充高度*/
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fillView.getLayoutParams();
                        // Filler height is the image row's top plus the keyboard height minus the
                        // filler's own top; with the row at 1500, filler at 1700 and softHeight
                        // 800 this is 600.
                        layoutParams.height = location[1] + softHeight - dst[1];
                        fillView.setLayoutParams(layoutParams);

                        // Scroll distance is how far the row's top plus the keyboard height passes
                        // the window height: 1500 + 800 - 2000 = 300 in the same example.
                        final int needMove = location[1] + softHeight - height;
                        // Posted so the scroll runs after the new filler height has been laid out;
                        // scrolling earlier could be cut short because the content would not yet
                        // be tall enough.
                        fillView.post(new Runnable() {
                            @Override
                            public void run() {
                                sv_suggest.smoothScrollTo(0, needMove);
                            }
                        });
                    } else {
                        /**
                         * 清除填充
                         */
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fillView.getLayoutParams();
                        // On hide the filler collapses to 0 and the view returns to the top,
                        // undoing both changes made when the keyboard appeared.
                        layoutParams.height = 0;
                        fillView.setLayoutParams(layoutParams);
                        sv_suggest.smoothScrollTo(0, 0);
                    }
                }
                isKeyBoardVisibleForLast = nowVisible;
            }
        });
        et_suggest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is not a hard limit: text over 100 characters is still accepted by
                // the field, and the count turns red as a warning; isSatisfyNum then rejects it on
                // submit.
                if (s.length() > 100) {
                    text_length.setText(Html.fromHtml("<Font color='#fe5252'>" + s.length() + "</Font>/100"));
                } else {
                    text_length.setText(s.length() + "/100");
                }
            }
        });
        rb_type_que.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The info block with version, phone and system is shown only while the question
                // type is checked.
                infoView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Last keyboard state seen by the layout listener; starts false because the keyboard is
     * assumed hidden when the screen opens.
     */
    boolean isKeyBoardVisibleForLast = false; //软件盘弹起前一刻状态 false：隐藏

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; the cases below only add behaviour for this
        // screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_user_counselor:
                // Both call rows ask for confirmation in a dialog before Utils.callPhone dials.
                alertUtils.showDialog_Cancel("拨打" + phoneNumber, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(MineSuggestActivity.this, phoneNumber);
                    }
                }, "拨打");
                break;
            case R.id.layout_user_customer:
                alertUtils.showDialog_Cancel("拨打4000000000", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(MineSuggestActivity.this, "4000000000");
                    }
                }, "拨打");
                break;
            case R.id.title_left:
                // Saves the draft only when text exists, so an empty field leaves any previously
                // saved draft untouched.
                if (!TextUtils.isEmpty(et_suggest.getText().toString())) {
                    SharedPreferenceUtil.saveString(this, "content", et_suggest.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: empty text, then length outside
     * 5 to 100 (4 characters fails, 100 passes, 101 fails), then no type chosen.
     */
    protected boolean isSatisfyNum() {
        if (TextUtils.isEmpty(et_suggest.getText().toString())) {
            showToast("请输入信息");
            return false;
        }
        String suggest = et_suggest.getText().toString();
        if (suggest.length() > 100 || suggest.length() < 5) {
            showToast("请输入5-100个字");
            return false;
        }
        if (!rb_type_que.isChecked() && !rb_type_idea.isChecked()) {
            showToast("请选择意见类型");
            return false;
        }
        return true;
    }

    /**
     * Builds the feedback request; a null list means no images and omits "pics", while a list
     * sends each image's md5 joined by commas, e.g. "a1,b2". Success shows a toast and closes the
     * screen; failure only shows a toast, leaving the text for another try.
     */
    private void commitSuggest(List<SuggestImgAdapter.SuggestImg> suggestImgList) {
        RequestParams params = new RequestParams();
        params.put("suggtxt", et_suggest.getText().toString());
        params.put("osversion", Build.VERSION.RELEASE);
        params.put("eqtype", Build.BRAND + " " + Build.MODEL.replace(Build.BRAND, ""));
        // "1" marks a question and "2" an idea; isSatisfyNum has already ensured one of the two is
        // checked.
        params.put("sugtype", rb_type_que.isChecked() ? "1" : "2");
        if (suggestImgList != null) {
            List<String> mds = new ArrayList<>();
            for (SuggestImgAdapter.SuggestImg img : suggestImgList) {
                mds.add(img.md5);
            }
            params.put("pics", TextUtils.join(",", mds.toArray()));
        }
        new HttpRequestUtil(MineSuggestActivity.this).doAsyncRequestPost(HttpConstant.getNationalUrl("user/setsug"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String respose, String dialog_msg, String status) {
                showToast("已经提交成功，工作人员会抓紧解决！");
                finish();
            }

            @Override
            public void requestFailure(int statusCode, String error_msg) {
                showToast("提交失败");
            }

        }, true);

    }

    /**
     * Uploads one image and stores the returned md5 on it. If the image has no compressed file,
     * nothing is sent and the listener's onFailure is called.
     */
    protected void uploadImages(final SuggestImgAdapter.SuggestImg suggestImg, final OnUploadImageListener onUploadImageListener) {
        // Only images that CompressTask compressed have a file here; the null branch at the end
        // reports failure so the upload chain stops.
        final File compressFile = suggestImg.compressFile;
        if (compressFile != null) {
            RequestParams params = new RequestParams();
            try {
                params.put("filedata", ImageUtils.compressImage(suggestImg.imagePath));
                new HttpRequestUtil(MineSuggestActivity.this).doAsyncRequestPost(HttpConstant.getUrl("photo/upload"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String respose, String dialog_msg, String status) {
                        try {
                            JSONObject object = new JSONObject(respose);
                            // Storing the md5 on the shared entry is what lets checkNeedNext skip
                            // this image on its next scan and on any later resubmit.
                            suggestImg.md5 = object.optString("md5");
                            if (onUploadImageListener != null) {
                                onUploadImageListener.onSuccess();
                            }
                            // The temporary compressed file is removed only after a parsed
                            // success, after the listener has already moved on to the next image.
                            compressFile.delete();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (onUploadImageListener != null) {
                                onUploadImageListener.onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void requestFailure(int statusCode, String error_msg) {
                        // The server error is shown here, and the listener then shows its own
                        // per-image failure toast as well.
                        showToast(error_msg);
                        if (onUploadImageListener != null) {
                            onUploadImageListener.onFailure(error_msg);
                        }
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (onUploadImageListener != null) {
                    onUploadImageListener.onFailure(e.getMessage());
                }
            }
        } else if (onUploadImageListener != null) {
            onUploadImageListener.onFailure(null);
        }
    }

    /**
     * Uploads images strictly one at a time: it finds the first entry with no md5, uploads it, and
     * its onSuccess calls this method again; once a scan finds every entry with an md5 it posts
     * the feedback. With three images this takes four passes, the last one committing.
     */
    protected void checkNeedNext(final List<SuggestImgAdapter.SuggestImg> suggestImgList) {
        boolean isAllUploaded = true;
        for (int i = 0; i < suggestImgList.size(); i++) {
            if (TextUtils.isEmpty(suggestImgList.get(i).md5)) {
                isAllUploaded = false;
                // The loading dialog is not cancelable and is re-shown with the 1-based index of
                // the image being sent.
                showLoadDialog("正在上传第" + String.valueOf(i + 1) + "张图", false);
                // Copied into a final local because the anonymous listener needs the index for its
                // failure message.
                final int finalI = i;
                uploadImages(suggestImgList.get(i),
                        new OnUploadImageListener() {
                            @Override
                            public void onSuccess() {
                                checkNeedNext(suggestImgList);
                            }

                            @Override
                            public void onFailure(String error) {
                                // A failure ends the chain; images uploaded so far keep their md5,
                                // so the next submit starts at the failed image.
                                closeLoadDialog();
                                showToast("上传第" + String.valueOf(finalI + 1) + "张图失败");
                            }
                        });
                // Stops the scan so only one upload is in flight; the next one starts from
                // onSuccess.
                break;
            }
        }
        if (isAllUploaded) {
            closeLoadDialog();
            commitSuggest(suggestImgList);
        }
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard when the screen loses focus, using whichever view currently
        // holds focus for the window token.
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onPause();
    }

    /**
     * Callback that lets checkNeedNext continue or stop after each single-image upload.
     */
    private interface OnUploadImageListener {
        void onSuccess();

        void onFailure(String error);
    }

    /**
     * Compresses images off the main thread and then hands the same list to checkNeedNext on the
     * main thread.
     */
    private class CompressTask extends AsyncTask<String, Void, List<SuggestImgAdapter.SuggestImg>> {
        /**
         * The activity's listImg is passed in, so compressed files are written onto the entries
         * the screen holds.
         */
        List<SuggestImgAdapter.SuggestImg> listImg;

        private CompressTask(List<SuggestImgAdapter.SuggestImg> listImg) {
            this.listImg = listImg;
        }


        protected void onPreExecute() {
            if (this.listImg.size() > 0)
                showLoadDialog("正在压缩图片");
        }

        @Override
        protected List<SuggestImgAdapter.SuggestImg> doInBackground(String... args) {
            // Only entries without an md5 are compressed, so already uploaded images are skipped
            // on a resubmit.
            if (listImg.size() > 0) {
                for (int i = 0; i < listImg.size(); i++) {
                    if (TextUtils.isEmpty(listImg.get(i).md5)) {
                        File compressFile = ImageUtils.compressImage(listImg.get(i).imagePath);
                        if (compressFile == null) {
                            showToast("第" + (i + 1) + "张图片压缩失败");
                            // Stops at the first failed image; that entry has no compressed file,
                            // so when the chain reaches it uploadImages reports failure and
                            // nothing is posted.
                            break;
                        }
                        listImg.get(i).compressFile = compressFile;
                    }
                }
            }
            return listImg;
        }

        @Override
        protected void onPostExecute(List<SuggestImgAdapter.SuggestImg> listImg) {
            closeLoadDialog();
            // Closes the compress dialog before checkNeedNext opens the upload dialog for the
            // first image still lacking an md5.
            checkNeedNext(listImg);
        }
    }
}
