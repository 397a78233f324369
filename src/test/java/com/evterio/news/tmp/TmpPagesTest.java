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
        if (f instanceof HomeMainFragment) { dump(c.get().getWindow().getDecorView(), ""); System.out.println("FRAGS " + f.getChildFragmentManager().getFragments()); for (Fragment ch : f.getChildFragmentManager().getFragments()) { if (ch instanceof com.evterio.news.page.list.CommonListFragment) { android.support.v7.widget.RecyclerView rv = ReflectionHelpers.getField(ch, "recyclerView"); com.evterio.news.page.list.CommonListAdapter a = (com.evterio.news.page.list.CommonListAdapter) rv.getAdapter(); StringBuilder sb = new StringBuilder(); for (com.evterio.news.model.Model m : a.getModels()) sb.append(m.getType()).append(':').append(m.getModuleName()).append(':').append(m.getSubModels()==null?-1:m.getSubModels().size()).append(' '); System.out.println("MODELS " + sb + " children=" + rv.getChildCount()); for (int k=0;k<rv.getChildCount();k++) System.out.println("  row " + rv.getChildAt(k).getClass().getSimpleName() + " " + rv.getChildAt(k).getHeight()); } } }
        List<String> t = new ArrayList<>();
        collect(c.get().getWindow().getDecorView(), t);
        return t;
    }
    private void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.support.v4.view.ViewPager) { android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) v; System.out.println(ind + " PAGER adapter=" + vp.getAdapter() + " count=" + (vp.getAdapter()==null?-1:vp.getAdapter().getCount()) + " cur=" + vp.getCurrentItem() + " id=" + vp.getId()); }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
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
