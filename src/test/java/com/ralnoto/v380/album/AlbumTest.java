/*
 * Drives the album screen over files written to the app's photo and video folders. It covers list
 * order and empty-tab text, opening a photo, selecting and deleting, select all, sharing, and
 * deleting with nothing picked. Files come from AlbumTestBase's photo and video writers with set
 * modification times, which fix the newest-first order that the positions given to clickItem rely
 * on. Sharing is checked through the chooser intent the album starts, and the shared URI is read
 * back through its content resolver.
 */
package com.ralnoto.v380.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.AlbumViewImageActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;

/** The album, reached from the home screen's Me tab: its photo and video tabs, selecting, deleting, sharing. */
public class AlbumTest extends AlbumTestBase {

    @Test
    public void tabsListSavedFilesNewestFirstAndAnEmptyTabSaysSo() throws Exception {
        // The second photo is modified 100 s later (100_000 ms), so it must be listed first.
        photo("1001_20240101080000.jpg", 1_700_000_000_000L);
        photo("1001_20240102080000.jpg", 1_700_000_100_000L);
        AlbumActivity album = openAlbum();
        String texts = allTexts(album);
        assertTrue(texts, texts.indexOf("1001_20240102080000.jpg") < texts.indexOf("1001_20240101080000.jpg"));
        // With a photo present, the photos tab must not show its empty text.
        assertFalse(texts.contains(album.getString(R.string.str_album_no_picture)));

        showVideos(album);
        assertTrue(allTexts(album).contains(album.getString(R.string.str_album_no_video)));
    }

    @Test
    public void aPhotoOpensFullScreen() throws Exception {
        photo("1001_20240101080000.jpg", 1_700_000_000_000L);
        AlbumActivity album = openAlbum();
        // Page 0 is the photos tab; position 0 is its one photo.
        clickItem(album, 0, 0);
        Activity viewer = nextActivity(album);
        assertTrue(viewer instanceof AlbumViewImageActivity);
        assertTrue(allTexts(viewer).contains("1001_20240101080000.jpg"));
    }

    @Test
    public void selectedFilesAreDeletedFromListAndDiskAndSelectAllSelectsTheRest() throws Exception {
        File a = photo("a.jpg", 1_700_000_000_000L);
        File b = photo("b.jpg", 1_700_000_100_000L);
        File c = photo("c.jpg", 1_700_000_200_000L);
        File d = photo("d.jpg", 1_700_000_300_000L);
        AlbumActivity album = openAlbum();
        // The top bar's right button turns item taps into selecting, unlike the tap in the test
        // above that opened the viewer.
        tap(album.findViewById(R.id.btn_right_common_top_bar));
        // Newest first, the list reads d, c, b, a, so positions 0 and 2 pick d and b, the two
        // files checked as gone from disk below.
        clickItem(album, 0, 0);
        clickItem(album, 0, 2);
        tap(album.findViewById(R.id.iv_album_delete));
        // Delete asks first; the disk is checked after its confirm text is clicked.
        clickText(album, album.getString(R.string.str_confirm));
        assertFalse(d.exists());
        assertFalse(b.exists());
        assertTrue(a.exists() && c.exists());
        String texts = allTexts(album);
        assertTrue(texts, texts.contains("c.jpg") && texts.contains("a.jpg") && !texts.contains("d.jpg") && !texts.contains("b.jpg"));

        // With c and a left at positions 0 and 1, select all must check both boxes, and its label
        // turns to the select-none text.
        tap(findByText(album, album.getString(R.string.str_album_select_all)));
        RecyclerView list = list(album, 0);
        for (int i = 0; i < 2; i++) {
            assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.cb_album_file_select)).isChecked());
        }
        assertNotNull(findByText(album, album.getString(R.string.str_album_select_null)));
    }

    @Test
    public void sharingHandsTheSelectedPhotosAndVideosToAndroidThroughTheFileProvider() throws Exception {
        File a = photo("a.jpg", 1_700_000_000_000L);
        photo("b.jpg", 1_700_000_100_000L);
        File clip = video("1001_20240101080000.mp4", 1001, 5, 1_700_000_000_000L);
        AlbumActivity album = openAlbum();
        tap(album.findViewById(R.id.btn_right_common_top_bar));
        // Newest first, b sits at position 0 and a at 1, so a is the photo expected in the share.
        clickItem(album, 0, 1);
        tap(album.findViewById(R.id.iv_album_share));
        assertShared(album, "image/*", a);

        // done with the photos; the videos tab, one video shared
        tap(album.findViewById(R.id.tv_text_right_common_top_bar));
        showVideos(album);
        tap(album.findViewById(R.id.btn_right_common_top_bar));
        // Page 1 is the videos tab; its one file sits at position 0.
        clickItem(album, 1, 0);
        tap(album.findViewById(R.id.iv_album_share));
        assertShared(album, "video/*", clip);
    }

    /** The chooser the album started hands over a content URI of the app's provider that reads as the file. */
    private static void assertShared(AlbumActivity album, String type, File file) throws Exception {
        // The album starts a chooser wrapping the send intent, whose stream extra must hold
        // exactly one URI.
        Intent chooser = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(type, send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        Uri uri = uris.get(0);
        assertEquals("content", uri.getScheme());
        // The authority must be the app's file provider, so the receiver gets a content URI and
        // not a file path.
        assertEquals("com.ralnoto.v380.fileprovider", uri.getAuthority());
        // Opening the URI through the content resolver shows the provider maps it to the same
        // bytes as the file on disk.
        try (java.io.InputStream in = album.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void deletingWithNothingSelectedAsksForASelectionAndKeepsTheFiles() throws Exception {
        File a = photo("a.jpg", 1_700_000_000_000L);
        AlbumActivity album = openAlbum();
        tap(album.findViewById(R.id.btn_right_common_top_bar));
        // Nothing is ticked after entering selecting, so delete must toast a request to pick a
        // file first and leave a.jpg in place.
        tap(album.findViewById(R.id.iv_album_delete));
        assertEquals(album.getString(R.string.str_album_select_file_first), latestToast());
        assertTrue(a.exists());
    }
}
