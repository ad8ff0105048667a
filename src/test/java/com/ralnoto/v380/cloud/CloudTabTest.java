/*
 * Checks the home screen's cloud tab. The test seeds a paid plan bound to a camera and an unbound
 * free plan marked newCloud, opens bottom tab 1 and waits for CloudServiceFragment. It then checks
 * the server type the tab took, the URL its WebView loaded, and the page the stub server returns
 * for that URL. The page is fetched directly with OkHttp. It is split at the "cloud" and
 * "new_cloud" ids to see which plan lands in which section.
 */
package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home screen's cloud tab: the server says which cloud service the account takes, the tab shows its page. */
public class CloudTabTest extends CloudTestBase {
    @Test
    public void cloudTabShowsTheCloudPageOfTheAccountsService() throws Exception {
        ServerData.Device hall = addCamera(65001, "Hall");
        CloudRoutes.Service bound = CloudRoutes.newService(account, CloudRoutes.addProduct("Hall month", "2.00", 2, 1, 7, 10, 10), 1);
        bound.deviceId = hall.deviceId;
        CloudRoutes.Service free = CloudRoutes.newService(account, CloudRoutes.addProduct("Free AI week", "0.00", 3, 7, 7, 20, 10), 1);
        // Marked newCloud, the free plan is listed in the page's new_cloud section.
        free.newCloud = true;
        HomePageActivity home = startLoggedIn();
        tap(home.getBottomTabBar().getTabAt(1).view);
        waitUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CloudServiceFragment));
        CloudServiceFragment tab = (CloudServiceFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudServiceFragment).findFirst().get();
        // cloud storage with its integrated page: server type 3
        assertEquals(3, tab.getCurrentServerType());
        assertFalse(allTexts(home).contains(home.getString(R.string.str_network_error)));
        WebView web = tab.getView().findViewById(R.id.web_view);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The URL is the base, /h5/cloud, type=3 and the account's access token as query
        // parameters.
        assertEquals(server.baseUrl() + "/h5/cloud?type=3&access_token=" + GlobalDefines.sAccessToken, url);
        String page = get(url);
        // Cuts out the text from the cloud marker to the new_cloud marker, so the cloud section
        // must come first on the page.
        String cloud = page.substring(page.indexOf("id=\"cloud\""), page.indexOf("id=\"new_cloud\""));
        String ends = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(free.end);
        assertTrue(cloud, cloud.contains("Hall month, ends ") && cloud.contains("camera Hall (65001)"));
        assertTrue(page, page.substring(page.indexOf("id=\"new_cloud\"")).contains("Free AI week, ends " + ends));
        assertTrue(page, page.contains("not bound"));

        // a plan that has ended holds no camera; a page asked without the account's token lists no plans
        bound.end = new Date(System.currentTimeMillis() - 1000);
        // Setting the end one second ago ends the plan, and the page drops its camera.
        assertFalse(get(url).contains("camera Hall"));
        // Swapping the token for another value makes the stub server list no plans.
        assertFalse(get(url.replace(GlobalDefines.sAccessToken, "expired")).contains("Hall month, ends"));
    }

    /**
     * Reads the body synchronously, so each call sees the stub server's data as it stands then.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
