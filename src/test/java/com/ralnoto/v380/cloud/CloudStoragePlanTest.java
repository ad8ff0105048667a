package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The cloud storage page of a camera: its plan, SMS notice, unbinding, binding and renewing. */
public class CloudStoragePlanTest extends AppTestBase {
    private ServerData.Device mCamera;

    private CloudRoutes.Service boundPlan(int notice) {
        mCamera = addCamera(61001, "Porch");
        CloudRoutes.Product product = CloudRoutes.addProduct("Porch month", "3.00", 2, 1, 7, 10, notice);
        CloudRoutes.Service service = CloudRoutes.newService(account, product, 1);
        service.deviceId = mCamera.deviceId;
        service.recordType = 4;
        mCamera.fields.put("service_id", String.valueOf(service.serviceId));
        return service;
    }

    /** The "renew your plan" push opens the plan manager; the user taps a plan. */
    private Activity openPlanManager(HomePageActivity home) {
        Intent push = new Intent(home, HomePageActivity.class)
                .setData(Uri.parse("{\"n_extras\":{\"type\":\"disk\",\"method\":\"renew_servcie\"}}"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, push);
        idle();
        return nextActivity(home);
    }

    private Activity openPlanPage(HomePageActivity home) {
        Activity manager = openPlanManager(home);
        RecyclerView plans = manager.findViewById(R.id.rv_ucloud_plan_list);
        plans.measure(0, 0);
        plans.layout(0, 0, 1080, 1920);
        click(plans.getChildAt(0));
        Activity page = nextActivity(manager);
        idleFor(500);
        return page;
    }

    /** Types the code into the showing verification-code dialog and confirms it. */
    private static void enterCode(String code) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.et_input_verify_code) != null) {
                type(d.findViewById(R.id.et_input_verify_code), code);
                click(d.findViewById(R.id.btn_dialog_base_confirm));
                return;
            }
        }
        throw new AssertionError("no verification code dialog");
    }

    @Test
    public void planPageShowsPlanDatesAndFlags() {
        CloudRoutes.Service service = boundPlan(20);
        Activity page = openPlanPage(startLoggedIn());
        String shown = allTexts(page);
        assertTrue(shown, shown.contains("Porch month"));
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(service.end)));
        assertTrue(((CheckBox) page.findViewById(R.id.cb_cloud_service_bind_switch)).isChecked());
    }

    @Test
    public void smsNoticeTurnsOnAndOff() {
        CloudRoutes.Service service = boundPlan(20);
        Activity page = openPlanPage(startLoggedIn());
        CheckBox sms = page.findViewById(R.id.cb_cloud_service_open_sms_service_switch);
        assertFalse(sms.isChecked());
        sms.setPressed(true);
        click(sms);
        clickText(page, page.getString(R.string.str_confirm));
        assertTrue(service.smsOn);
        sms.setPressed(true);
        click(sms);
        clickText(page, page.getString(R.string.str_confirm));
        assertFalse(service.smsOn);
    }

    @Test
    public void unbindNeedsTheCodeSent() {
        CloudRoutes.Service service = boundPlan(10);
        Activity page = openPlanPage(startLoggedIn());
        click(page.findViewById(R.id.cb_cloud_service_bind_switch));
        clickText(page, page.getString(R.string.str_confirm));
        clickText(page, page.getString(R.string.str_verify_code));
        String sent = server.data.verifyCodes.get(USER);
        enterCode("000000".equals(sent) ? "111111" : "000000");
        assertEquals(page.getString(R.string.str_unbind_unsuccessfully), latestToast());
        assertEquals(mCamera.deviceId, service.deviceId);
        enterCode(sent);
        assertEquals(page.getString(R.string.str_unbind_successfully), latestToast());
        assertEquals(0, service.deviceId);
        assertTrue(page.isFinishing());
    }
}
