/*
 * Supplies the photo-specific parts that AlbumFileFragment overrides ask for: the folder to read,
 * that its files are not videos, a one-shot refresh flag, how a tapped file opens and how selected
 * files are shared. Opening turns the whole mFiles list into AlbumImageInfo entries and hands
 * them, with the tapped position, to AlbumViewImageActivity. Sharing wraps each path in a
 * FileProvider content URI and sends them all in one intent.
 */
package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ralnoto.v380.activities.AlbumViewImageActivity;
import com.ralnoto.v380.entities.AlbumImageInfo;
import com.ralnoto.v380.utils.GlobalDefines;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's photos tab: the screenshots the app saved. needRefresh asks it to read the folder
 * again when it shows next (set after a screenshot is taken elsewhere).
 */
public class AlbumImageFragment extends AlbumFileFragment {
    /**
     * Static, so one flag serves every instance of this tab.
     */
    public static boolean needRefresh = false;

    public static AlbumImageFragment newInstance() {
        return new AlbumImageFragment();
    }

    @Override
    protected String getDirectory() {
        return GlobalDefines.getImageFilePath();
    }

    @Override
    protected boolean isVideo() {
        return false;
    }

    @Override
    protected boolean consumeNeedRefresh() {
        // Reads and clears in one step, so one request causes one refresh and later calls return
        // false until the flag is set again.
        boolean refresh = needRefresh;
        needRefresh = false;
        return refresh;
    }

    @Override
    protected void openFile(int position) {
        List<AlbumImageInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            File file = mFiles.get(i);
            AlbumImageInfo info = new AlbumImageInfo();
            // The id is the file's index in mFiles, so it lines up with the position passed to the
            // viewer.
            info.setId(i);
            // lastModified is in milliseconds; the division keeps whole seconds, e.g.
            // 1700000000500 becomes 1700000000.
            info.setDate(file.lastModified() / 1000);
            info.setDisplayName(file.getName());
            info.setFilePath(file.getAbsolutePath());
            // The image file serves as its own thumbnail.
            info.setThumbPath(file.getAbsolutePath());
            infoList.add(info);
        }
        AlbumViewImageActivity.actionStart(requireActivity(), position, infoList);
    }

    @Override
    protected void shareFiles(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Other apps get a content URI instead of a raw path; the authority string has to
            // match a FileProvider the app declares.
            uris.add(FileProvider.getUriForFile(requireContext(), "com.ralnoto.v380.fileprovider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Without this flag the receiving app could not open the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }

    public void sharePhoto() {
        shareSelected();
    }

    public void deletePhotos() {
        deleteSelected();
    }
}
