/*
 * Lists one folder's image or video files in a three-column grid, newest modified first, with an
 * empty-state text when there are none. Subclasses supply the folder, the file kind and the open
 * and share actions, and decide through consumeNeedRefresh whether onResume reloads. Selection is
 * a set of absolute paths, so it survives reloads for files that still exist. In edit mode a tap
 * toggles a file's selection; otherwise it opens the file. Delete asks first, removes files from
 * disk, tells the media store about those actually removed, and reloads.
 */
package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.ui.CommonDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A grid of the files the app saved in one folder of the album, newest first, with an empty state.
 * In edit mode the files can be selected (one by one or all), deleted from the disk or shared.
 */
public abstract class AlbumFileFragment extends Fragment {
    private static final String TAG = "AlbumFileFragment";
    /**
     * Backs the adapter: loadFiles refills it, and binding and clicks read it by position.
     */
    protected final List<File> mFiles = new ArrayList<>();
    /**
     * Holds paths rather than positions, so re-sorting or reloading never moves a selection onto a
     * different file.
     */
    private final Set<String> mSelected = new HashSet<>();
    private boolean mEditMode = false;
    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    /**
     * Reads mFiles, mSelected and mEditMode at bind time, so code that changes them only needs to
     * notify the adapter.
     */
    private final RecyclerView.Adapter<FileHolder> mAdapter = new RecyclerView.Adapter<FileHolder>() {
        @NonNull
        @Override
        public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FileHolder holder, int position) {
            File file = mFiles.get(position);
            Glide.with(holder.ivThumb).load(file).placeholder(R.drawable.alarmnews_icon_defaultimg)
                    .error(R.drawable.alarmnews_icon_defaultimg).into(holder.ivThumb);
            holder.ivVideoTag.setVisibility(isVideo() ? View.VISIBLE : View.GONE);
            holder.tvName.setText(file.getName());
            holder.cbSelect.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
            // Set from the selection set on every bind, because recycled holders otherwise keep
            // the previous item's checked state.
            holder.cbSelect.setChecked(mSelected.contains(file.getAbsolutePath()));
            // Reads the holder's current position at click time rather than the position it was
            // bound at; onFileClick rejects the -1 that an unbound holder returns.
            holder.itemView.setOnClickListener(v -> onFileClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return mFiles.size();
        }
    };

    static class FileHolder extends RecyclerView.ViewHolder {
        final ImageView ivThumb;
        final ImageView ivVideoTag;
        final TextView tvName;
        final CheckBox cbSelect;

        FileHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_album_file_thumb);
            ivVideoTag = itemView.findViewById(R.id.iv_album_file_video_tag);
            tvName = itemView.findViewById(R.id.tv_album_file_name);
            cbSelect = itemView.findViewById(R.id.cb_album_file_select);
        }
    }

    /** The folder this tab shows. */
    protected abstract String getDirectory();

    /**
     * true shows .mp4 files with the video tag; false shows .jpg, .jpeg and .png files.
     */
    protected abstract boolean isVideo();

    /** Opens the file at position (of mFiles) outside edit mode. */
    protected abstract void openFile(int position);

    /**
     * Receives the selected absolute paths; shareSelected checks first, so the list is never
     * empty.
     */
    protected abstract void shareFiles(List<String> paths);

    /**
     * Asked on every resume; true makes onResume call loadFiles.
     */
    protected abstract boolean consumeNeedRefresh();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_file, container, false);
        mRecyclerView = view.findViewById(R.id.rv_album_file);
        mTvEmpty = view.findViewById(R.id.tv_album_empty);
        mTvEmpty.setText(isVideo() ? R.string.str_album_no_video : R.string.str_album_no_picture);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter);
        // Loads before the view is returned; mRecyclerView is already set by then, so the adapter
        // and the empty state both update.
        loadFiles();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (consumeNeedRefresh()) {
            loadFiles();
        }
    }

    /** Reads the folder again: files of this tab's kind, newest first. */
    protected void loadFiles() {
        mFiles.clear();
        String directory = getDirectory();
        // A null directory, or a path where listFiles returns null, yields no files and shows the
        // empty state.
        File[] files = directory == null ? null : new File(directory).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are skipped; only regular files with a matching extension are kept.
                if (file.isFile() && accept(file.getName())) {
                    mFiles.add(file);
                }
            }
        }
        // Sorts newest first because b is compared against a, so a file modified at 200 comes
        // before one modified at 100.
        Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // Drops selections for files that have disappeared, so selection counts stay in line with
        // the list.
        mSelected.retainAll(paths(mFiles));
        LogUtil.d(TAG, "loadFiles: " + directory + " -> " + mFiles.size());
        // Skips the view updates when loadFiles runs while no view has been created.
        if (mRecyclerView != null) {
            mAdapter.notifyDataSetChanged();
            mTvEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
            mRecyclerView.setVisibility(mFiles.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private boolean accept(String name) {
        // Lowercased so that names such as .JPG or .Mp4 also match.
        String lower = name.toLowerCase();
        return isVideo() ? lower.endsWith(".mp4") : lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
    }

    private static List<String> paths(List<File> files) {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private void onFileClick(int position) {
        // Rejects -1 from a holder that is no longer bound, and any position past a list that has
        // shrunk since.
        if (position < 0 || position >= mFiles.size()) {
            return;
        }
        if (!mEditMode) {
            openFile(position);
            return;
        }
        String path = mFiles.get(position).getAbsolutePath();
        // remove returns false when the path was not selected, so a single call both unselects it
        // and signals that it should be added.
        if (!mSelected.remove(path)) {
            mSelected.add(path);
        }
        mAdapter.notifyItemChanged(position);
        updateSelectAllText();
    }

    private void updateSelectAllText() {
        if (getActivity() instanceof AlbumActivity) {
            // An empty list never counts as all selected. With 3 files and 3 selected the label
            // switches to select none; with 3 and 2 it reads select all.
            boolean all = !mFiles.isEmpty() && mSelected.size() == mFiles.size();
            ((AlbumActivity) getActivity()).getTvTextLeftCommonTopBar()
                    .setText(all ? R.string.str_album_select_null : R.string.str_album_select_all);
        }
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Leaving edit mode clears the selection, so the next edit session starts empty.
        if (!editMode) {
            mSelected.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the whole selection with every current file, or with none; the select-all label is
     * not refreshed here.
     */
    public void selectAll(boolean select) {
        mSelected.clear();
        if (select) {
            mSelected.addAll(paths(mFiles));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks mFiles rather than the set, so paths come out in list order (newest first) and only
     * for files still listed.
     */
    protected List<String> selectedPaths() {
        List<String> selected = new ArrayList<>();
        for (File file : mFiles) {
            if (mSelected.contains(file.getAbsolutePath())) {
                selected.add(file.getAbsolutePath());
            }
        }
        return selected;
    }

    protected void shareSelected() {
        List<String> paths = selectedPaths();
        if (paths.isEmpty()) {
            Toast.makeText(getContext(), R.string.str_album_select_file_first, Toast.LENGTH_SHORT).show();
            return;
        }
        shareFiles(paths);
    }

    /** Asks, then deletes the selected files from the disk and the list. */
    protected void deleteSelected() {
        List<String> paths = selectedPaths();
        if (paths.isEmpty()) {
            Toast.makeText(getContext(), R.string.str_album_select_file_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The prompt shows the count, and nothing is deleted unless the user confirms.
        new CommonDialog(requireContext(), true, getString(R.string.str_album_delete_selected, paths.size()), false, "", true,
                new CommonDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        List<String> deleted = new ArrayList<>();
                        for (String path : paths) {
                            // Keeps only the files the disk actually removed; any that fail stay
                            // in the list and stay selected.
                            if (new File(path).delete()) {
                                deleted.add(path);
                            }
                        }
                        // The media store is told only about paths that were really removed.
                        GlobalDefines.updateMediaStore(requireContext(), deleted.toArray(new String[0]));
                        mSelected.removeAll(deleted);
                        // Any undeleted file triggers a single toast, for example when 3 are
                        // chosen and 2 removed.
                        if (deleted.size() < paths.size()) {
                            Toast.makeText(getContext(), R.string.str_album_delete_failed, Toast.LENGTH_SHORT).show();
                        }
                        // Reloads before relabelling, so the select-all text reflects the list
                        // after deletion.
                        loadFiles();
                        updateSelectAllText();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).show();
    }
}
