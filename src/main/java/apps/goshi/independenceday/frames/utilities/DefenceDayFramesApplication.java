/*
 * Application subclass that logs its creation, stores itself in a static field and installs a
 * StrictMode VM policy built with no rules.
 */
package apps.goshi.independenceday.frames.utilities;

import android.app.Application;
import android.os.StrictMode;
import android.util.Log;

public class DefenceDayFramesApplication extends Application {

    private final static String logTag = DefenceDayFramesApplication.class.getSimpleName();

    private static DefenceDayFramesApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(logTag, "onCreate() called");
        instance = this;

        // replace the VM policy with an empty one
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }


}
