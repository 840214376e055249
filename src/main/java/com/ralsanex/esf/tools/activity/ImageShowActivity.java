/*
 * Shows photos, grouped by date, one per page in a swipeable pager, and deletes the photo on
 * screen through the server. The intent supplies groups that each hold parallel url, md5 and large
 * lists and a cdate, together with the group and index of the first photo. initList flattens every
 * group into listCount, which backs the pager, and finds the starting page. Swipes step the
 * group/index pair that drives the n/size counter and the date label. A confirmed delete posts a
 * PhotoDeleteEvent, trims the flat list and the group, and rebuilds every page.
 */
package com.ralsanex.esf.tools.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.tools.bean.GetPhotoBean;
import com.ralsanex.esf.tools.bean.ImagePicBean;
import com.ralsanex.esf.utils.event.PhotoDeleteEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.TouchImageView;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageShowActivity extends TitleActivity {
    private ViewPager viewPager;
    private MyAdapter adapter;
    private ImageView title_left;
    private TextView tv_time;
    private TextView tv_delete;
    private TextView tv_count;
    private String date;
    /**
     * Zero-based photo index inside the current group; together with group it drives the counter
     * and the date label.
     */
    private int index = 0;
    private List<GetPhotoBean> totalList = new ArrayList<>();
    private List<ImagePicBean> listCount = new ArrayList<>();
    /**
     * Flat pager index of the starting photo, found in initList.
     */
    private int position = 0;
    private int group = 0;
    /**
     * Previous pager position; onPageSelected compares against it only to learn the direction of a
     * swipe.
     */
    private int lastValue = 0;
    /**
     * Flat index of the page on screen; delete uses it both to look up the md5 and to remove the
     * entry from listCount.
     */
    private int selectPostion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        totalList = (List<GetPhotoBean>) getIntent().getSerializableExtra("totalList");
        index = getIntent().getIntExtra("index", 0);
        date = getIntent().getStringExtra("date");
        group = getIntent().getIntExtra("group", 0);
        initList();
        initView();
    }

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title_left = (ImageView) findViewById(R.id.title_left);
        tv_delete.setOnClickListener(this);
        title_left.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the direction is compared, so each selection moves one photo. For example,
                // with groups of 3 and 2 at group 0 index 2, a forward swipe gives group 1 index 0
                // and the counter 1/2.
                if (lastValue < position) { //顺时针
                    if ((index + 1) < totalList.get(group).getUrl().size()) {
                        index = index + 1;
                    } else if ((index + 1) == totalList.get(group).getUrl().size()) {
                        index = 0;
                        group = group + 1;
                    }

                } else if (lastValue > position) { //逆时针
                    // Going back from a group's first photo lands on the last photo of the
                    // previous group.
                    if (index == 0) {
                        if (group != 0) {
                            group = group - 1;
                        }
                        index = totalList.get(group).getUrl().size() - 1;
                    } else if ((index + 1) <= totalList.get(group).getUrl().size()) {
                        index = index - 1;
                    } else if (index == totalList.get(group).getUrl().size()) {
                        index = index - 1;
                    }
                }
                lastValue = position;
                selectPostion = position;
                tv_count.setText((index + 1) + "/" + totalList.get(group).getUrl().size());
                tv_time.setText(getTime(totalList.get(group).getCdate(), "MM月dd日"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The starting page counts as the page on screen until the first swipe.
        selectPostion = position;
        adapter = new MyAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The first date label comes from the date extra; after a swipe it comes from the group's
        // cdate.
        tv_time.setText(getTime(date, "MM月dd日"));
        tv_count.setText((index + 1) + "/" + totalList.get(group).getUrl().size());
    }

    private void initList() {
        for (int i = 0; i < totalList.size(); i++) {
            // The url, md5 and large lists are read with the same k, so each group needs all three
            // at equal length.
            for (int k = 0; k < totalList.get(i).getUrl().size(); k++) {
                ImagePicBean bean = new ImagePicBean();
                bean.setUrl(totalList.get(i).getUrl().get(k));
                bean.setMd5(totalList.get(i).getMd5().get(k));
                bean.setLarge(totalList.get(i).getLarge().get(k));
                bean.setCdate(totalList.get(i).getCdate());
                listCount.add(bean);
            }
        }

        for (int i = 0; i < listCount.size(); i++) {
            // No break is used, so the last flat entry whose url matches wins; for example, groups
            // of 3 and 2 with group 1 index 1 give position 4.
            if (totalList.get(group).getUrl().get(index).equals(listCount.get(i).getUrl())) {
                position = i;
            }
        }
        // Starting lastValue at position means a selection callback for the starting page moves
        // neither group nor index.
        lastValue = position;
    }

    //删除图片
    public void deleteImage(String md5) {
        RequestParams params = new RequestParams();
        params.put("photokey", md5);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        // Sends the photo's md5 as photokey in a GET to photo/delete.
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("photo/delete"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestFailure(int failureCode, String msg) {
                showToast(msg);
            }

            @Override
            public void requestSuccess(String data, String code, String msg) {
                showToast("删除成功");
                // Posted before group and index change, so the event carries the coordinates of
                // the deleted photo.
                EventBus.getDefault().post(new PhotoDeleteEvent(group, index));
                listCount.remove(selectPostion);

                // Closes the screen once the last photo is gone.
                if (listCount.size() == 0) {//删除完成并退出
                    finish();
                    return;
                }

                // When this is not the group's last photo, index stays the same and now points to
                // the next photo in the group.
                if ((index + 1) < totalList.get(group).getUrl().size()) {
                    totalList.get(group).getUrl().remove(index);
                } else if ((index + 1) == totalList.get(group).getUrl().size()) {
                    // Deleting a group's last photo moves to the next group's first photo. With
                    // groups of 3 and 2, deleting group 0 index 2 leaves group 1 index 0 and the
                    // counter 1/2.
                    totalList.get(group).getUrl().remove(index);
                    if (totalList.get(group).getUrl().size() == 0) {
                        totalList.remove(group);
                        index = 0;
                    } else if (group < totalList.size() - 1) {
                        index = 0;
                        group = group + 1;
                    }
                }

                // Checks the range because removing the final group can leave group past the end
                // of the list.
                if (group >= 0 && totalList.size() - 1 >= group) {
                    tv_count.setText((index + 1) + "/" + totalList.get(group).getUrl().size());
                    tv_time.setText(getTime(totalList.get(group).getCdate(), "MM月dd日"));
                }
                // Because of POSITION_NONE, this rebuilds every page, so the deleted photo
                // disappears.
                adapter.notifyDataSetChanged();

            }
        }, true);


    }

    /**
     * time is read as seconds since the epoch and scaled to milliseconds. It is formatted in the
     * default locale and time zone, and Long.parseLong throws if time is not numeric.
     */
    private String getTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(Long.parseLong(time) * 1000);
        return sdf.format(date);
    }

    /**
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.tv_delete: //删除
                // Deletion runs only after the user confirms in the dialog.
                alertUtils.showDialog_Cancel("确定要删除吗?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImage(listCount.get(selectPostion).getMd5());
                    }
                }, "删除");
                break;
        }
        super.onClick(v);
    }

    class MyAdapter extends PagerAdapter {
        private Context mContext;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Page count follows listCount, which shrinks as photos are deleted.
            return listCount == null ? 0 : listCount.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so the pager destroys and recreates all pages after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads the large image, with image_default shown until it arrives.
            AsyncImageLoader.getInstance(mContext).displayImage(listCount.get(position).getLarge(), imageView, R.drawable.image_default);
            container.addView(imageView);
            // The view itself serves as the page key, which matches the identity check in
            // isViewFromObject.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it.
            if (object != null)
                if (object instanceof View) {
                    container.removeView((View) object);
                }
        }

    }
}
