package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.fragments.CloudServiceFragment;

import org.junit.Test;
import org.robolectric.Shadows;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home screen's cloud tab: the server says which cloud service the account takes, the tab shows its page. */
public class CloudTabTest extends CloudTestBase {
    @Test
    public void cloudTabShowsTheCloudPageOfTheAccountsService() throws Exception {
        addCamera(65001, "Hall");
        CloudRoutes.addProduct("Hall month", "2.00", 2, 1, 7, 10, 10);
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
        assertEquals(server.baseUrl() + "/h5/cloud?type=3", url);
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("Hall month"));
    }
}
