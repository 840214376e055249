package com.ralsanex.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A file name on one line: a long name keeps its start and its extension, cut in the middle.
 */
public class EllipsizeTextView extends AppCompatTextView {

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdaptiveText(String text) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setText(text);
    }
}
