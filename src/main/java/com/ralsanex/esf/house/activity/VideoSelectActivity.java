/*
 * Shows the device's videos from a_2.a(this) in a four-column grid, lets the user pick one, and
 * hands the chosen path to TrimmerActivity along with the house and community extras it was
 * started with. The adapter's selection listener writes selectedPath and switches the next
 * button's enabled state and style, and onClick later reads that path. The path is checked for a
 * .mp4 ending and a positive value of at least 59 from a_2.b before the trimmer opens. When the
 * trimmer returns RESULT_OK, this screen passes RESULT_OK back to its caller and closes.
 */
package com.ralsanex.esf.house.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iknow.android.b.a_2;
import com.iknow.android.models.VideoInfo;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.adapter.VideoSelectAdapter;

import java.util.ArrayList;

public class VideoSelectActivity extends TitleActivity implements View.OnClickListener {

    private RecyclerView videoRecyclerView;
    private VideoSelectAdapter adapter;
    /**
     * Overwritten only when the listener receives a non-null video, so it can still hold an
     * earlier pick after a deselect; the disabled button keeps onClick from reading it then.
     */
    private String selectedPath;
    private TextView emptyView;
    private TextView nextStepButton;
    private String houseId;
    private String houseTitle;
    private boolean isCommunityVideo;
    private ArrayList<VideoInfo> videoList = new ArrayList<>();
    private static final int MAX_DURATION_SECONDS = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.video_select_layout, null));
        setTitleText("选择视频");
        houseId = getIntent().getStringExtra("houseId");
        houseTitle = getIntent().getStringExtra("houseTitle");
        // Defaults to false when the extra is absent, and is forwarded to TrimmerActivity
        // unchanged.
        isCommunityVideo = getIntent().getBooleanExtra("isCommunityVideo", false);
        nextStepButton = (TextView) findViewById(R.id.next_step);
        videoRecyclerView = (RecyclerView) findViewById(R.id.video_select_recyclerview);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        videoList = a_2.a(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        videoRecyclerView.addItemDecoration(new com.iknow.android.widget.a_2(5));
        videoRecyclerView.setHasFixedSize(true);
        adapter = new VideoSelectAdapter(this, videoList);
        // The empty view is chosen only once, here, from the list loaded in onCreate; it is not
        // updated again later.
        if (videoList == null || videoList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        videoRecyclerView.setAdapter(adapter);
        videoRecyclerView.setLayoutManager(layoutManager);
        nextStepButton.setOnClickListener(this);
        // The button starts disabled and gray, and stays that way until the adapter reports a
        // selection.
        nextStepButton.setTextAppearance(this, R.style.gray_text_18_style);
        nextStepButton.setEnabled(false);
        adapter.setSelectionListener(new a.a.a.a.c<Boolean, VideoInfo>() {
            @Override
            public void a(Boolean select, VideoInfo video) {
                if (video != null) {
                    selectedPath = video.getVideoPath();
                }
                // The select flag drives both the enabled state and the style, so the button only
                // looks active while it can be clicked.
                nextStepButton.setEnabled(select);
                nextStepButton.setTextAppearance(VideoSelectActivity.this,
                        select ? R.style.blue_text_18_style : R.style.gray_text_18_style);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoList = null;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; only the next button is handled below.
        super.onClick(v);
        if (v.getId() == nextStepButton.getId()) {
            // The check is case-sensitive, so a path ending in ".MP4" takes the toast branch.
            if (!selectedPath.endsWith(".mp4")) {
                Toast.makeText(VideoSelectActivity.this, "只支持mp4视频格式上传", Toast.LENGTH_SHORT).show();
            } else {
                // Three outcomes from the a_2.b value: 0 or less shows the error toast, 1 to 58
                // shows the length toast, and 59 or more opens the trimmer; for example, 30 gives
                // the length toast and 120 goes on.
                if (a_2.b(selectedPath) > 0) {
                    if (a_2.b(selectedPath) < 59) {
                        Toast.makeText(VideoSelectActivity.this, "该视频小于1分钟,只支持1-10分钟内的视频", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(VideoSelectActivity.this, TrimmerActivity.class);
                        intent.putExtra("houseId", houseId);
                        intent.putExtra("houseTitle", houseTitle);
                        intent.putExtra("path", selectedPath);
                        intent.putExtra("isCommunityVideo", isCommunityVideo);
                        // Request code 100 is the one onActivityResult checks for.
                        startActivityForResult(intent, 100);
                    }
                } else {
                    Toast.makeText(VideoSelectActivity.this, "视频错误", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result or request code leaves this screen open so the user can choose again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

}
