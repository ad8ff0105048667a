/*
 * Builds a developer settings screen in which each switch or text field mirrors a static flag in
 * GlobalConfiguration. On initViews, each init method first shows the current value and only then
 * installs its listener, so restoring the view does not trigger any write-back. Toggling a control
 * updates the static field, and for some settings also saves it through SPUtil; the update version
 * code and the APK auto-delete switch go straight to the "v380.updata" shared preferences instead.
 * The app version and app ID overrides pair a switch with a text field: the switch will not stay
 * on while the field is empty, and while it is on, edits to the field are saved as they are typed.
 * Choosing a device protocol also sets the login-protocol switch and passes the new protocol to
 * SDKHelper.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeveloperOptionActivity;
import com.ralnoto.v380.databinding.FragmentDeveloperConfigOptionBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.SPUtil;

public class DeveloperConfigOptionFragment extends BaseFragment<FragmentDeveloperConfigOptionBinding> {

    private static final String TAG = DeveloperConfigOptionFragment.class.getSimpleName();

    /**
     * Host activity, set in onAttach. It is the Context for every SPUtil write and shows the
     * input-tip toasts.
     */
    private DeveloperOptionActivity mActivity;
    /**
     * Update version code waiting to be saved. It is loaded from "developer_version" when positive
     * and replaced by each non-zero number typed. It reaches the preferences only when the
     * update-version switch is checked.
     */
    private int mUpdateVersionCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DeveloperOptionActivity; any other Context makes this cast throw
        // ClassCastException.
        this.mActivity = (DeveloperOptionActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        // No click ids are returned. Every control here reacts through its own checked-change or
        // text listener instead.
        return new int[0];

    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    public void initViews(View rootView) {
        // Each init reads the current GlobalConfiguration or preference value into its views
        // before attaching listeners.
        initDeviceProtocol();
        initLiveFunction();
        initShowLoginTime();
        initShowSearchPlaybackTime();
        initShowOTAResult();
        initShowImageResolvingPower();
        initModifyAppVersion();
        initModifyAppId();
        initEventReportInfoToast();
        initShowGuidePage();
        initEventReportInfoToast();
        initUpdateSetVersionCode();
        initAutoDeleteApk();
        initSkipDeviceList4GQuery();
        initOnlyP2P();
        initShowGoogleOrderTipsToast();
        initUseSavedExchangeData();
        initDeviceAuthorizeGuideSwitch();
    }

    public static DeveloperConfigOptionFragment newInstance() {
        return new DeveloperConfigOptionFragment();
    }

    private void initDeviceProtocol() {
        // Only V380 and XVV map to a button. Any other value shows the group with nothing selected.
        switch (GlobalConfiguration.sAssignDeviceProtocolType) {
            case V380:
                binding.radioGroupDeviceProtocol.check(R.id.rbtn_v380);
                break;
            case XVV:
                binding.radioGroupDeviceProtocol.check(R.id.rbtn_xiaovv);
                break;
            default:
                binding.radioGroupDeviceProtocol.clearCheck();
                break;
        }
        binding.radioGroupDeviceProtocol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbtn_v380) {
                    GlobalConfiguration.sAssignDeviceProtocolType = GlobalConfiguration.DeviceProtocolType.V380;
                    // Choosing V380 also checks the login-protocol switch, and XVV unchecks it.
                    // Once that switch's listener is installed, the change also updates
                    // sIsUseV30Login.
                    binding.cbDeviceLoginProtocolSwitch.setChecked(true);
                    // The SDK receives the enum's position counted from one. Reordering
                    // DeviceProtocolType would change the code sent for the same choice.
                    SDKHelper.changeDevProtocol(GlobalConfiguration.sAssignDeviceProtocolType.ordinal() + 1);
                } else if (checkedId == R.id.rbtn_xiaovv) {
                    GlobalConfiguration.sAssignDeviceProtocolType = GlobalConfiguration.DeviceProtocolType.XVV;
                    binding.cbDeviceLoginProtocolSwitch.setChecked(false);
                    SDKHelper.changeDevProtocol(GlobalConfiguration.sAssignDeviceProtocolType.ordinal() + 1);
                }
            }
        });

        // Restored before the listener is attached, so the initial value is not written back.
        binding.cbDeviceLoginProtocolSwitch.setChecked(GlobalConfiguration.sIsUseV30Login);
        binding.cbDeviceLoginProtocolSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsUseV30Login = isChecked;
            }
        });
    }

    private void initLiveFunction() {
        binding.cbLiveFunctionSwitch.setChecked(GlobalConfiguration.sIsCanClickOtherFunctionWhenLiveNotRender);
        binding.cbLiveFunctionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsCanClickOtherFunctionWhenLiveNotRender = isChecked;
            }
        });

        binding.cbLiveLimitSwitch.setChecked(GlobalConfiguration.sIsLimitContinuousPreview);
        binding.cbLiveLimitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsLimitContinuousPreview = isChecked;
            }
        });

        binding.cbShowPreviewCodeStreamSwitch.setChecked(GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay);
        binding.cbShowPreviewCodeStreamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay = isChecked;
                // Unlike the two switches above, this one and the next are also saved through
                // SPUtil, not only kept in the static field.
                SPUtil.setPreviewCodeStreamDisplayEnable(mActivity, isChecked);
            }
        });

        binding.cbAutoStreamSwitch.setChecked(GlobalConfiguration.sIsEnableIoTPreviewAutoSteam);
        binding.cbAutoStreamSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsEnableIoTPreviewAutoSteam = isChecked;
                SPUtil.setIoTPreviewAutoStreamEnable(mActivity, isChecked);
            }
        });
    }

    private void initShowLoginTime() {
        binding.cbShowDeviceLoginTimeSwitch.setChecked(GlobalConfiguration.sIsOpenPreviewTime);
        binding.cbShowDeviceLoginTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsOpenPreviewTime = isChecked;
            }
        });
    }

    private void initShowSearchPlaybackTime() {
        binding.cbShowDeviceSearchPlaybackTimeSwitch.setChecked(GlobalConfiguration.sIsOpenSearchPlaybackTime);
        binding.cbShowDeviceSearchPlaybackTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsOpenSearchPlaybackTime = isChecked;
            }
        });
    }

    private void initShowOTAResult() {
        binding.cbShowOtaResultSwitch.setChecked(GlobalConfiguration.sIsShowOTAResult);
        binding.cbShowOtaResultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsShowOTAResult = isChecked;
                SPUtil.setWhetherShowOTAResult(mActivity, isChecked);
            }
        });
    }

    private void initShowImageResolvingPower() {
        binding.cbShowImageResolvingPowerSwitch.setChecked(GlobalConfiguration.sIsShowImageResolvingPower);
        binding.cbShowImageResolvingPowerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsShowImageResolvingPower = isChecked;
                SPUtil.setWhetherShowImageResolvingPower(mActivity, isChecked);
            }
        });
    }

    private void initModifyAppVersion() {

        // Restores both the flag and the last saved version text. The text is set before the
        // watcher below exists, so it is not re-saved.
        binding.cbModifyAppVersionSwitch.setChecked(GlobalConfiguration.sIsAssignAppVersion);
        binding.etModifyAppVersion.setText(GlobalConfiguration.sAssignAppVersion);
        binding.cbModifyAppVersionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the override on uses the trimmed field text. Empty text is refused: a
                // tip is shown, the switch is unchecked again, and the override is saved as off.
                if (isChecked) {
                    String assignAppVersionString = binding.etModifyAppVersion.getText().toString().trim();
                    if (TextUtils.isEmpty(assignAppVersionString)) {
                        mActivity.showToast(mActivity.getResources().getString(R.string.developer_input_tips), Toast.LENGTH_SHORT);
                        buttonView.setEnabled(false);
                        // setChecked(false) here re-enters this listener with isChecked false,
                        // which takes the else branch below.
                        buttonView.setChecked(false);
                        buttonView.setEnabled(true);
                        GlobalConfiguration.sIsAssignAppVersion = false;
                        // The last accepted version is kept as the stored string even though the
                        // flag is off. The previous value comes back if the switch is turned on
                        // again with the same text.
                        SPUtil.setAssignAppVersion(mActivity, false, GlobalConfiguration.sAssignAppVersion);
                    } else {
                        GlobalConfiguration.sIsAssignAppVersion = true;
                        GlobalConfiguration.sAssignAppVersion = assignAppVersionString;
                        SPUtil.setAssignAppVersion(mActivity, true, GlobalConfiguration.sAssignAppVersion);
                    }
                } else {
                    GlobalConfiguration.sIsAssignAppVersion = false;
                    SPUtil.setAssignAppVersion(mActivity, false, GlobalConfiguration.sAssignAppVersion);
                }
            }
        });

        binding.etModifyAppVersion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits are saved only while the override is on. Erasing the field unchecks the
                // switch, so the flag is stored as off, but sAssignAppVersion keeps its last
                // non-empty value. For example, with "1.2.3" then cleared, "1.2.3" stays stored
                // with the flag false.
                if (GlobalConfiguration.sIsAssignAppVersion) {
                    if (s != null) {
                        String assignAppVersionString = s.toString().trim();
                        if (TextUtils.isEmpty(assignAppVersionString)) {
                            binding.cbModifyAppVersionSwitch.setChecked(false);
                        } else {
                            GlobalConfiguration.sAssignAppVersion = assignAppVersionString;
                            SPUtil.setAssignAppVersion(mActivity, true, GlobalConfiguration.sAssignAppVersion);
                        }
                    }
                }
            }
        });
    }

    private void initModifyAppId() {

        // Same pattern as the app version override, but the field holds a number: the trimmed text
        // is parsed as a decimal int, so "12" becomes 12.
        binding.cbModifyAppIdSwitch.setChecked(GlobalConfiguration.sIsAssignCheckUpdateAppID);
        binding.etModifyAppId.setText(String.valueOf(GlobalConfiguration.sAssignCheckUpdateAppID));

        binding.cbModifyAppIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String assignCheckUpdateAppIDString = binding.etModifyAppId.getText().toString().trim();
                    if (TextUtils.isEmpty(assignCheckUpdateAppIDString)) {
                        mActivity.showToast(mActivity.getResources().getString(R.string.developer_input_tips), Toast.LENGTH_SHORT);
                        buttonView.setEnabled(false);
                        buttonView.setChecked(false);
                        buttonView.setEnabled(true);
                        // The flag is cleared before the field is reset, so the app ID watcher
                        // ignores the text change that follows.
                        GlobalConfiguration.sIsAssignCheckUpdateAppID = false;
                        SPUtil.setAssignUpdateAppID(mActivity, false, GlobalConfiguration.sAssignCheckUpdateAppID);
                        // Puts GlobalDefines.APP_ID back in the field and moves the cursor to the
                        // end of the new text.
                        binding.etModifyAppId.setText(GlobalDefines.APP_ID);
                        binding.etModifyAppId.setSelection(binding.etModifyAppId.getText().toString().trim().length());
                    } else {
                        GlobalConfiguration.sAssignCheckUpdateAppID = Integer.parseInt(assignCheckUpdateAppIDString);
                        GlobalConfiguration.sIsAssignCheckUpdateAppID = true;
                        SPUtil.setAssignUpdateAppID(mActivity, true, GlobalConfiguration.sAssignCheckUpdateAppID);
                    }
                } else {
                    GlobalConfiguration.sIsAssignCheckUpdateAppID = false;
                    SPUtil.setAssignUpdateAppID(mActivity, false, GlobalConfiguration.sAssignCheckUpdateAppID);
                    binding.etModifyAppId.setText(GlobalDefines.APP_ID);
                    binding.etModifyAppId.setSelection(binding.etModifyAppId.getText().toString().trim().length());
                }
            }
        });

        // The saved state is applied again and a new checked-change listener is installed. A
        // CompoundButton keeps only one such listener, so this is the one that runs on later
        // toggles. On empty text it only unchecks the switch; the field is not reset.
        binding.cbModifyAppIdSwitch.setChecked(GlobalConfiguration.sIsAssignCheckUpdateAppID);
        // The text is set again before any watcher is added, so this does not save anything.
        binding.etModifyAppId.setText(String.valueOf(GlobalConfiguration.sAssignCheckUpdateAppID));
        binding.cbModifyAppIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String assignCheckUpdateAppIDString = binding.etModifyAppId.getText().toString().trim();
                    if (TextUtils.isEmpty(assignCheckUpdateAppIDString)) {
                        mActivity.showToast(mActivity.getResources().getString(R.string.developer_input_tips), Toast.LENGTH_SHORT);
                        buttonView.setEnabled(false);
                        buttonView.setChecked(false);
                        buttonView.setEnabled(true);
                    } else {
                        int assignCheckUpdateAppID = Integer.parseInt(assignCheckUpdateAppIDString);
                        GlobalConfiguration.sIsAssignCheckUpdateAppID = true;
                        GlobalConfiguration.sAssignCheckUpdateAppID = assignCheckUpdateAppID;
                        SPUtil.setAssignUpdateAppID(mActivity, true, GlobalConfiguration.sAssignCheckUpdateAppID);
                    }
                } else {
                    GlobalConfiguration.sIsAssignCheckUpdateAppID = false;
                    SPUtil.setAssignUpdateAppID(mActivity, false, GlobalConfiguration.sAssignCheckUpdateAppID);
                }
            }
        });

        binding.etModifyAppId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the override is on, every non-empty edit is parsed and saved at once.
                // Clearing the field unchecks the switch, and that listener saves the flag as off
                // with the last parsed ID.
                if (GlobalConfiguration.sIsAssignCheckUpdateAppID) {
                    if (s != null) {
                        String assignCheckUpdateAppIDString = s.toString().trim();
                        if (TextUtils.isEmpty(assignCheckUpdateAppIDString)) {
                            binding.cbModifyAppIdSwitch.setChecked(false);
                        } else {
                            GlobalConfiguration.sAssignCheckUpdateAppID = Integer.parseInt(assignCheckUpdateAppIDString);
                            SPUtil.setAssignUpdateAppID(mActivity, true, GlobalConfiguration.sAssignCheckUpdateAppID);
                        }
                    }
                }
            }
        });
    }

    private void initEventReportInfoToast() {
        binding.cbShowEventReportInfoToastSwitch.setChecked(GlobalConfiguration.sIsShowEventReportInfoToast);
        binding.cbShowEventReportInfoToastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsShowEventReportInfoToast = isChecked;
            }
        });
    }

    private void initShowGuidePage() {
        binding.cbShowShowGuidePageSwitch.setChecked(GlobalConfiguration.sIsShowGuidePage);
        binding.cbShowShowGuidePageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsShowGuidePage = isChecked;
                // Saved through SPUtil as well as kept in the static field, like the 4G query and
                // Google tip switches below.
                SPUtil.setShowGuidePage(mActivity, GlobalConfiguration.sIsShowGuidePage);
            }
        });
    }

    private void initUpdateSetVersionCode() {
        // Stored in its own preferences file under "developer_version", where 0 means no override.
        // The editor is captured here and reused by the switch listener; each apply() saves in the
        // background.
        SharedPreferences preferences = getActivity().getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        mUpdateVersionCode = preferences.getInt("developer_version", 0);
        // Only a positive saved code fills the field and checks the switch. Otherwise both keep
        // their layout defaults. This runs before the listeners exist, so nothing is written back.
        if (mUpdateVersionCode > 0) {
            binding.etModifyAppUpdateVersion.setText(mUpdateVersionCode + "");
            binding.cbModifyAppUpdateVersionSwitch.setChecked(true);
            binding.cbModifyAppUpdateVersionSwitch.setClickable(true);
        }
        binding.etModifyAppUpdateVersion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String nowString = s.toString();
                // Empty text or zero makes the switch unclickable and unchecks it, which stores 0.
                // Any other number becomes the pending code. For example, typing "25" sets
                // mUpdateVersionCode to 25 and enables the switch, and checking it stores 25.
                if (nowString.isEmpty() || Integer.parseInt(nowString) == 0) {
                    binding.cbModifyAppUpdateVersionSwitch.setClickable(false);
                    binding.cbModifyAppUpdateVersionSwitch.setChecked(false);
                } else {
                    mUpdateVersionCode = Integer.parseInt(nowString);
                    // If the switch is already checked, the new number is not saved until the
                    // switch is checked again.
                    binding.cbModifyAppUpdateVersionSwitch.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.cbModifyAppUpdateVersionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking stores the pending code, and unchecking stores 0 to clear the
                    // override.
                    editor.putInt("developer_version", mUpdateVersionCode);
                    editor.apply();
                } else {
                    editor.putInt("developer_version", 0);
                    editor.apply();
                }
            }
        });
    }

    private void initAutoDeleteApk() {
        // Uses the same "v380.updata" file as the update version code, under the "auto_delete"
        // key.
        SharedPreferences autoRemoveApk = getActivity().getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
        SharedPreferences.Editor autoRemoveApkEditor = autoRemoveApk.edit();
        // The switch is restored only when the key has been written before. Otherwise it keeps its
        // layout default.
        if (autoRemoveApk.contains("auto_delete")) {
            binding.cbDeleteUpdateFileSwitch.setChecked(autoRemoveApk.getBoolean("auto_delete", false));
        }
        binding.cbDeleteUpdateFileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle writes the new value, so the key exists from the first change
                // onward.
                autoRemoveApkEditor.putBoolean("auto_delete", isChecked);
                autoRemoveApkEditor.apply();
            }
        });
    }

    private void initSkipDeviceList4GQuery() {
        binding.cbSkipDeviceList4gQuery.setChecked(GlobalConfiguration.sIsSkipDeviceList4GQuery);
        binding.cbSkipDeviceList4gQuery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsSkipDeviceList4GQuery = isChecked;
                SPUtil.setSkipDeviceList4GQuery(mActivity, GlobalConfiguration.sIsSkipDeviceList4GQuery);
            }
        });

    }

    /**
     * Both P2P switches only change their static flags; nothing is written through SPUtil here.
     */
    private void initOnlyP2P() {
        binding.cbOnlyP2pSwitch.setChecked(GlobalConfiguration.sIsOnlyP2P);
        binding.cbOnlyP2pSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsOnlyP2P = isChecked;
            }
        });

        binding.cbP2pBackupSwitch.setChecked(GlobalConfiguration.sIsUseP2PBackup);
        binding.cbP2pBackupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsUseP2PBackup = isChecked;
            }
        });
    }

    private void initShowGoogleOrderTipsToast() {
        // The label and row appear only when sIsOversea is set. Otherwise both are hidden and no
        // listener is attached, so the flag cannot be changed from this screen.
        if (GlobalConfiguration.sIsOversea) {
            binding.tvShowGoogleOrderTips.setVisibility(View.VISIBLE);
            binding.llShowGoogleOrderTips.setVisibility(View.VISIBLE);
            binding.cbShowGoogleOrderTipsSwitch.setChecked(GlobalConfiguration.sIsShowGoogleOrderTipsToast);

            binding.cbShowGoogleOrderTipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    GlobalConfiguration.sIsShowGoogleOrderTipsToast = isChecked;
                    SPUtil.setShowGoogleOrderTipsToast(mActivity, GlobalConfiguration.sIsShowGoogleOrderTipsToast);
                }
            });
        } else {
            binding.tvShowGoogleOrderTips.setVisibility(View.GONE);
            binding.llShowGoogleOrderTips.setVisibility(View.GONE);
        }
    }

    private void initUseSavedExchangeData() {

        binding.cbUseSavedDataSwitch.setChecked(GlobalConfiguration.sIsUseSavedExchangeData);
        binding.cbUseSavedDataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the in-memory flag changes; nothing is saved for this switch.
                GlobalConfiguration.sIsUseSavedExchangeData = isChecked;
            }
        });
    }

    private void closeDebugConfig() {
        // Stores 0 as the debug config type through SPUtil.
        SPUtil.setTopOnDebugConfigType(mActivity, 0);
    }

    private void initDeviceAuthorizeGuideSwitch() {
        // A lambda form of the same pattern: restore the static flag, then copy each toggle back
        // into it without saving.
        binding.cbDeviceAuthorizeGuideSwitch.setChecked(GlobalConfiguration.sIsSupportDeviceAuthorizeGuide);
        binding.cbDeviceAuthorizeGuideSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                GlobalConfiguration.sIsSupportDeviceAuthorizeGuide = isChecked);
    }
}
