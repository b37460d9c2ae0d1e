package me.welretor;

import android.app.ListActivity;

import me.welretor.ui.targetedoffers.TargetedOffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The start command's host: starts the screen, lets the loads settle and prints its rows.
@RunWith(RobolectricTestRunner.class)
public class TargetedOffersLauncher {

    @Test
    public void start() throws Exception {
        ListActivity activity = Robolectric.buildActivity(TargetedOffersActivity.class).setup().get();
        AppTest.waitFor(() -> false);
        AppTest.rows(activity).forEach(System.out::println);
    }
}
