/*
 * Runs two camera-password flows on top of AccountsTestBase. The first adds a camera that accepts
 * only its own password, going through the country picker and the authorize screen. The second
 * changes a bound camera's password from its settings. Each ends by checking that the FakeCamera
 * or the device database holds the new password.
 */
package com.ralnoto.v380.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.CommonModifyPwdActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.sdk.manager.DeviceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraAccountTest extends AccountsTestBase {
    private static final int DEVICE_ID = 51234567;

    /** The password field (hinted so) of the camera log-in dialog showing now. */
    private static EditText passwordField(Activity activity) {
        // The dialog is taken as Robolectric's latest one, and its password field is found by the
        // localized hint rather than by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String hint = activity.getString(R.string.str_password);
        return findView(dialog.getWindow().getDecorView(), EditText.class, e -> hint.contentEquals(e.getHint()));
    }

    @Test
    public void authorizeACameraThatRefusedItsDefaultPassword() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // This camera accepts admin only with Secret99x, so any other password is refused.
        newCamera(51234590, "Secret99x");
        AddDeviceActivity add = openAddResultPage(51234590);
        Activity countries = openCountryPicker(add);
        // Typing germ filters the country list so that Germany is on screen to click.
        typeInto(countries, R.id.et_search, "germ");
        clickText(countries, "Germany");
        clickText(countries, countries.getString(R.string.str_confirm));
        // The picker's result is handed back to the add screen by hand, since the test drives both
        // activities itself.
        returnResult(add, countries);
        idleFor(1000);
        AuthorizeActivity authorize = nextActivity(add);
        click(authorize.findViewById(R.id.tv_pwd));

        type(passwordField(authorize), "wrong-pass");
        clickText(authorize, authorize.getString(R.string.str_confirm));
        idleFor(500);
        // The failed log-in shows a message carrying the failure count, which is 1 after the first
        // wrong password.
        assertTrue(allTexts(authorize).contains(authorize.getString(R.string.setting_fail_to_login_fail_amount, 1)));

        type(passwordField(authorize), "Secret99x");
        clickText(authorize, authorize.getString(R.string.str_confirm));
        idleFor(500);
        assertTrue(authorize.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(authorize).getResultCode());
        // The authorize screen's RESULT_OK is delivered by hand in the same way.
        shadowOf(add).receiveResult(authorize.getIntent(), Activity.RESULT_OK, shadowOf(authorize).getResultIntent());
        idleFor(1000);
        // The screen's texts are the assertion message, so a failure shows what was on screen
        // instead of the completion text.
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.str_add_device_completed)));
        assertEquals("Secret99x", DeviceManager.getInstance().getDeviceFromDBByDevID(51234590).getStrPassword());
    }

    @Test
    public void changeACamerasPasswordFromItsSettings() {
        addCamera(DEVICE_ID, "Porch");
        onWifi();
        HomePageActivity home = startLoggedIn();
        idleFor(600);
        click(home.findViewById(R.id.iv_device_setting));
        // The settings screen may start late; up to 30 polls of 100 ms, 3 s in all, wait for it.
        for (int i = 0; i < 30 && shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Activity settings = nextActivity(home);
        click(settings.findViewById(R.id.tv_device_password));
        CommonModifyPwdActivity modify = nextActivity(settings);
        // The notice is dismissed by its button text before the password fields are filled.
        clickText(modify, modify.getString(R.string.str_ucloud_i_known));
        typeInto(modify, R.id.et_pwd, "Camera2024x");
        typeInto(modify, R.id.et_confirm_pwd, "Camera2024x");
        click(modify.findViewById(R.id.tv_confirm));
        idleFor(500);
        // The new password must now log in to the FakeCamera itself, not only be saved locally.
        assertEquals(FakeCamera.LOGIN_OK, CameraRegistry.get(DEVICE_ID).login("admin", "Camera2024x"));
        assertTrue(modify.isFinishing());
        assertEquals("Camera2024x", DeviceManager.getInstance().getDeviceFromDBByDevID(DEVICE_ID).getStrPassword());
    }
}
