// Stand-in for the device's EGL (Robolectric has none): getEGL() returns an EGL10 whose calls
// answer plainly (booleans true, ints 0, objects null), so eglGetConfigs reports no configs.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(
            EGLContext.class.getClassLoader(), new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "toString":
                        return "EGL10 stand-in";
                    default:
                        return method.getReturnType() == boolean.class ? (Object) true
                                : method.getReturnType() == int.class ? (Object) 0 : null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract javax.microedition.khronos.opengles.GL getGL();
}
