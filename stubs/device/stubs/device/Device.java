/*
 * Stand-in for the phone: starts the app in its host (Robolectric) the way a launcher does — the
 * manifest's application, then its launcher activity — follows the activities that are started and
 * finished, and plays the steps of a file, one a line:
 *   tap <id name | visible text>   type <id name> <text>   back   wait <ms>   show   shot <name>
 * "show" prints the top window's visible views (id, class, text); "shot" writes target/shots/<name>.png.
 * Not part of the plain test run (the class name matches no test pattern); the README starts it.
 * The backend stand-in is started in-process (by DeviceRunner) unless -Dapp.backend names a running one.
 */
package stubs.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Device {
    /** One started activity and, when it was started for a result, who waits for it. */
    static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<>();
    private String lastToast;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps", "stubs/device/start.steps");
        boot();
        for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            step(line);
            pump(100);
        }
    }

    /** Starts the app the way the launcher does. */
    public void boot() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("> start " + launch.getComponent().getClassName());
        open(launch, -1);
        pump(300);
    }

    /** Starts the backend stand-in in-process when no running one is named; called before the app's classes load. */
    public static synchronized void backend() throws Exception {
        if (System.getProperty("app.backend") == null) {
            int port = BackendServer.start(0, System.getProperty("seed", "stubs/server/seed.json"));
            System.setProperty("app.backend", "http://127.0.0.1:" + port);
        }
    }

    public void step(String line) throws Exception {
        String[] p = line.split("\\s+", 3);
        switch (p[0]) {
            case "tap":
                View v = find(line.substring(4).trim());
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) {
                    System.out.println("  (nothing to tap)");
                } else {
                    v.performClick();
                }
                break;
            case "type":
                View e = find(p[1]);
                if (e instanceof EditText) {
                    ((EditText) e).setText(p.length > 2 ? p[2] : "");
                } else {
                    System.out.println("  (no input " + p[1] + ")");
                }
                break;
            case "back":
                View top = topWindow();
                if (top != null && !stack.isEmpty() && top != stack.peek().activity().getWindow().getDecorView()) {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (!stack.isEmpty()) {
                    stack.peek().activity().onBackPressed();
                }
                break;
            case "wait":
                pump(Long.parseLong(p[1]));
                break;
            case "show":
                show();
                break;
            case "shot":
                shot(p[1]);
                break;
            default:
                System.out.println("  (unknown step)");
        }
    }

    /** Lets time pass: background work (the network) runs for real, the main looper catches up. */
    public void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            follow();
        } while (System.currentTimeMillis() < end);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + toast);
        }
        lastToast = toast;
    }

    /** Opens the activities the app started and closes the ones it finished. */
    void follow() {
        ShadowActivity top = stack.isEmpty() ? null : shadowOf(stack.peek().activity());
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            int requestCode = -1;
            if (top != null) {
                ShadowActivity.IntentForResult r = top.peekNextStartedActivityForResult();
                if (r != null && r.intent.filterEquals(next)) {
                    top.getNextStartedActivityForResult();
                    requestCode = r.requestCode;
                }
            }
            open(next, requestCode);
        }
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            Screen done = stack.pop();
            Activity a = done.activity();
            done.controller.pause().stop().destroy();
            System.out.println("  finished " + a.getClass().getSimpleName());
            if (!stack.isEmpty()) {
                Screen below = stack.peek();
                if (done.requestCode >= 0) {
                    shadowOf(below.activity()).receiveResult(done.intent,
                            shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                below.controller.restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            c = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        if (c == null) {
            System.out.println("  (outside the app) " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            if (!stack.isEmpty()) {
                stack.peek().controller.pause().stop();
            }
            Screen s = new Screen();
            s.intent = intent;
            s.requestCode = requestCode;
            s.controller = Robolectric.buildActivity(cls, intent);
            stack.push(s);
            System.out.println("  open " + cls.getSimpleName());
            s.controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("  (no such screen) " + c.getClassName());
        }
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().activity();
    }

    /** The topmost shown window: a dialog or popup over the activity, or the activity itself. */
    public View topWindow() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object wmg = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) f.get(wmg));
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i).isShown()) {
                    return views.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stack.isEmpty() ? null : stack.peek().activity().getWindow().getDecorView();
    }

    public View find(String key) {
        View root = topWindow();
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (key.equals(idName(v))) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        for (View v : all) {
            if (v instanceof TextView && ((TextView) v).getText().toString().contains(key)) {
                return v;
            }
        }
        return null;
    }

    void collect(View v, List<View> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    void show() {
        View root = topWindow();
        System.out.println("  [" + (stack.isEmpty() ? "-" : stack.peek().activity().getClass().getSimpleName())
                + (root != null && !stack.isEmpty() && root != stack.peek().activity().getWindow().getDecorView()
                ? " + window" : "") + "]");
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            String id = idName(v);
            String text = null;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                text = t.getText().length() > 0 ? t.getText().toString()
                        : t.getHint() != null ? "(" + t.getHint() + ")" : null;
            }
            if (id == null && (text == null || text.isEmpty())) {
                continue;
            }
            System.out.println("  " + (id == null ? "" : "#" + id + " ") + v.getClass().getSimpleName()
                    + (text == null ? "" : " \"" + text.replace('\n', ' ') + "\""));
        }
    }

    void shot(String name) throws Exception {
        View root = topWindow();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/shots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot " + file);
    }
}
