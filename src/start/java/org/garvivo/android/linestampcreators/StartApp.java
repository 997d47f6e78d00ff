package org.garvivo.android.linestampcreators;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as Android would: the manifest's Application is created, then an
 * activity (the launcher, or one named on the command line with an optional intent action) is
 * started, and its window is saved as a PNG under target/. Not a test: run it as README says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        // An empty first argument still means MainActivity, so an action can be given for the
        // default screen, e.g. "" action_agree_download.
        System.setProperty("start.activity", args.length > 0 && !args[0].isEmpty() ? args[0] : "MainActivity");
        System.setProperty("start.action", args.length > 1 ? args[1] : "");
        // JUnitCore runs the class so Robolectric's runner sets up Android; the system properties
        // carry the arguments into the test.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 1 on any failure, with each trace on stderr.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part that Robolectric leaves out: each service that the app asked to start is
     * created and started, as Android does.
     */
    public static List<ServiceController<? extends Service>> startRequestedServices() throws ClassNotFoundException {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        List<ServiceController<? extends Service>> services = new ArrayList<>();
        Intent intent;
        // Each started service is taken once; one started while another starts is picked up by the
        // same loop.
        while ((intent = application.getNextStartedService()) != null) {
            Class<? extends Service> serviceClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            // create then startCommand, in Android's order, with flags 0 and startId 1.
            services.add(Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1));
        }
        return services;
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity");
        String action = System.getProperty("start.action");
        Class<? extends Activity> activityClass = Class.forName(
                "org.garvivo.android.linestampcreators.ui.activity." + name).asSubclass(Activity.class);
        // Services start first, as the app's own start has them running before the first screen.
        startRequestedServices();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        if (!action.isEmpty()) {
            intent.setAction(action);
        }
        // setup runs create, start, resume and makes the window visible, so it has a size before
        // it is drawn.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        View root = activity.getWindow().getDecorView().getRootView();
        // The size comes from the w360dp-h640dp qualifiers in @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist; the file is named after the activity and
        // overwritten on each run.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + name + ": " + file.getAbsolutePath());
    }
}
