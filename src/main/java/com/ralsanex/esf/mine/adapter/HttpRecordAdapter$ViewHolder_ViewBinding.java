/*
 * Binds the four text labels of an HTTP record row's view holder by resource id, and releases them
 * again. The constructor fills the holder's fields from the inflated row, and unbind clears them.
 * Each lookup fails with an error naming the field if the layout lacks that id or holds another
 * view type there.
 */
package com.ralsanex.esf.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class HttpRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HttpRecordAdapter.ViewHolder target;

  public HttpRecordAdapter$ViewHolder_ViewBinding(HttpRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.urlTv = Utils.findRequiredViewAsType(source, R.id.item_http_url, "field 'urlTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.item_http_time, "field 'timeTv'", TextView.class);
    target.paramsTv = Utils.findRequiredViewAsType(source, R.id.item_http_params, "field 'paramsTv'", TextView.class);
    target.responseTv = Utils.findRequiredViewAsType(source, R.id.item_http_response, "field 'responseTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HttpRecordAdapter.ViewHolder target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.urlTv = null;
    target.timeTv = null;
    target.paramsTv = null;
    target.responseTv = null;
  }
}
