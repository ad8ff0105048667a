/*
 * Lists the account's cloud-storage plans from the server in a RecyclerView backed by mPlans. The
 * list reloads on every onResume, so changes made on the plan pages show up on return. Tapping a
 * plan or the bind button opens CloudStorageActivity: with its device for a bound plan, or with no
 * device otherwise. A receiver registered in doInOnCreateMethod and removed in onDestroy finishes
 * the screen when the FINISH_UCLOUD_MANAGER_ACTIVITY broadcast arrives.
 */
package com.ralnoto.v380.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityUcloudManagerBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.json.CloudStorageUserListJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The account's cloud-storage plans: a bound plan opens its device's plan page (which closes this
 * screen too after an unbind), the bind button picks an unbound plan and a device for it.
 */
public class UCloudManagerActivity extends BaseActivity<ActivityUcloudManagerBinding> {
    private static final String TAG = "UCloudManagerActivity";
    /**
     * The bind status that marks a plan as tied to a device. Any other value is treated as
     * unbound.
     */
    private static final int BIND_STATUS_BOUND = 20;
    private final List<CloudStorageUserListJsonParse.DataBean> mPlans = new ArrayList<>();
    private FinishReceiver mFinishReceiver;
    private final RecyclerView.Adapter<PlanHolder> mAdapter = new RecyclerView.Adapter<PlanHolder>() {
        @NonNull
        @Override
        public PlanHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ucloud_plan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PlanHolder holder, int position) {
            CloudStorageUserListJsonParse.DataBean plan = mPlans.get(position);
            holder.tvName.setText(plan.getIntroduction());
            // Bound plans show their device ID; all others show the not-bound text.
            holder.tvDevice.setText(plan.getBind_status() == BIND_STATUS_BOUND
                    ? getString(R.string.str_cloud_package_device_id, plan.getDevice_id()) : getString(R.string.str_ucloud_plan_not_bound));
            // The time line is the effective-time label followed by the begin and end times
            // exactly as the server sent them.
            holder.tvTime.setText(getString(R.string.str_effective_time) + plan.getBegin_time() + " - " + plan.getEnd_time());
            // The plan is read by the holder's position at tap time rather than the one it was
            // bound at.
            holder.itemView.setOnClickListener(v -> openPlan(mPlans.get(holder.getAdapterPosition())));
        }

        @Override
        public int getItemCount() {
            return mPlans.size();
        }
    };

    static class PlanHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDevice;
        final TextView tvTime;

        PlanHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_ucloud_plan_name);
            tvDevice = itemView.findViewById(R.id.tv_ucloud_plan_device);
            tvTime = itemView.findViewById(R.id.tv_ucloud_plan_time);
        }
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_cloud_service_title_text);
        binding.rvUcloudPlanList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvUcloudPlanList.setAdapter(mAdapter);
        binding.tvUcloudPlanEmpty.setText(R.string.str_ucloud_no_plan);
        binding.btnUcloudBindPlan.setText(R.string.str_bind_device_title);
        mFinishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter("FINISH_UCLOUD_MANAGER_ACTIVITY");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver.
            registerReceiver(mFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mFinishReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen comes back
        // to the front, including the first time it is shown.
        loadPlans();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mFinishReceiver);
        // The pending list request is cancelled on leaving. Its onFailure checks isCanceled, so
        // nothing is posted to the destroyed screen.
        OkHttpUtil.cancelGetUserCloudPlanList();
    }

    private void loadPlans() {
        OkHttpUtil.getUserCloudStoragePlanList(0, GlobalDefines.getSystemLanguage(this), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    // A cancelled call posts nothing; other failures reach showPlans as error -1.
                    mBaseActivityHandler.post(() -> showPlans(null, -1));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                CloudStorageUserListJsonParse parse = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        parse = new Gson().fromJson(response.body().string(), CloudStorageUserListJsonParse.class);
                    } catch (JsonSyntaxException e) {
                        LogUtil.e(TAG, "loadPlans: " + e);
                    }
                }
                if (response.body() != null) {
                    response.body().close();
                }
                final CloudStorageUserListJsonParse result = parse;
                // Error -1 stands for an unusable reply: a failed status, a missing body, or JSON
                // that Gson could not parse.
                mBaseActivityHandler.post(() -> showPlans(result, result == null ? -1 : result.getError_code()));
            }
        });
    }

    /** Error 23001 is an account without plans: the empty list, not a failure. */
    private void showPlans(CloudStorageUserListJsonParse parse, int errorCode) {
        mPlans.clear();
        // Success needs all four conditions: a parsed reply, result 0, error_code 0 and a non-null
        // data list. For example, result 0 and error_code 0 with no data falls through to the
        // toast branch, since 0 is neither 401 nor 23001.
        if (parse != null && parse.getResult() == 0 && errorCode == 0 && parse.getData() != null) {
            mPlans.addAll(parse.getData());
        } else if (errorCode == 401) {
            // On 401, handleToken401 takes over and no toast is shown.
            handleToken401();
        } else if (errorCode != 23001) {
            showToast(getString(R.string.str_get_service_list_fail), Toast.LENGTH_SHORT);
        }
        // mPlans was cleared at the top, so every path other than success ends with an empty list
        // and the empty label.
        mAdapter.notifyDataSetChanged();
        binding.tvUcloudPlanEmpty.setVisibility(mPlans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openPlan(CloudStorageUserListJsonParse.DataBean plan) {
        if (plan.getBind_status() != BIND_STATUS_BOUND) {
            // An unbound plan opens the same screen the bind button does, with a null device and
            // 1.
            CloudStorageActivity.actionStart(this, null, 1);
            return;
        }
        // The device list is reloaded from the database before the lookup, so a device added since
        // the last load can be found.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        DeviceInfoWithAlarmMessage device = DeviceManager.getInstance().queryDeviceFromListByDeviceId(plan.getDevice_id());
        if (device == null) {
            showToast(getString(R.string.str_cloud_packege_info_not_exist), Toast.LENGTH_SHORT);
            return;
        }
        // Only this path raises the static isFromUCloudManager flag, before the plan page starts.
        // The bind paths leave the flag as it is.
        CloudStorageActivity.isFromUCloudManager = true;
        CloudStorageActivity.actionStart(this, device, 0);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.btn_ucloud_bind_plan};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_ucloud_bind_plan) {
            CloudStorageActivity.actionStart(this, null, 1);
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast finishes the screen; the intent's content is not examined.
            finish();
        }
    }
}
