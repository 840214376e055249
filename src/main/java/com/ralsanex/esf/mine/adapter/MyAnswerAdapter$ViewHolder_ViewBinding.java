/*
 * Connects each view field of MyAnswerAdapter.ViewHolder to its view in one inflated answer row,
 * and releases them again. The nine lookups and the nine null assignments must match the holder's
 * @BindView fields. iv_strech and iv_strech1 are looked up as TextView and tv_again_answer as
 * ImageView, so changing a field's declared type means changing the class argument here too.
 */
package com.ralsanex.esf.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class MyAnswerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyAnswerAdapter.ViewHolder target;

  public MyAnswerAdapter$ViewHolder_ViewBinding(MyAnswerAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field named in the
    // message.
    target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    target.tv_answer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tv_answer'", TextView.class);
    target.iv_strech = Utils.findRequiredViewAsType(source, R.id.iv_strech, "field 'iv_strech'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_again_answer = Utils.findRequiredViewAsType(source, R.id.tv_again_answer, "field 'tv_again_answer'", ImageView.class);
    target.layout_again_answer = Utils.findRequiredViewAsType(source, R.id.layout_again_answer, "field 'layout_again_answer'", LinearLayout.class);
    target.tv_answer1 = Utils.findRequiredViewAsType(source, R.id.tv_answer1, "field 'tv_answer1'", TextView.class);
    target.iv_strech1 = Utils.findRequiredViewAsType(source, R.id.iv_strech1, "field 'iv_strech1'", TextView.class);
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAnswerAdapter.ViewHolder target = this.target;
    // A second unbind throws. target is cleared before the fields, so this check also catches any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question = null;
    target.tv_answer = null;
    target.iv_strech = null;
    target.tv_time = null;
    target.tv_again_answer = null;
    target.layout_again_answer = null;
    target.tv_answer1 = null;
    target.iv_strech1 = null;
    target.tv_time1 = null;
  }
}
