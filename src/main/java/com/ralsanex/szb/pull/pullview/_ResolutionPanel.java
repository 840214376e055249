/*
 * Shows a two-option definition picker. Each constructor inflates the panel layout into this frame
 * and connects both text views to one click handler. That handler reports the choice to an
 * optional listener and recolours the pair so the picked option stands out.
 */
package com.ralsanex.szb.pull.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsanex.szb.R;

/**
 * <自定义视频清晰度展示框>
 */

public class _ResolutionPanel extends FrameLayout implements View.OnClickListener {

    private Context context;
    private TextView sdTv; // 标清
    private TextView hdTv; // 高清

    /**
     * May stay null; clicks then still recolour the options but report nothing.
     */
    private DefinitionChangeListener defintionChangeListener;
    public _ResolutionPanel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public _ResolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public _ResolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // Passing this panel as the root attaches the inflated layout to it, so the returned view
        // is the panel itself and both lookups search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.resolution_panel_layout,this);
        sdTv = (TextView) view.findViewById(R.id.sd_tv);
        hdTv = (TextView) view.findViewById(R.id.hd_tv);

        sdTv.setOnClickListener(this);
        hdTv.setOnClickListener(this);
    }


    public void setDefintionChangeListener(DefinitionChangeListener defintionChangeListener) {
        this.defintionChangeListener = defintionChangeListener;
    }
    @Override
    public void onClick(View v) {
        // The choice is reported before the colours change: 0 for the standard option and 1 for
        // the high option, with the picked one set to color_fd7522 and the other to white.
        if(v == sdTv){ // 切换标清
            if(defintionChangeListener != null) defintionChangeListener.definitionChange(0);
            sdTv.setTextColor(context.getResources().getColor(R.color.color_fd7522));
            hdTv.setTextColor(context.getResources().getColor(R.color.white));
        }else if(v == hdTv){  // 切换高清
            if(defintionChangeListener != null) defintionChangeListener.definitionChange(1);
            sdTv.setTextColor(context.getResources().getColor(R.color.white));
            hdTv.setTextColor(context.getResources().getColor(R.color.color_fd7522));
        }
    }

    public interface DefinitionChangeListener{
        /**
         * Receives 0 or 1 from onClick; this panel sends no other values.
         */
        void definitionChange(int type);
    }

}
