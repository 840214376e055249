/*
 * Shows the user's photo album as a paged, pull-to-refresh list fetched from "photo/list", and
 * lets the user add photos by camera or picker. A camera photo is uploaded in two steps: the
 * compressed file is posted to "photo/upload", then the returned md5 key is confirmed through
 * "photo/save", and the list then refreshes from page 1. EventBus is registered in onCreate and
 * unregistered in onDestroy, linking the activity to upload-success and delete events. The delete
 * event edits totalList in place before notifying the adapter. page is shared state: refresh
 * resets it to 1, load-more increments it, and a failed load rolls it back.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.adapter.MyPhotoAdapter;
import com.ralsanex.esf.tools.adapter.PicGridViewAdapter;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.PhotoDeleteEvent;
import com.ralsanex.esf.utils.event.UploadPhotoSuccessEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.imagebrowse.ImagesDirActivity;
import com.ralsanex.esf.views.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotoActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadMoreListener, PicGridViewAdapter.onClickSelectImage {

    private RefreshLayout refresh;
    private ListView photo_listview;
    private MyPhotoAdapter photoAdapter;
    /**
     * 1-based page number, sent to the server as "pg".
     */
    private int page=1;
    private TextView tv_takephoto, tv_pic;
    private LinearLayout alpha_layout,no_data_layout;
    private ImageView title_left,title_right1;
    private TextView title_textview;
    /**
     * Groups from all loaded pages; page 1 replaces the contents and later pages append to them.
     * The same list is handed to the adapter and to ImageShowActivity.
     */
    private List<GetPhotoBean> totalList=new ArrayList<>();
    /**
     * Flat list of image URLs from the most recent page only, rebuilt by getImageCount and used
     * solely to decide whether load-more stays enabled.
     */
    private List<String> listCount=new ArrayList<>();
    /**
     * Threshold for load-more, compared against the number of images on the last page rather than
     * the number of groups.
     */
    private int pagesize=100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo);

        //注册EventBus
        EventBus.getDefault().register(this);
        initView();
        setListener();
        // The first load shows the full-page loading view and has no delay.
        getData(true,0);
        Utils.show2G3GToast(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        photo_listview = (ListView) findViewById(R.id.photo_listview);
        tv_takephoto = (TextView) findViewById(R.id.tv_takephoto);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        alpha_layout = (LinearLayout) findViewById(R.id.alpha_layout);

        title_left=(ImageView)findViewById(R.id.title_left);
        title_textview=(TextView)findViewById(R.id.title_textview);
        title_right1=(ImageView) findViewById(R.id.title_right1);
        no_data_layout=(LinearLayout)findViewById(R.id.no_data_layout);

        refresh.initLoadMore(photo_listview);
        title_textview.setText("个人相册");
    }

    /**
     * 事件监听
     */
    private void setListener() {
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // Every clickable view is routed to this activity's onClick below.
        tv_takephoto.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        title_left.setOnClickListener(this);
        title_right1.setOnClickListener(this);
        alpha_layout.setOnClickListener(this);
    }

    /**
     * The guide overlay shows only while the "firstCode" preference is still 0 and the album is
     * empty; any other state hides it.
     */
    private void isFirstLogin(){
        if (SharedPreferenceUtil.getInt(getApplicationContext(), "firstCode")==0){
            if (totalList==null||totalList.size()==0){
                alpha_layout.setVisibility(View.VISIBLE);
                return;
            }
        }
        alpha_layout.setVisibility(View.GONE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_takephoto://拍照
                MobclickAgent.onEvent(getApplicationContext(), "gerenxiangcepaizhaokey");
                // takePhoto reports the saved file path, which goes straight into the two-step
                // upload.
                takePhoto(new OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto(String savePath) {
                        uploadPhoto(savePath);
                    }
                });
                break;
            case R.id.tv_pic://相册
                MobclickAgent.onEvent(getApplicationContext(), "gerenxiangcexiangcekey");
                startActivity(new Intent(MyPhotoActivity.this, ImagesDirActivity.class));
                break;
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right1://图片上传规则
                startActivity(new Intent(this,ImgHelpActivity.class));
                break;
            case R.id.alpha_layout://关闭首次使用引导
                // Storing 1 means isFirstLogin never shows the guide again.
                SharedPreferenceUtil.saveInt(getApplicationContext(), "firstCode", 1);
                alpha_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The base class also receives every click after the switch has handled it.
        super.onClick(v);
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isShowLoading, final int delayMillis) {
        RequestParams params=new RequestParams();
        params.put("pg", page);

        HttpRequestUtil request=new HttpRequestUtil(this);
        // The request is delayed by delayMillis: refresh passes 1000 ms, while the first load and
        // load-more pass 0.
        request.doAsyncRequestGetDelay(HttpConstant.getUrl("photo/list"), params,new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                if (isShowLoading) {
                    showLoadingPage();
                }
            }

            @Override
            public void requestEnd() {
                if (isShowLoading) {
                    closeLoadingPage();
                }
                // Both the refresh and load-more spinners are cleared however the request ends.
                refresh.setRefreshing(false);
                refresh.setLoading(false);
            }

            @Override
            public void requestSuccess(String rep, String jsonStr, String dataStr) {
                // listCount is rebuilt from this page before it is merged, so the load-more
                // decision below reflects only this page.
                List<GetPhotoBean> data = JSON.parseArray(rep, GetPhotoBean.class);
                getImageCount(data);
                if (page==1){
                    totalList.clear();
                }
                totalList.addAll(data);
                isFirstLogin();
                if (totalList!=null&&totalList.size()!=0){
                    no_data_layout.setVisibility(View.GONE);
                    if (photoAdapter==null){
                        photoAdapter = new MyPhotoAdapter(MyPhotoActivity.this, totalList);
                        photo_listview.setAdapter(photoAdapter);
                    }else{
                        photoAdapter.setData(totalList);
                    }
                }else{
                    no_data_layout.setVisibility(View.VISIBLE);
                }
                // Example: a page of three groups with 40 + 35 + 25 = 100 images keeps load-more
                // enabled, while 99 images, or an empty page, disables it.
                refresh.setLoadMoreEnable(listCount==null||listCount.size()==0||listCount.size()<pagesize?false:true);
            }

            @Override
            public void requestFailure(int result, String rep) {
                // Rolling back means the next load-more requests the same page again; page 1 is
                // never decremented.
                if (page>1){
                    page--;
                }
                showToast(rep);
            }

        },delayMillis);
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh() {
        // Scrolls to the top and restarts from page 1 with a 1000 ms delay; the loading page is
        // not shown.
        page=1;
        photo_listview.setSelection(0);
        getData(false,1000);
    }

    /**
     * 加载更事件
     */
    @Override
    public void onLoadMore() {
        page++;
        getData(false,0);
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(String uri) {
        RequestParams params=new RequestParams();
        // If compressImage throws FileNotFoundException, the trace is printed and the post is
        // still sent without "filedata".
        try {
            params.put("filedata", ImageUtils.compressImage(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpRequestUtil request=new HttpRequestUtil(this);
        request.doAsyncRequestPost(HttpConstant.getUrl("photo/upload"), params,new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String rep, String jsonStr, String dataStr) {
                try {
                    JSONObject jsonObject = new JSONObject(rep);
                    // The server's "md5" value becomes the key for photo/save; optString yields an
                    // empty string if it is absent.
                    String photokey = jsonObject.optString("md5");
                    savePhoto(photokey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(int result, String rep) {
                showToast(rep);
            }
        },false);
    }

    /**
     * 保存上传的照片
     */
    private void savePhoto(String keys) {
        RequestParams params=new RequestParams();
        params.put("photokey", keys);
        HttpRequestUtil request=new HttpRequestUtil(this);
        request.doAsyncRequestGet(HttpConstant.getUrl("photo/save"), params,new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String rep, String jsonStr, String dataStr) {
                try {
                    JSONObject jsonObject = new JSONObject(rep);
                    int status=jsonObject.optInt("code");
                    // A code of 1 is reported as the 50-per-day limit. The list refreshes
                    // afterwards whatever the code, even after a JSON error.
                    if (status==1){
                        showToast("每天最多只能上传50张图片,图片上传失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                refresh();
            }

            @Override
            public void requestFailure(int result, String rep) {
                showToast("每天最多只能上传50张图片,图片上传失败");
            }
        },false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadPhotoSuccessEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoDeleteEvent event) {
        //删除成功
        totalList.get(event.getGroup()).getUrl().remove(totalList.get(event.getGroup()).getUrl().get(event.getIndex()));
        if (totalList.get(event.getGroup()).getUrl().size()==0){
            totalList.remove(event.getGroup());
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Posting the spinner call to the view's queue shows it once the layout can take it, while
        // onRefresh starts the reload immediately.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
            }
        });
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clickSelectImage(int currentPosition,int group,String date) {
        // The whole accumulated list is passed as a Serializable extra along with the tapped
        // position, group and date.
        Intent intent=new Intent(MyPhotoActivity.this, ImageShowActivity.class);
        intent.putExtra("totalList", (Serializable)totalList);
        intent.putExtra("index",currentPosition);
        intent.putExtra("group",group);
        intent.putExtra("date",date);
        startActivity(intent);
    }

    private void getImageCount(List<GetPhotoBean> list){
        // Clearing first keeps listCount limited to the page passed in; each group's URLs are then
        // appended in order.
        if (listCount!=null&&listCount.size()!=0){
            listCount.clear();
        }
        for (int i=0;i<list.size();i++){
            for (int j=0;j<list.get(i).getUrl().size();j++){
                listCount.add(list.get(i).getUrl().get(j));
            }
        }
    }
}
