/*
 * Adds a time-album scene for camera 1001 to the server, opens it from TimeAlbumActivity into
 * TimeAlbumDownloadSettingActivity, and checks two outcomes. In the first, the preview plays, then
 * the scene is downloaded and merged into a file of the album's video folder that the album lists.
 * In the second, the scene is removed from the server before the download, and the page must show
 * a try-again state with no file.
 */
package com.ralnoto.v380.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.TimeAlbumActivity;
import com.ralnoto.v380.activities.TimeAlbumDownloadSettingActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;

/** A time-album scene: its preview plays, then its download and merge fill the progress bar and end as a new video of the album. */
public class TimeAlbumTest extends AlbumTestBase {

    @Test
    public void aSceneIsPreviewedThenDownloadedAndMergedIntoANewVideoOfTheAlbum() {
        HomePageActivity home = startLoggedIn();
        CloudRoutes.TimeScene scene = CloudRoutes.addTimeScene(account, 1001, 90);
        // A small frame size lets the preview's drawn width be checked against the scene's own.
        scene.width = 160;
        scene.height = 90;
        TimeAlbumActivity.actionStart(home, 1001);
        Activity timeAlbum = nextActivity(home);
        click(laidOut(timeAlbum.findViewById(R.id.rv_time_scene)).findViewHolderForAdapterPosition(0).itemView);
        Activity download = nextActivity(timeAlbum);
        assertTrue(download instanceof TimeAlbumDownloadSettingActivity);

        tap(download.findViewById(R.id.ibt_play_center));
        ViewGroup display = download.findViewById(R.id.fl_display);
        // The preview view is taken as the last child of the display frame.
        GLFisheyeView view = (GLFisheyeView) display.getChildAt(display.getChildCount() - 1);
        waitFor(() -> view.getFrameCount() > 2);
        assertEquals(scene.width, view.getLastWidth());

        tap(download.findViewById(R.id.rl_download));
        // The download page finishes itself once the merge is done and hands back its file through
        // the result intent.
        waitFor(download::isFinishing);
        assertTrue(((ProgressBar) download.findViewById(R.id.pb_download_progress)).getProgress() > 0);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(download).getResultCode());
        File video = new File(Shadows.shadowOf(download).getResultIntent().getStringExtra("file_path"));
        assertEquals(new File(GlobalDefines.getVideoFilePath()), video.getParentFile());
        // The merged file must hold 90 frames, the number given to addTimeScene above.
        assertEquals(90, StandInMp4.read(video).frames.size());

        AlbumActivity album = openAlbum(home);
        showVideos(album);
        assertTrue(allTexts(album).contains(video.getName()));
    }

    @Test
    public void aSceneGoneFromTheServerEndsTheDownloadWithNoFileAndATryAgain() {
        HomePageActivity home = startLoggedIn();
        CloudRoutes.TimeScene scene = CloudRoutes.addTimeScene(account, 1001, 30);
        TimeAlbumActivity.actionStart(home, 1001);
        Activity timeAlbum = nextActivity(home);
        click(laidOut(timeAlbum.findViewById(R.id.rv_time_scene)).findViewHolderForAdapterPosition(0).itemView);
        Activity download = nextActivity(timeAlbum);
        // The scene is removed after the download page opened, so the page still offers it but the
        // server no longer has it.
        CloudRoutes.timeScenes.remove(scene.sceneId);

        tap(download.findViewById(R.id.rl_download));
        assertEquals(download.getString(R.string.no_record_file), latestToast());
        assertEquals(download.getString(R.string.str_try_again), ((TextView) download.findViewById(R.id.tv_download)).getText().toString());
        // The video folder stays empty, and the page stays open for the user to try again.
        assertEquals(0, new File(GlobalDefines.getVideoFilePath()).list().length);
        assertFalse(download.isFinishing());
    }
}
