/*
 * Exercises DispatchUtils against the stub server with dynamic dispatch turned on, and
 * PingNetwork's rotation over its host list with the main looper driven by hand. tearDown clears
 * the camera registry and the dispatch cache, so no result carries over between tests.
 */
package com.ralnoto.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayerLiveTest;
import com.ralnoto.sdk.objects.DispatchHttpResult;
import com.ralnoto.sdk.objects.DispatchTransInfo;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stream-server dispatch against the server stand-in, and the ping rotation over loopback hosts. */
@RunWith(RobolectricTestRunner.class)
public class DispatchAndPingTest {

    @After
    public void tearDown() {
        CameraRegistry.clear();
        DispatchUtils.clearDispatchInfo();
    }

    @Test
    public void dispatchAssignsTheStreamServerAndCachesIt() {
        CameraRegistry.add(new FakeCamera(43001, "admin", "pw"));
        GlobalConfiguration.sIsDynamicAssignIotDispatchServer = true;
        GlobalConfiguration.sDynamicAssignIotDispatchServer = StubServer.start().baseUrl();

        DispatchHttpResult result = DispatchUtils.dispatchFromHttpSyncNew(43001, true, 5000);
        assertEquals(256, result.getResult());
        // Passing null yields the list's first entry, and passing an entry yields the one after
        // it: stream-43001.local, then 127.0.0.1.
        DispatchTransInfo first = DispatchUtils.getNextDispatchTransInfo(null, result.getDispatchList());
        assertEquals("stream-43001.local", first.getHost());
        assertEquals("127.0.0.1", DispatchUtils.getNextDispatchTransInfo(first, result.getDispatchList()).getHost());
        // The result is kept per device, so it can be read back without a new request.
        assertEquals(256, DispatchUtils.getDispatchHttpResultNew(43001).getResult());

        // An unregistered device gets -257, and nothing is kept for it.
        assertEquals(-257, DispatchUtils.dispatchFromHttpSyncNew(43999, true, 5000).getResult());
        assertNull(DispatchUtils.getDispatchHttpResultNew(43999));
    }

    @Test
    public void failedPingsMoveThroughTheHostsAndWrap() throws Exception {
        PingNetwork ping = PingNetwork.initiated();
        for (int i = 0; i < ping.hosts.length; i++) {
            ping.hosts[i] = "127.0.0." + (i + 1);
        }
        int last = ping.hosts.length - 1;
        ping.position = 0;
        ping.startPing();
        // Each poll idles the main looper so that posted ping steps run; position must reach the
        // last index and then wrap back to 0.
        HSMediaPlayerLiveTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ping.position == last;
        });
        HSMediaPlayerLiveTest.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ping.position == 0;
        });
    }
}
