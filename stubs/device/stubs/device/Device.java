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
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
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
    /** The screen that opened something outside the app for a result, and the intent it sent. */
    private Screen outsideAsker;
    private Intent outsideIntent;

    /** The device of the running test: the runner closes its screens when the test ends. */
    static Device current;

    public Device() {
        current = this;
        // the phone's shared storage is there (the host's default is "removed")
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // and has room (the host reports 0 free bytes, so downloads are refused): 1 GB in 4 KB blocks
        for (File dir : new File[]{Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getExternalFilesDir(null)}) {
            ShadowStatFs.registerStats(dir, 262144, 262144, 262144);
        }
    }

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
        installProviders();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("> start " + launch.getComponent().getClassName());
        open(launch, -1);
        pump(300);
    }

    /**
     * The phone creates the content providers of the manifest as the app starts (the host leaves
     * them out): e.g. OkDownload's, which hands that library its context.
     */
    @SuppressWarnings("unchecked")
    private static void installProviders() throws Exception {
        // a new process: FileProvider keeps no roots of an earlier start (they name its folders)
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo p : info.providers == null ? new ProviderInfo[0] : info.providers) {
            if (app.getContentResolver().acquireContentProviderClient(p.authority) == null) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(p.name)).create(p);
            }
        }
    }

    /** Starts the backend stand-in in-process when no running one is named; called before the app's classes load. */
    public static synchronized void backend() throws Exception {
        if (System.getProperty("app.backend") == null) {
            int port = BackendServer.start(0, System.getProperty("seed", "stubs/server/seed.json"));
            // by name: the Aliyun OSS client sends no Host header for an IP endpoint
            System.setProperty("app.backend", "http://localhost:" + port);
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
                    // the back key, as the phone sends it: screens that handle onKeyDown see it
                    Activity a = stack.peek().activity();
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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
        // the host hands them out newest first; they open in the order they were started (startActivities)
        Deque<Intent> started = new ArrayDeque<>();
        Deque<Integer> requestCodes = new ArrayDeque<>();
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
            started.push(next);
            requestCodes.push(requestCode);
        }
        while (!started.isEmpty()) {
            open(started.pop(), requestCodes.pop());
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
        reportTasks();
    }

    /** What ActivityManager.getRunningTasks reports: the app's task while it shows a screen, none otherwise. */
    void reportTasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (!stack.isEmpty()) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = stack.peekFirst().activity().getComponentName();
            task.baseActivity = stack.peekLast().activity().getComponentName();
            task.numActivities = stack.size();
            tasks.add(task);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(tasks);
    }

    @SuppressWarnings("unchecked")
    void open(Intent intent, int requestCode) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            c = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        if (c == null) {
            System.out.println("  (outside the app) " + intent);
            if (requestCode >= 0 && !stack.isEmpty()) {
                outsideAsker = stack.peek();
                outsideIntent = intent;
            }
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            if (bringToFront(cls, intent)) {
                return;
            }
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

    /**
     * launchMode singleTask: an instance already in the stack comes to the top (the screens above it
     * finish) and gets the intent through onNewIntent; singleTop does so only when it is on top.
     */
    boolean bringToFront(Class<?> cls, Intent intent) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        } catch (Exception e) {
            return false;
        }
        Screen found = null;
        for (Screen s : stack) {
            if (s.activity().getClass() == cls && !s.activity().isFinishing()) {
                found = s;
                break;
            }
        }
        if (found == null || !(mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_TOP && found == stack.peek())) {
            return false;
        }
        boolean onTop = found == stack.peek();
        while (stack.peek() != found) {
            Screen done = stack.pop();
            done.controller.pause().stop().destroy();
            System.out.println("  finished " + done.activity().getClass().getSimpleName());
        }
        System.out.println("  to front " + cls.getSimpleName());
        if (onTop) {
            found.controller.pause().newIntent(intent).resume();
        } else {
            found.controller.newIntent(intent).restart().resume();
        }
        return true;
    }

    /** The intent last sent outside the app for a result (what the camera or a picker got), while it waits. */
    public Intent outsideIntent() {
        return outsideIntent;
    }

    /** Answers the screen outside the app (a system picker, the camera…) that was last opened for a result. */
    public void answerOutside(int resultCode, Intent data) {
        if (outsideAsker == null) {
            System.out.println("  (nothing outside waits for an answer)");
            return;
        }
        shadowOf(outsideAsker.activity()).receiveResult(outsideIntent, resultCode, data);
        outsideAsker = null;
        outsideIntent = null;
    }

    /** Closes every screen, as when the app's process ends (nothing of it lives on into the next test). */
    static void shutdown() {
        Device d = current;
        current = null;
        // the dialogs go with the process too (the app keeps some in static fields and asks isShowing())
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                System.out.println("  (closing a dialog failed) " + e);
            }
        }
        while (d != null && !d.stack.isEmpty()) {
            try {
                d.stack.pop().controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                System.out.println("  (closing a screen failed) " + e);
            }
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
            View decor = stack.isEmpty() ? null : stack.peek().activity().getWindow().getDecorView();
            for (int i = views.size() - 1; i >= 0; i--) {
                if (views.get(i) == decor) {
                    // a dialog the screen showed while it was being made is listed before the screen's own window
                    Object token = stack.peek().activity().getWindow().getAttributes().token;
                    for (int j = i - 1; j >= 0 && token != null; j--) {
                        View w = views.get(j);
                        if (w.isShown() && w.getLayoutParams() instanceof WindowManager.LayoutParams
                                && ((WindowManager.LayoutParams) w.getLayoutParams()).token == token) {
                            return w;
                        }
                    }
                }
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
