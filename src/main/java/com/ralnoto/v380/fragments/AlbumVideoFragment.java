package com.ralnoto.v380.fragments;

import android.media.MediaMetadataRetriever;

import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album's videos tab: the recordings and downloads the app saved, played in
 * AlbumPlayVideoActivity. needRefresh asks it to read the folder again when it shows next.
 */
public class AlbumVideoFragment extends AlbumFileFragment {
    private static final String TAG = "AlbumVideoFragment";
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
            info.setId(i);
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

    /** The video's length in milliseconds, 0 when it cannot be read. */
    private static long durationOf(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "durationOf: " + e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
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
