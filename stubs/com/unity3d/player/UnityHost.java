// Host example for the Unity stand-in: plays the Unity game's part under Robolectric. It starts the app from the
// manifest's launcher Intent, then reads lines "method argument" from standard input, calls them on the running
// MyCustomActivity, lets the main looper and the SDK's background work run, and prints what the app starts and shows.
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private final List<Dialog> printed = new ArrayList<>();
    private final List<Activity> running = new ArrayList<>();
    private MyCustomActivity game;

    public static void main(String[] args) {
        backend.BackendStub server = backend.BackendStub.fromConfig();
        server.start();
        Result result = JUnitCore.runClasses(UnityHost.class);
        result.getFailures().forEach(f -> System.out.println("host failure: " + f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? null : line.substring(space + 1);
            if (name.equals("back")) {
                long now = SystemClock.uptimeMillis();
                game.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                game.dispatchKeyEvent(new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            } else if (name.equals("click")) {
                click(arg);
            } else if (arg == null) {
                Object value = MyCustomActivity.class.getMethod(name).invoke(game);
                if (value != null) System.out.println(name + " returned " + value);
            } else {
                MyCustomActivity.class.getMethod(name, String.class).invoke(game, arg);
            }
            settle();
        }
    }

    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("activity started: " + cls.getName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        running.add(activity);
        if (activity instanceof MyCustomActivity) game = (MyCustomActivity) activity;
    }

    /** Runs the main looper and the SDK's threads until nothing new happens for a while. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 20000;
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                quietSince = System.currentTimeMillis();
                if (next.getComponent() != null) start(next);
                else System.out.println("intent: " + next.getAction() + " " + next.getDataString());
            }
            for (Activity activity : new ArrayList<>(running)) {
                if (activity.isFinishing()) {
                    running.remove(activity);
                    System.out.println("activity finished: " + activity.getClass().getName());
                }
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !printed.contains(dialog)) {
                    printed.add(dialog);
                    quietSince = System.currentTimeMillis();
                    List<String> texts = new ArrayList<>();
                    collectTexts(dialog.getWindow().getDecorView(), texts);
                    System.out.println("dialog shown: " + texts);
                }
            }
            Thread.sleep(20);
        }
    }

    private void click(String text) {
        for (int i = printed.size() - 1; i >= 0; i--) {
            View view = find(printed.get(i).getWindow().getDecorView(), text);
            if (printed.get(i).isShowing() && view != null) {
                view.performClick();
                return;
            }
        }
        System.out.println("no button: " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
