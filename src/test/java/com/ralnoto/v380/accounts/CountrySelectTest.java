package com.ralnoto.v380.accounts;

import android.Manifest;
import android.app.Activity;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.CountrySelectActivity;
import com.ralnoto.v380.activities.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CountrySelectTest extends AccountsTestBase {
    private final boolean mOversea = GlobalConfiguration.sIsOversea;
    private final AtomicBoolean mConfirmed = new AtomicBoolean();
    private ShadowActivity.IntentForResult mRequest;

    @After
    public void restoreBuild() {
        GlobalConfiguration.sIsOversea = mOversea;
    }

    /** The add-device screen asking for the camera's country, and the picker its dialog opens. */
    private CountrySelectActivity openPicker(AddDeviceActivity[] host) {
        HomePageActivity home = startLoggedIn();
        AddDeviceActivity.actionStart(home);
        host[0] = nextActivity(home);
        host[0].showCountrySelectDialog(() -> mConfirmed.set(true));
        idle();
        clickText(host[0], host[0].getString(R.string.str_select_area));
        mRequest = shadowOf(host[0]).getNextStartedActivityForResult();
        CountrySelectActivity picker = Robolectric.buildActivity(CountrySelectActivity.class, mRequest.intent).setup().get();
        idle();
        return picker;
    }

    /** The picker's answer back to the add-device screen, as Android delivers it. */
    private void returnResult(AddDeviceActivity host, CountrySelectActivity picker) {
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        shadowOf(host).receiveResult(mRequest.intent, shadowPicker.getResultCode(), shadowPicker.getResultIntent());
        idle();
        assertTrue(mConfirmed.get());
    }

    @Test
    public void noLocationFoundSoTheCountryIsPickedFromTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        GlobalConfiguration.sIsOversea = true;
        AddDeviceActivity[] host = new AddDeviceActivity[1];
        CountrySelectActivity picker = openPicker(host);
        assertTrue(!picker.findViewById(R.id.cl_location_found).isShown());
        typeInto(picker, R.id.et_search, "germ");
        clickText(picker, "Germany");
        clickText(picker, picker.getString(R.string.str_confirm));
        returnResult(host[0], picker);
        assertEquals(276, host[0].mIntCountryCode);
        assertEquals("DE", host[0].mTwoLetterCountryCode);
    }

    @Test
    public void theDetectedCountryIsOfferedAndTaken() {
        GlobalConfiguration.sIsOversea = false;
        AddDeviceActivity[] host = new AddDeviceActivity[1];
        CountrySelectActivity picker = openPicker(host);
        assertEquals(picker.getString(R.string.str_location_found, "United States"),
                ((android.widget.TextView) picker.findViewById(R.id.tv_location_found)).getText().toString());
        click(picker.findViewById(R.id.tv_use_location_found));
        clickText(picker, picker.getString(R.string.str_confirm));
        returnResult(host[0], picker);
        assertEquals(840, host[0].mIntCountryCode);
    }
}
