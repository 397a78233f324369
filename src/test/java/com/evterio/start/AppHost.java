package com.evterio.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import backend.Backend;

/**
 * The device's part in running the app under Robolectric, and no more: it starts the activity that
 * the manifest names MAIN/LAUNCHER, runs the main looper as time passes, starts the activities
 * that the app asks for and takes down the ones it finishes (bringing back the one below), and
 * passes on the user's taps and back presses. What it reports is what the windows show.
 */
public class AppHost {
    private static final long STEP_MS = 50;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> log = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /**
     * The services that the manifest declares are created up front and their binders handed to the
     * system, so that a bindService from the app is answered as on a device.
     */
    public AppHost() {
        try {
            ServiceInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : declared == null ? new ServiceInfo[0] : declared) {
                Intent intent = new Intent().setClassName(info.packageName, info.name);
                ServiceController<? extends Service> service =
                        Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create();
                services.add(service);
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(info.packageName, info.name),
                        service.get().onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new process for each test: Robolectric keeps static state between tests, and RippleApi takes
     * only its first context, so it is reset and set going again; the app's one host setting then
     * points at the given backend.
     */
    public static void newProcess(Backend backend) {
        ReflectionHelpers.setStaticField(RippleApi.class, "instance", null);
        RippleApi.getInstance().init(RuntimeEnvironment.getApplication(), "chunAn");
        OnAirConsts.setHost("http://127.0.0.1:" + backend.port() + "/");
    }

    /** A later start, the privacy policy already agreed to: launches the app and waits past the welcome image. */
    public Activity launchHome() {
        SpManager.getInstance().set("FIRST_OPEN", false);
        launch();
        run(4000);
        return top();
    }

    /**
     * Starts the app the way the launcher does: the MAIN/LAUNCHER activity of the package, as the
     * PackageManager resolves it from the manifest.
     */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main);
        shadowMainLooper().idle();
        follow();
        return top();
    }

    /**
     * Lets millis of time pass, at the pace of the real clock: the main looper runs what falls due,
     * while the app's other threads (network, image loading) work.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += STEP_MS) {
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowMainLooper().idleFor(Duration.ofMillis(STEP_MS));
            follow();
        }
        shadowMainLooper().idle();
        follow();
    }

    /** Draws two frames of the front window, as the screen does, letting half a second pass after each. */
    public void showFrames() {
        for (int i = 0; i < 2; i++) {
            View decor = top().getWindow().getDecorView();
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            run(500);
        }
    }

    /** The activity in front, or null once the app has left the screen. */
    public Activity top() {
        ActivityController<? extends Activity> c = stack.peek();
        return c == null ? null : c.get();
    }

    /** Activity starts that the app asked for but that lead out of it (the host has no such apps). */
    public List<String> log() {
        return log;
    }

    /**
     * Taps the view that shows exactly this text, blanks around it aside (the front window first),
     * or its clickable parent.
     */
    public void tap(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                shadowMainLooper().idle();
                follow();
                return;
            }
        }
        throw new IllegalStateException("nothing on screen shows \"" + text + "\"");
    }

    /** The back key: the front dialog window of the front activity gets it first, else the activity. */
    public void back() {
        Activity top = top();
        View front = null;
        for (View root : windows()) {
            if (top != null && root != top.getWindow().getDecorView() && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).token == top.getActivityToken()) {
                front = root;
            }
        }
        if (front != null) {
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
        shadowMainLooper().idle();
        follow();
    }

    /** Turns the device: the front activity is made again from its saved state, as on rotation. */
    public void rotate() {
        stack.peek().recreate();
        shadowMainLooper().idle();
        follow();
    }

    /** The text that the clipboard holds. */
    public String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /** The texts that are on screen, window by window from the back, in layout order; a web view as its address. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    /** Draws the windows on screen, the front one last, into a PNG. */
    public File screenshot(File file) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            // the window manager's part: a window that asks for the centre is drawn there
            boolean centred = root != base && root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).gravity & Gravity.CENTER) == Gravity.CENTER;
            canvas.save();
            if (centred) {
                canvas.drawColor(0x99000000);
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Takes down every activity still there, as when the process ends. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.pop();
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        shadowMainLooper().idle();
    }

    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity class " + intent.getComponent().getClassName(), e);
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null && !previous.get().isFinishing()) {
            previous.pause();
        }
        ActivityController<? extends Activity> next = Robolectric.buildActivity(type, intent).setup();
        if (previous != null && !previous.get().isFinishing()) {
            previous.stop();
            previous.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        }
        stack.push(next);
    }

    /** Starts what the app asked to start, and takes down what it finished. */
    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                Intent resolved = resolve(next);
                if (resolved != null) {
                    start(resolved);
                    changed = true;
                } else {
                    log.add("outside the app: " + next);
                }
            }
            for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> c = it.next();
                if (c.get().isFinishing()) {
                    boolean wasTop = c == stack.peek();
                    it.remove();
                    if (wasTop) {
                        c.pause();
                    }
                    c.stop().destroy();
                    // the system's part: the windows of an activity that ends go with it
                    WindowManagerGlobal.getInstance().closeAll(c.get().getActivityToken(), null, null);
                    if (wasTop && !stack.isEmpty()) {
                        stack.peek().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
                        stack.peek().restart().resume();
                    }
                    changed = true;
                }
            }
            if (changed) {
                shadowMainLooper().idle();
            }
        }
    }

    /** The intent with its activity of this app set, or null when no activity of the app takes it. */
    private Intent resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return app.getPackageName().equals(intent.getComponent().getPackageName()) ? intent : null;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** The windows on screen from the back: activities under the dialogs and panels in front of them. */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isShown()) {
                roots.add(view);
            }
        }
        roots.sort(Comparator.comparingInt(AppHost::layer));
        return roots;
    }

    private static int layer(View root) {
        return root.getLayoutParams() instanceof WindowManager.LayoutParams
                && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? 0 : 1;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim()) && onScreen(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && onScreen(view)) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            texts.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static boolean onScreen(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }
}
