// Stand-in, on the tests' host only, for the device's OpenGL ES 1.0 (android.opengl.GLES10, native
// code the JVM doesn't have), a Robolectric shadow registered in robolectric.properties:
// glGetIntegerv answers as a device whose largest texture is 4096 pixels while the thread has a
// current EGL context (from the EGL stand-in, com.google.android.gles_jni.EGLImpl); without one, as
// GL does, and for the values not known here, it leaves the value as it was.
package com.ralsanex.esf.testing;

import android.opengl.GLES10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

@Implements(GLES10.class)
public class ShadowGLES10 {
    static final int MAX_TEXTURE_SIZE = 4096;

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        if (pname == GLES10.GL_MAX_TEXTURE_SIZE && ((EGL10) EGLContext.getEGL()).eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT)
            params[offset] = MAX_TEXTURE_SIZE;
    }
}
