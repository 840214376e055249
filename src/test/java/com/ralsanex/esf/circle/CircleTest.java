package com.ralsanex.esf.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.activity.AnswerDetailActivity;
import com.ralsanex.esf.circle.activity.CircleDetailActivity;
import com.ralsanex.esf.circle.activity.PublishActivity;
import com.ralsanex.esf.circle.activity.TopicDetailActivity;
import com.ralsanex.esf.circle.adapter.MyAnswerAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataUtils;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextImageDataBean;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.community.activity.AdHistoryActivity;
import com.ralsanex.esf.community.activity.PublishAdActivity;
import com.ralsanex.esf.community.activity.CommunityActivity;
import com.ralsanex.esf.community.activity.SetCommunityActivity;
import com.ralsanex.esf.community.adapter.AdHistoryAdapter;
import com.ralsanex.esf.community.bean.AdPromotionBean;
import com.ralsanex.esf.login.activity.LoginActivity;
import com.ralsanex.esf.passport.activity.AnswerEditActivity;
import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.enums.PublishType;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Circle, feeds, Q&A and community ads (A08, A09): publishing a post and finding it in its circle,
 * commenting, answering a question, placing a community ad and finding it in the history, and the
 * rule that a feed item's type picks its bean; through the app's screens against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Before
    public void signIn() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TabLayout) login.findViewById(R.id.login_tab)).getTabAt(1).select();
        ((EditText) login.findViewById(R.id.login_account_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("Agent1234");
        login.findViewById(R.id.cb_xieyi).performClick();
        login.findViewById(R.id.login_log).performClick();
        api.await(login::isFinishing);
        while (shadowOf(login.getApplication()).getNextStartedActivity() != null) ;
    }

    private static CircleBean circle(String gid, String name) {
        CircleBean c = new CircleBean();
        c.setGid(gid);
        c.setGroupname(name);
        return c;
    }

    private PublishActivity publishing(String title, String text, String... pictures) {
        PublishEntity draft = new PublishEntity();
        draft.title = title;
        draft.content = text;
        draft.publishType = PublishType.ImgTxt;
        draft.circleData.add(circle("1", "望京经纪人圈"));
        for (String url : pictures) {
            MediaEntity media = new MediaEntity();
            media.setServerPath(url);
            draft.listImg.add(media);
        }
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("recover", draft)).setup().get();
        api.settle();
        return publish;
    }

    @Test
    public void aPostWithTextAndPicturesIsInItsCircle() {
        PublishActivity publish = publishing("望京花园新上两居", "南北通透，满五唯一", "http://127.0.0.1/p1.jpg", "http://127.0.0.1/p2.jpg");
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        List<BaseDataBean> feed = ((BaseDataAdapter) ((RecyclerView) detail.findViewById(R.id.rv_circle_detail)).getAdapter()).getData();
        assertEquals("望京花园新上两居", feed.get(0).getTitle());
        assertTrue(feed.get(0) instanceof TextImageDataBean);
        assertEquals(2, ((TextImageDataBean) feed.get(0)).getPic().size());
    }

    @Test
    public void aPostWithoutATitleIsRefused() {
        PublishActivity publish = publishing("", "只有内容");
        publish.findViewById(R.id.title_right).performClick();
        api.settle();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertTrue(api.server().store().table("topics").isEmpty());
    }

    @Test
    public void aLikeCountsOnceForThePost() {
        PublishActivity publish = publishing("周末看房", "");
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);

        CircleDetailActivity detail = Robolectric.buildActivity(CircleDetailActivity.class,
                new Intent().putExtra("circleBean", circle("1", "望京经纪人圈"))).setup().get();
        api.settle();
        RecyclerView rv = detail.findViewById(R.id.rv_circle_detail);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        ((View) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.base_msg_thumb_tv).getParent()).performClick();
        api.settle();
        JSONObject post = api.server().store().table("topics").getJSONObject(0);
        assertEquals("1", post.getString("praise"));
        assertTrue(((BaseDataAdapter) rv.getAdapter()).getData().get(0).getIs_praise());
    }

    @Test
    public void aCommentIsUnderItsPost() {
        PublishActivity publish = publishing("周末看房", "");
        publish.findViewById(R.id.title_right).performClick();
        api.await(publish::isFinishing);
        BaseDataBean post = BaseDataUtils.getInstance().jsonToList(api.server().store().table("topics").toJSONString()).get(0);

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("topic", post)).setup().get();
        api.settle();
        ((EditText) detail.findViewById(R.id.topic_comment_et)).setText("我也想去");
        detail.findViewById(R.id.topic_comment_commit_tv).performClick();
        api.settle();
        JSONObject comment = api.server().store().table("topic_comments").getJSONObject(0);
        assertEquals("我也想去", comment.getString("content"));
        assertEquals(post.getTid(), comment.getString("tid"));
        assertEquals("1", api.server().store().find("topics", "tid", post.getTid()).getString("comment"));
    }

    @Test
    public void anAnswerIsUnderItsQuestion() {
        AnswerEditActivity edit = Robolectric.buildActivity(AnswerEditActivity.class,
                new Intent().putExtra("id", "501").putExtra("category", "买房")).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("对口望京实验小学");
        edit.findViewById(R.id.title_right).performClick();
        api.await(edit::isFinishing);

        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent().putExtra("id", "501")).setup().get();
        api.settle();
        MyAnswerAdapter answers = (MyAnswerAdapter) ((RecyclerView) detail.findViewById(R.id.rv_answer)).getAdapter();
        assertEquals(1, answers.getData().size());
        assertEquals("对口望京实验小学", answers.getData().get(0).getContent());
    }

    private AdPromotionBean placedAd() {
        JSONObject ad = new JSONObject(true);
        ad.put("id", "7001");
        ad.put("uid", "1001");
        ad.put("position", "1");
        ad.put("tradetype", "1");
        ad.put("sinaid", "c1");
        ad.put("communictyName", "望京花园");
        ad.put("picurl", "http://127.0.0.1/ad.jpg");
        ad.put("title", "望京花园好房");
        ad.put("description", "业主急售");
        ad.put("url", "http://127.0.0.1/shop");
        ad.put("delivery_status", "1");
        ad.put("check_status", "2");
        api.server().store().table("agent_ads").add(ad);
        return ad.toJavaObject(AdPromotionBean.class);
    }

    @Test
    public void anAdPlacedIsInTheHistory() {
        PublishAdActivity publish = Robolectric.buildActivity(PublishAdActivity.class,
                new Intent().putExtra("AdBean", placedAd())).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("望京花园两居急售");
        publish.findViewById(R.id.tv_enter).performClick();
        api.await(publish::isFinishing);

        AdHistoryActivity history = Robolectric.buildActivity(AdHistoryActivity.class).setup().get();
        api.settle();
        AdHistoryAdapter adapter = (AdHistoryAdapter) ((RecyclerView) history.findViewById(R.id.ad_history_rv)).getAdapter();
        assertEquals("望京花园两居急售", adapter.getData().get(0).getTitle());
    }

    @Test
    public void anAdWithAForbiddenWordIsNotPlaced() {
        PublishAdActivity publish = Robolectric.buildActivity(PublishAdActivity.class,
                new Intent().putExtra("AdBean", placedAd())).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("全城最便宜");
        publish.findViewById(R.id.tv_enter).performClick();
        api.settle();
        assertFalse(publish.isFinishing());
        assertEquals("望京花园好房", api.server().store().find("agent_ads", "id", "7001").getString("title"));
    }

    @Test
    public void aGuardedCommunityChosenBySearchIsInMyCommunities() {
        SetCommunityActivity set = Robolectric.buildActivity(SetCommunityActivity.class).setup().get();
        api.settle();
        set.findViewById(R.id.radiobutton_search).performClick();
        ((EditText) set.findViewById(R.id.search_edittext)).setText("望京");
        api.settle();
        ListView found = set.findViewById(R.id.listview_search);
        found.performItemClick(found.getChildAt(0), 0, 0);
        api.await(set::isFinishing);
        assertEquals("c1", api.server().store().table("guarded").getJSONObject(0).getString("sinaid"));

        CommunityActivity mine = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        api.settle();
        ListView guarded = mine.findViewById(R.id.listview);
        assertEquals(1, guarded.getAdapter().getCount() - guarded.getFooterViewsCount());
    }

    @Test
    public void aFeedItemsTypePicksItsBeanAndUnknownTypesAreDropped() {
        List<BaseDataBean> items = BaseDataUtils.getInstance().jsonToList(
                "[{\"tid\":\"1\",\"type\":\"0\"},{\"tid\":\"2\",\"type\":\"1\",\"pic\":[\"a\"]},{\"tid\":\"3\",\"type\":\"9\"}]");
        assertEquals(2, items.size());
        assertTrue(items.get(0) instanceof TextDataBean);
        assertTrue(items.get(1) instanceof TextImageDataBean);
        assertEquals("a", ((TextImageDataBean) items.get(1)).getPic().get(0));
    }
}
