package com.zennotia.feedcalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app the way a phone does (README: {@code mvn -q test -Prun}): the Application, then
 * the manifest's MAIN/LAUNCHER activity and every activity it starts. Optional steps
 * ({@code -Dsteps="tap:Feed Calculator;type:etWeight=450;tap:btnCalc"}) tap a view by its text
 * or id name, {@code hold} one (long press), type into an EditText, press {@code back} or {@code wait:MILLIS} for background
 * work, following the activities that opens. The screen reached
 * is written to {@code -Dscreen=target/screen.png} and its visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a phone creates the manifest's providers (Picasso's) before the app starts
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        }
        // a person who is asked grants the permissions the app requests
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity activity = follow(launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            if (step.isBlank()) continue;
            String[] s = step.trim().split(":", 2);
            if (s[0].equals("tap")) {
                View view = find(top(activity), s[1]);
                if (view == null) throw new AssertionError("nothing to tap: " + s[1]);
                tap(view);
            } else if (s[0].equals("hold")) {
                View view = find(top(activity), s[1]);
                while (!view.isLongClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                holdAndLift(view);
            } else if (s[0].equals("back")) {
                activity.onBackPressed();
            } else if (s[0].equals("type")) {
                String[] kv = s[1].split("=", 2);
                ((EditText) find(top(activity), kv[0])).setText(kv[1]);
            } else if (s[0].equals("wait")) {
                // background work (database, Drive) finishes while the screen waits
                for (long end = System.currentTimeMillis() + Long.parseLong(s[1]); System.currentTimeMillis() < end; ) {
                    idle();
                    Thread.sleep(50);
                }
            }
            idle();
            activity = follow(activity);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        View dialog = top(activity);
        if (dialog != root) {
            // a dialog shows over the dimmed screen, centred
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
            texts.add("-- dialog --");
            collectTexts(dialog, texts);
        }
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " -> " + file);
        for (String t : texts) System.out.println("  " + t);
    }

    /** The view a person sees on top: a showing dialog, else the activity's window. */
    private static View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        return activity.getWindow().getDecorView();
    }

    /** The activities started, the one on top last. */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();

    private static Activity launch(Intent intent) throws Exception {
        if (!STACK.isEmpty() && STACK.peek().get().isFinishing()) STACK.pop().pause().stop().destroy();
        else if (!STACK.isEmpty()) STACK.peek().pause().stop();
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        STACK.push(Robolectric.buildActivity(cls, intent).setup());
        return STACK.peek().get();
    }

    /**
     * Starts each activity that the one on top started, and goes back to the one below when it
     * finishes, as the system would.
     */
    private static Activity follow(Activity activity) throws Exception {
        idle();
        while (true) {
            activity = STACK.peek().get(); // a recreated activity replaces the one it was
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // No activity here answers it: the sign-in stand-in's intent carries its local
                // account, and the phone's sign-in service hands it back as the result.
                shadowOf(activity).receiveResult(next, Activity.RESULT_OK, next);
            } else if (next != null) {
                activity = launch(next);
            } else if (activity.isFinishing() && STACK.size() > 1) {
                STACK.pop().pause().stop().destroy();
                activity = STACK.peek().restart().resume().get();
            } else {
                return activity;
            }
            idle();
        }
    }

    /** Presses the view past the long-press time and lifts the finger, as a person does. */
    public static void holdAndLift(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String key) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && key.contentEquals(((TextView) view).getText())) return view;
        if ((view.getId() >>> 24) == 0x7f
                && key.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks a list item through its list, else the view or the nearest clickable view around it. */
    private static void tap(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        view.performClick();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
