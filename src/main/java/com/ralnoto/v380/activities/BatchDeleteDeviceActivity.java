/*
 * Shows the user's devices as a checkable list and deletes the checked ones, leaving out shared
 * devices, devices in LAN pass mode and the two IoT LAN save types. The activity builds one
 * BatchDeleteDeviceInfo per device from DeviceManager and passes that same list object to the
 * inner adapter, so rows removed by the adapter also vanish from the activity's list. The adapter
 * reports every selection change through OnSelectListener, which updates the select-all label and
 * the delete button. Delete collects the checked IDs and asks for confirmation. In app mode 0 it
 * removes them through DeviceManager directly; otherwise it sends up to 100 IDs to the server
 * first and removes them only after a reply whose result and error_code are both 0.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.BaseAdapter;
import com.ralnoto.v380.databinding.ActivityBatchDeleteDeviceBinding;
import com.ralnoto.v380.databinding.ItemBatchDeleteDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchDeleteDeviceActivity extends BaseActivity<ActivityBatchDeleteDeviceBinding> {

    /**
     * Set to true every time deleteSelectDevice runs, even if nothing was removed; it is static,
     * so it outlives this activity, and nothing here clears it.
     */
    public static boolean isHaveDeleteDevice = false;
    private ArrayList<BatchDeleteDeviceInfo> batchDeleteDeviceList = new ArrayList<>();
    private BatchDeleteDeviceAdapter batchDeleteDeviceAdapter = null;
    /**
     * Caps both the number of IDs sent in one request and the number of rows removed in one local
     * pass.
     */
    private final int MAX_DELETE_AMOUNT = 100;
    private CommonBottomDialog deleteTipsDialog = null;

    /**
     * A null context is ignored and nothing starts.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BatchDeleteDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {

        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);

        List<DeviceInfoWithAlarmMessage> listData = DeviceManager.getInstance().getDeviceList();

        for (int i = 0; i < listData.size(); i++) {
            // Devices of share, IoT LAN add or IoT LAN search save type, and devices in LAN pass
            // mode, get no row; every other device gets one row, unchecked by default.
            if (listData.get(i).getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE || listData.get(i).isLanPassMode() || listData.get(i).getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || listData.get(i).getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {

            } else {
                BatchDeleteDeviceInfo info = new BatchDeleteDeviceInfo();
                info.setDeviceId(listData.get(i).getnDevID());
                batchDeleteDeviceList.add(info);
            }
        }
        binding.rvBatchDeleteDeviceList.setLayoutManager(new LinearLayoutManager(this));
        // The callback receives whether anything is checked and whether every row is checked. The
        // label then offers "select none" when all rows are checked, and the delete button is
        // disabled and drawn at half alpha when nothing is checked.
        batchDeleteDeviceAdapter = new BatchDeleteDeviceAdapter(this, batchDeleteDeviceList, new OnSelectListener() {
            @Override
            public void onAllSelect(boolean isHaveSelect, boolean isAllSelect) {
                LogUtil.i("xdt_test_20211116", "onAllSelect.isHaveSelect = " + isHaveSelect + ",isAllSelect = " + isAllSelect);
                // 设置按钮描述
                binding.tvAllSelect.setText(isAllSelect ? R.string.str_album_select_null : R.string.str_album_select_all);

                // 设置按钮是否可操作
                binding.tvDelete.setEnabled(isHaveSelect);
                binding.tvDelete.setAlpha(isHaveSelect ? 1f : 0.5f);
            }
        });
        binding.rvBatchDeleteDeviceList.setAdapter(batchDeleteDeviceAdapter);

        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.batch_delete_device);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_delete, R.id.tv_all_select, R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.tv_all_select) {
            // Flips between checking every row and clearing every row, then fires the listener.
            batchDeleteDeviceAdapter.setAllSelect();
        } else if (id == R.id.tv_delete) {
            // Holds the checked IDs in list order; the confirmation dialog shows their count.
            JSONArray jsonArray = batchDeleteDeviceAdapter.getSelectData();
            showDeleteTipsDialog(jsonArray);
        }
    }

    /**
     * Only confirm acts: it starts the delete with the full selection and closes the dialog.
     * Cancel does nothing. The count in the message is the whole selection, even when it exceeds
     * MAX_DELETE_AMOUNT.
     */
    private void showDeleteTipsDialog(JSONArray jsonArray) {
        deleteTipsDialog = new CommonBottomDialog(this)
                .setConfirmText(R.string.str_confirm)
                .setCancelText(R.string.str_cancel)
                .setContentText(getString(R.string.delete_selete_device_tips, jsonArray.length()))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        LogUtil.i("xdt_test_20211202", "jsonArray.length()2 = " + jsonArray.length());

                        deleteDeviceList(jsonArray);
                        deleteTipsDialog.dismiss();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        deleteTipsDialog.show();
    }

    private void deleteDeviceList(JSONArray jsonArray) {
        LogUtil.i("xdt_test_20211116", "jsonArray = " + jsonArray.toString() + "," + jsonArray.length());
        // Keeps only the first MAX_DELETE_AMOUNT IDs. For example, 150 checked IDs become 100 in
        // jsonArrayTemp. An element that cannot be read as an int is logged and left out.
        JSONArray jsonArrayTemp = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i >= MAX_DELETE_AMOUNT) {
                break;
            }
            try {
                jsonArrayTemp.put(jsonArray.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.i("xdt_test_20211116", "jsonArrayTemp = " + jsonArrayTemp.toString() + "," + jsonArrayTemp.length());
        // In mode 0 no request is made and jsonArrayTemp is unused; the adapter removes the
        // checked rows itself, also stopping at 100.
        if (GlobalDefines.sAPPMode == 0) {
            batchDeleteDeviceAdapter.deleteSelectDevice();
        } else {
            // Cancelling the loading dialog aborts the request. The canceled call then returns
            // early in both callbacks without showing a toast.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUserDevice();
                }
            });
            OkHttpUtil.deleteUserDeviceList(jsonArrayTemp.toString(), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("xdt_test_20211116", "deleteUserDeviceList onFailure = " + e.toString());
                    // A canceled call or a finishing activity returns without touching the UI.
                    // Otherwise it posts to the UI thread to close the loading dialog and show the
                    // failure toast.
                    if (call.isCanceled() || isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(R.string.str_device_list_delete_share_device_failed);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.i("xdt_test_20211116", "deleteUserDeviceList onResponse");
                    // A non-2xx status closes the response and reports failure, unless the call
                    // was canceled or the activity is finishing.
                    if (!response.isSuccessful()) {
                        response.close();
                        if (!call.isCanceled() && !isFinishing()) {
                            showDeleteFailed();
                        }
                        return;
                    }
                    // OkHttp's ResponseBody.string() can be read only once, so the text is kept in
                    // strResponse. A missing or empty body is treated as failure.
                    final String strResponse = (response.body() != null) ? response.body().string() : null;
                    if (TextUtils.isEmpty(strResponse)) {
                        response.close();
                        if (!call.isCanceled() && !isFinishing()) {
                            showDeleteFailed();
                        }
                        return;
                    }
                    if (call.isCanceled() || isFinishing()) {
                        return;
                    }
                    LogUtil.i("xdt_test_20211116", "deleteUserDeviceList strResponse = " + strResponse);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(strResponse);
                                // optInt returns 0 for a missing key, so a reply without result or
                                // error_code counts as success. Any non-zero pair only closes the
                                // loading dialog, with no toast and no removal.
                                int result = jsonObject.optInt("result");
                                int errorCode = jsonObject.optInt("error_code");
                                if (result == 0 && errorCode == 0) {
                                    // The refresh flags are raised only in mode 1; any other
                                    // non-zero mode skips them but still removes the rows.
                                    if (GlobalDefines.sAPPMode == 1) {
                                        GlobalDefines.sIsNeedRefreshUCloudData = true;
                                        GlobalDefines.sIsNeedRefreshSmartMiniatureHomePageData = true;
                                    }
                                    batchDeleteDeviceAdapter.deleteSelectDevice();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "deleteUserDeviceList onResponse catch exception: " + e.toString());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both failure paths in onResponse use this; it posts to the UI thread before closing the
     * dialog and showing the toast.
     */
    private void showDeleteFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                showToast(R.string.str_device_list_delete_share_device_failed);
            }
        });
    }

    /**
     * Row state for one device, made in doInOnCreateMethod and toggled by the adapter.
     */
    class BatchDeleteDeviceInfo {
        private boolean isSelect = false;
        private int deviceId;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "BatchDeleteDeviceInfo{" + "isSelect=" + isSelect + ", deviceId=" + deviceId + '}';
        }
    }

    /**
     * Works directly on the activity's list and drives the empty-state views through the outer
     * activity's binding.
     */
    class BatchDeleteDeviceAdapter extends BaseAdapter<ItemBatchDeleteDeviceListBinding> {
        private Context context = null;
        private ArrayList<BatchDeleteDeviceInfo> dataList = new ArrayList<>();
        private OnSelectListener listener = null;

        public BatchDeleteDeviceAdapter(Context context, ArrayList<BatchDeleteDeviceInfo> dataList, OnSelectListener listener) {
            this.context = context;
            this.dataList = dataList;
            this.listener = listener;
            // Sets the empty-state views right away, so an activity with no listed devices shows
            // the no-device text before any click.
            notifyData(); // 此为必要操作
        }

        @Override
        protected ArrayList getDataList() {
            return dataList;
        }

        @Override
        protected ItemBatchDeleteDeviceListBinding getViewBinding(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return ItemBatchDeleteDeviceListBinding.inflate(inflater, parent, false);
        }

        @Override
        protected void onSuperBindViewHolder(RecyclerView.ViewHolder holder, ItemBatchDeleteDeviceListBinding itemBinding, final int position) {
            // The check icon reflects isSelect, and the text shows the numeric device ID.
            itemBinding.ivSelect.setImageResource(dataList.get(position).isSelect ? R.drawable.common_btn_select_nor : R.drawable.common_btn_unselect_nor);
            itemBinding.tvDeviceId.setText(String.valueOf(dataList.get(position).getDeviceId()));
            itemBinding.clAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is fixed when the row is bound, so the bounds check protects
                    // against a list that shrank later. notifyData then rebinds all rows, which
                    // refreshes the stored positions.
                    if (position > -1 && position < dataList.size()) {
                        dataList.get(position).setSelect(!dataList.get(position).isSelect());
                        notifyData();
                        if (listener != null)
                            listener.onAllSelect(getSelectData().length() != 0, isAllSelect());
                    }
                }
            });
        }

        /**
         * 获取选中项
         */
        private JSONArray getSelectData() {
            // Walks the whole list each call, so isAllSelect and the listener calls cost one pass
            // each.
            JSONArray result = new JSONArray();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isSelect) {
                    result.put(dataList.get(i).getDeviceId());
                }
            }
            return result;
        }

        /**
         * 检查是否全选
         */
        private boolean isAllSelect() {
            // An empty list counts as fully selected, because 0 checked equals 0 rows.
            return getSelectData().length() == dataList.size();
        }

        /**
         * 修改为全选或不全选
         */
        private void setAllSelect() {
            // If all rows are already checked, everything is cleared; otherwise everything is
            // checked. For example, with 3 of 5 checked, all 5 become checked.
            boolean isAllSelect = isAllSelect();
            setAllSelect(!isAllSelect);
            if (listener != null)
                listener.onAllSelect(getSelectData().length() != 0, isAllSelect());
        }

        /**
         * 设置所有项的选中状态
         */
        private void setAllSelect(boolean isAllSelect) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelect(isAllSelect);
            }
            notifyData();
        }

        /**
         * 删除选中项
         */
        private void deleteSelectDevice() {
            if (dataList == null) {
                return;
            }

            // Stores the row count before any removal, for the toast choice below.
            int size = dataList.size();
            int temp = 0;
            for (int i = 0; i < dataList.size(); i++) {
                BatchDeleteDeviceActivity.BatchDeleteDeviceInfo info = dataList.get(i);
                if (info.isSelect()) {
                    int nDeviceId = info.getDeviceId();
                    // Looks the device up in the database by ID and hands the result to
                    // DeviceManager's manual delete.
                    DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(nDeviceId);
                    DeviceManager.getInstance().deleteDeviceFromManually(deviceInfo);
                    // Removing shifts the next row into index i, so i-- makes the loop look at
                    // that row instead of skipping it.
                    dataList.remove(i);
                    i--;
                    temp++;
                    // Stops after MAX_DELETE_AMOUNT removals. Checked rows beyond that stay in the
                    // list and stay checked.
                    if (temp == MAX_DELETE_AMOUNT) {
                        break;
                    }
                }
            }
            isHaveDeleteDevice = true;
            LogUtil.i("xdt_test_20201120", "temp = " + temp + ",size = " + size);
            // The count message appears only when exactly 100 rows were removed and the list held
            // more than 100 rows. For example, with 120 rows and 100 checked it appears; with 100
            // rows all checked, the plain success toast shows.
            if (temp == MAX_DELETE_AMOUNT && temp < size) {
                showToast(getString(R.string.delete_device_succeed_and_amount, temp), Toast.LENGTH_SHORT);
            } else {
                showToast(R.string.str_device_list_delete_share_device_sussess);
            }
            // Reloads DeviceManager's devices from the database after the deletes, then refreshes
            // the buttons and the list for what is left.
            DeviceManager.getInstance().loadAllDevicesFromDB();
            if (listener != null)
                listener.onAllSelect(getSelectData().length() != 0, isAllSelect());
            notifyData();
        }

        /**
         * 强制刷新列表
         */
        public void notifyData() {
            // Rebinds every row. The rest only toggles the no-device text against the list and the
            // bottom bar, and is skipped while binding is null.
            notifyDataSetChanged();
            if (binding == null) {
                return;
            }

            if (dataList == null || dataList.size() == 0) {
                binding.tvNoDevice.setVisibility(View.VISIBLE);
                binding.rvBatchDeleteDeviceList.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.GONE);
            } else {
                binding.tvNoDevice.setVisibility(View.GONE);
                binding.rvBatchDeleteDeviceList.setVisibility(View.VISIBLE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    interface OnSelectListener {
        void onAllSelect(boolean isHaveSelect, boolean isAllSelect);
    }
}
