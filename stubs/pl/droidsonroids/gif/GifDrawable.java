// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served one decodes in native code,
// libpl_droidsonroids_gif.so, which can't load on the JVM). Decoding GIF frames is rendering and is
// not rebuilt: this drawable shows the image's first frame (as BitmapFactory reads it) and, once
// started, runs one loop as long as the GIF's frame delays add up to, then tells its listeners.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GifDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap frame;
    private final int durationMs;
    private int loops;
    private boolean running;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            running = false;
            int loop = loops++;
            for (AnimationListener l : listeners)
                l.onAnimationCompleted(loop);
        }
    };

    public GifDrawable(Resources res, int id) throws Resources.NotFoundException, IOException {
        this(read(res.openRawResource(id)));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length == 0)
            throw new IOException("empty image");
        // Bytes BitmapFactory can't read give a null frame and no exception, so nothing draws and
        // the sizes are -1; android-gif-drawable throws an IOException for data that is not a
        // valid GIF.
        frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        durationMs = gifDuration(bytes);
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Sum of the frame delays (graphic control extensions, 1/100 s each); 0 when not a GIF. */
    private static int gifDuration(byte[] b) {
        if (b.length < 6 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F')
            return 0;
        int ms = 0;
        for (int i = 0; i + 5 < b.length; i++)
            if ((b[i] & 0xff) == 0x21 && (b[i + 1] & 0xff) == 0xF9 && b[i + 2] == 4)
                ms += ((b[i + 4] & 0xff) | (b[i + 5] & 0xff) << 8) * 10;
        return ms;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        if (running)
            return;
        running = true;
        // The library plays as many loops as the GIF's loop count sets and tells listeners after
        // each; here every start() gives one loop and one call.
        handler.postDelayed(loopEnd, durationMs);
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void recycle() {
        stop();
        if (frame != null)
            frame.recycle();
        frame = null;
    }

    @Override
    public int getIntrinsicWidth() {
        return frame != null ? frame.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return frame != null ? frame.getHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null && !frame.isRecycled())
            canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
