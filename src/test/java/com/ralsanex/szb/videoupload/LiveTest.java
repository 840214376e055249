/*
 * Exercises SZBUGCPublish against the local API server that ApiServerRule runs for each test.
 * Signature replies are fed straight into publish.onSuccess to check the code and text reported
 * through onPublishError. A real publishVideo run is made to fail its join by deleting the video
 * once the titles clip is on disk, and no sign record may then reach the server. uploadPic is
 * checked both ways: a stored picture comes back as a URL under the server's files/ path with the
 * same bytes, and a stopped server gives error 10000. Listener gives empty callbacks so each test
 * overrides only what it checks.
 */
package com.ralsanex.szb.videoupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ralsanex.esf.testing.ApiServerRule;
import com.ralsanex.szb.SZBLiveInit;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.videoupload.impl.ISZBVideoPublishListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** Uploads through the live/video SDK (SZBUGCPublish): a picture to the API stand-in, the signature server's refusals, and a failed join of the titles clip. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private Application app;

    @Before
    public void setUp() {
        // Every test starts from an SDK initialised with an empty third argument on the
        // Robolectric application.
        app = RuntimeEnvironment.getApplication();
        SZBLiveInit.init(app, "partner", "");
    }

    @Test
    public void publishReportsTheSignatureServersRefusal() {
        final AtomicReference<String> error = new AtomicReference<>();
        SZBUGCPublish publish = new SZBUGCPublish(app);
        // The code and the message are joined with one space, so both can be checked in one
        // assertion.
        publish.setListener(new Listener() {
            @Override
            public void onPublishError(int code, String msg) {
                error.set(code + " " + msg);
            }
        });

        // A non-zero code passes the reply's errorCode and msg on unchanged, giving "403 partner
        // refused".
        publish.onSuccess("{\"code\":3,\"errorCode\":403,\"msg\":\"partner refused\"}");
        assertEquals("403 partner refused", error.get());
        // A code of 0 with an empty sign is still refused, with code 10000 and its own message.
        publish.onSuccess("{\"code\":0,\"data\":{\"sign\":\"\",\"videoId\":\"7\"}}");
        assertEquals("10000 get signature error!", error.get());
        // A reply that is not JSON gives code 10000; the trailing space is part of the expected
        // message.
        publish.onSuccess("not json");
        assertEquals("10000 get signature parse error! ", error.get());
    }

    @Test
    public void aFailedJoinIsReportedAndNothingIsUploaded() throws Exception {
        File video = File.createTempFile("house", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        final AtomicReference<Integer> error = new AtomicReference<>();
        SZBUGCPublish publish = new SZBUGCPublish(app);
        publish.setListener(new Listener() {
            @Override
            public void onPublishError(int code, String msg) {
                error.set(code);
            }
        });
        // publishVideo goes on in the background, so the test polls the storage folder for the
        // titles clip it writes.
        publish.publishVideo(video.getPath(), null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        // The titles clip is made from the video; the video is gone before the joiner reads it, so
        // the join fails.
        File dir = new File(Environment.getExternalStorageDirectory(), "szbvideo");
        // Waits up to 10 s for a SZBVideoTitles_ file whose length equals the 4-byte video.
        long end = System.currentTimeMillis() + 10000;
        while (!titlesWritten(dir, video.length()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The video is deleted only after this check passes, so the titles clip exists but the
        // joiner no longer finds its source.
        assertTrue(titlesWritten(dir, video.length()));
        assertTrue(video.delete());
        // Returns as soon as either outcome shows, so a wrongly started upload is caught as a row
        // in szb_signs and not as a timeout.
        api.await(() -> error.get() != null || !api.server().store().table("szb_signs").isEmpty());

        // The failed join reports -1, and the empty szb_signs table shows that no upload was
        // signed.
        assertEquals(Integer.valueOf(-1), error.get());
        assertTrue(api.server().store().table("szb_signs").isEmpty());
    }

    /**
     * True when any file in dir starts with SZBVideoTitles_ and has exactly length bytes; a
     * missing folder gives null from listFiles and so false.
     */
    private static boolean titlesWritten(File dir, long length) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("SZBVideoTitles_") && file.length() == length) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void uploadedPictureComesBackAsItsUrl() throws Exception {
        byte[] bytes = {1, 2, 3, 4};
        File picture = File.createTempFile("chat", ".jpg");
        Files.write(picture.toPath(), bytes);
        final AtomicReference<String> url = new AtomicReference<>();
        new SZBUGCPublish(app).uploadPic(picture.getPath(), new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String response) {
                url.set(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                // An error is written into url as text, so the assertion message below shows it
                // and the startsWith check fails on it.
                url.set("error " + errorCode + " " + message);
            }
        });
        api.await(() -> url.get() != null);

        // The URL must lie under the server's files/ path, and fetching it must give back the same
        // four bytes.
        assertTrue(url.get(), url.get().startsWith(api.server().baseUrl() + "files/"));
        assertArrayEquals(bytes, fetch(url.get()));
    }

    @Test
    public void pictureUploadReportsAnUnreachableSignServer() throws Exception {
        File picture = File.createTempFile("chat", ".jpg");
        // With the server stopped, the signature request cannot connect, which must come back as
        // onError with code 10000.
        api.server().stop();
        final AtomicReference<String> result = new AtomicReference<>();
        new SZBUGCPublish(app).uploadPic(picture.getPath(), new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String response) {
                result.set(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                result.set("error " + errorCode);
            }
        });
        api.await(() -> result.get() != null);

        assertEquals("error 10000", result.get());
    }

    /**
     * Reads the whole body in 4 KB chunks until read signals the end.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Empty bodies for every callback, so a test overrides only onPublishError.
     */
    private abstract static class Listener implements ISZBVideoPublishListener {
        @Override
        public void onJoinVideoTitlesProgress(float progress) {
        }

        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {
        }

        @Override
        public void onPublishComplete(SZBUGCPublish.SZBPublishResult result) {
        }

        @Override
        public void onPublishError(int code, String msg) {
        }
    }
}
