package com.ralnoto.v380.fragments;

import android.database.Cursor;
import android.provider.MediaStore;

import com.ralnoto.sdk.media.NVFilePlayer;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.utils.GlobalDefines;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's videos tab: the recordings and downloads the app saved, played in
 * AlbumPlayVideoActivity. needRefresh asks it to read the folder again when it shows next.
 */
public class AlbumVideoFragment extends AlbumFileFragment {
    public static boolean needRefresh = false;

    public static AlbumVideoFragment newInstance() {
        return new AlbumVideoFragment();
    }

    @Override
    protected String getDirectory() {
        return GlobalDefines.getVideoFilePath();
    }

    @Override
    protected boolean isVideo() {
        return true;
    }

    @Override
    protected boolean consumeNeedRefresh() {
        boolean refresh = needRefresh;
        needRefresh = false;
        return refresh;
    }

    @Override
    protected void openFile(int position) {
        List<AlbumVideoInfo> infoList = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            File file = mFiles.get(i);
            AlbumVideoInfo info = new AlbumVideoInfo();
            info.setId(mediaStoreId(file));
            info.setDate(file.lastModified() / 1000);
            info.setDisplayName(file.getName());
            info.setFilePath(file.getAbsolutePath());
            info.setThumbPath(file.getAbsolutePath());
            info.setDuration(durationOf(file));
            int split = file.getName().indexOf('_');
            info.setDeviceID(split > 0 ? file.getName().substring(0, split) : "");
            infoList.add(info);
        }
        AlbumPlayVideoActivity.actionStart(requireActivity(), position, infoList.get(position).getDuration(), infoList);
    }

    /** The video's row in the media store (the player deletes by it), -1 when it is not indexed. */
    private int mediaStoreId(File file) {
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    /** The video's length in milliseconds (from the recording's header), 0 when it cannot be read. */
    private static long durationOf(File file) {
        long[] info = NVFilePlayer.getVideoFileInfoWithStartTime(0, file.getAbsolutePath());
        return info == null || info.length < 6 ? 0 : Math.max(0, info[5]);
    }

    @Override
    protected void shareFiles(List<String> paths) {
        Functions.shareVideo(paths, requireContext());
    }

    public void shareVideo() {
        shareSelected();
    }

    public void deleteVideo() {
        deleteSelected();
    }
}
