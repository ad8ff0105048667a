package com.ralnoto.v380.accounts;

import android.Manifest;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.CountrySelectActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CountrySelectTest extends AccountsTestBase {
    private final boolean mOversea = GlobalConfiguration.sIsOversea;

    @After
    public void restoreBuild() {
        GlobalConfiguration.sIsOversea = mOversea;
    }

    /** Adding a new camera by its ID: its result page asks for the camera's country. */
    private AddDeviceActivity addNewCamera(int deviceId) {
        newCamera(deviceId, "");
        return openAddResultPage(deviceId);
    }

    @Test
    public void noLocationFoundSoTheCountryIsPickedFromTheList() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        GlobalConfiguration.sIsOversea = true;
        AddDeviceActivity add = addNewCamera(51234580);
        CountrySelectActivity picker = openCountryPicker(add);
        assertTrue(!picker.findViewById(R.id.cl_location_found).isShown());
        typeInto(picker, R.id.et_search, "germ");
        clickText(picker, "Germany");
        clickText(picker, picker.getString(R.string.str_confirm));
        assertTrue(picker.isFinishing());
        returnResult(add, picker);
        assertEquals(276, add.mIntCountryCode);
        assertEquals("DE", add.mTwoLetterCountryCode);
    }

    @Test
    public void theDetectedCountryIsOfferedAndTaken() {
        GlobalConfiguration.sIsOversea = false;
        AddDeviceActivity add = addNewCamera(51234581);
        CountrySelectActivity picker = openCountryPicker(add);
        assertEquals(picker.getString(R.string.str_location_found, "United States"),
                ((TextView) picker.findViewById(R.id.tv_location_found)).getText().toString());
        click(picker.findViewById(R.id.tv_use_location_found));
        clickText(picker, picker.getString(R.string.str_confirm));
        assertTrue(picker.isFinishing());
        returnResult(add, picker);
        assertEquals(840, add.mIntCountryCode);
    }
}
