/*
 * run goes through three screens in order. launch turns an Intent's component into an Activity
 * class and builds it through Robolectric's lifecycle. find locates the first shown TextView with
 * a given text and returns it or its parent to click. show gathers visible texts depth first and
 * draws the root into a PNG. Every step idles the main looper so posted work settles before the
 * next screen is read, and each new screen comes from the Intent the previous click recorded.
 */
package mody.stepcounter.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mody.stepcounter.application.service.PedometerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: Robolectric is the app's host here. It launches the manifest's launcher
 * activity, the run presses "Let's Start", and then the Start button, and the host starts the pedometer
 * service as Android would. Prints what each screen shows; screenshots go to target/screenshots/.
 * Left out of the normal test run (surefire excludes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the first screen is whatever the
        // manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = launch(launch);
        show("start", start.getWindow().getDecorView());

        find(start.getWindow().getDecorView(), "Let's Start").performClick();
        // The click only records the next activity start; launch builds that activity from the
        // recorded Intent.
        Activity main = launch(shadowOf(start).getNextStartedActivity());
        show("main", main.getWindow().getDecorView());
        // A dialog the main screen opened on start is captured too, but only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("main-dialog", dialog.getWindow().getDecorView());
        }

        find(main.getWindow().getDecorView(), main.getString(R.string.btn_start)).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        // The Start click only records a startService; the service is built from that Intent and
        // given one start command with start id 1, as the system would.
        Robolectric.buildService(PedometerService.class, service).create().startCommand(0, 1);
        idle();
        show("main-service", main.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws Exception {
        System.out.println("== launching " + intent.getComponent().getClassName());
        // Class.forName turns the component name into a class so any launched activity works;
        // asSubclass throws at once if the name is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the view tree is attached
        // and laid out before show draws it.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts the screen shows, top to bottom, and saves its screenshot. */
    private static void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + " screen shows: " + String.join(" | ", texts));
        // The root must already be laid out, since createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getPath());
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view skips its whole subtree, because isShown is false for any view with a
        // non-visible ancestor.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // A matching text is often a label inside a clickable container, so a non-clickable
            // match returns its parent, one level up only.
            return view.isClickable() ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means no shown TextView has exactly this text; run clicks the result directly, so a
        // miss fails there.
        return null;
    }
}
