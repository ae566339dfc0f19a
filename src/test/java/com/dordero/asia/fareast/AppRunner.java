package com.dordero.asia.fareast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import com.dordero.asia.fareast.backend.LocalBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The run command's host (README, "Start"); not part of the test run. It creates the application (KKMHApp), whose
 * onCreate first starts the local backend (stubs/backend) and points the app's hosts at it, launches an activity
 * (-Drun.activity, default the launcher), follows each activity it starts, takes the user's steps one after another
 * (-Drun.steps="text:Email;type:mEdEmail=a@b.test;click:mBTSubmit;code:mEditSolid=a@b.test;..."; -Drun.click=a,text:Me
 * and -Drun.type="id=text" are shorthands that click, and type then press the keyboard's key, after the steps;
 * scroll:ID=DY moves a view at once, drag:ID=DY scrolls a list smoothly as a finger's swipe does and waits until it
 * settles, touch:ID taps as a finger, for views that answer touches), then prints the windows' view trees and saves target/run-NAME.png.
 * Extras: -Drun.extras="key=value;key:int=1;key:long=2;key:bool=true".
 * AppRunner$Plain does the same with a plain application, for one screen alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = AppRunner.BackendApp.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AppRunner {
    /**
     * Caps how many chained starts one follow goes through, so an activity that keeps starting
     * others cannot hold the run.
     */
    private static final int MAX_FOLLOW = 8;
    /**
     * Static, because BackendApp sets it in onCreate before run. It stays null for the plain
     * application until run starts one.
     */
    private static LocalBackend backend;

    /**
     * KKMHApp with its network setting pointed at the local backend before its onCreate runs, as after the
     * app's own environment switch, which asks for a restart.
     */
    public static class BackendApp extends com.cyvetec.KKMHApp {
        @Override
        public void onCreate() {
            try {
                // Started before super.onCreate, so the app's hosts already point at it when the
                // app's own start-up first calls the network.
                backend = LocalBackend.start();
            } catch (java.io.IOException e) {
                // onCreate cannot throw the checked exception, so it is wrapped.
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
        // Only the plain application gets here without a backend.
        if (backend == null) {
            backend = LocalBackend.start();
            useBackend(backend.baseUrl());
        }
        // Closes the backend when the run ends or fails. Clearing the field makes a later run
        // start a fresh one rather than reuse the closed one.
        try (LocalBackend ignored = backend) {
            runApp();
        } finally {
            backend = null;
        }
    }

    private void runApp() throws Exception {
        GalleryPhoto.put(org.robolectric.RuntimeEnvironment.getApplication()); // a photo of the user's, for the app's picker
        // the downloader's service bound as the system binds it (for its own intent only), so the app's downloads run
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<?> downloads = com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        // Binding an intent for the download service gets the service's own binder back, as from
        // the system.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, downloads), new android.content.ComponentName(app, downloads),
                Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        String name = System.getProperty("run.activity", "com.cyvetec.main.LaunchActivity");
        Intent intent = new Intent();
        intent.setClassName("com.dordero.asia.fareast", name);
        putExtras(intent, System.getProperty("run.extras", ""));
        // A request code of -1 means not started for a result, so its finish hands nothing back.
        start(intent, -1);
        // Follows whatever the launcher starts, such as the main page after a splash.
        follow(top().get());
        StringBuilder steps = new StringBuilder(System.getProperty("run.steps", ""));
        // Entries starting with "text:" stay as they are; others become click steps. For example,
        // "a,text:Me" becomes "click:a;text:Me".
        for (String id : System.getProperty("run.click", "").split(",")) {
            if (!id.trim().isEmpty()) steps.append(';').append(id.startsWith("text:") ? id : "click:" + id.trim());
        }
        for (String pair : System.getProperty("run.type", "").split(";")) {
            if (pair.indexOf('=') > 0) steps.append(";type:").append(pair).append(";ime:").append(pair, 0, pair.indexOf('='));
        }
        // The steps run in order, each on what the one before left shown. Blank ones are skipped.
        for (String step : steps.toString().split(";")) {
            if (!step.trim().isEmpty()) step(step.trim());
        }
        Activity activity = top().get();
        System.out.println("activity " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        // Sized to the activity's window. createBitmap rejects a zero width or height, so at least
        // 1×1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Each window is drawn at its place on the screen, so dialogs and popups land over the
        // activity as shown.
        for (View root : windows()) {
            System.out.println("window " + root.getClass().getSimpleName());
            print(root, 0);
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            // Restoring keeps one window's shift from adding to the next.
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        // Named after the last shown activity, so a later run on the same activity overwrites it.
        File png = new File("target", "run-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture " + png.getAbsolutePath());
    }

    /** One step of -Drun.steps: click:ID, child:ID (the first view that takes taps inside it), text:WORDS, type:ID=TEXT, ime:ID, code:ID=EMAIL, start:CLASS, scroll:ID=DY, drag:ID=DY (a list scrolled as by a finger, until it settles), touch:ID (a finger's tap), wait:N, back. */
    private void step(String step) throws Exception {
        // A step with no colon, such as "back", is all verb with an empty argument.
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon), arg = colon < 0 ? "" : step.substring(colon + 1);
        // -1 when the argument has no '='. The text after it is then the whole argument.
        int eq = arg.indexOf('=');
        View view = null;
        switch (verb) {
            case "click":
            case "text":
                view = verb.equals("text") ? find(null, arg) : find(arg, null);
                while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
                if (view != null) view.performClick();
                break;
            case "child":
                List<View> roots = windows();
                // Topmost window first. It stops at the first tappable view found.
                for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                    List<View> found = new ArrayList<>();
                    find(roots.get(i), roots.get(i).getResources().getIdentifier(arg, "id", "com.dordero.asia.fareast"), null, found);
                    for (View parent : found) if (view == null) view = tappable(parent);
                }
                if (view != null) view.performClick();
                break;
            case "type":
            case "code":
                view = find(arg.substring(0, Math.max(eq, 0)), null);
                // For code, the text is the code the backend sent to that address. With none,
                // nothing is typed.
                String text = verb.equals("code") ? backend.codeSentTo(arg.substring(eq + 1)) : arg.substring(eq + 1);
                if (view instanceof EditText && text != null) ((EditText) view).setText(text);
                else view = null;
                break;
            case "ime":
                view = find(arg, null);
                if (view instanceof EditText) {
                    // Sends the action the field asks for. Fields that ask for none get DONE, so a
                    // listener that waits for an action gets one.
                    int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                } else {
                    view = null;
                }
                break;
            case "start":
                // The shown window only marks the step as done in the log.
                view = top().get().getWindow().getDecorView();
                Intent intent = new Intent();
                intent.setClassName("com.dordero.asia.fareast", arg);
                // The shown activity is paused and stopped, not finished, so back returns to it.
                stop(top());
                start(intent, -1);
                break;
            case "scroll":
                view = find(arg.substring(0, Math.max(eq, 0)), null);
                // Moves at once, with no animation, by DY pixels. A negative DY scrolls up.
                if (view != null) view.scrollBy(0, Integer.parseInt(arg.substring(eq + 1)));
                break;
            case "drag":
                // a finger's swipe: the list scrolls smoothly, then settles (its scroll state back to idle)
                view = find(arg.substring(0, Math.max(eq, 0)), null);
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).smoothScrollBy(0, Integer.parseInt(arg.substring(eq + 1)));
                    // At most 100 slices of 100 ms, ten seconds of the looper's clock, for the
                    // list to settle.
                    for (int i = 0; i < 100 && ((RecyclerView) view).getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                    }
                } else {
                    view = null;
                }
                break;
            case "touch":
                // a finger's tap (down, up) on views that answer touches rather than clicks; the run then goes on in
                // short slices, so that what the tap shows for a moment (a danmaku's bubble) is still there after it
                view = find(arg, null);
                if (view == null) break;
                // Both events share the down time. The up comes 50 ms later, as a quick tap.
                long now = android.os.SystemClock.uptimeMillis();
                int[] at = new int[2];
                view.getLocationInWindow(at); // the window takes the finger at the view's middle
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                // Ten slices of 100 ms make one second of the clock, against five seconds for
                // idle.
                for (int i = 0; i < 10; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                }
                System.out.println("step " + step);
                follow(top().get());
                // Returns before the common idle below, which would run the clock past what the
                // tap shows.
                return;
            case "wait":
                // The shown window only marks the step as done in the log.
                view = top().get().getWindow().getDecorView();
                // N-1 rounds here plus the common one after the switch make N rounds of five
                // seconds. wait:1 runs only the common one.
                for (int i = 1; i < Integer.parseInt(arg); i++) idle();
                break;
            case "back":
                view = top().get().getWindow().getDecorView();
                top().get().onBackPressed();
                break;
            default:
        }
        System.out.println("step " + step + (view == null ? ": no such view" : ""));
        idle();
        // Whatever the step started is followed before the next step.
        follow(top().get());
    }

    /** The shown view with this id name or text in the windows, the topmost window first; of several, one that takes taps itself. */
    private static View find(String id, String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            // With no id name, the match is by text instead.
            find(roots.get(i), id == null ? 0 : roots.get(i).getResources().getIdentifier(id, "id", "com.dordero.asia.fareast"), text, found);
            for (View view : found) {
                // Of several matches in a window, one that takes taps itself wins. Otherwise the
                // first in tree order.
                if (view.hasOnClickListeners()) return view;
            }
            if (!found.isEmpty()) return found.get(0);
        }
        // Null when no shown window holds a match.
        return null;
    }

    /** The first shown view that takes taps inside this one (a picture of a grid, which has no id of its own). */
    private static View tappable(View parent) {
        // Depth first, in child order. Hidden children are skipped along with all they hold.
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View child = ((ViewGroup) parent).getChildAt(i);
            View found = !child.isShown() ? null : child.hasOnClickListeners() ? child : tappable(child);
            if (found != null) return found;
        }
        return null;
    }

    private static void find(View view, int id, String text, List<View> found) {
        // A hidden view is skipped with everything inside it.
        if (!view.isShown()) return;
        // With an id, only the id counts. Otherwise a TextView's whole text must equal the words;
        // a part does not match.
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), id, text, found);
        }
    }

    /** The root views of the windows shown (the activity's, then dialogs and popups over it). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            // WindowManagerGlobal keeps the root of every added window in its private mViews, in
            // the order they were added.
            Object global = WindowManagerGlobal.class.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> shown = new ArrayList<>();
            for (View root : (List<View>) views.get(global)) {
                // Roots of windows that are not shown are left out.
                if (root.isShown()) shown.add(root);
            }
            return shown;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's own mock network environment, with the local backend as its host (and the COS stand-in's endpoint). */
    static void useBackend(String url) {
        // The COS endpoint is read from this property, so it goes to the local backend too.
        System.setProperty("cos.endpoint", url);
        try {
            Class<?> env = Class.forName("com.cyvetec.comic.network.NetWorkEnvHelper");
            Object helper = env.getField("INSTANCE").get(null);
            env.getMethod("applyNetStatus", int.class).invoke(helper, 3);
            env.getMethod("applyMockHost", String.class).invoke(helper, url);
        } catch (ReflectiveOperationException e) {
            // Without that helper the run goes on, and the backend only serves what reaches its
            // address.
            System.out.println("backend at " + url + "; the app's network settings are not in the build yet");
        }
    }

    /** An activity the run started, with the intent and request code that started it. */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * -1 for an activity not started for a result.
         */
        final int requestCode;

        Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity get() {
            return controller.get();
        }
    }

    /** The activities of the run, the one shown last. */
    private static final List<Started> stack = new ArrayList<>();

    private static Started top() {
        // The list is never empty once the first activity has started.
        return stack.get(stack.size() - 1);
    }

    private static void start(Intent intent, int requestCode) throws ClassNotFoundException {
        // asSubclass throws for a class that is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start " + cls.getName() + " " + intent.getExtras());
        // Added before set-up, so top refers to it while it starts.
        stack.add(new Started(Robolectric.buildActivity(cls, intent), intent, requestCode));
        // shown with the window's focus, as the device gives it to the activity on top
        top().controller.setup().windowFocusChanged(true);
        idle();
    }

    private static void stop(Started started) {
        // A finishing or destroyed activity has already moved past pause and stop.
        if (started.get().isFinishing() || started.get().isDestroyed()) return;
        started.controller.pause().stop();
    }

    /**
     * Follows the activities that the shown one starts until one settles; an activity that finishes hands its
     * result to the one below it, which shows again.
     */
    private static void follow(Activity activity) throws ClassNotFoundException {
        for (int i = 0; i < MAX_FOLLOW; i++) {
            // Robolectric keeps a start in two lists. Both are popped together so the next round
            // reads the next start in each.
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).getNextStartedActivity();
            // An intent with no component goes to the system, such as a browser or a chooser. It
            // is printed, not followed.
            if (next != null && next.intent.getComponent() == null) {
                Intent inner = next.intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("handed to the system: " + next.intent.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
            }
            if (next != null && next.intent.getComponent() != null) {
                try {
                    Class.forName(next.intent.getComponent().getClassName());
                } catch (ClassNotFoundException e) {
                    System.out.println("started " + next.intent.getComponent().getClassName() + ", which is not in the build yet");
                    // Skipped, and it still counts toward MAX_FOLLOW.
                    continue;
                }
                // The shown activity is covered by the new one.
                stop(top());
                start(next.intent, next.requestCode);
                // Works on a copy, as entries are removed on the way. Activities below that
                // finished as they handed on are dropped and destroyed.
                for (Started below : new ArrayList<>(stack.subList(0, stack.size() - 1))) {
                    if (below.get().isFinishing()) {
                        stack.remove(below);
                        if (!below.get().isDestroyed()) below.controller.destroy();
                    }
                }
            } else if (stack.size() > 1 && top().get().isFinishing()) {
                Started done = stack.remove(stack.size() - 1);
                if (!done.get().isDestroyed()) done.controller.pause().stop().destroy();
                // Only an activity started for a result hands its result code and data to the one
                // below.
                if (done.requestCode >= 0) {
                    shadowOf(top().get()).receiveResult(done.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
                System.out.println("back to " + top().get().getClass().getName());
                // Shows again through restart and resume, as when it comes back into view. If it
                // is finishing too, the next round takes it off.
                if (!top().get().isFinishing()) top().controller.restart().resume();
                idle();
            } else {
                // Nothing started and nothing closing: the run has settled.
                return;
            }
            // The next round checks what the new top activity started.
            activity = top().get();
        }
    }

    /** Lets the main looper run for five seconds of its clock, with the backend's answers coming in between. */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            try {
                // Real time for the backend's threads to answer. The looper's clock does not wait
                // for them.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
    }

    private static void putExtras(Intent intent, String spec) {
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim(), value = pair.substring(eq + 1);
            // "count:int=3" puts the int 3 under "count". The suffix is 4 characters for ":int"
            // and 5 for ":long" and ":bool". A value that does not parse throws.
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
                // Ids made at runtime have no resource name, so the number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty texts are left out of the tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.webkit.WebView) line.append(" url=").append(((android.webkit.WebView) view).getUrl());
        // Only views that are not visible are marked, as gone or invisible.
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
