package com.brivofen.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host glue: plays Android's part inside Robolectric. Robolectric has already created the
 * Application named in the manifest; start() launches the manifest's launcher activity, and
 * settle() starts every activity that the app itself starts, as the system would. The main looper
 * runs on its own thread (LooperMode INSTRUMENTATION_TEST), as on a device: the app's crash
 * handler keeps it looping inside a posted task. Work on views is handed to that thread.
 */
public final class Host {
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity start() {
        started.clear();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch(launch);
        return settle();
    }

    /** Runs the main looper (for the given time) and starts the activities the app asked for. */
    public static Activity settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    launch(next);
                }
            }
            if (millis > 0) SystemClock.sleep(20);
        } while (System.currentTimeMillis() < end);
        return top();
    }

    public static Activity settle() {
        return settle(1000);
    }

    @SuppressWarnings("unchecked")
    private static void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            onMain(() -> started.add(Robolectric.buildActivity(cls, intent).setup()));
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last started one that has not finished. */
    public static Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    public static boolean allFinished() {
        return top() == null;
    }

    /** The root views of all windows on screen: activities and dialogs, bottom first. */
    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field f = global.getDeclaredField("mViews");
            f.setAccessible(true);
            for (Object v : (List<?>) f.get(instance)) {
                if (((View) v).isShown()) views.add((View) v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    /** The shown view with this id in the topmost window that has one (dialogs first). */
    public static View find(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view shown with id " + app().getResources().getResourceEntryName(id));
    }

    /** Runs the work on the main thread and waits for it. */
    public static void onMain(Runnable work) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(work);
    }

    /** Taps the view as a user would, then lets the app run. */
    public static void click(int id) {
        View v = find(id);
        onMain(v::performClick);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a text field, replacing what it held. */
    public static void type(int id, String text) {
        TextView v = (TextView) find(id);
        onMain(() -> v.setText(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of every window on screen, in drawing order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t == null || t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws every window on screen into one PNG file. */
    public static File png(String name) throws Exception {
        List<View> roots = windows();
        View base = top().getWindow().getDecorView();
        roots.remove(base);
        roots.add(0, base);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        onMain(() -> {
            for (View v : roots) {
                if (v != base) canvas.drawColor(0x66000000);
                int save = canvas.save();
                canvas.translate((bitmap.getWidth() - v.getWidth()) / 2f, v == base ? 0 : (bitmap.getHeight() - v.getHeight()) / 2f);
                v.draw(canvas);
                canvas.restoreToCount(save);
            }
        });
        File file = new File(System.getProperty("host.out", "target"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
