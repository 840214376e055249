/*
 * Connects the four @BindView fields of LongPicShareActivity to their views by id, and sets them
 * back to null on unbind.
 */
package com.ralsanex.esf.image_tools.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class LongPicShareActivity_ViewBinding implements Unbinder {
  private LongPicShareActivity target;

  public LongPicShareActivity_ViewBinding(LongPicShareActivity target) {
    // Searches the whole window, so the activity's layout must already be added.
    this(target, target.getWindow().getDecorView());
  }

  public LongPicShareActivity_ViewBinding(LongPicShareActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name is used in
    // that error message.
    target.rv_huxingtu = Utils.findRequiredViewAsType(source, R.id.rv_huxingtu, "field 'rv_huxingtu'", RecyclerView.class);
    target.bt_longpic = Utils.findRequiredViewAsType(source, R.id.bt_longpic, "field 'bt_longpic'", Button.class);
    target.ll_longpic = Utils.findRequiredViewAsType(source, R.id.ll_longpic, "field 'll_longpic'", LinearLayout.class);
    target.rl_huxingtu = Utils.findRequiredViewAsType(source, R.id.rl_huxingtu, "field 'rl_huxingtu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LongPicShareActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.rv_huxingtu = null;
    target.bt_longpic = null;
    target.ll_longpic = null;
    target.rl_huxingtu = null;
  }
}
