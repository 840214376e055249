/*
 * Drives the sharing tools end to end under Robolectric against the API server held by
 * ApiServerRule, signing in before every test. Screens are built from intents. Where a screen
 * would open another for a result, the test takes the started intent from the shadow and answers
 * it with receiveResult in that screen's place. Asynchronous work is waited for with api.await and
 * api.settle, or by idling the main looper. Shared helpers load house h1 from the server's store,
 * write small PNG files to the cache dir, count poster_records rows by sharetype, and click views
 * by their text.
 */
package com.ralsanex.esf.image_tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.ralsanex.esf.R;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.activity.BrowseHouseLongPicActivity;
import com.ralsanex.esf.image_tools.activity.HouseGalleryActivity;
import com.ralsanex.esf.image_tools.activity.HouseLongPicActivity;
import com.ralsanex.esf.image_tools.activity.HouseNewsActivity;
import com.ralsanex.esf.image_tools.activity.LongPicShareActivity;
import com.ralsanex.esf.image_tools.activity.NewsDetailActivity;
import com.ralsanex.esf.image_tools.activity.NinePicturesActivity;
import com.ralsanex.esf.image_tools.activity.PosterEditActivity;
import com.ralsanex.esf.image_tools.activity.PosterMainActivity;
import com.ralsanex.esf.image_tools.activity.SelectHouseForToolsActivity;
import com.ralsanex.esf.image_tools.activity.VideoEditActivity;
import com.ralsanex.esf.image_tools.activity.VideoPreviewActivity;
import com.ralsanex.esf.image_tools.bean.HouseEditBean;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.image_tools.bean.PosterListBean;
import com.ralsanex.esf.image_tools.dialog.PosterShareDialog;
import com.ralsanex.esf.image_tools.fragment.HousePicShareInfoFragment;
import com.ralsanex.esf.testing.ApiServerRule;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The house-sharing tools through their screens: the hub, a poster and its share (from a
 * template: only the poster is drawn), the house video composed from pictures, the nine
 * pictures (an album picture cropped square on the crop screen), the house's gallery and the
 * long picture from its choice to its preview (its size limit asked of the EGL and GLES
 * stand-ins), shared and saved, house news and the house picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {

    /**
     * As an instance field it gives each test method its own rule object, since JUnit creates a
     * new test instance per method.
     */
    @Rule
    public ApiServerRule api = new ApiServerRule();

    /**
     * Runs before each test, so every screen below opens with api.signIn() already done.
     */
    @Before
    public void signIn() {
        api.signIn();
    }

    /** The agent's house as the house lists give it (an ordinary house, propertype 1). */
    private HouseBean house(String id) {
        // The store row goes through a JSON string, so the HouseBean is a separate object;
        // propertype is then forced to "1" whatever the row holds.
        HouseBean house = JSON.parseObject(api.server().store().find("houses", "id", id).toJSONString(), HouseBean.class);
        house.setPropertype("1");
        return house;
    }

    /** A picture file on the device, as a house picture chosen in the editor. */
    private String pictureFile() throws Exception {
        return pictureFile(0);
    }

    private String pictureFile(int n) throws Exception {
        // Each n gets its own file, pic<n>.png in the cache dir; calling again with the same n
        // rewrites that file, so tests that need distinct pictures pass distinct n.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 90 by 90 ARGB bitmap written as PNG at quality 100.
            Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Counts poster_records rows whose sharetype equals the argument; a row without sharetype
     * reads as null and does not count. The tests below expect 1 for posters, 2 for nine pictures
     * and 4 for news.
     */
    private int records(String sharetype) {
        int n = 0;
        for (Object o : api.server().store().table("poster_records")) {
            n += sharetype.equals(((JSONObject) o).getString("sharetype")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theHubShowsTheTemplatesAndTheHousesSharedBefore() {
        // A record for uid 1001 and house h1 with sharetype 1 is put in the store before the hub
        // opens, so the list of houses shared before has one entry.
        JSONObject shared = new JSONObject();
        shared.put("uid", "1001");
        shared.put("houseid", "h1");
        shared.put("sharetype", "1");
        api.server().store().table("poster_records").add(shared);
        PosterMainActivity hub = Robolectric.buildActivity(PosterMainActivity.class).setup().get();
        RecyclerView templates = hub.findViewById(R.id.poster_list_rv);
        RecyclerView houses = hub.findViewById(R.id.poster_share_rv);
        api.await(() -> houses.getAdapter().getItemCount() == 1);
        // Three templates are expected; this is checked after the houses list has arrived.
        assertEquals(3, templates.getAdapter().getItemCount());
    }

    @Test
    public void aPosterMadeFromAHouseTakesItsDescriptionAndIsRecorded() throws Exception {
        // posterId 1 with house h1 opens the editor on that poster for that house; settle lets its
        // first requests answer.
        Intent intent = new Intent().putExtra("posterId", "1").putExtra("houseBean", house("h1"));
        PosterEditActivity edit = Robolectric.buildActivity(PosterEditActivity.class, intent).setup().get();
        api.settle();
        edit.findViewById(R.id.add_image_view).performClick();
        // The add button opens a dialog of sources; clicking the row with the gallery text starts
        // the picture screen, whose intent is taken next.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房源图库");
        Intent toPictures = shadowOf(edit).getNextStartedActivity();
        // The answer carries the house, an empty picList and imgUrl set to a PNG made by
        // pictureFile.
        Intent picked = new Intent().putExtra("houseBean", house("h1")).putExtra("picList", new ArrayList<>())
                .putExtra("imgUrl", pictureFile());
        shadowOf(edit).receiveResult(toPictures, Activity.RESULT_OK, picked);
        EditText desc = edit.findViewById(R.id.poster_house_et);
        // Once the picture is chosen, the description fills with the house's text and one
        // poster_records row is written with sharetype 1 and posterid 1.
        api.await(() -> desc.getText().toString().startsWith("望京花园"));
        assertEquals(1, records("1"));
        assertEquals("1", ((JSONObject) api.server().store().table("poster_records").get(0)).getString("posterid"));

        // shared as a picture of the poster: the sheet closes once the share went out
        api.await(() -> edit.findViewById(R.id.add_image_view).getVisibility() == View.GONE);
        edit.findViewById(R.id.poster_share_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof PosterShareDialog);
        sheet.findViewById(R.id.share_wx_tv).performClick();
        api.await(() -> !sheet.isShowing());
    }

    /** Clicks the row under root that shows the text (the text itself or the row holding it). */
    private static void click(View root, String text) {
        // Depth first: every TextView whose whole text matches is clicked, so two matching rows
        // would both be clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View row = root;
            // Climbs to the nearest ancestor with a click listener. The climb stops at the top of
            // the tree, whose parent is not a View, and performClick is then called there even
            // without a listener.
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            row.performClick();
        } else if (root instanceof ViewGroup) {
            // Recurses into every child; leaves that are not matching TextViews are passed over.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void theNinePicturesTakeTheHouseDescriptionsInTurnAndAreRecorded() throws Exception {
        NinePicturesActivity nine = Robolectric.buildActivity(NinePicturesActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        // The screen starts its picture screen as soon as it opens, so the started intent is
        // available right after setup.
        Intent toPictures = shadowOf(nine).getNextStartedActivity();
        assertFalse("nothing to save before the split", nine.findViewById(R.id.tv_save).isEnabled());
        Intent picked = new Intent().putExtra("houseBean", house("h1")).putExtra("picList", new ArrayList<>())
                .putExtra("imgUrl", pictureFile());
        // Answering with one picture fills the description and records sharetype 2 once.
        shadowOf(nine).receiveResult(toPictures, Activity.RESULT_OK, picked);
        EditText desc = nine.findViewById(R.id.et_desc);
        api.await(() -> desc.getText().toString().startsWith("望京花园"));
        assertEquals(1, records("2"));
        // tv_change_desc switches to the house's next description, the one that starts with the
        // longer text checked below.
        nine.findViewById(R.id.tv_change_desc).performClick();
        assertTrue(desc.getText().toString().startsWith("望京花园 3室2厅 南北通透"));

        // the picture is cut into nine tiles, saved to the gallery between the two tip pictures
        RecyclerView tiles = nine.findViewById(R.id.recycler);
        // Save is enabled only after the split; the grid then holds nine tiles.
        api.await(() -> nine.findViewById(R.id.tv_save).isEnabled());
        assertEquals(9, tiles.getAdapter().getItemCount());
        nine.findViewById(R.id.tv_save).performClick();
        // lets ButterKnife take clicks again (it re-enables them from the main looper)
        shadowOf(Looper.getMainLooper()).idle();
        // Eleven inserts into the content resolver: the nine tiles plus the two tip pictures, 9 +
        // 2 = 11.
        assertEquals(11, shadowOf(nine.getContentResolver()).getInsertStatements().size());
        // A successful save closes the screen.
        assertTrue(nine.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the template's see-through window is read from its pixels
    public void aTemplatePosterShowsTheHousePhotoInItsWindowAndItsShareSheetDrawsOnlyThePoster() throws Exception {
        // a red photo of the house, picked from its gallery into the hub's first template
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        // The photo is solid red so that its pixels can be told apart from the template's colour
        // in the drawn bitmap.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap red = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PosterEditActivity edit = templatePosterWithPhoto(photo.getPath());
        // First the share sheet is checked to open; then the bitmap is built directly through
        // buildPosterBitmap, whose callback delivers it asynchronously.
        edit.findViewById(R.id.poster_share_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_tv).isShown());
        // A one-element holder, so the lambda can store the bitmap it receives.
        Bitmap[] drawn = new Bitmap[1];
        edit.buildPosterBitmap(bitmap -> drawn[0] = bitmap);
        api.await(() -> drawn[0] != null);
        View template = edit.findViewById(R.id.poster_bg_view);
        // The drawn bitmap has exactly the template view's width and height.
        assertEquals(template.getWidth(), drawn[0].getWidth());
        assertEquals(template.getHeight(), drawn[0].getHeight());
        // the photo shows through the template's window, the template's colour around it
        assertEquals(Color.RED, drawn[0].getPixel(drawn[0].getWidth() / 2, drawn[0].getHeight() / 3));
        assertEquals(Color.parseColor("#1E88E5"), drawn[0].getPixel(drawn[0].getWidth() / 2, 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the template's window, which the photo fills, is read from its pixels
    public void theHousePhotoInATemplatePosterStaysZoomedAfterAPinch() throws Exception {
        PosterEditActivity edit = templatePosterWithPhoto(pictureFile());
        // The drag view's first child is taken as the photo's ImageView.
        ImageView photo = (ImageView) ((ViewGroup) edit.findViewById(R.id.poster_drag_view)).getChildAt(0);

        // two fingers spread apart on the photo, then the screen is laid out again
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        // Pointer ids 0 and 1 are reused by every event, so all the events describe the same two
        // fingers.
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
        }
        // A full two-finger sequence: first finger down, second finger down (pointer index 1
        // shifted into the action), moves, second finger up, first finger up.
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, fingers, 200));
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, 200));
        // Eight moves widen the span from the starting 200 through 250, 300 and so on up to 600.
        for (int span = 250; span <= 600; span += 50) {
            photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, fingers, span));
        }
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, 600));
        photo.dispatchTouchEvent(pinch(MotionEvent.ACTION_UP, 1, fingers, 600));
        // Measuring and laying the root out again at 1080 by 1920 checks that a fresh layout pass
        // keeps the zoom.
        View root = photo.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        float[] values = new float[9];
        // MSCALE_X above 1 means the image matrix still scales the photo up.
        photo.getImageMatrix().getValues(values);
        assertTrue("the photo is still zoomed", values[Matrix.MSCALE_X] > 1);
    }

    /** The hub's first template, downloaded and opened in the editor, with the house photo at path. */
    private PosterEditActivity templatePosterWithPhoto(String path) throws Exception {
        PosterMainActivity hub = Robolectric.buildActivity(PosterMainActivity.class).setup().get();
        BaseQuickAdapter<?, ?> templates = (BaseQuickAdapter<?, ?>) ((RecyclerView) hub.findViewById(R.id.poster_list_rv)).getAdapter();
        // The wait is on item 0's getBig, since the template's large image must be known before
        // the click.
        api.await(() -> ((PosterListBean) templates.getItem(0)).getBig() != null);
        // The adapter's click listener is called directly for position 0, with no touch on a real
        // view.
        templates.getOnItemClickListener().onItemClick(templates, null, 0);
        // The editor is started asynchronously, so the intent is peeked for first and only then
        // taken.
        api.await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        PosterEditActivity edit = Robolectric.buildActivity(PosterEditActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // the template's window is measured: the photo's place is set below the template's top
        api.await(() -> ((ViewGroup.MarginLayoutParams) edit.findViewById(R.id.poster_drag_view).getLayoutParams()).topMargin > 0);
        edit.findViewById(R.id.add_image_view).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房源图库");
        // Two screens are answered in the order the editor started them: the house picker with
        // selectedHouse h1, then the picture screen with the photo at path.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("selectedHouse", house("h1")));
        Intent picked = new Intent().putExtra("houseBean", house("h1")).putExtra("picList", new ArrayList<>())
                .putExtra("imgUrl", path);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, picked);
        // add_image_view is gone once the photo is placed; callers rely on this before sharing or
        // touching the photo.
        api.await(() -> edit.findViewById(R.id.add_image_view).getVisibility() == View.GONE);
        return edit;
    }

    /** A touch of one or two fingers, held span pixels apart around the point 300,300. */
    private static MotionEvent pinch(int action, int count, MotionEvent.PointerProperties[] fingers, float span) {
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            at[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits at 300 - span / 2 and finger 1 at 300 + span / 2: for span 200 that is
            // x = 200 and 400, for 600 it is x = 0 and 600. With count 1, only finger 0 is placed.
            at[i].x = 300 + (i == 0 ? -span : span) / 2;
            at[i].y = 300;
        }
        long now = android.os.SystemClock.uptimeMillis();
        // Down time and event time are both now; metaState and buttonState are 0, x and y
        // precision 1, and deviceId, edgeFlags, source and flags 0.
        return MotionEvent.obtain(now, now, action, count, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theHouseVideoIsComposedFromThreePictures() throws Exception {
        VideoEditActivity video = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        // settle lets the screen's first requests answer before the preview button is read.
        api.settle();
        // Preview is disabled while no pictures are chosen.
        assertFalse(video.findViewById(R.id.tv_preview).isEnabled());
        RecyclerView pics = video.findViewById(R.id.rv_share_pic);
        // Tapping the first tile's image opens the gallery screen, answered below with three
        // pictures already on the device.
        pics.getChildAt(0).findViewById(R.id.iv_longpic_share).performClick();
        Intent toGallery = shadowOf(video).getNextStartedActivity();
        ArrayList<HousePicBean> chosen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HousePicBean pic = new HousePicBean();
            pic.setPath(pictureFile(i));
            chosen.add(pic);
        }
        // selectList carries the chosen HousePicBean list back to the video screen.
        shadowOf(video).receiveResult(toGallery, Activity.RESULT_OK, new Intent().putExtra("selectList", chosen));
        video.findViewById(R.id.tv_preview).performClick();
        // Composition is asynchronous; the preview screen starts only when it is done, with
        // videoPath naming a file that exists.
        api.await(() -> shadowOf(video).peekNextStartedActivity() != null);
        Intent preview = shadowOf(video).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("videoPath")).exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the crop's image matrix: real graphics, not the legacy stand-in
    public void aPictureFromTheAlbumIsCroppedSquareAndCutIntoNine() throws Exception {
        // Built with no intent extras, unlike the other nine-picture test.
        NinePicturesActivity nine = Robolectric.setupActivity(NinePicturesActivity.class);
        // Item 0 is clicked directly, which opens the dialog of picture sources.
        nine.onItemClick(null, null, 0);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "个人相册");
        LocalMedia media = new LocalMedia();
        media.setAndroidQToPath(pictureFile());
        // The album's answer is delivered by calling PictureSelectionConfig's static listener with
        // one LocalMedia whose Android Q path is the PNG.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        ShadowActivity.IntentForResult toCrop;
        do {
            toCrop = shadowOf(nine).getNextStartedActivityForResult(); // the album, then the crop
        } while (!toCrop.intent.hasExtra(UCrop.EXTRA_OUTPUT_URI));

        // the crop screen cuts the picture square and answers with it
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        // The crop menu is used only once the crop view has loaded its drawable.
        api.await(() -> ((UCropView) crop.findViewById(R.id.ucrop)).getCropImageView().getDrawable() != null);
        shadowOf(crop).clickMenuItem(R.id.menu_crop);
        // Cropping is asynchronous; the crop screen finishes once it has set its result.
        api.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // the square picture is cut into the nine tiles
        shadowOf(nine).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        BaseQuickAdapter<?, ?> tiles = (BaseQuickAdapter<?, ?>) ((RecyclerView) nine.findViewById(R.id.recycler)).getAdapter();
        // Tile 8, the last of the nine, naming a file shows that the split reached its end.
        api.await(() -> new File((String) tiles.getItem(8)).isFile());
    }

    @Test
    public void theGalleryListsTheHousePictures() {
        JSONObject pics = new JSONObject();
        JSONArray sn = new JSONArray();
        // Two entries, h1_0.jpg and h1_1.jpg under the server's files path, are put into the sn
        // group of house h1's pics.
        for (int i = 0; i < 2; i++) {
            JSONObject p = new JSONObject();
            p.put("url", api.server().baseUrl() + "files/h1_" + i + ".jpg");
            sn.add(p);
        }
        pics.put("sn", sn);
        api.server().store().find("houses", "id", "h1").put("pics", pics);
        HouseGalleryActivity gallery = Robolectric.buildActivity(HouseGalleryActivity.class,
                new Intent().putExtra("houseId", "h1").putExtra("max", 9)).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rv_gallery);
        // The gallery lists one row per stored picture, two here.
        api.await(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aLongPictureIsMadeFromTheGalleryPicturesSharedAndSaved() throws Exception {
        LongPicShareActivity share = Robolectric.buildActivity(LongPicShareActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        RecyclerView pics = share.findViewById(R.id.rv_huxingtu);
        // settle lets the options request answer before the price text is read.
        api.settle();
        // the sale price's label and unit from the long picture's options
        assertEquals("万", ((TextView) share.findViewById(R.id.tv_long_pic_price)).getText().toString());
        // The list is measured and laid out by hand at 1080 by 1200 so that child 0 exists to
        // click.
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 1200);
        pics.getChildAt(0).findViewById(R.id.iv_longpic_share).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房源图库");
        Intent toGallery = shadowOf(share).getNextStartedActivity();
        assertEquals(HouseGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        // a house picture on the server (fetched before use) and one on the device
        HousePicBean remote = new HousePicBean();
        remote.setBig(api.server().baseUrl() + "files/h1_0.jpg");
        HousePicBean local = new HousePicBean();
        local.setPath(pictureFile());
        // The server picture comes first and the device picture second in the answer.
        ArrayList<HousePicBean> chosen = new ArrayList<>(java.util.Arrays.asList(remote, local));
        shadowOf(share).receiveResult(toGallery, Activity.RESULT_OK, new Intent().putExtra("selectList", chosen));
        // The button is awaited because it is enabled only after the answer has been handled
        // asynchronously.
        api.await(() -> share.findViewById(R.id.bt_longpic).isEnabled());
        share.findViewById(R.id.bt_longpic).performClick();
        Intent preview = shadowOf(share).getNextStartedActivity();
        assertEquals(HouseLongPicActivity.class.getName(), preview.getComponent().getClassName());
        // The HousePic extra holds both pictures, with the device picture at index 0, ahead of the
        // server one chosen before it.
        ArrayList<?> sent = (ArrayList<?>) preview.getSerializableExtra("HousePic");
        assertEquals(2, sent.size());
        assertEquals(local.getPath(), ((HousePicBean) sent.get(0)).getPath());

        // 生成长图: the picture on the device (the server's is not there), shared and saved to the album
        HouseLongPicActivity longPic = Robolectric.buildActivity(HouseLongPicActivity.class, preview).setup().get();
        ImageView picture = longPic.findViewById(R.id.iv_house_long_pic);
        // The long picture is drawn asynchronously into the ImageView.
        api.await(() -> picture.getDrawable() != null);
        // The same button opens a share sheet each time; the first sheet is used for WeChat and
        // the second for saving.
        longPic.findViewById(R.id.bt_longpic).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_wx_tv).performClick();
        // Idling lets the share run its main-looper callbacks, after which the sheet must be
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        longPic.findViewById(R.id.bt_longpic).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        save.findViewById(R.id.share_save_img).performClick();
        assertFalse(save.isShowing());
        // One row in the external images table shows that the long picture was saved to the album
        // once.
        try (Cursor album = longPic.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, album.getCount());
        }
    }

    @Test
    public void aLongPictureOfAGalleryPictureNotFetchedStillOpensAndShares() throws Exception {
        LongPicShareActivity share = Robolectric.buildActivity(LongPicShareActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        RecyclerView pics = share.findViewById(R.id.rv_huxingtu);
        api.settle();
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 1200);
        pics.getChildAt(0).findViewById(R.id.iv_longpic_share).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房源图库");
        Intent toGallery = shadowOf(share).getNextStartedActivity();
        // only a house picture on the server, which is not there
        HousePicBean remote = new HousePicBean();
        remote.setBig(api.server().baseUrl() + "files/h1_0.jpg");
        shadowOf(share).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().putExtra("selectList", new ArrayList<>(Collections.singletonList(remote))));
        api.await(() -> share.findViewById(R.id.bt_longpic).isEnabled());
        share.findViewById(R.id.bt_longpic).performClick();
        HouseLongPicActivity longPic = Robolectric.buildActivity(HouseLongPicActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // The latest dialog after setup is the long picture's loading dialog; it must close even
        // though its only picture cannot be fetched.
        Dialog loading = ShadowDialog.getLatestDialog();
        api.await(() -> !loading.isShowing());
        longPic.findViewById(R.id.bt_longpic).performClick();
        // The share button still opens a sheet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void houseNewsIsPreviewedAsASharedArticle() {
        HouseNewsActivity news = Robolectric.buildActivity(HouseNewsActivity.class).setup().get();
        TextView title = news.findViewById(R.id.tv_news_title);
        // The first article's title arrives from the server.
        api.await(() -> "本市公积金贷款额度调整".equals(title.getText().toString()));
        // Next switches the title at once, with no wait.
        news.findViewById(R.id.tv_next_news).performClick();
        assertEquals("望京片区新增学校配套", title.getText().toString());
        news.findViewById(R.id.tv_preview).performClick();
        api.await(() -> shadowOf(news).peekNextStartedActivity() != null);
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article url names n2, the second article, and exactly one sharetype 4 record is
        // written.
        assertTrue(article.getStringExtra("url").contains("static/news?id=n2"));
        assertEquals(1, records("4"));
    }

    @Test
    public void thePickerListsTheAgentsHousesOfTheTabsTradeType() {
        SelectHouseForToolsActivity picker = Robolectric.buildActivity(SelectHouseForToolsActivity.class).setup().get();
        RecyclerView houses = picker.findViewById(R.id.house_rv);
        // Tab 0 lists one house; after selecting tab 1 the list is awaited again and holds one
        // house of that trade type.
        api.await(() -> houses.getAdapter().getItemCount() == 1);
        ((TabLayout) picker.findViewById(R.id.house_type_tabs)).getTabAt(1).select();
        api.await(() -> houses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aTabPickedBeforeTheMenuArrivesListsItsHouses() {
        // Only create() runs here, so the tab is picked before start and resume.
        ActivityController<SelectHouseForToolsActivity> picker = Robolectric.buildActivity(SelectHouseForToolsActivity.class).create();
        // the menu's request has not answered yet
        ((TabLayout) picker.get().findViewById(R.id.house_type_tabs)).getTabAt(1).select();
        // Completing the lifecycle afterwards must still load tab 1's houses.
        RecyclerView houses = picker.start().resume().visible().get().findViewById(R.id.house_rv);
        api.await(() -> houses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void theBrowsedLongPictureOfOnlyServerPicturesClosesItsLoading() {
        HousePicBean remote = new HousePicBean();
        remote.setBig(api.server().baseUrl() + "files/h1_0.jpg");
        // One server picture and an empty HouseEditBean; the loading dialog shown at setup must
        // close.
        Intent intent = new Intent().putExtra("housePicList", new ArrayList<>(Collections.singletonList(remote)))
                .putExtra("HouseInfo", new HouseEditBean());
        Robolectric.buildActivity(BrowseHouseLongPicActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        api.await(() -> !loading.isShowing());
    }

    @Test
    public void theHouseVideoOfGalleryPicturesIsComposedAndLeavesThePicturesUnmarked() throws Exception {
        VideoEditActivity video = Robolectric.buildActivity(VideoEditActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        api.settle();
        RecyclerView pics = video.findViewById(R.id.rv_share_pic);
        pics.getChildAt(0).findViewById(R.id.iv_longpic_share).performClick();
        Intent toGallery = shadowOf(video).getNextStartedActivity();
        // two pictures already on the device and one of the gallery that is fetched first
        ArrayList<HousePicBean> chosen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HousePicBean pic = new HousePicBean();
            // Pictures 0 and 1 have a device path; picture 2 has only big set, here to a file
            // path, so it goes through the fetch step.
            if (i < 2) {
                pic.setPath(pictureFile(i));
            } else {
                pic.setBig(pictureFile(i));
            }
            chosen.add(pic);
        }
        // The first picture's bytes are kept so that, after composing, the test can check its file
        // was not rewritten.
        byte[] picked = java.nio.file.Files.readAllBytes(new File(chosen.get(0).getPath()).toPath());
        shadowOf(video).receiveResult(toGallery, Activity.RESULT_OK, new Intent().putExtra("selectList", chosen));
        // the preview is made twice, the first time with the download dialog sent away by back
        for (int round = 0; round < 2; round++) {
            video.findViewById(R.id.tv_preview).performClick();
            if (round == 0) {
                // Cancelling the latest dialog is what back does to the download dialog; the
                // preview must start anyway.
                ShadowDialog.getLatestDialog().cancel();
            }
            api.await(() -> shadowOf(video).peekNextStartedActivity() != null);
            assertEquals(VideoPreviewActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        }
        // The first picture's file still holds exactly its original bytes after both rounds.
        assertTrue(java.util.Arrays.equals(picked, java.nio.file.Files.readAllBytes(new File(chosen.get(0).getPath()).toPath())));
    }

    @Test
    public void theAddressCanBeShownAfterTheOptionsFailedToLoad() {
        // Stopping the server before the screen opens makes its option requests fail.
        api.server().stop();
        LongPicShareActivity share = Robolectric.buildActivity(LongPicShareActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        // Idling runs the failure callbacks on the main looper before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.iv_isShowAddress).performClick();
        // The info fragment sits in rl_longpic_info, and its edit info must have the map turned on
        // after the tap.
        HousePicShareInfoFragment info = (HousePicShareInfoFragment) share.getSupportFragmentManager().findFragmentById(R.id.rl_longpic_info);
        assertTrue(info.getLongPicEditInfo().getShowMap());
    }

    @Test
    public void aLongPictureOfAHouseOpensAfterTheOptionsFailedToLoad() throws Exception {
        api.server().stop();
        LongPicShareActivity share = Robolectric.buildActivity(LongPicShareActivity.class,
                new Intent().putExtra("houseBean", house("h1"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pics = share.findViewById(R.id.rv_huxingtu);
        pics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 1080, 1200);
        pics.getChildAt(0).findViewById(R.id.iv_longpic_share).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房源图库");
        HousePicBean local = new HousePicBean();
        local.setPath(pictureFile());
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectList", new ArrayList<>(Collections.singletonList(local))));
        api.await(() -> share.findViewById(R.id.bt_longpic).isEnabled());
        share.findViewById(R.id.bt_longpic).performClick();
        HouseLongPicActivity longPic = Robolectric.buildActivity(HouseLongPicActivity.class,
                shadowOf(share).getNextStartedActivity()).setup().get();
        // With the options missing, the long picture screen still opens, with its map area GONE.
        assertEquals(View.GONE, longPic.findViewById(R.id.rl_house_pic_map1).getVisibility());
    }
}
