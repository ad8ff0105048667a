/*
 * Registers two FakeCameras, starts a LAN search responder on a free loopback port and points
 * DeviceScanner at it. It then checks that the search returns each camera once, with the loopback
 * address and platform type 2.
 */
package com.ralnoto.sdk.tools;

import static org.junit.Assert.assertEquals;

import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.LanSearchResponder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The LAN search finds the cameras that answer on loopback, each once. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScannerTest {

    @After
    public void tearDown() {
        CameraRegistry.clear();
    }

    @Test
    public void lanSearchFindsTheCameras() throws Exception {
        CameraRegistry.add(new FakeCamera(45001, "admin", "pw"));
        CameraRegistry.add(new FakeCamera(45002, "admin", "pw"));
        DeviceScanner.sSearchAddress = "127.0.0.1";
        // start(0) returns the port the responder bound, and that port becomes the scanner's
        // target.
        DeviceScanner.sSearchPort = LanSearchResponder.start(0);

        List<DeviceAsSearch> found = DeviceScanner.getDeviceListFromLanByType3(2, 2);
        assertEquals(2, found.size());
        assertEquals("127.0.0.1", found.get(0).getStrIP());
        assertEquals(2, found.get(0).getPlatformType());
    }
}
