/*
 * Loads a device's time-lapse scene list from the server and shows it in a RecyclerView backed by
 * mScenes, with an empty label when the list is empty. Each row opens the download setting screen
 * for its scene through startActivityForResult, and an OK result from that screen sets
 * AlbumVideoFragment.needRefresh. The server reply is parsed on OkHttp's callback thread and
 * handed to showScenes through mBaseActivityHandler; showScenes is the only place mScenes changes.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityTimeAlbumBinding;
import com.ralnoto.v380.fragments.AlbumVideoFragment;
import com.ralnoto.v380.json.TimeSceneListDataBean;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The time album of a device: its time-lapse scenes; one picked opens the download settings, and
 * a finished download is a new video of the album.
 */
public class TimeAlbumActivity extends BaseActivity<ActivityTimeAlbumBinding> {
    private static final String TAG = "TimeAlbumActivity";
    private static final String KEY_DEVICE_ID = "key_device_id";
    /**
     * Request code that marks results coming back from the download setting screen.
     */
    private static final int REQUEST_DOWNLOAD = 1001;
    private final List<TimeSceneListDataBean> mScenes = new ArrayList<>();
    private final RecyclerView.Adapter<SceneHolder> mAdapter = new RecyclerView.Adapter<SceneHolder>() {
        @NonNull
        @Override
        public SceneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SceneHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_scene, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SceneHolder holder, int position) {
            TimeSceneListDataBean scene = mScenes.get(position);
            // The row title is the scene ID, and the frame count fills the str_time_album_frames
            // format.
            holder.tvName.setText(scene.getId());
            holder.tvFrames.setText(getString(R.string.str_time_album_frames, scene.getFrame()));
            // The scene is looked up by the holder's position at tap time, not the one captured at
            // bind, so it follows the list as it stands when tapped.
            holder.itemView.setOnClickListener(v -> TimeAlbumDownloadSettingActivity.actionStartForResult(TimeAlbumActivity.this,
                    REQUEST_DOWNLOAD, mScenes.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return mScenes.size();
        }
    };

    static class SceneHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvFrames;

        SceneHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_time_scene_name);
            tvFrames = itemView.findViewById(R.id.tv_time_scene_frames);
        }
    }

    public static void actionStart(Context context, int deviceID) {
        Intent intent = new Intent(context, TimeAlbumActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceID);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_time_album);
        binding.rvTimeScene.setLayoutManager(new LinearLayoutManager(this));
        binding.rvTimeScene.setAdapter(mAdapter);
        binding.tvTimeSceneEmpty.setText(R.string.str_time_album_empty);
        // A missing intent or extra loads device 0.
        loadScenes(intent == null ? 0 : intent.getIntExtra(KEY_DEVICE_ID, 0));
    }

    private void loadScenes(int deviceID) {
        OkHttpUtil.getTimeSceneList(deviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any request failure shows as a network error with an empty list.
                mBaseActivityHandler.post(() -> showScenes(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<TimeSceneListDataBean> scenes = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject json = new JSONObject(response.body().string());
                        // A list is accepted only when both result and error_code are 0. A missing
                        // field or data array throws JSONException, which is caught below and
                        // leaves scenes null.
                        if (json.getInt("result") == 0 && json.getInt("error_code") == 0) {
                            // Gson maps the data array straight onto the bean list. An empty array
                            // yields an empty list, which shows the empty label with no error
                            // toast.
                            scenes = new Gson().fromJson(json.getJSONArray("data").toString(),
                                    new TypeToken<List<TimeSceneListDataBean>>() { }.getType());
                        }
                    } catch (JSONException | JsonSyntaxException e) {
                        LogUtil.e(TAG, "loadScenes: " + e);
                    }
                }
                // The response is closed after parsing, whether parsing succeeded or not.
                response.close();
                final List<TimeSceneListDataBean> result = scenes;
                mBaseActivityHandler.post(() -> showScenes(result));
            }
        });
    }

    private void showScenes(List<TimeSceneListDataBean> scenes) {
        // Null means the request or its parsing failed. The old list is still cleared, so earlier
        // scenes do not stay on screen.
        if (scenes == null) {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
        mScenes.clear();
        if (scenes != null) {
            mScenes.addAll(scenes);
        }
        mAdapter.notifyDataSetChanged();
        binding.tvTimeSceneEmpty.setVisibility(mScenes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOWNLOAD && resultCode == RESULT_OK) {
            // Only the flag is set here; the refresh itself is left to whatever reads
            // AlbumVideoFragment.needRefresh.
            AlbumVideoFragment.needRefresh = true;
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }
}
