package org.garvivo.android.linestampcreators;

import android.app.Application;
import android.app.Service;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Each test starts from the app's start: the manifest's Application has run onCreate, and the
 * services it asked for are started as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected List<ServiceController<? extends Service>> services;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric keeps one class loader for every test, so the process-wide stamp book is
        // made anew and loaded as at a process start.
        Field instance = StampBook.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new StampBook());
        StampBook.getInstance().load();
        services = StartApp.startRequestedServices();
    }
}
