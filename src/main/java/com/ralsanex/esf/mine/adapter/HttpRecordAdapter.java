/*
 * Lists recorded HTTP calls, one row per record, and lets each row open its request parameters or
 * a formatted view of its response. getView fills a cached holder from the record list the adapter
 * was given, read directly with no copy. Tapping the parameters label shows a dialog whose button
 * copies them to the clipboard. Tapping the response label runs the text through convertUnicode
 * and hands it to showJsonDialog, where a JsonAdapter parses it and lays it out as indented rows.
 */
package com.ralsanex.esf.mine.adapter;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRecordUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HttpRecordAdapter extends BaseAdapter {
    private TitleActivity context;
    private List<HttpRecordUtils.HttpData> list;

    public HttpRecordAdapter(TitleActivity context, List<HttpRecordUtils.HttpData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell records apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A row is inflated only when no recycled view is offered. Its holder is kept in the
        // view's tag so that later reuses skip the id lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_http_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HttpRecordUtils.HttpData data = list.get(position);
        final HttpRecordUtils.HttpData item = data;
        // Strips the base URL and the "apikongv2/" segment, then appends the type in parentheses.
        // With the base URL followed by "apikongv2/user/info" and type "GET", the label reads
        // "user/info(GET)".
        holder.urlTv.setText(data.getUrl().replace(HttpConstant.getBaseUrl(), "").replace("apikongv2/", "") + "(" + data.getType() + ")");
        // The record time is read as epoch milliseconds and shown as a time of day in the default
        // locale's format.
        holder.timeTv.setText(SimpleDateFormat.getTimeInstance().format(new Date(data.getTime())));
        holder.paramsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts each comma-separated parameter on its own line and appends the requesting
                // page. The copy button places this same text on the clipboard.
                String s = item.getParams().toString().replace(",", ",\n") + " 请求页面:" + item.getPageName();
                context.alertUtils.buildCancelDialog("").setSubMessage(s)
                        .setOkClickListener((vv, i) -> {
                            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); // 获取剪贴板管理器
                            clip.setText(s); // 复制内容到剪贴板
                            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                        })
                        .setOkBtnText("复制参数")
                        .setTouchCancel(true).show();
            }
        });
        // Records with no parameters hide the parameters label entirely, so it cannot be tapped.
        holder.paramsTv.setVisibility(item.getParams().size() == 0 ? View.GONE : View.VISIBLE);
        holder.responseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showJsonDialog(convertUnicode(item.getResponse()));
            }
        });

        return convertView;
    }

    /**
     * Shows JSON text in a centered dialog sized to its content. The JsonAdapter parses the string
     * with JSONObject.parseObject, so the text is expected to hold an object at its top level.
     */
    public Dialog showJsonDialog(String response) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_json_show, null);
        ListView listView = view.findViewById(R.id.dialog_json_lv);
        listView.setAdapter(new JsonAdapter(context, response));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the changed width and height to the window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Holds the row's four labels; ButterKnife.bind fills them through the matching binding class.
     */
    static class ViewHolder {
        @BindView(R.id.item_http_url)
        TextView urlTv;
        @BindView(R.id.item_http_time)
        TextView timeTv;
        @BindView(R.id.item_http_params)
        TextView paramsTv;
        @BindView(R.id.item_http_response)
        TextView responseTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public String convertUnicode(String ori) {
        char aChar;
        int len = ori.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = ori.charAt(x++);
            if (aChar == '\\') {
                aChar = ori.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        aChar = ori.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // A non-hex character among the four digits aborts the whole
                                // conversion.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    outBuffer.append((char) value);
                } else {
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    } else if (aChar == '"' || aChar == '\\') {
                        outBuffer.append('\\');
                    }
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }
}
