/*
 * Reads the OTA reply once, when the dialog is created, to choose the texts and decide whether the
 * update may be put off. Confirming closes the dialog before the listener starts the update.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.v380.R;

/**
 * Tells that a camera has new firmware (version from the OTA reply) and starts the update when
 * asked; a mandatory update (upgrade 20) cannot be put off.
 */
public class OtaUpdateDialog extends Dialog {
    public interface OnUpdateListener {
        void onUpdate();
    }

    private final OtaInfo mOtaInfo;
    private final OnUpdateListener mListener;

    public OtaUpdateDialog(Context context, OtaInfo otaInfo, OnUpdateListener listener) {
        super(context);
        mOtaInfo = otaInfo;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any upgrade value other than 20 counts as optional.
        boolean mandatory = mOtaInfo.getUpgrade() == 20;
        // With cancelable false, neither the back key nor a touch outside can close a mandatory
        // dialog.
        setCancelable(!mandatory);
        HomeDialogViews views = new HomeDialogViews(this, false);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_new_update), null);
        views.text(R.id.tv_dialog_content, String.valueOf(mOtaInfo.getVersion()), null);
        // In the mandatory case a null label is passed for the later button. cancel() goes through
        // the dialog's cancel path and never reaches the update listener.
        views.text(R.id.tv_dialog_cancel, mandatory ? null : getContext().getString(R.string.str_common_setting_about_update_later), v -> cancel());
        views.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_common_setting_about_update_now), v -> {
            dismiss();
            mListener.onUpdate();
        });
    }
}
