/*
 * Runs the app end to end for a person to watch, not to assert. It starts the launcher activity
 * read from the manifest, then repeats for each screen: act as a first-time user, wait, follow any
 * newly started activity, and print and screenshot the result. The texts last shown are kept in a
 * field so the loop can stop once a step changes nothing.
 */
package com.ralnoto.v380.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: runs the app as Android would (V380Application first, then the launcher the manifest
 * names) with the server stand-in and a mosquitto broker up and the app's server settings pointed
 * at them, and acts as a first-time user: agrees to the user agreement, taps the guide page and
 * logs in with a demo account that holds one camera. Prints each screen it reaches and its visible
 * texts; screenshots go to target/start/. Runs only when asked: mvn test -Dtest=AppStart -Dstart=true
 */
public class AppStart extends AppTestBase {

    @BeforeClass
    public static void hosts() {
        // A failed assumption in @BeforeClass skips every test in the class, so the broker starts
        // only when -Dstart=true is given.
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        startBroker();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        addCamera(50001, "Front door");
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Demo account: " + USER + " / " + PASSWORD);
        // The cast is unchecked because the class comes from a name read out of the manifest.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = org.robolectric.Robolectric.buildActivity(launcher, intent).setup().get();
        idle();
        int screen = 1;
        show(activity, screen++);
        // At most 8 steps. The loop also stops once a step starts no activity and leaves the
        // screen's class and texts as they were.
        for (int step = 0; step < 8 && activity != null; step++) {
            act(activity);
            // The 3 s wait runs only when the action did not start an activity at once, as after a
            // login that needs the server.
            if (Shadows.shadowOf(activity).peekNextStartedActivity() == null) {
                idleFor(3000);
            }
            if (Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
                activity = nextActivity(activity);
                idleFor(2000);
            } else if (!changed(activity)) {
                break;
            }
            show(activity, screen++);
        }
    }

    private String mLastTexts = "";

    /**
     * Compares the class name plus all visible texts with those of the last shown screen, then
     * records the new ones. Calling it twice in a row would therefore report no change.
     */
    private boolean changed(Activity activity) {
        String texts = activity.getClass().getName() + allTexts(activity);
        boolean changed = !texts.equals(mLastTexts);
        mLastTexts = texts;
        return changed;
    }

    /** What a first-time user does on this screen: agree, tap the guide page, log in. */
    private void act(Activity activity) {
        // On any screen but login, a showing dialog with a checkbox and an "Agree" text is taken
        // as the user agreement: tick it, then agree.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !(activity instanceof LoginActivity)) {
            CheckBox agree = findCheckBox(dialog.getWindow().getDecorView());
            if (agree != null && findByText(activity, "Agree") != null) {
                click(agree);
                clickText(activity, "Agree");
                idleFor(2500);
                return;
            }
        }
        View pager = activity.findViewById(R.id.vp_guide_pager);
        // Only a shown pager with pages is tapped, on its current page, to move past the guide.
        if (pager instanceof ViewPager && pager.isShown() && ((ViewPager) pager).getChildCount() > 0) {
            click(((ViewPager) pager).getChildAt(((ViewPager) pager).getCurrentItem()));
            return;
        }
        if (activity instanceof LoginActivity) {
            type(activity.findViewById(R.id.et_username), USER);
            type(activity.findViewById(R.id.et_password), PASSWORD);
            click(activity.findViewById(R.id.btn_login));
        }
    }

    /**
     * Finds the first activity whose name attribute comes first in its tag and whose intent filter
     * opens with the MAIN action. Attribute order matters to the pattern, and a manifest where
     * nothing matches stops the run.
     */
    private static String launcherName() throws Exception {
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("the manifest names no launcher");
        }
        String name = m.group(1);
        // A relative name is put under the app's package, so ".Main" becomes
        // "com.ralnoto.v380.Main".
        return name.startsWith(".") ? "com.ralnoto.v380" + name : name;
    }

    private void show(Activity activity, int screen) throws Exception {
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        // The shown texts are recorded here too, so the next changed call compares against this
        // screen.
        mLastTexts = activity.getClass().getName() + allTexts(activity);
        for (String line : allTexts(activity).split("\n")) {
            System.out.println("  " + line);
        }
        View decor = activity.getWindow().getDecorView();
        File dir = new File("target/start");
        dir.mkdirs();
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured window still gives
        // a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            // A showing dialog is drawn centred over the screen. For example, a 320-wide dialog on
            // a 480-wide window is shifted 80 pixels right.
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    /**
     * Depth-first search that returns the first CheckBox met, or null when the tree holds none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox box = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
