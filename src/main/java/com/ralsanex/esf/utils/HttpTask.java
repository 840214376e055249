/*
 * Downloads a web page with Jsoup on the AsyncTask worker thread and reads the text of the element
 * with id "goshare". It parses that text as a "#"-separated record into a ShareBean and a list of
 * share platforms. onPostExecute then calls taskSuccessful with both when the list is non-empty,
 * and taskFailed otherwise.
 */
package com.ralsanex.esf.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralsanex.esf.mine.bean.ShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The lists passed to execute are ignored; the result list is filled only from the page text.
 */
public class HttpTask extends AsyncTask<List<SHARE_MEDIA>, Integer, List<SHARE_MEDIA>> {
    private List<SHARE_MEDIA> mediaList = new ArrayList<>();
    private HttpTaskHandler taskHandler;
    private String url;
    /**
     * An empty bean until a successful parse replaces it; onPostExecute passes whichever one is
     * set.
     */
    private ShareBean bean = new ShareBean();

    public HttpTask(String url) {
        this.url = url;
    }

    public void setTaskHandler(HttpTaskHandler taskHandler) {
        this.taskHandler = taskHandler;
    }

    @Override
    protected void onPostExecute(List<SHARE_MEDIA> shareMediaList) {
        if (shareMediaList != null && shareMediaList.size() != 0) {
            if (taskHandler != null) taskHandler.taskSuccessful(shareMediaList, bean);
        }else {
            if (taskHandler != null) {
                taskHandler.taskFailed();
            }
        }
        super.onPostExecute(shareMediaList);
    }

    @Override
    protected List<SHARE_MEDIA> doInBackground(List<SHARE_MEDIA>... lists) {
        // Any other scheme yields null, which ends in taskFailed.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                Document document = Jsoup.connect(url).get();
                if (document == null) {
                    return null;
                }

                Element goSaHare = document.getElementById("goshare");//获取ID为goshare的元素
                if (goSaHare == null) {
                    return null;
                }
                String info = goSaHare.text(); // 获取goshare元素下面所有文本信息
                if (TextUtils.isEmpty(info)) {//为空
                    // Called on the worker thread, not the UI thread, and onPostExecute later also
                    // calls taskFailed because the list stays empty.
                    if (taskHandler != null) {
                        taskHandler.taskgetNone();
                    }
                } else if (info.split("#").length == 6) { //非空
                    mediaList.clear();
                    ShareBean bean = new ShareBean();
                    bean.setPic_url(info.split("#")[2]);
                    bean.setTitle(info.split("#")[3]);
                    bean.setContent(info.split("#")[4]);
                    bean.setTourl(info.split("#")[5]);
                    this.bean = bean;

                    // Field 1 is scanned for the digits 1 to 7; each digit present adds its
                    // platform once, always in the fixed order below, so "31" and "13" both give
                    // WEIXIN_CIRCLE then SINA.
                    if (!TextUtils.isEmpty(info.split("#")[1])) {
                        if (info.split("#")[1].contains("1")) {
                            mediaList.add(SHARE_MEDIA.WEIXIN_CIRCLE);// 微信朋友圈
                        }
                        if (info.split("#")[1].contains("2")) {
                            mediaList.add(SHARE_MEDIA.WEIXIN); // 微信分享
                        }
                        if (info.split("#")[1].contains("3")) {
                            mediaList.add(SHARE_MEDIA.SINA);// 新浪微博
                        }
                        if (info.split("#")[1].contains("4")) {
                            mediaList.add(SHARE_MEDIA.QQ);//qq好友
                        }
                        if (info.split("#")[1].contains("5")) {
                            mediaList.add(SHARE_MEDIA.QZONE);//qq空间
                        }
                        if (info.split("#")[1].contains("6")) {
                            mediaList.add(SHARE_MEDIA.SMS);// 短信
                        }
                        if (info.split("#")[1].contains("7")) {
                            mediaList.add(SHARE_MEDIA.EMAIL);// 邮件
                        }
                    } else {
                        return null;
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        // An empty list also maps to null, so onPostExecute treats it as a failure.
        return mediaList.size() != 0 ? mediaList : null;

    }

    public interface HttpTaskHandler {
        void taskSuccessful(List<SHARE_MEDIA> mediaList, ShareBean bean);

        void taskgetNone();

        void taskFailed();
    }
}
