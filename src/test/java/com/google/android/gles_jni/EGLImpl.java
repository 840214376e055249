// Stand-in, on the tests' host only, for the device's EGL (com.google.android.gles_jni.EGLImpl,
// what the framework's EGLContext.getEGL() hands out): the real one binds the device's native EGL
// library, which the JVM under Robolectric doesn't have (UnsatisfiedLinkError as the class loads).
// Robolectric can't shadow it: javax.microedition.khronos.egl, which makes and uses it, is never
// loaded through Robolectric's class loader, so this class (with EGLContextImpl beside it) stands
// in by coming first on the test class path. A plain EGL 1.4 of one display with one pbuffer
// config (RGB 888): the display is initialized and terminated, pbuffer surfaces and contexts made
// and destroyed, and each thread's current context, surfaces and last error kept, as the calls
// ask; there is no native window or pixmap here. What the current context can do is answered by
// the GLES shadow of the tests (com.ralsanex.esf.testing.ShadowGLES10).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import java.util.HashSet;
import java.util.Set;

public class EGLImpl implements EGL10 {
    /**
     * The only display. eglGetDisplay hands it out, and every display argument is compared to it
     * by identity; anything else fails with EGL_BAD_DISPLAY.
     */
    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    /**
     * The only config; eglChooseConfig returns it whatever attributes are asked, and any other
     * config object fails with EGL_BAD_CONFIG.
     */
    private static final EGLConfig CONFIG = new EGLConfig() {
    };

    private static final class Surface extends EGLSurface {
        final int width;
        final int height;

        Surface(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /** A thread's current display, surfaces and context, and its last error. */
    private static final class Current {
        EGLDisplay display = EGL_NO_DISPLAY;
        EGLSurface draw = EGL_NO_SURFACE;
        EGLSurface read = EGL_NO_SURFACE;
        EGLContext context = EGL_NO_CONTEXT;
        int error = EGL_SUCCESS;
    }

    /**
     * Each thread gets its own Current on first use, starting with nothing bound and EGL_SUCCESS;
     * eglReleaseThread drops it, so the thread's next call starts fresh.
     */
    private final ThreadLocal<Current> current = ThreadLocal.withInitial(Current::new);
    /**
     * Surfaces and contexts still alive. Creation adds to it, destroy removes from it and
     * eglTerminate clears it; make-current, swap and surface queries accept only its members.
     */
    private final Set<Object> made = new HashSet<>();
    private boolean initialized;
    /**
     * Context handle counter. Pre-increment gives 1, 2, 3 in order, and since EGLContextImpl
     * compares by handle, each context stays distinct from the others.
     */
    private long handles;

    /**
     * Records the error for the calling thread only and returns false, so callers can write return
     * fail(...) or ok || fail(...).
     */
    private boolean fail(int error) {
        current.get().error = error;
        return false;
    }

    /** The display when it is this one and initialized, else false with the error. */
    private synchronized boolean ready(EGLDisplay display) {
        // The display is checked first, so a foreign display reports EGL_BAD_DISPLAY even before
        // initialization. After that comes EGL_NOT_INITIALIZED, until eglInitialize and again
        // after eglTerminate.
        if (display != DISPLAY)
            return fail(EGL_BAD_DISPLAY);
        return initialized || fail(EGL_NOT_INITIALIZED);
    }

    /**
     * Walks name/value pairs until EGL_NONE or the end of the list; i + 1 < length stops a
     * trailing name with no value from reading past the array. {EGL_WIDTH, 64, EGL_HEIGHT, 32,
     * EGL_NONE} gives 32 for EGL_HEIGHT, and a missing name or a null list gives otherwise.
     */
    private static int attrib(int[] list, int name, int otherwise) {
        for (int i = 0; list != null && i + 1 < list.length && list[i] != EGL_NONE; i += 2)
            if (list[i] == name)
                return list[i + 1];
        return otherwise;
    }

    @Override
    public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public synchronized boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY)
            return fail(EGL_BAD_DISPLAY);
        // Initializing twice is allowed; version 1.4 is written only when the array has room for
        // both numbers.
        initialized = true;
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public synchronized boolean eglTerminate(EGLDisplay display) {
        if (display != DISPLAY)
            return fail(EGL_BAD_DISPLAY);
        initialized = false;
        // Terminating forgets every surface and context, so a later destroy or make-current with
        // them fails; threads' current bindings are left as they were.
        made.clear();
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglChooseConfig(display, null, configs, configSize, numConfig);
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!ready(display))
            return false;
        // n is the count reported: 1 with no array (a count query), else min(1, configSize). Size
        // 0 gives 0 and writes nothing, and size 5 gives 1.
        int n = configs == null ? 1 : Math.min(1, configSize);
        if (configs != null && n > 0)
            configs[0] = CONFIG;
        if (numConfig != null)
            numConfig[0] = n;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (!ready(display))
            return false;
        if (config != CONFIG)
            return fail(EGL_BAD_CONFIG);
        // Answers only the colour sizes (8 bits each) and the surface type (pbuffer only); alpha,
        // depth and every other attribute fail with EGL_BAD_ATTRIBUTE.
        switch (attribute) {
            case EGL_RED_SIZE:
            case EGL_GREEN_SIZE:
            case EGL_BLUE_SIZE:
                value[0] = 8;
                return true;
            case EGL_SURFACE_TYPE:
                value[0] = EGL_PBUFFER_BIT;
                return true;
            default:
                return fail(EGL_BAD_ATTRIBUTE);
        }
    }

    @Override
    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        if (!ready(display))
            return EGL_NO_SURFACE;
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_SURFACE;
        }
        // Width and height come from the attribute list and default to 0 when absent; other
        // attributes are ignored.
        Surface surface = new Surface(attrib(attribList, EGL_WIDTH, 0), attrib(attribList, EGL_HEIGHT, 0));
        made.add(surface);
        return surface;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        // There are no native windows or pixmaps here, so window and pixmap surfaces always fail
        // with their native error.
        fail(EGL_BAD_NATIVE_WINDOW);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        fail(EGL_BAD_NATIVE_PIXMAP);
        return EGL_NO_SURFACE;
    }

    @Override
    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (!ready(display))
            return EGL_NO_CONTEXT;
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_CONTEXT;
        }
        EGLContext context = new EGLContextImpl(++handles);
        made.add(context);
        return context;
    }

    @Override
    public synchronized boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        if (!ready(display))
            return false;
        // remove returns false for a surface never made here or already destroyed, so a second
        // destroy fails with EGL_BAD_SURFACE; destroying a current surface leaves it bound.
        return made.remove(surface) || fail(EGL_BAD_SURFACE);
    }

    @Override
    public synchronized boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        if (!ready(display))
            return false;
        return made.remove(context) || fail(EGL_BAD_CONTEXT);
    }

    @Override
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        Current now = current.get();
        // Releasing (no context and no surfaces) succeeds without the display check and clears
        // this thread's binding.
        if (context == EGL_NO_CONTEXT && draw == EGL_NO_SURFACE && read == EGL_NO_SURFACE) {
            now.display = EGL_NO_DISPLAY;
            now.draw = EGL_NO_SURFACE;
            now.read = EGL_NO_SURFACE;
            now.context = EGL_NO_CONTEXT;
            return true;
        }
        if (!ready(display))
            return false;
        // The context is checked before the surfaces, so a bad context reports EGL_BAD_CONTEXT.
        // Draw and read must both be made surfaces, so EGL_NO_SURFACE with a real context fails.
        if (!made.contains(context))
            return fail(EGL_BAD_CONTEXT);
        if (!made.contains(draw) || !made.contains(read))
            return fail(EGL_BAD_SURFACE);
        now.display = display;
        now.draw = draw;
        now.read = read;
        now.context = context;
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return current.get().context;
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return current.get().display;
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readdraw) {
        return readdraw == EGL_READ ? current.get().read : current.get().draw;
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!ready(display))
            return false;
        // The surface must be a pbuffer made here and still alive, and only its width and height
        // are answered.
        if (!(surface instanceof Surface) || !made.contains(surface))
            return fail(EGL_BAD_SURFACE);
        if (attribute != EGL_WIDTH && attribute != EGL_HEIGHT)
            return fail(EGL_BAD_ATTRIBUTE);
        value[0] = attribute == EGL_WIDTH ? ((Surface) surface).width : ((Surface) surface).height;
        return true;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        if (!ready(display))
            return false;
        return made.contains(context) ? fail(EGL_BAD_ATTRIBUTE) : fail(EGL_BAD_CONTEXT);
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        if (!ready(display))
            return null;
        return name == EGL_VERSION ? "1.4" : "";
    }

    @Override
    public synchronized boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        if (!ready(display))
            return false;
        return made.contains(surface) || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return fail(EGL_BAD_NATIVE_PIXMAP);
    }

    @Override
    public int eglGetError() {
        // Reading the error resets it, so a second call returns EGL_SUCCESS until another call
        // fails on this thread.
        Current now = current.get();
        int error = now.error;
        now.error = EGL_SUCCESS;
        return error;
    }

    @Override
    public boolean eglReleaseThread() {
        current.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
