package com.evterio.start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Runs the app as a user would, step by step, and prints what each screen shows. The steps come
 * from -Dstart.script (";"-separated: "tap TEXT", "back", "wait MILLIS"); by default a first start:
 * agree to the privacy terms, see the welcome image and the home screen, visit each tab, open the
 * web page of the third button, come back and leave with two back presses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    private static final String DEFAULT_SCRIPT = "tap 同意; wait 3500; tap 视频; tap 千岛湖号; tap 服务; tap 新闻; "
            + "tap 文明实践; back; back; back";

    @Test
    public void run() throws Exception {
        File dir = new File(System.getProperty("probe.outDir", "target"), "start");
        boolean screenshots = Boolean.getBoolean("start.screenshots");
        AppHost host = new AppHost();
        host.launch();
        report(host, 0, "start", dir, screenshots);
        String[] steps = System.getProperty("start.script", DEFAULT_SCRIPT).split(";");
        for (int i = 0; i < steps.length && host.top() != null; i++) {
            String step = steps[i].trim();
            if (step.startsWith("tap ")) {
                host.tap(step.substring(4).trim());
                host.run(1500);
            } else if (step.equals("back")) {
                host.back();
                host.run(500);
            } else if (step.startsWith("wait ")) {
                host.run(Long.parseLong(step.substring(5).trim()));
            } else if (!step.isEmpty()) {
                throw new IllegalArgumentException("unknown step: " + step);
            }
            report(host, i + 1, step, dir, screenshots);
        }
        host.close();
    }

    private static void report(AppHost host, int n, String step, File dir, boolean screenshots) throws Exception {
        Activity top = host.top();
        System.out.println();
        System.out.println("== " + n + ". " + step + " -> " + (top == null ? "the app has left the screen" : top.getClass().getSimpleName()));
        if (top == null) {
            return;
        }
        System.out.println("   shows: " + String.join(" | ", host.texts()));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        for (String line : host.log()) {
            System.out.println("   " + line);
        }
        host.log().clear();
        if (screenshots) {
            File png = host.screenshot(new File(dir, String.format("%02d-%s.png", n, top.getClass().getSimpleName())));
            System.out.println("   picture: " + png.getPath());
        }
    }
}
