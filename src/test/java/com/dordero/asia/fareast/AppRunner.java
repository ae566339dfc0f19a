package com.dordero.asia.fareast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import com.dordero.asia.fareast.backend.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The run command's host (README, "Start"); not part of the test run. It creates the application (KKMHApp), whose
 * onCreate first starts the local backend (stubs/backend) and points the app's hosts at it, launches an activity
 * (-Drun.activity, default the launcher), follows each activity it starts, clicks views by id name
 * or by their text (-Drun.click=a,text:Me), types into text fields and submits (-Drun.type="id=text"), then prints the view tree and saves
 * target/run-NAME.png.
 * Extras: -Drun.extras="key=value;key:int=1;key:long=2;key:bool=true".
 * AppRunner$Plain does the same with a plain application, for one screen alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppRunner.BackendApp.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AppRunner {
    private static final int MAX_FOLLOW = 8;
    private static LocalBackend backend;

    /**
     * KKMHApp with its network setting pointed at the local backend before its onCreate runs, as after the
     * app's own environment switch, which asks for a restart.
     */
    public static class BackendApp extends com.cyvetec.KKMHApp {
        @Override
        public void onCreate() {
            try {
                backend = LocalBackend.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            useBackend(backend.baseUrl());
            super.onCreate();
        }
    }

    /** The same run with a plain application. */
    @Config(application = PlainApplication.class)
    public static class Plain extends AppRunner {
    }

    /** A plain application, for one screen alone. */
    public static class PlainApplication extends android.app.Application {
    }

    @Test
    public void run() throws Exception {
        if (backend == null) {
            backend = LocalBackend.start();
            useBackend(backend.baseUrl());
        }
        try (LocalBackend ignored = backend) {
            runApp();
        } finally {
            backend = null;
        }
    }

    private void runApp() throws Exception {
        String name = System.getProperty("run.activity", "com.cyvetec.main.LaunchActivity");
        Intent intent = new Intent();
        intent.setClassName("com.dordero.asia.fareast", name);
        putExtras(intent, System.getProperty("run.extras", ""));
        Activity activity = follow(start(intent));
        for (String id : System.getProperty("run.click", "").split(",")) {
            if (id.trim().isEmpty()) continue;
            int res = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
            View view = id.startsWith("text:") ? byText(activity.getWindow().getDecorView(), id.substring(5)) : res == 0 ? null : activity.getWindow().getDecorView().findViewById(res);
            while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            System.out.println("click " + id + (view == null ? ": no such view" : ""));
            if (view != null) {
                view.performClick();
                idle();
                activity = follow(activity);
            }
        }
        for (String pair : System.getProperty("run.type", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            int res = activity.getResources().getIdentifier(pair.substring(0, eq).trim(), "id", activity.getPackageName());
            View view = res == 0 ? null : activity.getWindow().getDecorView().findViewById(res);
            System.out.println("type " + pair + (view instanceof EditText ? "" : ": no such text field"));
            if (view instanceof EditText) {
                ((EditText) view).setText(pair.substring(eq + 1));
                ((EditText) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                idle();
                activity = follow(activity);
            }
        }
        System.out.println("activity " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        print(decor, 0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "run-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + png.getAbsolutePath());
    }

    /** The app's own mock network environment, with the local backend as its host (and the COS stand-in's endpoint). */
    static void useBackend(String url) {
        System.setProperty("cos.endpoint", url);
        try {
            Class<?> env = Class.forName("com.cyvetec.comic.network.NetWorkEnvHelper");
            Object helper = env.getField("INSTANCE").get(null);
            env.getMethod("applyNetStatus", int.class).invoke(helper, 3);
            env.getMethod("applyMockHost", String.class).invoke(helper, url);
        } catch (ReflectiveOperationException e) {
            System.out.println("backend at " + url + "; the app's network settings are not in the build yet");
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + cls.getName() + " " + intent.getExtras());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return controller.get();
    }

    /** Follows the activities that the current one starts until one settles. */
    private static Activity follow(Activity activity) throws ClassNotFoundException {
        for (int i = 0; i < MAX_FOLLOW; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return activity;
            try {
                activity = start(next);
            } catch (ClassNotFoundException e) {
                System.out.println("started " + next.getComponent().getClassName() + ", which is not in the build yet");
                return activity;
            }
        }
        return activity;
    }

    /** Lets the main looper run for five seconds of its clock, with the backend's answers coming in between. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void putExtras(Intent intent, String spec) {
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
            if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
            else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
    }

    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) line.append("  ");
        line.append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
