/*
 * Opens the TV and radio home tab in its own activity, with a Backend started on a free port for
 * each test. The test checks that the channel names and the live and playback labels are shown. It
 * then checks that tapping the playback button gives RippleApi the programme's id and the video
 * URL, and that the button turns to 回看中.
 */
package com.evterio.tvandradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.start.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Backend;

/**
 * The TV and radio page: the TV channels with their schedules, and a programme played back.
 */
@RunWith(RobolectricTestRunner.class)
public class TvAndRadioTest {
    /**
     * Started afresh in every setUp; tearDown stops it.
     */
    private Backend backend;
    private AppHost host;

    /** A page that holds the TV and radio tab. */
    public static class TabPage extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow attaches the fragment at once, so its views exist before onCreate returns
            // and before the host starts running the page.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TvAndRadioHomeTabFragment()).commitNow();
        }
    }

    @Before
    public void setUp() {
        // Port 0 makes the backend bind a free port, so runs never clash over a fixed one.
        backend = Backend.start(0);
        // The backend is started before AppHost.newProcess, because that call takes it.
        AppHost.newProcess(backend);
        host = new AppHost();
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), TabPage.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.run(1500);
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
        // Points OnAirConsts back at port 18080, the port Backend.main uses by default, since this
        // test's backend ran on some other port.
        OnAirConsts.setHost("http://127.0.0.1:18080/");
    }

    @Test
    public void aChannelsScheduleShowsAndAProgrammeIsPlayedBack() {
        assertTrue(host.texts().containsAll(Arrays.asList("电视", "广播", "淳安综合", "淳安文旅", "淳安新闻", "千岛湖风光", "直播中", "回看")));

        host.tap("回看");
        host.run(300);
        // The played-back programme's id must be tv1-1, and its URL must end in that id's file
        // under files/.
        assertEquals("tv1-1", RippleApi.getInstance().getBackId());
        assertTrue(RippleApi.getInstance().getPlayUrl().endsWith("files/tv1-1.mp4"));
        assertTrue(host.texts().contains("回看中"));
    }
}
