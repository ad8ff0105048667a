/*
 * Shows each area as a row, ticked when its code equals GlobalDefines.sArea. Tapping an unticked
 * row checks the network, shows a loading dialog and posts the code with
 * OkHttpUtil.setUserPosition. The callback runs off the UI thread, parses the reply there and
 * switches to the UI thread to close the dialog. It then either shows a failure toast or stores
 * the area the server returned in preferences and in GlobalDefines.sArea, and redraws the list so
 * the tick moves.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.FragmentCommonSettingAreaBinding;
import com.ralnoto.v380.databinding.ItemCommonSettingOptionBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Lists the areas an account can belong to, the current one ticked. Picking another sends it to
 * the server; once the server keeps it, it is stored as the account's area.
 */
public class CommonSettingAreaFragment extends BaseFragment<FragmentCommonSettingAreaBinding> {
    private static final String TAG = "CommonSettingAreaFragment";
    /**
     * Parallel to AREA_NAMES by index, so both arrays must keep the same length and order.
     */
    public static final String[] AREA_CODES = {"af", "as", "eu", "cn", "am", "as", "sa"};
    public static final int[] AREA_NAMES = {R.string.Africa, R.string.Asian, R.string.Europe, R.string.chinese_mainland,
            R.string.NA1, R.string.OA1, R.string.SA1};
    private AreaAdapter mAdapter;

    public static CommonSettingAreaFragment newInstance() {
        return new CommonSettingAreaFragment();
    }

    /** The shown name of an area code (the first area with it), or "" for none or an unknown one. */
    public static String getAreaName(Context context, String area) {
        // Returns at the first match, so for a code listed twice the earlier name wins.
        for (int i = 0; i < AREA_CODES.length; i++) {
            if (AREA_CODES[i].equals(area)) {
                return context.getString(AREA_NAMES[i]);
            }
        }
        return "";
    }

    @Override
    public void initViews(View rootView) {
        binding.rvAreaList.setLayoutManager(new LinearLayoutManager(requireContext()));
        mAdapter = new AreaAdapter();
        binding.rvAreaList.setAdapter(mAdapter);
    }

    @Override
    protected int[] bindClickId() {
        // An empty array binds no clicks; the rows handle their own taps in the adapter.
        return new int[0];
    }

    @Override
    protected void onClicked(View v) {
    }

    private void selectArea(String area) {
        BaseActivity activity = (BaseActivity) requireActivity();
        // Checked before the loading dialog, so a missing network gives only a toast.
        if (!GlobalDefines.canRequestDataFromNetwork(activity)) {
            activity.showToast(getString(R.string.str_network_error), 0);
            return;
        }
        activity.showLoadingDialog(false, "", null);
        OkHttpUtil.setUserPosition(area, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "setUserPosition onFailure: " + e);
                // OkHttp calls back on a background thread, so dialog and toast work is posted to
                // the UI thread.
                activity.runOnUiThread(() -> {
                    activity.dismissLoadingDialog();
                    activity.showToast(activity.getString(R.string.str_operation_failed), 0);
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept for both parsing and the log.
                String body = response.body() != null ? response.body().string() : null;
                String position = null;
                try {
                    // A null or malformed body throws here and is caught, leaving position null.
                    JSONObject json = new JSONObject(body);
                    // Both keys must be 0; a missing key defaults to -1 and counts as failure.
                    if (json.optInt("result", -1) == 0 && json.optInt("error_code", -1) == 0) {
                        // The area stored later is the one the server returns, not the one that
                        // was sent.
                        position = json.getJSONObject("data").getString("user_position");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "setUserPosition body=" + body + ", e=" + e);
                }
                // The lambda needs an effectively final copy.
                final String area = position;
                activity.runOnUiThread(() -> {
                    activity.dismissLoadingDialog();
                    if (area == null) {
                        activity.showToast(activity.getString(R.string.str_operation_failed), 0);
                        return;
                    }
                    // The stored preference and the in-memory value change together, so both agree
                    // after restart.
                    SPUtil.getAppSharePreferences(activity).edit().putString("login_user_area", area).apply();
                    GlobalDefines.sArea = area;
                    if (mAdapter != null) {
                        // Rebinding every row moves the tick to the new area.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final ItemCommonSettingOptionBinding item;

            Holder(ItemCommonSettingOptionBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemCommonSettingOptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.item.tvOptionName.setText(AREA_NAMES[position]);
            boolean selected = AREA_CODES[position].equals(GlobalDefines.sArea);
            holder.item.ivOptionSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // Read at click time, since the position bound earlier may be stale; NO_POSITION
                // means the row is being removed.
                int pos = holder.getBindingAdapterPosition();
                // Tapping the area that is already current sends nothing.
                if (pos != RecyclerView.NO_POSITION && !AREA_CODES[pos].equals(GlobalDefines.sArea)) {
                    selectArea(AREA_CODES[pos]);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per code.
            return AREA_CODES.length;
        }
    }
}
