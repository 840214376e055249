/*
 * Loads the image at the path given in the "cropImagePath" extra into a CropImageView. The "确定"
 * title button switches the view to a 3:4 crop mode and sets RESULT_OK.
 */
package com.ralsanex.esf.mine.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.views.CropImageView;

/**
 * 图片裁剪
 */
public class CropActivity extends TitleActivity {

    private String cropPath;
    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addView(View.inflate(this, R.layout.activity_crop, null));

        setTitle("裁切");

        initView();

        cropPath = getIntent().getStringExtra("cropImagePath");
        // createFromPath returns null when the file cannot be decoded, leaving the view without an
        // image.
        Drawable drawable = BitmapDrawable.createFromPath(cropPath);
        cropImageView.setImageDrawable(drawable);

        setTitleRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //按3:4的比例裁剪
                cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);

                // The result carries no Intent data, and the activity is not finished here.
                setResult(RESULT_OK);
            }
        });
    }

    private void initView() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
    }

}
