package org.garvivo.android.linestampcreators;

import android.app.Application;
import android.app.Service;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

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
        // Robolectric keeps one class loader for every test, so what a process start makes anew
        // is made anew here: the stamp book and FileProvider's roots (each test has its own
        // external storage).
        reloadStampBook();
        // Tied to the name of FileProvider's private cache field; clearing it makes the next
        // lookup read this test's paths.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Last, so the services start against the fresh stamp book, as after a process start.
        services = StartApp.startRequestedServices();
    }

    /** The stamp book as a new process loads it from the stored preferences. */
    protected static void reloadStampBook() throws Exception {
        Field instance = StampBook.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Replaced before load, so nothing from the previous test carries over in memory.
        instance.set(null, new StampBook());
        StampBook.getInstance().load();
    }
}
