package com.ralnoto.v380.accounts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.CommonModifyPwdActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.sdk.manager.DeviceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraAccountTest extends AccountsTestBase {
    private static final int DEVICE_ID = 51234567;

    /** The password field (hinted so) of the camera log-in dialog showing now. */
    private static EditText passwordField(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return findByHint(dialog.getWindow().getDecorView(), activity.getString(R.string.str_password));
    }

    private static EditText findByHint(View view, String hint) {
        if (view instanceof EditText && hint.contentEquals(((EditText) view).getHint())) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findByHint(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void authorizeACameraWithItsUserAndPassword() {
        ServerData.Device camera = addCamera(DEVICE_ID, "Porch");
        HomePageActivity home = startLoggedIn();
        AuthorizeActivity.actionStartForResult(home, AuthorizeActivity.ENTRY_TYPE_AUTHORIZE, DEVICE_ID);
        AuthorizeActivity authorize = nextActivity(home);
        click(authorize.findViewById(R.id.tv_pwd));

        type(passwordField(authorize), "wrong-pass");
        clickText(authorize, authorize.getString(R.string.str_confirm));
        idleFor(500);
        assertTrue(allTexts(authorize).contains(authorize.getString(R.string.setting_fail_to_login_fail_amount, 1)));

        type(passwordField(authorize), camera.password);
        clickText(authorize, authorize.getString(R.string.str_confirm));
        idleFor(500);
        assertTrue(authorize.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(authorize).getResultCode());
        Intent result = shadowOf(authorize).getResultIntent();
        assertEquals("admin", result.getStringExtra("KEY_LOGIN_USERNAME"));
        assertEquals(camera.password, result.getStringExtra("KEY_LOGIN_PASSWORD"));
    }

    @Test
    public void changeACamerasPassword() {
        addCamera(DEVICE_ID, "Porch");
        HomePageActivity home = startLoggedIn();
        for (int i = 0; i < 10 && DeviceManager.getInstance().queryDeviceFromListByDeviceId(DEVICE_ID) == null; i++) {
            idleFor(500);
        }
        assertNotNull(allTexts(home), DeviceManager.getInstance().queryDeviceFromListByDeviceId(DEVICE_ID));
        CommonModifyPwdActivity.actionStartByDevice(home, DeviceManager.getInstance().queryDeviceFromListByDeviceId(DEVICE_ID), false, 1);
        CommonModifyPwdActivity modify = nextActivity(home);
        clickText(modify, modify.getString(R.string.str_ucloud_i_known));
        typeInto(modify, R.id.et_pwd, "Camera2024x");
        typeInto(modify, R.id.et_confirm_pwd, "Camera2024x");
        click(modify.findViewById(R.id.tv_confirm));
        idleFor(500);
        FakeCamera fake = CameraRegistry.get(DEVICE_ID);
        assertEquals(FakeCamera.LOGIN_OK, fake.login("admin", "Camera2024x"));
        assertTrue(modify.isFinishing());
        assertEquals("Camera2024x", DeviceManager.getInstance().getDeviceFromDBByDevID(DEVICE_ID).getStrPassword());
    }
}
