/*
 * Builds one view per gold-shop item for a LinearLayoutBaseAdapter container, inflating a fresh
 * row each time without recycling. Each row shows the title, intro and price, picks an icon by
 * change type, and underlines a sample link. When the item has a picture url, tapping the link
 * waits 300 ms and then opens a dialog that loads the picture. showToastDialog is static and
 * builds a new dialog on each call, sizing the image from the screen width.
 */
package com.ralsanex.esf.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.GoldShopBean;
import com.ralsanex.esf.utils.DisplayUtils;
import com.ralsanex.esf.views.LinearLayoutBaseAdapter;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class GoldShopChildAdapter extends LinearLayoutBaseAdapter{
    private Context context;
    /**
     * getView reads this field rather than the list handed to the superclass, so setData changes
     * what new rows show.
     */
    private List<GoldShopBean.GoldShopOne.GoldShopTwo> list;

    public GoldShopChildAdapter(Context context, List<GoldShopBean.GoldShopOne.GoldShopTwo> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list getView reads and calls notifyDataSetChanged.
     */
    public void setData(List<GoldShopBean.GoldShopOne.GoldShopTwo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position) {
        // A new row is inflated for every position. The holder stored in the tag is never read
        // back by this adapter.
        View view = View.inflate(context, R.layout.item_gold_shop_child, null);
        ViewholderChild viewholderChild = new ViewholderChild();
        viewholderChild.rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
        viewholderChild.iv_icon_type = (ImageView) view.findViewById(R.id.iv_icon_type);
        viewholderChild.tv_line = (TextView) view.findViewById(R.id.tv_line);
        viewholderChild.tv_item_title = (TextView) view.findViewById(R.id.tv_item_title);
        viewholderChild.tv_item_subtitle = (TextView) view.findViewById(R.id.tv_item_subtitle);
        viewholderChild.tv_go_link = (TextView) view.findViewById(R.id.tv_go_link);
        viewholderChild.tv_number = (TextView) view.findViewById(R.id.tv_number);
        view.setTag(viewholderChild);
        final GoldShopBean.GoldShopOne.GoldShopTwo goldShopbean = list.get(position);
        if (goldShopbean != null) {
            // The link text defaults to the sample label, and change type -3 clears it, leaving
            // that row with no visible link text. Types -3, -4, -5, -6 and -9 each show the
            // divider and container and set a matching icon. Any other type keeps the layout's own
            // visibility and icon.
            viewholderChild.tv_go_link.setText("查看示例");
            if ("-3".equals(goldShopbean.getChangetype())) {//淘房热搜词
                viewholderChild.tv_line.setVisibility(View.VISIBLE);
                viewholderChild.rl_container.setVisibility(View.VISIBLE);
                viewholderChild.tv_go_link.setText("");
                viewholderChild.iv_icon_type.setImageResource(R.mipmap.icon_tao_2);
            } else if ("-4".equals(goldShopbean.getChangetype())) {//专业主播
                viewholderChild.tv_line.setVisibility(View.VISIBLE);
                viewholderChild.rl_container.setVisibility(View.VISIBLE);
                viewholderChild.iv_icon_type.setImageResource(R.mipmap.icon_zhubo);
            } else if ("-5".equals(goldShopbean.getChangetype())) {//在售楼盘列表置顶
                viewholderChild.tv_line.setVisibility(View.VISIBLE);
                viewholderChild.rl_container.setVisibility(View.VISIBLE);
                viewholderChild.iv_icon_type.setImageResource(R.mipmap.icon_list);

            } else if ("-6".equals(goldShopbean.getChangetype())) {//悬浮信息
                viewholderChild.tv_line.setVisibility(View.VISIBLE);
                viewholderChild.rl_container.setVisibility(View.VISIBLE);
                viewholderChild.iv_icon_type.setImageResource(R.mipmap.icon_xiangqing);

            } else if ("-9".equals(goldShopbean.getChangetype())) {//视频推广
                viewholderChild.tv_line.setVisibility(View.VISIBLE);
                viewholderChild.rl_container.setVisibility(View.VISIBLE);
                viewholderChild.iv_icon_type.setImageResource(R.mipmap.icon_video_service);

            }
        }
        viewholderChild.tv_item_title.setText(goldShopbean.getTitle());
        viewholderChild.tv_item_subtitle.setText(goldShopbean.getIntro());
        viewholderChild.tv_number.setText(goldShopbean.getPrice());
        // Adds underline to the existing paint flags.
        viewholderChild.tv_go_link.getPaint().setFlags(viewholderChild.tv_go_link.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewholderChild.tv_go_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with a null or empty picture url does nothing on tap. The Handler is
                // created inside the click callback on the main thread, so the delayed task also
                // runs on the main thread.
                if (!TextUtils.isEmpty(goldShopbean.getPicurl())) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            showToastDialog(context, goldShopbean.getPicurl());
                        }
                    }, 300); // 延迟300毫秒显示
                }

            }
        });

        return view;
    }

    static class ViewholderChild {
        RelativeLayout rl_container;
        TextView tv_item_title, tv_item_subtitle, tv_number, tv_go_link, tv_line;
        ImageView iv_icon_type;

    }


    public static Dialog dialog;

    /**
     * 显示图片dialog
     */
    public static void showToastDialog(final Context context, String url) {
        // Each call creates a separate dialog with the translucent no-title style; the close
        // button dismisses this local instance.
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_show_icon, null);

        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);

        AsyncImageLoader.getInstance(context).displayImage(url, imageView);
        final View dialog_close = view.findViewById(R.id.iv_close);
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Width is 90% of the screen width and height is 3/5 of that. On a 1080 px screen,
        // 1080*9/10 = 972 through integer division, and 972*3/5.0f = 583.2, which the int cast
        // truncates to 583.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth(context) * 9 / 10;
        layoutParams.height = (int) (DisplayUtils.getScreenWidth(context) * 9 / 10 * 3 / 5.0f);
        imageView.setLayoutParams(layoutParams);
        // The image size is set before show, so the dialog opens with the image at its final size.
        dialog.setContentView(view);
        dialog.show();
    }
}
