/*
 * Robolectric tests cover name lookup, the offers screen loading through a local HTTP server, and
 * a pushed message becoming a notification. The server test binds a JDK HttpServer to the host and
 * port of the server_url resource, so the app's real request code reaches it. It counts requests
 * per path to check how many fetches each load makes. waitFor and rows are shared with
 * TargetedOffersLauncher.
 */
package me.welretor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import me.welretor.api.MicroApps;
import me.welretor.db.spec.TargetedOffer;
import me.welretor.jhrqp.napsa2016annualconference.GcmIntentService;
import me.welretor.ui.targetedoffers.TargetedOffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void getMicroAppByNameIgnoresCaseAndFallsBackToUnknown() {
        // Lookup matches the name in any case, and both null and unmatched names give UNKNOWN.
        assertEquals(MicroApps.UNIVERSALFEED, MicroApps.getMicroAppByName("UNIVERSALFEED"));
        assertEquals(MicroApps.UNKNOWN, MicroApps.getMicroAppByName(null));
        assertEquals(MicroApps.UNKNOWN, MicroApps.getMicroAppByName("nothing"));
    }

    // The server serves stubs/server-data: item 7 is known, item 8 answers 404.
    @Test
    public void offersAndMissingItemsComeFromTheServer() throws Exception {
        ConcurrentHashMap<String, Integer> requests = new ConcurrentHashMap<>();
        URI address = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            // Requests are counted per path, so requests.size() later counts the distinct paths
            // asked for.
            requests.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
            // Paths map onto files under stubs/server-data, so /items/7 serves
            // stubs/server-data/items/7, and a missing file answers 404 with an empty body.
            File file = new File("stubs/server-data" + exchange.getRequestURI().getPath());
            // A length of 0 sends the body chunked, so the file can be streamed without knowing
            // its size.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, 0);
            if (file.isFile()) {
                Files.copy(file.toPath(), exchange.getResponseBody());
            }
            exchange.close();
        });
        server.start();
        try {
            ListActivity activity = Robolectric.buildActivity(TargetedOffersActivity.class).setup().get();
            // The offer with item 0 and the one with a blank id show no details.
            List<String> expected = List.of("Free coffee\nAcme, booth A12", "Raffle", "Book sale", "Tote bag");
            // The wait ends once the four rows match and exactly three paths have been requested:
            // /targetedoffers, /items/7 and /items/8.
            assertTrue(waitFor(() -> rows(activity).equals(expected) && requests.size() == 3));
            // Lets requests still under way arrive before the failure count is read as the
            // baseline.
            Thread.sleep(300);
            int failed = requests.get("/items/8");

            // A new loader asks for the offers again, and again for the item that failed alone.
            Robolectric.buildActivity(TargetedOffersActivity.class).setup().stop().start();
            assertTrue(waitFor(() -> requests.get("/items/8") > failed && requests.get("/targetedoffers") == 2));
            // Item 7 was stored by the first load, so the second load must not fetch it again.
            assertEquals(1, (int) requests.get("/items/7"));
            // One observer is expected on the offers URI for each of the two activities.
            assertEquals(2, shadowOf(activity.getContentResolver()).getContentObservers(TargetedOffer.CONTENT_URI).size());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pushedMessageIsShownAsNotificationAndReleasesTheWakeLock() {
        Application application = RuntimeEnvironment.getApplication();
        // Idling the main looper delivers the broadcast, after which the receiver is expected to
        // have started GcmIntentService.
        application.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Doors open at nine"),
                null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(application).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs onHandleIntent on the test thread, so the notification exists by the
        // time the next line reads it.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        Notification notification = shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Doors open at nine", notification.extras.getString(Notification.EXTRA_TEXT));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static List<String> rows(ListActivity activity) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            rows.add(((TextView) activity.getListAdapter().getView(i, null, activity.getListView())).getText().toString());
        }
        return rows;
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each time so that results
        // posted from background threads are delivered before the check.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
