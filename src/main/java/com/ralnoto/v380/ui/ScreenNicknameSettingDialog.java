/*
 * Shows a bottom-anchored dialog in which the user names each screen (viewer window) of a
 * multi-screen device, paging between screens with left and right buttons. The constructor derives
 * the device id, splice position and screen count from the device info and login handle. onCreate
 * wires the input filters, then loads the current screen's snapshot and nickname, then sets up the
 * buttons. Typed names are kept per window index in mViewerNicknameMap until confirm, which
 * converts each index to a channel, stores the name through SPUtil and then calls
 * ScreenNicknameUtils.setDeviceScreenNickname. Dismissing the dialog drops its references to the
 * context and the snapshots.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.DialogScreenNicknameSettingBinding;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.ToastUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScreenNicknameSettingDialog extends Dialog {
    private static final String TAG = "ScreenNicknameSettingDialog";
    private Context mContext;
    private int mDeviceId = 0;
    private IoTDevAbility mDevAbility = null;
    private int mVsPos = 0;
    private int mVideoSplicing = 0;
    private boolean mIsNoSplice = false;
    private Bitmap[] mScreenBitmapArr = null;
    private int mCurViewerWnd = 0;
    private final int mScreenCount;
    private Listener mListener = null;
    /**
     * Keys are viewer window indexes, not channels. The value holds the nickname and a flag that
     * marks it as edited; confirm saves only flagged entries, and every put in this class sets the
     * flag to true.
     */
    private Map<Integer, Pair<String, Boolean>> mViewerNicknameMap = null;
    private DialogScreenNicknameSettingBinding binding;

    public ScreenNicknameSettingDialog(Context context, DeviceInfo deviceInfo, LoginHandle loginHandle, Bitmap[] screenBitmapArr, int curViewerWnd, Listener listener) {
        super(context, R.style.DialogTheme);
        mContext = context;
        // The device id comes from the device info first, then from the login handle, and is 0
        // when both are null.
        mDeviceId = deviceInfo != null ? deviceInfo.getnDevID() : loginHandle != null ? loginHandle.getnDeviceID() : 0;
        mDevAbility = deviceInfo != null ? deviceInfo.getDevAbility() : null;
        mVsPos = mDevAbility != null ? mDevAbility.getVsPos() : 0;
        mVideoSplicing = loginHandle != null ? loginHandle.getVideoSplicing() : 0;
        mIsNoSplice = mDevAbility != null && mDevAbility.isNoSplicingMultiChannelDevice();
        mScreenBitmapArr = screenBitmapArr;
        mCurViewerWnd = curViewerWnd;
        mListener = listener;
        // mScreenCount sets where the left and right buttons wrap and is one bound of the index
        // check in initDataView.
        mScreenCount = ScreenNicknameUtils.getScreenCount(mVsPos, mVideoSplicing);
        mViewerNicknameMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogScreenNicknameSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initInput runs before initDataView, so the TextWatcher is already attached when
        // initDataView calls setText. A non-empty loaded nickname is therefore also written into
        // the map and flagged.
        initInput();
        initDataView();
        initBtnClickListener();
        initDialogLocation();
        // Release on every dismiss, whether it comes from cancel or from other code.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                release();
            }
        });
    }

    private void initInput() {
        new EditTextUtil(binding.layoutInputNickname.etInput, binding.layoutInputNickname.ivClear, null);
        // The pattern matches any character outside the allowed set: the listed full-width
        // punctuation, printable ASCII from space to tilde, CJK ideographs U+4E00 to U+9FA5, and
        // underscore. One such character rejects the whole insertion. The length filter caps the
        // text at 17 chars.
        binding.layoutInputNickname.etInput.setFilters(new InputFilter[]{new InputFilter() {
            final Pattern pattern = Pattern.compile("[^：？、“”‘’！（）《》【】；￥。 -~\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The matcher runs on the whole source, not just start..end, and find() stops at
                // the first bad character. Returning null keeps the insertion and returning ""
                // drops it.
                Matcher matcher = pattern.matcher(source);
                if(!matcher.find()){
                    return null;
                }else{
                    return "";
                }
            }
        }, new InputFilter.LengthFilter(17)});
        binding.layoutInputNickname.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String content = editable.toString();
                    // There is also a 16-byte UTF-8 cap. A CJK char takes 3 bytes, so five of them
                    // (15 bytes) pass and a sixth (18 bytes) gets trimmed. The loop removes chars
                    // from the end of a copy one at a time and counts them in num. It then deletes
                    // the last num chars from the editable in one call. For example, 14 ASCII
                    // letters plus one CJK char make 17 bytes; one removal leaves 14 bytes, so num
                    // is 1.
                    byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
                    if (bytes.length > 16) {
                        ToastUtils.showToast(mContext, R.string.word_count_exceeds_the_limit);
                        int num = 0;
                        while (true) {
                            try {
                                content = content.substring(0, content.length() - 1);
                                num++;
                                bytes = content.getBytes(StandardCharsets.UTF_8);
                                if (bytes.length > 16) {
                                    continue;
                                }
                                // The delete fires afterTextChanged again. That second pass sees
                                // at most 16 bytes and goes on to record the trimmed text.
                                editable.delete(editable.length() - num, editable.length());
                                break;
                            } catch (Exception e) {
                                break;
                            }
                        }
                    }
                }
                // Empty text is never stored. An earlier entry for this window keeps its last
                // non-empty value.
                if (editable != null && editable.length() > 0) {
                    mViewerNicknameMap.put(mCurViewerWnd, new Pair<>(editable.toString(), true));
                }
                binding.tvConfirm.setEnabled(editable != null && editable.length() > 0);
            }
        });
    }

    private void initDataView() {
        // An out-of-range index returns early, which leaves the previous screen's image and text
        // on display.
        if (mCurViewerWnd < 0 || mCurViewerWnd >= mScreenBitmapArr.length || mCurViewerWnd >= mScreenCount) {
            return;
        }
        Bitmap screenBmp = mScreenBitmapArr[mCurViewerWnd];
        binding.ivScreen.setImageBitmap(screenBmp);
        String nickname;
        // An edit held in the map takes priority over the saved nickname, so edits survive paging
        // away and back.
        Pair<String, Boolean> nicknamePair = mViewerNicknameMap.get(mCurViewerWnd);
        if (nicknamePair != null) {
            nickname = nicknamePair.first;
        } else {
            // The saved nickname is keyed by channel, so the window index is converted with
            // getVsChn first.
            int vsChn = HSDisplayUtils.getVsChn(mVsPos, mVideoSplicing, mCurViewerWnd);
            nickname = ScreenNicknameUtils.getScreenNickname(mContext, mDeviceId, mDevAbility, mVsPos, mVideoSplicing, mIsNoSplice, vsChn);
        }
        binding.layoutInputNickname.etInput.setText(nickname);
        binding.layoutInputNickname.etInput.setSelection(binding.layoutInputNickname.etInput.getText().length());
    }

    private void initBtnClickListener() {
        binding.ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going left from 0 wraps to the last screen. With 4 screens, 0 becomes 3.
                mCurViewerWnd = mCurViewerWnd - 1 < 0 ? mScreenCount - 1 : mCurViewerWnd - 1;
                initDataView();
            }
        });
        binding.ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going right from the last screen wraps to 0. With 4 screens, 3 becomes 0.
                mCurViewerWnd = mCurViewerWnd + 1 >= mScreenCount ? 0 : mCurViewerWnd + 1;
                initDataView();
            }
        });
        binding.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing recorded there is nothing to save, so the dialog just closes.
                if (mViewerNicknameMap.isEmpty()) {
                    dismiss();
                    return;
                }
                // Each flagged entry is saved under its channel before the device-wide call. The
                // confirm path does not call dismiss itself.
                for (Map.Entry<Integer, Pair<String, Boolean>> entry : mViewerNicknameMap.entrySet()) {
                    Integer key = entry.getKey();
                    Pair<String, Boolean> nicknamePair = entry.getValue();
                    boolean isModified = nicknamePair.second;
                    if (isModified) {
                        int vsChn = HSDisplayUtils.getVsChn(mVsPos, mVideoSplicing, key);
                        SPUtil.setScreenNickname(mContext, mDeviceId, vsChn, nicknamePair.first);
                    }
                }
                ScreenNicknameUtils.setDeviceScreenNickname(mContext, mDeviceId, mVsPos, mVideoSplicing);
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The dialog sits at the bottom with its width set to the screen's shorter side. On a
     * 2400x1080 screen that is 1080 in either orientation. Height wraps the content.
     */
    private void initDialogLocation() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width;
        int height;
        // API 30 and later read the current window bounds; older versions fall back to the Display
        // size calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = windowManager.getCurrentWindowMetrics().getBounds().width();
            height = windowManager.getCurrentWindowMetrics().getBounds().height();
        } else {
            width = windowManager.getDefaultDisplay().getWidth();
            height = windowManager.getDefaultDisplay().getHeight();
        }
        int cWidth = Math.min(width, height);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.y = 0;
            layoutParams.width = cWidth;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * The constructor stores the caller's array without copying it, so Arrays.fill clears the
     * caller's bitmap slots as well.
     */
    private void release() {
        mContext = null;
        if (mScreenBitmapArr != null) {
            Arrays.fill(mScreenBitmapArr, null);
            mScreenBitmapArr = null;
        }
    }

    /**
     * Called after the nicknames have been saved on confirm.
     */
    public interface Listener {
        void onConfirm();
    }
}
