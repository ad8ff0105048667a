package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.v380.R;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Before;

import java.util.function.BooleanSupplier;

/**
 * AppTestBase as a fresh process starts (the device list still to be fetched from the server, as
 * the app's statics outlive one test), and the waits and dialogs the cloud screens need.
 */
public abstract class CloudTestBase extends AppTestBase {
    @Before
    public void deviceListNotYetFetched() {
        GlobalDefines.sIsGetDeviceListFromService = true;
    }

    /** Idles until the condition holds (the server's and the camera's answers), at most 5 s. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            idleFor(100);
        }
        assertTrue("waited 5 s", condition.getAsBoolean());
    }

    /** Taps Confirm in the screen's confirm dialog. */
    static void confirm(Activity page) {
        click(askView(page, R.id.btn_dialog_confirm));
    }

    /** A view of the screen's confirm dialog. */
    static android.view.View askView(Activity page, int id) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("ConfirmAndCancelDialog");
        return dialog.getDialog().findViewById(id);
    }
}
