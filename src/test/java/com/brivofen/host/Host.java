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
    /** Activities started for a result: {caller, intent}; the result goes back when they finish. */
    private static final java.util.Map<Activity, Object[]> results = new java.util.HashMap<>();
    /** Intents the app sent to other apps (share sheet, dialer, settings...), oldest first; cleared by start(). */
    public static final List<Intent> outside = new ArrayList<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Activity start() {
        started.clear();
        results.clear();
        outside.clear();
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
                Activity caller = top();
                org.robolectric.shadows.ShadowActivity.IntentForResult forResult = started.isEmpty() ? null : shadowOf(started.get(0).get()).getNextStartedActivityForResult();
                int request = forResult == null ? -1 : forResult.requestCode;
                Intent asked = next;
                // an implicit intent goes, as Android sends it, to the app's activity whose intent filter matches it
                android.content.pm.ResolveInfo answer = next.getComponent() == null ? app().getPackageManager().resolveActivity(next, 0) : null;
                if (answer != null && answer.activityInfo != null) next = new Intent(next).setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    launch(next);
                    if (request >= 0 && caller != null) results.put(started.get(started.size() - 1).get(), new Object[]{caller, asked});
                } else {
                    outside.add(asked);
                }
            }
            deliverResults();
            destroyFinished();
            if (millis > 0) SystemClock.sleep(20);
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Lets the app run (starting what it starts) until the condition holds; fails after 20 s. */
    public static Activity await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; on screen: " + texts());
            settle(50);
        }
        return top();
    }

    /** Lets the app run until an activity of that class is on top. */
    public static <T extends Activity> T await(Class<T> screen) {
        return screen.cast(await(() -> screen.isInstance(top())));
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
            List<?> all = (List<?>) f.get(instance);
            // the main thread adds and removes windows: read them there
            onMain(() -> {
                for (Object v : all) {
                    if (((View) v).isShown() && !below((View) v)) views.add((View) v);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    /** Whether the window belongs to an activity under the top one (Android no longer shows those). */
    private static boolean below(View root) {
        Activity top = top();
        for (ActivityController<? extends Activity> c : started)
            if (c.get() != top && c.get().getWindow() != null && c.get().getWindow().peekDecorView() == root) return true;
        android.content.Context c = root.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity && c != top;
    }

    /** The shown view with this id in the topmost window that has one (dialogs first). */
    public static View find(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = shown(roots.get(i), id);
            if (v != null) return v;
        }
        throw new AssertionError("no view shown with id " + app().getResources().getResourceEntryName(id));
    }

    /** The first shown view with this id under v (a hidden one of the same id, e.g. in a list row, is passed over). */
    private static View shown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = shown(((ViewGroup) v).getChildAt(i), id);
                if (hit != null) return hit;
            }
        return null;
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
        List<View> roots = windows();
        onMain(() -> { for (View root : roots) collect(root, out); });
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
    /** Closes every screen the app has open (as when its task is swept away), then starts it again. */
    public static Activity restart() {
        onMain(() -> {
            for (ActivityController<? extends Activity> c : started) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        });
        return start();
    }

    /** The text of the latest toast (made with makeText or with its own text view), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null ? text : t.getView() instanceof TextView ? String.valueOf(((TextView) t.getView()).getText()) : null;
    }

    /** Taps the shown text (topmost window first) as a user would: its nearest clickable view. */
    public static void clickText(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof android.widget.AdapterView) {   // a row of a ListView: the list handles the tap
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    View row = v;
                    int pos = list.getPositionForView(row);
                    onMain(() -> list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
                v = (View) v.getParent();
            }
            if (v != null) {
                View target = v;
                onMain(target::performClick);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no text shown: " + text + "; on screen: " + texts());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = findText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Hands the result of each finished activity started for a result to its caller, as Android does. */
    /** Takes the finished activities (their results handed back) through onPause/onStop/onDestroy, as Android does. */
    private static void destroyFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(started))
            if (c.get().isFinishing() && !c.get().isDestroyed() && !results.containsKey(c.get())) onMain(() -> c.pause().stop().destroy());
    }

        private static void deliverResults() {
        for (Activity done : new ArrayList<>(results.keySet())) {
            if (!done.isFinishing() && !done.isDestroyed()) continue;
            Object[] to = results.remove(done);
            Activity caller = (Activity) to[0];
            if (caller.isDestroyed()) continue;
            onMain(() -> shadowOf(caller).receiveResult((Intent) to[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent()));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The visible texts of the top screen and the windows (dialogs) above it only. */
    public static List<String> screen() {
        List<View> roots = windows();
        int from = Math.max(0, roots.indexOf(top().getWindow().getDecorView()));
        List<String> out = new ArrayList<>();
        onMain(() -> { for (View root : roots.subList(from, roots.size())) collect(root, out); });
        return out;
    }

    /** Types into the first shown text field of the topmost window (e.g. a dialog whose field has no id). */
    public static void typeTop(String text) {
        List<View> roots = windows();
        List<View> fields = new ArrayList<>();
        edits(roots.get(roots.size() - 1), fields);
        android.widget.EditText v = (android.widget.EditText) fields.get(0);
        onMain(() -> v.setText(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void edits(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.EditText) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown view with this id in the list row (or card) that shows the text, topmost window first. */
    public static View inRow(String text, int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = findText(roots.get(i), text);
            while (v != null && (v.findViewById(id) == null || !v.findViewById(id).isShown()) && v.getParent() instanceof View) v = (View) v.getParent();
            if (v != null && v.findViewById(id) != null && v.findViewById(id).isShown()) return v.findViewById(id);
        }
        throw new AssertionError("no row shows " + text + " with " + app().getResources().getResourceEntryName(id) + "; on screen: " + texts());
    }

    /** Taps the view with this id in the row that shows the text. */
    public static void clickInRow(String text, int id) {
        View target = inRow(text, id);
        onMain(target::performClick);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the text field with this id in the row that shows the text. */
    public static void typeInRow(String text, int id, String value) {
        TextView v = (TextView) inRow(text, id);
        onMain(() -> v.setText(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run while every window is drawn frame by frame, as the display would, so that
     *  animations driven by drawing (a drawer sliding open, a scroller) run to their end. */
    public static void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        do {
            for (View v : windows()) onMain(() -> v.draw(canvas));
            settle(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Touches the view with this id at a point given as fractions of its width and height (down, then up). */
    public static void touch(int id, float fx, float fy) {
        View v = find(id);
        onMain(() -> {
            long now = SystemClock.uptimeMillis();
            float x = v.getWidth() * fx, y = v.getHeight() * fy;
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's side for screens that record, pick or play files: a primary external storage,
     * the given permissions granted by the user, and a media engine that plays the WAV files it is
     * given (16 kHz 16-bit mono: duration from the file size).
     */
    public static void device(String... permissions) {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(app()).grantPermissions(permissions);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                Field f = source.getClass().getDeclaredField("dataSource");
                f.setAccessible(true);
                File wav = new File(String.valueOf(f.get(source)).replaceFirst("^file://", ""));
                return wav.isFile() ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo((int) ((wav.length() - 44) / 32), 0) : null;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        });
    }

    /** Presses the keyboard's Enter key in the text field (search / go / done). */
    public static void enter(int id) {
        View v = find(id);
        onMain(() -> {
            v.requestFocus();
            v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
            v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the list row that shows the text to the left with a finger, as to uncover its swipe actions. */
    public static void swipeLeft(String text) {
        View v = null;
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && v == null; i--) v = findText(roots.get(i), text);
        if (v == null) throw new AssertionError("no text shown: " + text + "; on screen: " + texts());
        while (v.getParent() instanceof View && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        View row = v;
        onMain(() -> {
            long t = SystemClock.uptimeMillis();
            float y = row.getHeight() / 2f, x = row.getWidth() - 10;
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++)
                row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x - step * row.getWidth() / 10f, y, 0));
            row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x - row.getWidth(), y, 0));
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the field with this id in row `row` of the shown list `listId` (so it has the focus, as a tap gives it) and types into it. */
    public static void typeInList(int listId, int row, int id, String text) {
        TextView v = (TextView) ((ViewGroup) find(listId)).getChildAt(row).findViewById(id);
        onMain(() -> {
            v.requestFocus();
            v.setText(text);
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the shown vertical lists (topmost window first) row by row, as a user would, until the text is shown. */
    public static void scrollTo(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (findText(roots.get(i), text) != null) return;
            List<android.support.v7.widget.RecyclerView> lists = new ArrayList<>();
            lists(roots.get(i), lists);
            for (android.support.v7.widget.RecyclerView rv : lists) {
                for (int pos = 0; rv.getAdapter() != null && pos < rv.getAdapter().getItemCount(); pos++) {
                    int p = pos;
                    onMain(() -> rv.scrollToPosition(p));
                    shadowOf(Looper.getMainLooper()).idle();
                    if (findText(roots.get(i), text) != null) return;
                }
            }
        }
        throw new AssertionError("no list shows " + text + "; on screen: " + texts());
    }

    private static void lists(View v, List<android.support.v7.widget.RecyclerView> out) {
        if (!v.isShown()) return;
        if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getLayoutManager() != null
                && ((android.support.v7.widget.RecyclerView) v).getLayoutManager().canScrollVertically()) out.add((android.support.v7.widget.RecyclerView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
    }

    /** Whether a toast with this text was shown since the test began (any later toast may cover it). */
    public static boolean toasted(String text) {
        if (org.robolectric.shadows.ShadowToast.showedToast(text)) return true;
        for (android.widget.Toast t : shadowOf(app()).getShownToasts())
            if (t.getView() instanceof TextView && text.equals(String.valueOf(((TextView) t.getView()).getText()))) return true;
        return false;
    }
}
