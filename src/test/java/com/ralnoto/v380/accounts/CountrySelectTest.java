/*
 * Robolectric tests of the country picker that opens from a newly added camera's result page. Each
 * test reaches the picker and chooses a country in one of three ways: by searching the list, from
 * a detected location, or from an IP lookup. It then hands the picker's result back to the add
 * page and checks the codes stored there. Location comes from a simulated fix that the test sets.
 * The nested shadow Geocoder turns that fix into an address only when its static sPlace sits at
 * exactly the same coordinates.
 */
package com.ralnoto.v380.accounts;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.CountrySelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing the shadow here makes every Geocoder these tests create answer from sPlace instead of
 * Robolectric's default.
 */
@Config(shadows = CountrySelectTest.ShadowPlaceGeocoder.class)
public class CountrySelectTest extends AccountsTestBase {
    /** Robolectric's Geocoder knows no places: this one knows where the test puts the phone. */
    @Implements(Geocoder.class)
    public static class ShadowPlaceGeocoder {
        /**
         * The one address the geocoder knows; while it is null, every lookup returns an empty
         * list.
         */
        static Address sPlace;

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present lets the app go on to ask it for an address.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Coordinates are compared with exact double equality, and maxResults is ignored. For
            // example, a fix at 52.52, 13.405 matches an sPlace set to those same values and
            // yields it; any other point yields an empty list.
            boolean here = sPlace != null && sPlace.getLatitude() == latitude && sPlace.getLongitude() == longitude;
            return here ? Collections.singletonList(sPlace) : Collections.emptyList();
        }
    }

    @Before
    public void allowLocation() {
        // Both coarse and fine location are granted before each test, so the picker is allowed to
        // query the location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Adding a new camera by its ID: its result page asks for the camera's country. */
    private AddDeviceActivity addNewCamera(int deviceId) {
        newCamera(deviceId, "");
        // The result page is where the picker is opened from, and it is where the chosen country
        // ends up.
        return openAddResultPage(deviceId);
    }

    @Test
    public void noLocationFoundSoTheCountryIsPickedFromTheList() {
        AddDeviceActivity add = addNewCamera(51234580);
        CountrySelectActivity picker = openCountryPicker(add);
        // With no simulated fix the picker has no detected country, so the location-found block
        // stays hidden.
        assertTrue(!picker.findViewById(R.id.cl_location_found).isShown());
        // Typing "germ" narrows the list so that Germany can be clicked by its text.
        typeInto(picker, R.id.et_search, "germ");
        clickText(picker, "Germany");
        clickText(picker, picker.getString(R.string.str_confirm));
        assertTrue(picker.isFinishing());
        // The picker's result goes back to the add page as Android would deliver it. The add page
        // then holds the numeric code 276 and the two-letter code DE.
        returnResult(add, picker);
        assertEquals(276, add.mIntCountryCode);
        assertEquals("DE", add.mTwoLetterCountryCode);
    }

    @Test
    public void theCountriesRunInNameOrder() {
        CountrySelectActivity picker = openCountryPicker(addNewCamera(51234582));
        // allTexts joins the screen's texts with newlines, so the contains check below requires
        // the A header and these four names to appear in exactly this order.
        String texts = allTexts(picker);
        // Åland Islands, from the locale, is an A like the English sort has it: no "#" group splits the A's
        assertTrue(texts, texts.contains("\nA\nAfghanistan\nÅland Islands\nAlbania\nAlgeria\n"));
        assertFalse(texts, texts.contains("\n#\n"));
    }

    @Test
    public void theDetectedCountryIsOfferedAndTaken() {
        Location berlin = new Location(LocationManager.GPS_PROVIDER);
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.405);
        berlin.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The fix is stamped with the current time and fed to the shadow location manager, and
        // sPlace is placed at the same coordinates so the geocoder resolves it to DE.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(berlin);
        ShadowPlaceGeocoder.sPlace = new Address(Locale.US);
        ShadowPlaceGeocoder.sPlace.setLatitude(52.52);
        ShadowPlaceGeocoder.sPlace.setLongitude(13.405);
        ShadowPlaceGeocoder.sPlace.setCountryCode("DE");

        AddDeviceActivity add = addNewCamera(51234581);
        CountrySelectActivity picker = openCountryPicker(add);
        assertEquals(picker.getString(R.string.str_location_found, "Germany"),
                ((TextView) picker.findViewById(R.id.tv_location_found)).getText().toString());
        click(picker.findViewById(R.id.tv_use_location_found));
        clickText(picker, picker.getString(R.string.str_confirm));
        assertTrue(picker.isFinishing());
        returnResult(add, picker);
        assertEquals(276, add.mIntCountryCode);
    }

    /** A home-market phone set to plain English, no country: the picker waits for the IP lookup (US here) and offers its country. */
    @Test
    public void withNoCountryInTheLocaleTheIpLocatedCountryIsOffered() {
        AddDeviceActivity add = addNewCamera(51234583);
        // phone keeps the system configuration so the finally block can restore it; english is a
        // copy with only the locale changed.
        Configuration phone = new Configuration(Resources.getSystem().getConfiguration());
        Configuration english = new Configuration(phone);
        english.setLocale(Locale.ENGLISH);
        // Together with the country-less English locale, this flag sends the picker to the IP
        // lookup instead of the locale's country.
        GlobalConfiguration.sIsOversea = false;
        Resources.getSystem().updateConfiguration(english, null);
        try {
            CountrySelectActivity picker = openCountryPicker(add);
            assertEquals(picker.getString(R.string.str_location_found, "United States"),
                    ((TextView) picker.findViewById(R.id.tv_location_found)).getText().toString());
            click(picker.findViewById(R.id.tv_use_location_found));
            clickText(picker, picker.getString(R.string.str_confirm));
            returnResult(add, picker);
            assertEquals(840, add.mIntCountryCode);
        } finally {
            // Both the flag and the system configuration are restored even when an assertion
            // fails, so later tests start from the default setup.
            GlobalConfiguration.sIsOversea = true;
            Resources.getSystem().updateConfiguration(phone, null);
        }
    }
}
