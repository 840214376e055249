/*
 * Shows system messages with title, content and a relative time, and supports a selection mode for
 * deleting them. Selection lives in checkdMap keyed by message id rather than by row, so it
 * survives view recycling. getView copies it into each CheckBox, and the CheckBox listener writes
 * changes back. setDeleteCheckBoxShow turns the mode on or off, setSelectAll marks every listed
 * message, and GetCheckedList returns the ids marked true for the caller to delete.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PortMessageAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<MineSysMessageBean> list;
    /**
     * 记录有没有选中删除的
     */
    private HashMap<String, Boolean> checkdMap = new HashMap<String, Boolean>();
    /**
     * When false the checkboxes are hidden and row taps change nothing.
     */
    private boolean isShowCheckBox;

    public PortMessageAdapter(Context context, List<MineSysMessageBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since it is read without a null check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        final MineSysMessageBean bean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_port_message, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_port_message_title);
            mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_item_port_message_content);
            mViewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_port_message_time);
            mViewHolder.cb_delete = (CheckBox) convertView.findViewById(R.id.cb_item_port_message_delete);
            // Set once when the row is created; it toggles the checkbox through the holder, so it
            // acts on whichever message the row shows at tap time, and the change reaches
            // checkdMap through the checkbox listener.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isShowCheckBox){
                        mViewHolder.cb_delete.setChecked(!mViewHolder.cb_delete.isChecked());
                    }
                }
            });
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        //显示控件以及状态的更新
        mViewHolder.tv_title.setText(bean.getTitle());
        mViewHolder.tv_content.setText(bean.getContent());
        // cdate is taken as seconds and multiplied by 1000L as a long to give milliseconds.
        mViewHolder.tv_time.setText(parseLongDateToString(bean.getCdate()*1000L));
        mViewHolder.cb_delete.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        // The new listener is attached before setChecked below, so that call writes into this
        // message's entry; with the order swapped, the listener left from the row's previous
        // message would store this row's state under the old id.
        mViewHolder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkdMap.put(bean.getId(),isChecked);
            }
        });
        // An id seen for the first time is recorded as unchecked, so its box starts cleared.
        if(checkdMap.get(bean.getId()) == null){
            checkdMap.put(bean.getId(),false);
        }
        mViewHolder.cb_delete.setChecked(checkdMap.get(bean.getId())!=null && checkdMap.get(bean.getId()));

        return convertView;
    }
    /**
     * Compares full yyyyMMdd strings: a time on the current calendar day gives 今天 (today), one on
     * the previous day gives 昨天 (yesterday), and anything else gives month and day as MM-dd.
     */
    public String parseLongDateToString(long date) {
        SimpleDateFormat formatToday = new SimpleDateFormat("yyyyMMdd");
        Date today = new Date(System.currentTimeMillis());
        Date date1=new Date(date);
        // 按完整日期比较，避免跨月时只比较日号出错
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(today);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String day = formatToday.format(date1);
        if(day.equals(formatToday.format(today))){
            return "今天";
        }else if(day.equals(formatToday.format(yesterday.getTime()))){
            return "昨天";
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            SimpleDateFormat formatFile = new SimpleDateFormat("MM-dd");
            return formatFile.format(calendar.getTime());
        }
    }
    public  void setDeleteCheckBoxShow(boolean show){
        isShowCheckBox = show;
        notifyDataSetChanged();
        // Hiding also clears every recorded selection, so the next time the mode opens all boxes
        // start unchecked.
        if(!show){
            //隐藏勾选框的时候，把选中记录也清空
            checkdMap.clear();
        }

    }
    /**
     * Marks every message in the current list by id and redraws, so all boxes show checked.
     */
    public void setSelectAll() {
        for(MineSysMessageBean bean :list){
            checkdMap.put(bean.getId(),true);
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the ids whose entry is true, in HashMap iteration order, which is unrelated to list
     * order; the result is empty when nothing is selected.
     */
    public ArrayList<String> GetCheckedList(){
        ArrayList<String> deleteList = new ArrayList<String>();
        Set<Map.Entry<String, Boolean>> sets = checkdMap.entrySet();
        Iterator ite = sets.iterator();
        while(ite.hasNext()){
            Map.Entry entry = (Map.Entry) ite.next();
            String s = (String)entry.getKey();
            Boolean b = (Boolean) entry.getValue();
            if(b){
                deleteList.add(s);
            }
        }
        return deleteList;
    }
    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        CheckBox cb_delete;
    }


}
