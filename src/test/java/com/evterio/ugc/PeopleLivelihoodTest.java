/*
 * Puts the 民生 fragment into a bare AppCompatActivity, with no backend started, and runs the host
 * for a short time. It then checks that the section labels 民生 and 便民 are shown.
 */
package com.evterio.ugc;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.evterio.start.AppHost;
import com.evterio.ugc.peoplelivelihood.PeopleLivelihoodFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "民生" page shows the section it builds.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleLivelihoodTest {

    @Test
    public void thePageShowsItsSection() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views already exist when the AppHost is
        // made and run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PeopleLivelihoodFragment()).commitNow();
        AppHost host = new AppHost();
        host.run(100);
        assertTrue(host.texts().contains("民生"));
        assertTrue(host.texts().contains("便民"));
    }
}
