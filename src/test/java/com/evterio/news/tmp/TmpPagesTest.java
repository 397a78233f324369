package com.evterio.news.tmp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.news.HomeMainFragment;
import com.evterio.news.page.governmentaffairs.GovernmentAffairsFragment;
import com.evterio.news.page.medianumber.MediaNumberTabFragment;
import com.evterio.news.page.videos.SecondVideoTabFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TmpPagesTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() { backend = Backend.start(0); }

    @AfterClass
    public static void stopBackend() { backend.stop(); }

    private List<String> show(Fragment f) throws Exception {
        ReflectionHelpers.setStaticField(RippleApi.class, "instance", null);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "chunAn");
        OnAirConsts.setHost("http://127.0.0.1:" + backend.port() + "/");
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20); }
        List<String> t = new ArrayList<>();
        collect(c.get().getWindow().getDecorView(), t);
        return t;
    }
    private void collect(View v, List<String> t) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) t.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), t);
    }
    @Test public void home() throws Exception { System.out.println("HOME " + show(new HomeMainFragment())); }
    @Test public void video() throws Exception { System.out.println("VIDEO " + show(new SecondVideoTabFragment())); }
    @Test public void media() throws Exception { System.out.println("MEDIA " + show(new MediaNumberTabFragment())); }
    @Test public void gov() throws Exception { System.out.println("GOV " + show(new GovernmentAffairsFragment())); }
}
