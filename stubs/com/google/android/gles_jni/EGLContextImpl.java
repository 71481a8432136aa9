// Stand-in for the device's EGL context class, which EGL10's static fields build; the platform's
// one builds a GLImpl, whose static init calls a native method. This one does not.
package com.google.android.gles_jni;

public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public javax.microedition.khronos.opengles.GL getGL() {
        return null;
    }
}
