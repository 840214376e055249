/*
 * Shows a centered modal dialog that lists the forbidden words found in the user's text inside a
 * highlighted, quoted phrase. It offers three actions: open an explanatory web page, continue
 * anyway, or cancel. The constructor sets the layout before initView looks up views, and
 * setProperty then sizes the window. The continue callback runs only after the dialog has been
 * dismissed.
 */
package com.ralsanex.esf.community.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.tools.activity.WebViewActivity;

import java.util.List;

public class ForbiddenWordsDialog extends Dialog {
    private List<String> list;
    private ForbiddenWordsDialog.OnContinueListener listener;

    public ForbiddenWordsDialog(Context context, List<String> list, ForbiddenWordsDialog.OnContinueListener listener) {
        super(context, R.style.BottomDialog);
        setContentView(R.layout.dialog_forbidden_words);
        this.list = list;
        this.listener = listener;
        initView();
        setProperty();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_advert = findViewById(R.id.tv_advert);

        // Builds one quoted, space-separated phrase, e.g. ["a","b"] becomes "a b" with quotes; the
        // length check drops the trailing space only when a word was added, so an empty list gives
        // just two quotes.
        StringBuilder sb = new StringBuilder();
        sb.append("\"");
        for (String string : list) {
            sb.append(string);
            sb.append(" ");
        }
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("\"");
        tv_title.setText(Html.fromHtml("您输入的<font color='#f19011'>" + sb.toString() + "</font>是新广告法明令禁止的违禁词!"));
        tv_advert.setText(Html.fromHtml("点击<font color='#126DDF'>新广告法禁用词说明</font>，查看详细说明"));

        // Opens WebViewActivity with a title, a URL and a matchAble flag passed as extras.
        tv_advert.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "新广告法禁用词说明");
            intent.putExtra("url", "http://portal.example/news/hd/news_ad/");
            intent.putExtra("matchAble", true);
            getContext().startActivity(intent);
        });

        // Dismisses first, then notifies the listener; a null listener simply closes the dialog.
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.OnContinue();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
    }

    private void setProperty() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.dimAmount = 0.5f;
        // Width is four fifths of the display width, e.g. 1080 px gives 864 px.
        lp.width = (d.getWidth() * 4 / 5);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    public interface OnContinueListener {
        void OnContinue();
    }
}
