package com.ralnoto.v380.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.stub.server.SdkRoutes;
import com.ralnoto.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start: runs the app as Android would (V380Application first, then the launcher the manifest
 * names) with the server stand-in and a mosquitto broker up and the app's server settings pointed
 * at them, and prints each screen it reaches and its visible texts; screenshots go to
 * target/start/. Runs only when asked: mvn test -Dtest=AppStart -Dstart=true
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static Process sBroker;

    @BeforeClass
    public static void hosts() throws Exception {
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        StubServer server = StubServer.start();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        sBroker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        SdkRoutes.sMqttBrokerUrl = "mqtt://127.0.0.1:" + port;
        OkHttpUtils.sHostOverrides.put("https://" + MqttHelper.Login_Url, server.baseUrl());
        // the app layer's server address (OkHttpUtil is reached by name: the start compiles on its own)
        Class.forName("com.ralnoto.v380.utils.OkHttpUtil").getField("sServerUrl").set(null, server.baseUrl());
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        if (sBroker != null) {
            sBroker.destroy();
            sBroker.waitFor();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        for (int screen = 1; screen <= 4 && activity != null; screen++) {
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            show(activity, screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // the user agreement on the first launch: tick "I agree" and agree, as the user would
                CheckBox agree = findCheckBox(dialog.getWindow().getDecorView());
                if (agree != null) {
                    agree.setChecked(true);
                    clickText(dialog.getWindow().getDecorView(), "Agree");
                    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                    ShadowLooper.idleMainLooper();
                }
            }
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
                next = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(nextClass, next).setup();
            activity = controller.get();
        }
    }

    private static String launcherName() throws Exception {
        String manifest = new String(Files.readAllBytes(new File("src/main/AndroidManifest.xml").toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("<activity\\s+android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("the manifest names no launcher");
        }
        String name = m.group(1);
        return name.startsWith(".") ? "com.ralnoto.v380" + name : name;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.append("  [dialog]\n");
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        System.out.print(texts);
        File dir = new File("target/start");
        dir.mkdirs();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + png.getPath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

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

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
