/*
 * Base for the Robolectric tests. Before each test both service URLs point at an unused loopback
 * port; after each test the activity is torn down and shared statics are reset. Helpers launch the
 * launcher activity, save books, and run the main looper until asynchronous work is done.
 * launchMain keeps the controller in mainController so the teardown can reach it.
 */
package com.dormeno.semerkandkitaplik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dormeno.semerkandkitaplik.activity.MainActivity;
import com.dormeno.semerkandkitaplik.database.Product;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Robolectric keeps one class loader across tests, so the static state that App and the app's
 * activities leave (Picasso's singleton, EventBus's sticky events and subscribers) is reset here.
 * No web service is reachable unless a test starts one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<? extends MainActivity> mainController;

    @Before
    public void pointAtNoService() {
        // JUnit runs this base @Before ahead of a subclass's, so a subclass that starts a
        // WebService can overwrite both properties.
        System.setProperty("webservice.url", "http://127.0.0.1:1");
        System.setProperty("bulletin.url", "http://127.0.0.1:1");
    }

    @After
    public void resetStaticState() throws Exception {
        // Stopping the activity runs its onStop, which unregisters it from the default EventBus;
        // left registered, it would receive the next test's events.
        if (mainController != null)
            mainController.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        // Clearing Picasso's private static singleton makes the next use build a new instance for
        // the next test's application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Starts the activity that the launcher starts. */
    protected MainActivity launchMain() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher may name a subclass of MainActivity; asSubclass throws ClassCastException
        // if it names anything else.
        Class<? extends MainActivity> type = Class.forName(launch.getComponent().getClassName())
                .asSubclass(MainActivity.class);
        mainController = Robolectric.buildActivity(type, launch).setup();
        // setup leaves posted work, such as the first fragment commit, that runs only when the
        // looper is idled.
        idle();
        return mainController.get();
    }

    protected static Product saveBook(int id, String title, String categoryName, String price, String discount) {
        Product product = new Product();
        product.Id = id;
        product.Title = title;
        product.Description = "";
        product.CategoryName = categoryName;
        product.Publisher = "semerkand";
        product.Author = "ahmet yılmaz";
        product.Price = price;
        product.Discount = discount;
        product.ImageUrl = "/images/book" + id + ".png";
        product.Link = "http://books.example/kitap/" + id;
        product.Deleted = "false";
        product.IsNew = true;
        product.save();
        return product;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has led to done, for at most 20 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each 20 ms sleep and idle, so results that a background
        // task posts back to the main thread run between checks.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }
}
