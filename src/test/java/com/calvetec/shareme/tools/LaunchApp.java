package com.calvetec.shareme.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person, under Robolectric (its host). Not part of `mvn test`; run it with
 * mvn test -Dtest=LaunchApp [-Dlaunch.activity=CLASS] [-Dlaunch.extras=key=value,key2=value2]
 *                           [-Dlaunch.click=id,id] [-Dlaunch.type=id=text,id2=text]
 * It launches the LAUNCHER activity (or the one named), lets the clock run so that timed screens move on,
 * follows each started activity, types and clicks by view id name, prints the texts shown and writes a PNG
 * of each window to target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchApp {
    private int shot;
    private boolean firstScreen = true;

    @Test
    public void launch() throws Exception {
        com.calvetec.backend.LocalBackend.startOnOrAny(8089);
        // The downloader's servers, on free ports; their folders are empty until filled.
        File videos = new File("target/launch/videos"), site = new File("target/launch/site");
        videos.mkdirs();
        site.mkdirs();
        com.calvetec.stubs.downloader.PopularVideosServer.start(videos, 0);
        com.calvetec.stubs.downloader.InstaSiteServer.start(site, 0);
        // The web-share relay on the port of the address the app shows, else on a free one.
        int relayPort = android.net.Uri.parse(ApplicationProvider.getApplicationContext()
                .getString(com.calvetec.shareme.R.string.transfer_webshare_url)).getPort();
        try {
            com.calvetec.stubs.webshare.WebShareRelay.start(relayPort);
        } catch (java.net.BindException e) {
            com.calvetec.stubs.webshare.WebShareRelay.start(0);
        }
        // The home screen's pulse restarts itself forever: frames run as run() moves the clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The host's shared storage, as a phone has it.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
        android.app.Application app = ApplicationProvider.getApplicationContext();
        Intent intent;
        String named = System.getProperty("launch.activity", "");
        if (named.isEmpty() || named.startsWith("${")) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            intent = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(app, named);
        }
        for (String pair : list("launch.extras")) {
            String[] kv = pair.split("=", 2);
            if (kv[1].equals("true") || kv[1].equals("false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        Activity activity = start(intent);
        show(activity, "start");
        for (String pair : list("launch.type")) {
            String[] kv = pair.split("=", 2);
            EditText edit = (EditText) find(activity, kv[0]);
            edit.setText(kv[1]);
            activity = follow(activity);
        }
        for (String id : list("launch.click")) {
            View view = find(activity, id);
            if (view == null) throw new AssertionError("no view with id " + id + " on " + activity.getClass().getName());
            view.performClick();
            activity = follow(activity);
            show(activity, "click-" + id);
        }
    }

    private List<String> list(String key) {
        String value = System.getProperty(key, "");
        List<String> out = new ArrayList<>();
        if (value.isEmpty() || value.startsWith("${")) return out;
        for (String s : value.split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        run();
        return follow(controller.get());
    }

    /**
     * Lets the clock run, then moves to the activity that the current one started, if any. The first screen gets up to
     * 12 s of real time: the splash counts down on a thread of its own.
     */
    private Activity follow(Activity activity) throws Exception {
        long until = System.currentTimeMillis() + (firstScreen ? 12000 : 0);
        firstScreen = false;
        Intent next;
        do {
            run();
            next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next == null && System.currentTimeMillis() < until) Thread.sleep(500);
        } while (next == null && System.currentTimeMillis() < until);
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(activity.getPackageName())) {
            System.out.println("LaunchApp: " + activity.getClass().getSimpleName() + " started " + next.getComponent().getShortClassName());
            return start(next);
        }
        return activity;
    }

    private void run() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", "com.calvetec.shareme");
        if (id == 0) id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        for (View root : roots(activity)) {
            View v = root.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }

    /** The activity's window first, then its dialogs and popups (windows of earlier activities stay out). */
    private List<View> roots(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        List<View> roots = new ArrayList<>();
        roots.add(decor);
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : (List<?>) f.get(instance)) {
                View root = (View) v;
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                // A dialog carries the activity's token, a popup its anchor's window token.
                if (root != decor && root.isShown() && lp instanceof WindowManager.LayoutParams
                        && (((WindowManager.LayoutParams) lp).token == decor.getWindowToken()
                        || ((WindowManager.LayoutParams) lp).token == activity.getWindow().getAttributes().token)) roots.add(root);
            }
        } catch (Exception e) {
            // Only the activity's own window is shown.
        }
        return roots;
    }

    private void show(Activity activity, String label) throws Exception {
        System.out.println("LaunchApp: screen " + activity.getClass().getName() + " (" + label + ")");
        List<View> roots = roots(activity);
        for (View root : roots) texts(root);
        View first = roots.get(0);
        int w = Math.max(1, first.getWidth()), h = Math.max(1, first.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The host draws nothing by itself: a first draw starts the view animations that run on drawing (a list's
        // layout animation fades its rows in); the screen shows them ended.
        for (View root : roots) {
            root.draw(new Canvas(bitmap));
            endAnimations(root);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (root != first && lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * ((WindowManager.LayoutParams) lp).dimAmount), 0, 0, 0));
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(root == first ? 0 : (w - root.getWidth()) / 2f, root == first ? 0 : h - root.getHeight());
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File out = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + "-" + label + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("LaunchApp: wrote " + out.getPath());
    }

    private void endAnimations(View view) {
        if (view.getAnimation() != null) view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    private void texts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("  text: " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i));
        }
    }
}
