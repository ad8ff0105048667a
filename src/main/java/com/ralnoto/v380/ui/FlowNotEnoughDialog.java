/*
 * Shows a full-width bottom dialog that lists devices whose 4G data is low and sends the user to a
 * recharge page. setData and clearData change the same list the adapter was given in onCreate, so
 * entries added before or after show() both appear. When the adapter reports viewID 1 for a valid
 * index, goTo4GRecharge builds a recharge URL and picks between the system browser and
 * H5PayActivity. The dialog is then dismissed.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.adapters.FlowNotEnoughAdapter;
import com.ralnoto.v380.entities.Flow4GInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 4G流量不足，用来提示去充值的弹窗
 */
public class FlowNotEnoughDialog extends Dialog {
    private static final String TAG = "FlowNotEnoughDialog";

    /**
     * This list is handed to the adapter by reference, so changes here become visible after
     * notifyDataSetChanged.
     */
    private List<Flow4GInfo> data = new ArrayList<>();
    private Context mContext;

    private FlowNotEnoughAdapter adapter;
    private RecyclerView recyclerView;

    public FlowNotEnoughDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Uses R.style.DialogTheme as the theme.
     */
    public FlowNotEnoughDialog(Context context) {
        this(context, R.style.DialogTheme);
        this.mContext = context;
    }

    /**
     * Ignores null and any entry whose device ID is already listed, then appends. The list's
     * minimum height grows by 225 px per entry, so three entries give 675.
     */
    public void setData(Flow4GInfo info){
        if (info == null){
            return;
        }

        if (data != null){
            for (Flow4GInfo flow4GInfo : data) {
                if (flow4GInfo.getDeviceID() == info.getDeviceID()) {
                    return;
                }
            }

            data.add(info);
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
            if (recyclerView != null){
                recyclerView.setMinimumHeight(data.size() * 225);
            }
        }
    }

    /**
     * Clearing empties the list but does not reset the minimum height set by setData.
     */
    public void clearData(){
        if (data != null){
            data.clear();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_4g_flow);

        TextView tvIKnown = findViewById(R.id.tv_i_known);
        recyclerView = findViewById(R.id.rv_4g_flow);

        tvIKnown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new FlowNotEnoughAdapter(data);
        recyclerView.setAdapter(adapter);

        // Only viewID 1 with an index inside the list and a non-null entry leads to recharge;
        // other clicks are ignored.
        adapter.setListener(new FlowNotEnoughAdapter.ViewClickListener() {
            @Override
            public void onViewClick(int viewID, int index, Flow4GInfo data) {
                if (viewID == 1
                        && mContext != null
                        && index >= 0
                        && FlowNotEnoughDialog.this.data != null
                        && index < FlowNotEnoughDialog.this.data.size()
                        && data != null) {
                    goTo4GRecharge(mContext, data);
                    dismiss();
                }
            }
        });

        // The dialog spans the full display width and sits at the bottom of the screen.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = windowManager.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = 0;
        params.width = dialogWidth;
        getWindow().setAttributes(params);

        //没有底部导航栏的情况下，弹出全屏
        if (mContext instanceof BaseActivity) {
            if (!((BaseActivity) mContext).hasVisibleNavigationBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }

    /**
     * The overseas URL is used when the entry is flagged with isOverseas()==1 or the account is
     * not domestic; otherwise the domestic URL is used.
     */
    private void goTo4GRecharge(Context context, Flow4GInfo data) {
        int deviceID = data.getDeviceID();
        String iccID = data.getIccID();
        String url = "";
        if (data.isOverseas() == 1
                || !GlobalDefines.isDomesticAccount()) {
            // 海外V380账号
            url = OkHttpUtil.getOverseas4gRechargeUrl(context, deviceID, iccID);
        } else {
            // 国内V380账号
            url = OkHttpUtil.get4gRechargeUrl(context, deviceID, iccID);
        }
        LogUtil.i(TAG, "run: goTo4GRecharge -> link: " + url);

        // CPE devices always open in the system browser. Other devices open in the browser only
        // when auto-renew is supported and the build is customized; every other case goes to
        // H5PayActivity with mode 2.
        if (GlobalDefines.isCPEDevice(deviceID)) {
            //CPE设备跳转系统浏览器
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } else {
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                //支持签约续费，定制版跳转系统浏览器
                LogUtil.i(TAG, "run: goTo4GRecharge -> 支持签约续费");
                if (GlobalConfiguration.sIsCustomized) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } else {
                    //跳转H5支付
                    H5PayActivity.actionStart(context, url, 2);
                }
            } else {
                //不支持签约续费，跳转H5支付
                LogUtil.i(TAG, "run: goTo4GRecharge -> 不支持签约续费");
                H5PayActivity.actionStart(context, url, 2);
            }
        }
    }
}
