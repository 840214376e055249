/*
 * Base class for the type-specific content of a feed row. A subclass creates its view holder and
 * builds the content view from a bean; by default a click opens TopicDetailActivity unless the
 * context is already that activity. BaseDataAdapter calls createViewHolder and then bindView on
 * every bind, and sets getOnClickListener on the row.
 */
package com.ralsanex.esf.circle.baseData;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralsanex.esf.circle.activity.TopicDetailActivity;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.utils.MobclickAgent;

import java.lang.reflect.ParameterizedType;

public abstract class BaseDataItemProvider<T extends BaseDataBean, V extends BaseDataItemViewHolder>  {

    public abstract View bindView(Context context, int position, T dateBean, V viewHolder, BaseDataOption option);

    public abstract V createViewHolder(Context context);

    public void onClick(Context context, T data) {
        // The class is compared exactly, so a subclass of TopicDetailActivity still opens a new
        // detail screen.
        if (context.getClass() != TopicDetailActivity.class) {
            MobclickAgent.onEvent(context, "dianjijinrudongtaixiangqingye");
            Intent intent = new Intent(context, TopicDetailActivity.class);
            intent.putExtra("topic", data);
            context.startActivity(intent);
        }
    }

    public Class<T> getItemClass() {
        // Reads the first type argument of the direct generic superclass, so a subclass must
        // extend this class with concrete type arguments or the cast fails at runtime.
        return(Class<T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    };


   public View.OnClickListener getOnClickListener(final Context context, final T dataBean){
       return new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               BaseDataItemProvider.this.onClick(context, dataBean);
           }
       };
   }
}
