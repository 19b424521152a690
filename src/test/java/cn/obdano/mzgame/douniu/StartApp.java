/*
 * A run of the app under Robolectric keeps its own stack of ActivityControllers alongside the
 * app's activities. Each started intent is resolved and opened on top, and finished activities are
 * closed so the one below comes back to the front. topShot records whether the current front
 * activity has been photographed, so each stint at the front gives one screenshot, and shots
 * numbers the files in order.
 */
package cn.obdano.mzgame.douniu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import standin.StandInServer;

/**
 * The start command (not a test; the test command does not run it):
 * mvn -q test -Dtest=StartApp
 * Starts the stand-in game server, launches the manifest's launcher activity with the app's own
 * Application, lets the app run on its own for RUN_MS with the main looper idled as real time
 * passes, follows each activity the app starts, prints each that comes to the front and saves a
 * screenshot of each under target/screens/ (taken when it leaves the front or the run ends).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * 15000 / 50 gives 300 steps; each sleeps 50 ms of real time and then idles the looper by the
     * same 50 ms, so looper time keeps pace with real time.
     */
    private static final long RUN_MS = 15000;
    private static final long STEP_MS = 50;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private boolean topShot;
    private int shots;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Setting the package limits resolution to the app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        try {
            open(launch);
            for (long t = 0; t < RUN_MS; t += STEP_MS) {
                Thread.sleep(STEP_MS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                // Every start recorded during this step is opened on top, in order.
                for (Intent next; (next = shadowApp.getNextStartedActivity()) != null; ) {
                    open(next);
                }
                // A copy is iterated because close removes from stack.
                for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                    if (c.get().isFinishing()) {
                        close(c);
                    }
                }
            }
        } finally {
            // This runs even if the loop throws, so the last front activity still gets its
            // screenshot.
            if (!stack.isEmpty() && !topShot) {
                shoot(stack.get(stack.size() - 1).get());
            }
        }
    }

    private void open(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Intents that resolve to nothing or to another package are printed and skipped.
        if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("not an activity of the app: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // The activity below is shot while it is still resumed, before it is paused.
            if (!topShot) {
                shoot(below.get());
            }
            below.pause();
        }
        // setClassName makes the intent explicit, so the built activity receives the intent it was
        // started with.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent.setClassName(info.activityInfo.packageName, cls.getName()));
        stack.add(c);
        topShot = false;
        System.out.println("front: " + cls.getSimpleName());
        c.setup();
        // The activity below is stopped only after the new one is set up, as Android resumes the
        // next activity before stopping the previous one.
        if (below != null) {
            below.stop();
        }
    }

    private void close(ActivityController<? extends Activity> c) throws Exception {
        boolean top = c == stack.get(stack.size() - 1);
        // Only a finishing front activity is shot and taken through pause and stop; those below
        // were already paused and stopped when they were covered.
        if (top && !topShot) {
            shoot(c.get());
        }
        stack.remove(c);
        if (top) {
            c.pause().stop();
        }
        c.destroy();
        if (top && !stack.isEmpty()) {
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            topShot = false;
            System.out.println("front: " + back.get().getClass().getSimpleName());
            // The activity now in front goes through restart and resume, as when the user returns
            // to it.
            back.restart().resume();
        }
    }

    private void shoot(Activity activity) throws Exception {
        topShot = true;
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A decor that was never laid out is measured and laid out at the display size, so the
        // bitmap is not zero-sized.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // ++shots numbers the files from 01, so the first shot of a GameActivity would be
        // 01-GameActivity.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
