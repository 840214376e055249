// Stand-in, on the tests' host only, for the device's EGL context (com.google.android.gles_jni.
// EGLContextImpl): the real one makes the native GL binding (GLImpl, UnsatisfiedLinkError on the
// JVM) as soon as EGL10 makes its EGL_NO_CONTEXT. Comes first on the test class path, as EGLImpl
// beside it. A context is its handle, as the real one; there is no GL binding here (getGL: null).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o != null && getClass() == o.getClass() && mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return 31 * 17 + (int) (mEGLContext ^ (mEGLContext >>> 32));
    }
}
