package com.evterio.zzlive;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.start.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ProbeLiveTmpTest {
    static boolean clickPic(android.view.View v, String title) {
        if (v instanceof com.evterio.news.page.list.items.ItemPicsCollectionView) {
            android.widget.TextView t = v.findViewById(com.evterio.news.R.id.title);
            if (title.contentEquals(t.getText())) { v.findViewById(com.evterio.news.R.id.bigPicImage).performClick(); return true; }
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (clickPic(((android.view.ViewGroup) v).getChildAt(i), title)) return true;
        return false;
    }
    static void swipe(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        int[] xy = new int[2]; v.getLocationOnScreen(xy);
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(10));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, v.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, v.getWidth() * 0.1f, y, 0));
    }
    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " L" + v.getLeft() + " sx" + v.getScrollX() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void probe() throws Exception {
        Backend backend = Backend.start(0);
        ReflectionHelpers.setStaticField(RippleApi.class, "instance", null);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "chunAn");
        OnAirConsts.setHost("http://127.0.0.1:" + backend.port() + "/");
        AppHost host = new AppHost();
        SpManager.getInstance().set("FIRST_OPEN", false);
        host.launch();
        host.run(4000);
        System.out.println("PROBE0 " + host.texts());
        for (String step : System.getProperty("probe.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            if (step.equals("back")) host.back(); else if (step.startsWith("pic:")) { clickPic(host.top().getWindow().getDecorView(), step.substring(4)); host.run(100); } else if (step.startsWith("id:")) { host.top().findViewById(host.top().getResources().getIdentifier(step.substring(3), "id", host.top().getPackageName())).performClick(); } else if (step.equals("swipe")) { swipe(host.top().findViewById(com.evterio.news.R.id.viewPager)); } else if (step.startsWith("type:")) { ((android.widget.EditText) host.top().findViewById(com.evterio.news.R.id.editText)).setText(step.substring(5)); } else if (step.equals("draw")) { host.screenshot(new java.io.File("/tmp/probe-live.png")); } else host.tap(step);
            host.run(2500);
            System.out.println("PROBESTATE jz=" + cn.jzvd.JZVideoPlayerManager.getCurrentJzvd() + " src=" + cn.jzvd.JZMediaManager.getCurrentDataSource()
                + " music=" + (RippleApi.getInstance().getPlayService() == null ? "noservice" : RippleApi.getInstance().getPlayService().getPlayingMusic() == null ? null : RippleApi.getInstance().getPlayService().getPlayingMusic().getPath() + " playing=" + RippleApi.getInstance().getPlayService().isPlaying()));
            System.out.println("PROBE " + step + " -> " + host.top().getClass().getSimpleName() + " " + host.texts());
        }
        if (System.getProperty("probe.dump") != null) dump(host.top().getWindow().getDecorView(), "");
        host.close();
        backend.stop();
    }
}
