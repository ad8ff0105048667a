package com.ralnoto.v380.accounts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.ui.CustomerPasswordView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/** The log-in screen as the launcher opens it (agreement accepted), the add flow up to its country picker, typing a code. */
abstract class AccountsTestBase extends AppTestBase {
    /** The log-in screen's controller, to bring it back to the front when a screen opened from it closes. */
    protected ActivityController<LoginActivity> loginController;

    protected LoginActivity startAtLogIn() {
        Intent next = org.robolectric.Shadows.shadowOf(openApp()).getNextStartedActivity();
        loginController = Robolectric.buildActivity(LoginActivity.class, next).setup();
        idle();
        return loginController.get();
    }

    /** Back on the log-in screen after the screen opened from it closed. */
    protected LoginActivity backToLogIn() {
        loginController.pause().resume();
        idle();
        return loginController.get();
    }

    /** A new camera the servers know, on line, bound to no account, that takes admin with this password. */
    protected void newCamera(int deviceId, String password) {
        ServerData.Device d = new ServerData.Device();
        d.deviceId = deviceId;
        d.fields.put("platform", "2");
        d.fields.put("online", "1");
        server.data.cameras.put(deviceId, d);
        CameraRegistry.add(new FakeCamera(deviceId, "admin", password));
    }

    /** Home, the add button, "enter the device ID" and the ID: the camera's result page. */
    protected AddDeviceActivity openAddResultPage(int deviceId) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        HomePageActivity home = startLoggedIn();
        click(home.findViewById(R.id.iv_add_device));
        Activity capture = nextActivity(home);
        idleFor(600);
        click(capture.findViewById(R.id.tv_input_id_add_device));
        AddDeviceActivity idPage = nextActivity(capture);
        type(idPage.findViewById(R.id.layout_input_dev_id).findViewById(R.id.et_input), String.valueOf(deviceId));
        idleFor(600);
        click(idPage.findViewById(R.id.tv_next));
        AddDeviceActivity result = nextActivity(idPage);
        idleFor(600);
        return result;
    }

    /** The result page's button, then the area dialog's "choose" link: the country picker. */
    protected static <A extends Activity> A openCountryPicker(AddDeviceActivity add) {
        click(add.findViewById(R.id.tv_bottom_btn1));
        idleFor(600);
        clickText(add, add.getString(R.string.str_select_area));
        return nextActivity(add);
    }

    /** The picker's answer back to the add-device screen, as Android delivers it. */
    protected static void returnResult(AddDeviceActivity add, Activity picker) {
        shadowOf(add).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    protected static void typeCode(Activity activity, String code) {
        type(((CustomerPasswordView) activity.findViewById(R.id.et_verification_code)).getEtPassword(), code);
    }

    protected static void typeInto(Activity activity, int id, String text) {
        type((EditText) activity.findViewById(id), text);
    }
}
