package com.ralrivik.zyzhuanpan.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinorio.lb_common.net.RetrofitFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's part of the start command (scripts/start.sh), not a test: Robolectric builds the Application from the
 * manifest; this points it at the backend (-Dbackend.url) with the app's own host setting, starts the launcher
 * activity, starts each activity the app asks for, and prints each screen and dialog that opens with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDevice {
    /**
     * Controllers of the activities started so far, in start order. start destroys and removes the
     * ones that have finished.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /**
     * Activities and dialogs already printed. add returning false is what keeps a second print
     * from happening.
     */
    private final Set<Object> printed = new HashSet<>();
    /**
     * Controllers already paused and stopped, so pause().stop() runs only once for each.
     */
    private final Set<Object> stopped = new HashSet<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty("backend.url", "http://127.0.0.1:8080/");
        // Both base URLs get the same address.
        RetrofitFactory.setNewUrl(url, url);
        System.out.println("[device] " + app.getClass().getName() + " started, server " + url);

        // Restricted to the app's own package, so only its launcher entry can match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        start(launcher);
        // Reset on every change. For example, a screen printed at 3 s with the default of 8 keeps
        // the loop alive until at least 11 s.
        long quietSince = System.currentTimeMillis();
        long seconds = Long.getLong("device.seconds", 8);
        while (System.currentTimeMillis() - quietSince < seconds * 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            // Removes the intent from the recorded starts, so each requested start is handled
            // once.
            Intent next = shadowOf(app).getNextStartedActivity();
            boolean changed = next != null && start(next);
            // |= always calls printNew, even when a start already set changed, so dialogs shown in
            // the same pass are still printed.
            changed |= printNew();
            if (changed) quietSince = System.currentTimeMillis();
            Thread.sleep(50);
        }
        System.out.println("[device] nothing new for " + seconds + " s; stopping");
    }

    /** Starts the activity the intent resolves to, as the system does; the finished ones are destroyed. */
    private boolean start(Intent intent) throws ClassNotFoundException {
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        // An explicit component wins. Otherwise the first activity the package manager resolves is
        // used, and with no match the name is null.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : found.isEmpty() ? null : found.get(0).activityInfo.name;
        if (name == null) {
            System.out.println("[device] no activity for " + intent);
            return false;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Iterates over a copy, because finished controllers are removed from running inside the
        // loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
            // Every activity already running is paused and stopped before the new one starts, as
            // when it is covered. One that has not finished stays in running, stopped.
            if (stopped.add(c)) c.pause().stop();
            if (c.get().isFinishing()) {
                c.destroy();
                running.remove(c);
            }
        }
        // setup() takes the new activity through create, start and resume before it is recorded.
        running.add(Robolectric.buildActivity(cls, intent).setup());
        return true;
    }

    private boolean printNew() {
        boolean any = false;
        for (ActivityController<? extends Activity> c : running) {
            Activity a = c.get();
            // A finishing activity is never printed.
            if (!a.isFinishing() && printed.add(a)) {
                print("screen " + a.getClass().getSimpleName(), a.getWindow().getDecorView());
                any = true;
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also returns dialogs shown earlier, so isShowing filters out the
            // dismissed ones.
            if (d.isShowing() && printed.add(d)) {
                print("dialog " + d.getClass().getSimpleName(), d.getWindow().getDecorView());
                any = true;
            }
        }
        return any;
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        List<String> lines = new ArrayList<>();
        texts(root, lines);
        if (lines.isEmpty()) System.out.println("   (no text)");
        for (String l : lines) System.out.println("   " + l);
    }

    /** Each shown TextView (buttons included) with its id name; an empty field shows its hint. */
    private static void texts(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText();
            // An empty EditText with a hint prints the hint in parentheses, so a field hinted
            // "Phone" prints as "(Phone)".
            if (s.length() == 0 && t instanceof EditText && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (s.length() > 0) {
                String id = "";
                try {
                    // Ids of zero or below, such as NO_ID, get no prefix. A named id prints as,
                    // say, "btn_ok: OK".
                    if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()) + ": ";
                } catch (Resources.NotFoundException generated) {
                    // an id made at run time has no name
                }
                // Newlines become " / " so that each view takes one output line.
                out.add(id + s.toString().replace("\n", " / "));
            }
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, so lines follow the layout's order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
