/*
 * Runs a two-form feedback screen. The main layout shows an ad card and an app card, and tapping
 * one slides in its form while Back slides it out again. The ad form gathers an appearance scene,
 * a description and up to three screenshots, and the app form gathers free text. Choices from the
 * dialogs and the picked image URIs are kept in fields. On submit, a worker thread reads those
 * fields, zips the screenshots and the matching log directory into a "feedback" folder under the
 * cache, and calls FeedbackUploader synchronously. The result is then posted back to the UI
 * through mBaseActivityHandler so the dialog can close and a toast can appear.
 */
package com.ralnoto.v380.activities;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.FileUtils;
import com.ralnoto.sdk.tools.ZipUtils;
import com.ralnoto.sdk.tools.feedback.FeedbackLogConfig;
import com.ralnoto.sdk.tools.feedback.FeedbackLogFileManager;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackDesc;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackType;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityFeedbackBinding;
import com.ralnoto.v380.ui.CommonBottomNewDialog;
import com.ralnoto.v380.ui.CommonBottomOptionsNewDialog;
import com.ralnoto.v380.ui.FeedbackDescDialog;
import com.ralnoto.v380.ui.FeedbackProgressDialog;
import com.ralnoto.v380.utils.FeedbackUploader;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.SystemStatusBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds on BaseActivity, which supplies the view binding, the click routing through
 * bindClickId/onClicked, the loading and toast helpers, and the mBaseActivityHandler that worker
 * threads post their results to.
 */
public class FeedbackActivity extends BaseActivity<ActivityFeedbackBinding> {
    private static final String TAG = "FeedbackActivity";

    /**
     * Matched in onActivityResult so that results from other launches are ignored.
     */
    private static final int REQUEST_CODE_SELECT_SCREENSHOT = 100;
    private CommonBottomOptionsNewDialog mAppearSceneDialog;
    private CommonBottomNewDialog mClearLogDialog;
    private FeedbackDescDialog mFeedbackDescDialog;
    /**
     * Table that drives both option dialogs: the entry at mSelectedTypePosition supplies the scene
     * list and the description list. Because it holds a single entry, initViews disables the type
     * row and the position stays 0.
     */
    private TypeOptionInfo[] mFeedbackOptionArr = new TypeOptionInfo[]{
            new TypeOptionInfo(FeedbackType.AD, R.string.feedback_type_ad,
                    new SceneOptionInfo[]{
                            new SceneOptionInfo(FeedbackAppearScene.AD_LAUNCH, R.string.appear_scene_ad_launch),
                            new SceneOptionInfo(FeedbackAppearScene.AD_DEVICE_LIST_BOTTOM, R.string.appear_scene_ad_device_list_bottom),
                            new SceneOptionInfo(FeedbackAppearScene.AD_DEVICE_LIST, R.string.appear_scene_ad_device_list),
                            new SceneOptionInfo(FeedbackAppearScene.AD_REWARD_VIDEO, R.string.appear_scene_ad_reward_video),
                    },
                    new DescOptionInfo[]{
                            new DescOptionInfo(FeedbackDesc.AD_UNCOMFORTABLE, R.string.feedback_desc_ad_uncomfortable),
                            new DescOptionInfo(FeedbackDesc.AD_CAN_NOT_CLOSE_SKIP, R.string.feedback_desc_ad_can_not_close_skip),
                            new DescOptionInfo(FeedbackDesc.AD_LAGGY_CRASH, R.string.feedback_desc_ad_laggy_crash),
                            new DescOptionInfo(FeedbackDesc.OTHER, R.string.feedback_desc_other),
                    })
    };
    /**
     * Set by the cl_ad and cl_app clicks before their form slides in. Both submit threads read it
     * to choose which log category directory to zip.
     */
    private FeedbackType mFeedbackType = FeedbackType.AD;
    private int mSelectedTypePosition = 0;
    /**
     * Stays null until a scene is confirmed in showAppearSceneDialog, which is also the only place
     * that enables the ad submit button.
     */
    private FeedbackAppearScene mAppearScene = null;
    private int mSelectedScenePosition = 0;
    /**
     * The scene's display label, shown in the scene row after confirmation.
     */
    private String mAppearSceneDetails = null;
    private FeedbackDesc mFeedbackDesc = null;
    private int mSelectedDescPosition = 0;
    /**
     * Holds either the label of the chosen description or, for the OTHER option, the text the user
     * typed. It is sent as the description in the ad upload.
     */
    private String mFeedbackDescDetails = null;
    /**
     * Caps how many URIs are kept from a multi-select pick. For example, if 5 images come back,
     * only the first 3 are stored.
     */
    private final int MAX_SELECTION = 3;
    /**
     * Written on the main thread by onActivityResult and read by the ad submit thread. It is
     * cleared at the start of each completed pick, so a new pick replaces the old one instead of
     * adding to it.
     */
    private final List<Uri> mSelectedImageList = new ArrayList<>();
    private FeedbackProgressDialog mFeedbackProgressDialog;

    /**
     * Launches this screen from any Context with a plain explicit intent that carries no extras.
     */
    public static void actionStart(Context mCtx) {
        Intent intent = new Intent(mCtx, FeedbackActivity.class);
        mCtx.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intentThis) {
        // On Android 15 and later the root view is padded top and bottom to clear the system bars.
        // Older versions only get the status bar tinted to the background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        } else {
            SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.ColorBackgroundNew));
        }
        initViews();
    }

    @Override
    public void onBackPressed() {
        // A hidden main layout means one of the two forms is open. In that case Back slides the
        // open form and its submit button out and restores the main layout, without leaving the
        // screen.
        if (binding.llMainLayout.getVisibility() == View.GONE) {
            binding.llMainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
            binding.llMainLayout.setVisibility(View.VISIBLE);
            if (binding.llAdFeedback.getVisibility() == View.VISIBLE) {
                binding.llAdFeedback.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                binding.llAdFeedback.setVisibility(View.GONE);
                binding.tvAdSubmit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                binding.tvAdSubmit.setVisibility(View.GONE);
            }
            if (binding.llAppFeedback.getVisibility() == View.VISIBLE) {
                binding.tvAppSubmit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                binding.tvAppSubmit.setVisibility(View.GONE);
                binding.llAppFeedback.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
                binding.llAppFeedback.setVisibility(View.GONE);
            }
        } else {
            // Leaving the screen stops FeedbackLogManager unless the user has the experience
            // optimization option switched on.
            if (!GlobalConfiguration.sIsExperienceOptimization) {
                FeedbackLogManager.getInstance().shutdown();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected int[] bindClickId() {
        // These IDs are registered by the base class so that taps on them reach onClicked. A view
        // missing from this list gets no click handling here.
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.layout_feedback_type,
                R.id.layout_appear_scene,
                R.id.layout_feedback_desc,
                R.id.layout_screenshot_upload,
                R.id.tv_ad_submit,
                R.id.cl_ad,
                R.id.cl_app,
                R.id.ll_clear_log,
                R.id.tv_app_submit,
        };
    }

    @Override
    protected void onClicked(View viewClick) {
        int id = viewClick.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.layout_feedback_type) {
            // 点击反馈类型不做处理
        } else if (id == R.id.layout_appear_scene) {
            showAppearSceneDialog();
        } else if (id == R.id.layout_feedback_desc) {
            showFeedbackDescDialog();
        } else if (id == R.id.layout_screenshot_upload) {
            selectScreenshot();
        } else if (id == R.id.tv_ad_submit) {
            commitAdFeedback();
        } else if (id == R.id.cl_ad) {
            // The type is set before the panel switch so that a later submit zips the matching log
            // category.
            mFeedbackType = FeedbackType.AD;
            binding.llMainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            binding.llMainLayout.setVisibility(View.GONE);
            binding.llAdFeedback.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.llAdFeedback.setVisibility(View.VISIBLE);
            binding.tvAdSubmit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.tvAdSubmit.setVisibility(View.VISIBLE);
        } else if (id == R.id.cl_app) {
            mFeedbackType = FeedbackType.APP;
            binding.llMainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            binding.llMainLayout.setVisibility(View.GONE);
            binding.llAppFeedback.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.llAppFeedback.setVisibility(View.VISIBLE);
            binding.tvAppSubmit.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.tvAppSubmit.setVisibility(View.VISIBLE);
        } else if (id == R.id.ll_clear_log) {
            // Asks for confirmation before clearing logs. The actual cleanup of the APP log
            // category runs on a new thread while the loading dialog is shown. When it finishes,
            // the thread hops back to the UI thread to dismiss both dialogs and show a success
            // toast.
            mClearLogDialog = new CommonBottomNewDialog(this, new CommonBottomNewDialog.Listener() {
                @Override
                public void onConfirmClicked() {
                    showLoadingDialog(false, null, null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FeedbackLogManager.getInstance().cleanAllLogs(FeedbackLogConfig.LogCategory.APP);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    showToastNew(R.string.str_common_setting_clear_cache_finish, new int[]{0, R.drawable.icon_success_nor_20});
                                    mClearLogDialog.dismiss();
                                }
                            });
                        }
                    }).start();
                }

                @Override
                public void onCancelClicked() {
                    mClearLogDialog.dismiss();
                }
            });
            mClearLogDialog.setCanceledOnTouchOutside(true);
            mClearLogDialog.setHasTitle(true);
            mClearLogDialog.setTitle(getString(R.string.str_confirm_clear_log));
            mClearLogDialog.setHasTip(true);
            mClearLogDialog.setTip(getString(R.string.str_confirm_clear_log_desc));
            mClearLogDialog.show();
        } else if (id == R.id.tv_app_submit) {
            // App feedback is sent only while this stored flag returns true; otherwise a wait
            // toast is shown. After a successful upload, commitAppFeedback calls
            // SPUtil.setSubmitAppFeedback.
            if (SPUtil.getSubmitAppFeedback(this)) {
                commitAppFeedback();
            } else {
                showToast(R.string.str_wait_submit_feedback);
            }
        }
    }

    private void initViews() {
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.feedback_log_collection);
        binding.layoutAppearScene.tvValue.setHint(R.string.str_required);
        binding.layoutFeedbackDesc.tvValue.setHint(R.string.str_optional);
        binding.layoutScreenshotUpload.tvValue.setHint(R.string.str_optional);

        // The type row only gets an arrow and becomes tappable when there is more than one type to
        // choose from.
        if (mFeedbackOptionArr.length > 1) {
            binding.layoutFeedbackType.ivArrow.setVisibility(View.VISIBLE);
            binding.layoutFeedbackType.getRoot().setEnabled(true);
        } else {
            binding.layoutFeedbackType.ivArrow.setVisibility(View.INVISIBLE);
            binding.layoutFeedbackType.getRoot().setEnabled(false);
        }
        binding.layoutFeedbackType.tvTitle.setText(R.string.feedback_type);
        binding.layoutFeedbackType.tvValue.setText(R.string.feedback_type_ad);
        binding.layoutAppearScene.tvTitle.setText(R.string.ad_appear_scene);
        // The value cells start empty so their hints, required or optional, are shown.
        binding.layoutAppearScene.tvValue.setText("");
        binding.layoutFeedbackDesc.tvTitle.setText(R.string.feedback_desc);
        binding.layoutFeedbackDesc.tvValue.setText("");
        binding.layoutScreenshotUpload.tvTitle.setText(R.string.screenshot_upload);
        binding.layoutScreenshotUpload.tvValue.setText("");
        // The ad card appears only when feedback logging is supported, an ad has been shown before
        // and the oversea flag is set. The app card depends solely on its own support flag.
        binding.clAd.setVisibility(GlobalConfiguration.sIsSupportFeedbackLog
                && SPUtil.getHasShowAd(this)
                && GlobalConfiguration.sIsOversea
                ? View.VISIBLE : View.GONE);
        binding.clApp.setVisibility(GlobalConfiguration.sIsSupportFeedbackAppLog ? View.VISIBLE : View.GONE);

        // Ad submit stays disabled until a scene is confirmed, because the scene is the one
        // required field.
        binding.tvAdSubmit.setEnabled(false);
        binding.cbExperienceOptimization.setChecked(GlobalConfiguration.sIsExperienceOptimization);
        binding.tvClearLogTitle.setVisibility(GlobalConfiguration.sIsExperienceOptimization ? View.VISIBLE : View.GONE);
        binding.llClearLog.setVisibility(GlobalConfiguration.sIsExperienceOptimization ? View.VISIBLE : View.GONE);
        // The checkbox updates the global flag immediately, persists it, and shows or hides the
        // clear-log section. Back reads the same global flag to decide whether to shut down the
        // log manager.
        binding.cbExperienceOptimization.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sIsExperienceOptimization = isChecked;
                SPUtil.setKeyIsExperOptimization(getApplicationContext(), isChecked);
                binding.tvClearLogTitle.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                binding.llClearLog.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        binding.etFeedbackDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the character counter on every edit. For example, 200 characters keeps
                // the counter green and app submit enabled, while 201 turns the counter red and
                // disables submit until the text is shortened.
                int length = s.length();
                binding.tvLimitNum.setText(String.format(getString(R.string.str_feedback_desc_limit), length));
                if (length > 200) {
                    binding.tvLimitNum.setTextColor(getResources().getColor(R.color.ColorRed));
                    binding.tvAppSubmit.setEnabled(false);
                } else {
                    binding.tvLimitNum.setTextColor(getResources().getColor(R.color.color_invariant_ff30B37C));
                    binding.tvAppSubmit.setEnabled(true);
                }
            }
        });
    }

    /**
     * The dialog is built once, on first use. Its option list and the type it comes from are fixed
     * at that moment, and later calls only re-mark the saved selection through notifySelect before
     * showing it.
     */
    private void showAppearSceneDialog() {
        if (mAppearSceneDialog == null) {
            final List<CommonBottomOptionsNewDialog.OptionsInfo> options = new ArrayList<>();
            // Each scene of the current type becomes one option, keyed by the scene code, labelled
            // from its string resource, and pre-checked when its index equals the saved position.
            for (int i = 0; i < mFeedbackOptionArr[mSelectedTypePosition].sceneArr.length; i++) {
                SceneOptionInfo opt = mFeedbackOptionArr[mSelectedTypePosition].sceneArr[i];
                options.add(new CommonBottomOptionsNewDialog.OptionsInfo(opt.scene.getCode(),
                        getString(opt.resId),
                        i == mSelectedScenePosition));
            }
            mAppearSceneDialog = new CommonBottomOptionsNewDialog(this)
                    .setTitle(getString(R.string.ad_appear_scene))
                    .setSubTitle(getString(R.string.pls_select_ad_appear_scene))
                    .setOptionsInfoList(options)
                    .setSelectListener(new CommonBottomOptionsNewDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int position) {

                        }

                        @Override
                        public void onCancel() {
                            mAppearSceneDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(int position) {
                            mAppearSceneDialog.dismiss();
                            // The confirmed position indexes both the option list and sceneArr,
                            // which are built in the same order, so one index yields both the enum
                            // and its label.
                            mSelectedScenePosition = position;
                            mAppearScene = mFeedbackOptionArr[mSelectedTypePosition].sceneArr[position].scene;
                            mAppearSceneDetails = options.get(position).getItemName();
                            binding.layoutAppearScene.tvValue.setText(mAppearSceneDetails);
                            // Confirming any scene is enough to allow the ad submit.
                            binding.tvAdSubmit.setEnabled(true);
                        }
                    });
        }
        mAppearSceneDialog.notifySelect(mSelectedScenePosition);
        mAppearSceneDialog.show();
    }

    /**
     * Like the scene dialog, this one is built once. Only the OTHER option gets an input box, and
     * that box is prefilled from mFeedbackDescDetails as it stood on the first build.
     */
    private void showFeedbackDescDialog() {
        if (mFeedbackDescDialog == null) {
            final List<FeedbackDescDialog.OptionsInfo> options = new ArrayList<>();
            for (int i = 0; i < mFeedbackOptionArr[mSelectedTypePosition].descArr.length; i++) {
                DescOptionInfo opt = mFeedbackOptionArr[mSelectedTypePosition].descArr[i];
                FeedbackDescDialog.OptionsInfo optionsInfo = new FeedbackDescDialog.OptionsInfo(
                        opt.desc.getCode(),
                        getString(opt.resId),
                        i == mSelectedDescPosition,
                        opt.desc == FeedbackDesc.OTHER,
                        opt.desc == FeedbackDesc.OTHER ? mFeedbackDescDetails : null);
                options.add(optionsInfo);
            }
            mFeedbackDescDialog = new FeedbackDescDialog(this)
                    .setTitle(getString(R.string.feedback_desc))
                    .setSubTitle(getString(R.string.desc_ad_experience_issues))
                    .setOptionsInfoList(options)
                    .setSelectListener(new FeedbackDescDialog.OnSelectListener() {
                        @Override
                        public void onSelect(int position) {

                        }

                        @Override
                        public void onCancel() {
                            mFeedbackDescDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(int position) {
                            mFeedbackDescDialog.dismiss();
                            mSelectedDescPosition = position;

                            mFeedbackDesc = mFeedbackOptionArr[mSelectedTypePosition].descArr[position].desc;
                            // For the input option the stored detail is the typed text; for any
                            // other option it is the option's label. Either way the same value is
                            // shown in the row and sent in the ad upload.
                            if (options.get(position).isHasInput()) {
                                mFeedbackDescDetails = options.get(position).getInputContent();
                            } else {
                                mFeedbackDescDetails = options.get(position).getItemName();
                            }
                            binding.layoutFeedbackDesc.tvValue.setText(mFeedbackDescDetails);
                        }
                    });
        }
        mFeedbackDescDialog.notifySelect(mSelectedDescPosition);
        mFeedbackDescDialog.show();
    }

    private void selectScreenshot() {
        // Opens the system content picker for any image type and allows several images to be
        // chosen at once.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_CODE_SELECT_SCREENSHOT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SELECT_SCREENSHOT) {
            return;
        }
        // A cancelled or empty pick returns before the list is cleared, so earlier picks survive.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        mSelectedImageList.clear();
        // Multi-select results arrive as ClipData. A single pick may arrive only through getData,
        // which is why both are checked.
        if (data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            int count = clipData.getItemCount();
            for (int i = 0; i < count; i++) {
                if (i >= MAX_SELECTION) {
                    break;
                }
                Uri imageUri = clipData.getItemAt(i).getUri();
                mSelectedImageList.add(imageUri);
            }
        } else if (data.getData() != null) {
            Uri imageUri = data.getData();
            mSelectedImageList.add(imageUri);
        }
        // The row label changes only when at least one image was kept. A completed pick that
        // yields nothing leaves the earlier label in place.
        if (!mSelectedImageList.isEmpty()) {
            binding.layoutScreenshotUpload.tvValue.setText(R.string.screenshot_uploaded);
        }
    }

    private void commitAdFeedback() {
        // Prefers the external cache directory and falls back to the internal one. If both are
        // null, the user gets a failure toast and nothing is started.
        File cacheDirTmp = getExternalCacheDir();
        if (cacheDirTmp == null) {
            cacheDirTmp = getCacheDir();
        }
        final File cacheDir = cacheDirTmp;
        if (cacheDir == null) {
            LogUtil.e(TAG, "commitAdFeedback: cacheDir null.");
            showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
            return;
        }

        // All temporary zips go into a "feedback" subfolder. mkdirs runs only when the folder is
        // missing, and a failure there stops the submit before any dialog opens.
        File cacheFeedbackFileDir = new File(cacheDir, "feedback");
        if (!cacheFeedbackFileDir.exists() && !cacheFeedbackFileDir.mkdirs()) {
            LogUtil.d(TAG, "commitAdFeedback: mkdirs fail, path:" + cacheFeedbackFileDir);
            showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
            return;
        }
        // 显示上传进度条
        showLoadDialogWithCancelControl(false, false, "", null);
        // Both zip names share one timestamp, so one submission's screenshot and log archives pair
        // up and do not collide with an earlier submission's files.
        long timeStamp = System.currentTimeMillis();
        final String zipPicPath = cacheFeedbackFileDir.getAbsolutePath() + File.separator + "feedback_pic_" + timeStamp + ".zip";
        final String zipLogPath = cacheFeedbackFileDir.getAbsolutePath() + File.separator + "feedback_log_" + timeStamp + ".zip";
        // 启动线程，执行压缩和上传任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                File screenshotFile = null;
                File logFile = null;

                // Screenshots are optional. With none picked, screenshotFile stays null and a
                // failed compression aborts the whole submit through doOnFail.
                if (!mSelectedImageList.isEmpty()) {
                    // 压缩图片文件
                    if (!ZipUtils.compressFilesFromUriList(FeedbackActivity.this, mSelectedImageList, zipPicPath)) {
                        LogUtil.e(TAG, "commitAdFeedback run: pic compress fail.");
                        doOnFail();
                        return;
                    }
                    screenshotFile = new File(zipPicPath);
                }

                // 压缩日志文件夹
                FeedbackLogConfig.LogCategory category = coverLogCategory(mFeedbackType);
                String logDir = FeedbackLogConfig.getLogDirPath(FeedbackActivity.this, category);
                // The log archive is made only if the category's directory exists. In this flow
                // any nonzero result from compressDirectoryToZip counts as a failure.
                if (logDir != null && new File(logDir).exists()) {
                    int logResult = ZipUtils.compressDirectoryToZip(logDir, zipLogPath);
                    if (logResult != 0) {
                        LogUtil.e(TAG, "commitAdFeedback run: log compress fail.");
                        doOnFail();
                        return;
                    }
                    logFile = new File(zipLogPath);
                }

                // 上传反馈
                boolean upload = FeedbackUploader.getInstance().uploadAdFeedbackSync(GlobalDefines.sLoginUserId,
                        mFeedbackType, mAppearScene, mFeedbackDescDetails, screenshotFile, logFile);
                LogUtil.d(TAG, "commitAdFeedback run: upload=" + upload);

                // On success both temporary zips are deleted before the UI update. If the handler
                // is already null, the UI update is skipped.
                if (upload) {
                    clearTempCache();
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(R.string.upload_success_thank_feedback);
                        }
                    });
                } else {
                    doOnFail();
                }
            }

            // Maps the feedback type to its log category. Any type other than AD or APP maps to
            // null.
            private FeedbackLogConfig.LogCategory coverLogCategory(FeedbackType feedbackType) {
                FeedbackLogConfig.LogCategory category = null;
                switch (feedbackType) {
                    case AD:
                        category = FeedbackLogConfig.LogCategory.AD;
                        break;
                    case APP:
                        category = FeedbackLogConfig.LogCategory.APP;
                        break;
                }
                return category;
            }

            // Deletes both archive paths by name whether or not they were created in this run.
            private void clearTempCache() {
                FileUtils.deleteFolder(zipPicPath, true);
                FileUtils.deleteFolder(zipLogPath, true);
            }

            // Shared failure exit for compression and upload. It removes temporary files first,
            // then posts the dialog dismissal and the retry toast to the main thread.
            private void doOnFail() {
                clearTempCache();
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
                    }
                });
            }
        }).start();
    }

    /**
     * Follows the ad flow but zips only the app log directory, under a readable file name, and
     * shows upload progress in a FeedbackProgressDialog.
     */
    private void commitAppFeedback() {
        File cacheDirTmp = getExternalCacheDir();
        if (cacheDirTmp == null) {
            cacheDirTmp = getCacheDir();
        }
        final File cacheDir = cacheDirTmp;
        if (cacheDir == null) {
            LogUtil.e(TAG, "commitFeedback: cacheDir null.");
            showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
            return;
        }

        File cacheFeedbackFileDir = new File(cacheDir, "feedback");
        if (!cacheFeedbackFileDir.exists() && !cacheFeedbackFileDir.mkdirs()) {
            LogUtil.d(TAG, "commitFeedback: mkdirs fail, path:" + cacheFeedbackFileDir);
            showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
            return;
        }
        // 显示上传进度条
        mFeedbackProgressDialog = new FeedbackProgressDialog(this, new FeedbackProgressDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                showToast(R.string.str_log_upload_cancel, new int[]{0});
                mFeedbackProgressDialog.dismiss();
            }
        });
        mFeedbackProgressDialog.show();
        String appName = getResources().getString(R.string.app_name);
        String version = "";
        try {
            // If the package lookup fails, version stays "" and the name simply loses its version
            // part.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Builds names such as "<app_name>_251v_Android_<yyyyMMdd_HHmm>.zip" for version "2.5.1"
        // with the oversea flag set. The dots are removed, "v" is appended only when oversea, and
        // the time uses English-locale digits.
        String name = String.format("%s_%s%s_Android_%s.zip",
                appName,
                version.replace(".", ""),
                GlobalConfiguration.sIsOversea ? "v" : "",
                new SimpleDateFormat("yyyyMMdd_HHmm", Locale.ENGLISH).format(new Date())
        );
        String temp = cacheFeedbackFileDir.getAbsolutePath();
        final String zipPath = temp + File.separator + name;
        // The log key and the trimmed description are read here on the UI thread, before the
        // worker starts, so the thread never touches the preferences or the EditText.
        SharedPreferences feededbackSharedPreferences = SPUtil.getAppSharePreferences(FeedbackActivity.this);
        final String logKey = feededbackSharedPreferences.getString("KEY_SUBMIT_APP_FEEDBACK_LOG_KEY", "");
        final String feedbackDesc = binding.etFeedbackDesc.getText().toString().trim();
        // 启动线程，执行压缩和上传任务
        new Thread(new Runnable() {
            @Override
            public void run() {
                File logFile = null;

                // 压缩日志文件夹
                FeedbackLogConfig.LogCategory category = coverLogCategory(mFeedbackType);
                String logDir = FeedbackLogConfig.getLogDirPath(FeedbackActivity.this, category);
                if (logDir != null && new File(logDir).exists()) {
                    // Result 1 aborts with code -1. Result 2 only adds a toast: the flow carries
                    // on, logFile still points at zipPath, and the upload proceeds.
                    int logResult = ZipUtils.compressDirectoryToZip(logDir, zipPath, null, true);
                    if (logResult == 1) { // 压缩出错
                        LogUtil.e(TAG, "commitAppFeedback run: log compress fail.");
                        doOnFail(-1);
                        return;
                    } else if (logResult == 2) { // 没有日志
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.string.str_no_log_to_upload, new int[]{0});
                            }
                        });
                    }
                    logFile = new File(zipPath);
                }
                // 上传反馈
                int upload = FeedbackUploader.getInstance().uploadAppFeedbackSync(GlobalDefines.sLoginUserId,
                        logFile, feedbackDesc, logKey, new FeedbackUploader.UploadProgressListener() {
                            @Override
                            public void onProgress(int progress, long uploadedBytes, long totalBytes) {
                                LogUtil.d(TAG, "commitAppFeedback run: onProgress, progress=" + progress + ", uploadedBytes=" + uploadedBytes + ", totalBytes=" + totalBytes);
                                runOnUiThread(() -> {
                                    if (mFeedbackProgressDialog != null) {
                                        mFeedbackProgressDialog.updateProgress(progress);
                                    }
                                });
                            }
                        });
                LogUtil.d(TAG, "commitAppFeedback run: upload=" + upload);

                // Only 8000 is handled as success. Logs in the category directory with its prefix
                // and a ".log" suffix are marked as uploaded, and on the main thread the stored
                // submit flag is set and the progress dialog closes.
                if (upload == 8000) {
                    if (logDir != null) {
                        FeedbackLogFileManager.markLogsAsUploaded(logDir, category.getPrefix(), ".log");
                    }
                    if (mBaseActivityHandler == null) {
                        return;
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SPUtil.setSubmitAppFeedback(FeedbackActivity.this);
                            mFeedbackProgressDialog.dismiss();
                            showToastNew(R.string.upload_success_thank_feedback, new int[]{0, R.drawable.icon_success_nor_20});
                        }
                    });
                } else {
                    doOnFail(upload);
                }
            }

            // Same mapping as in the ad flow: AD and APP map to their log categories, and anything
            // else maps to null.
            private FeedbackLogConfig.LogCategory coverLogCategory(FeedbackType feedbackType) {
                FeedbackLogConfig.LogCategory category = null;
                switch (feedbackType) {
                    case AD:
                        category = FeedbackLogConfig.LogCategory.AD;
                        break;
                    case APP:
                        category = FeedbackLogConfig.LogCategory.APP;
                        break;
                }
                return category;
            }

            // Deletes the single app log archive path.
            private void clearTempCache() {
                FileUtils.deleteFolder(zipPath, true);
            }

            // Receives -1 from a compression failure or the upload's status code. A result of 8016
            // shows the retry toast, while every other value shows the no-log toast.
            private void doOnFail(int result) {
                clearTempCache();
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mFeedbackProgressDialog.dismiss();
                        if (result == 8016) {
                            showToastNew(R.string.upload_fail_pls_try_again, new int[]{0, R.drawable.icon_delete_lose_nor_20});
                        } else {
                            showToast(R.string.str_no_log_to_upload);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One row of the options table. sceneArr and descArr are indexed directly by the stored scene
     * and description positions, so their order must match what the dialogs show.
     */
    static class TypeOptionInfo {
        public FeedbackType type;
        public int resId;
        public SceneOptionInfo[] sceneArr;
        public DescOptionInfo[] descArr;

        public TypeOptionInfo(FeedbackType type, int resId, SceneOptionInfo[] sceneArr, DescOptionInfo[] descArr) {
            this.type = type;
            this.resId = resId;
            this.sceneArr = sceneArr;
            this.descArr = descArr;
        }
    }

    /**
     * Pairs a scene enum with its label resource. The enum's code becomes the option key in the
     * scene dialog.
     */
    static class SceneOptionInfo {
        public FeedbackAppearScene scene;
        public int resId;

        public SceneOptionInfo(FeedbackAppearScene scene, int resId) {
            this.scene = scene;
            this.resId = resId;
        }
    }

    /**
     * Pairs a description enum with its label resource. The OTHER value is the one option given a
     * free-text input in the description dialog.
     */
    static class DescOptionInfo {
        public FeedbackDesc desc;
        public int resId;

        public DescOptionInfo(FeedbackDesc desc, int resId) {
            this.desc = desc;
            this.resId = resId;
        }
    }
}
