/*
 * Holds typed references to the 114 views of one inflated layout whose root is a ConstraintLayout,
 * so callers reach each view through a final field instead of repeated findViewById calls. Control
 * runs from inflate to bind to the private constructor: inflate builds the tree from
 * R.layout.fragment_replay_cloud, bind searches beneath the root for each id in field order and
 * stops at the first null, and the constructor stores what was found. A failed search ends in a
 * NullPointerException carrying the resource name of that id. Nothing is recomputed after
 * construction.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.rulerview.TimeRulerView;
import com.ralnoto.v380.ui.rulerview.VerticalTimeRulerView;
import com.ralnoto.v380.widgets.ReplayRecGridView;
import com.ralnoto.v380.widgets.ScreenNameView;

import org.libpag.PAGImageView;

/**
 * Binding for R.layout.fragment_replay_cloud. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class FragmentReplayCloudBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. It is the very View handed to bind, cast to
     * ConstraintLayout only after all 114 lookups have succeeded, so a layout whose root element
     * is some other class still runs every lookup and then fails with ClassCastException rather
     * than with the missing-view exception.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields, constructor parameters, constructor assignments and lookups in bind all follow one
     * order, starting here and ending with viewRestrict4g, which keeps the four lists easy to
     * compare. Adding or removing a view means touching all four; a new final field left out of
     * the constructor will not compile because it is never assigned, while a lookup left out of
     * the constructor call only leaves an unused local and no field for that view.
     */
    @NonNull
    public final ConstraintLayout clAiSearching;

    @NonNull
    public final ConstraintLayout clBindMiniPlanPlayerLayout;

    @NonNull
    public final ConstraintLayout clBitmapBg;

    @NonNull
    public final ConstraintLayout clBitmapBgLayout;

    @NonNull
    public final ConstraintLayout clBottomExpandLayout;

    @NonNull
    public final ConstraintLayout clCheckStatusFailureBottomLayout;

    @NonNull
    public final ConstraintLayout clCheckStatusFailurePlayerLayout;

    @NonNull
    public final ConstraintLayout clCloudRecordBottomLayout;

    @NonNull
    public final ConstraintLayout clDeviceStatus;

    @NonNull
    public final ConstraintLayout clDownloadProgressLayout;

    @NonNull
    public final ConstraintLayout clDownloadProgressLayoutMulti;

    @NonNull
    public final ConstraintLayout clEventGroupModeLayout;

    @NonNull
    public final ConstraintLayout clLeisurePlayerLayout;

    @NonNull
    public final ConstraintLayout clNoRecFileBottomLayout;

    @NonNull
    public final ConstraintLayout clNoRecFilePlayerLayout;

    @NonNull
    public final ConstraintLayout clNotYetOpenedPlayerLayout;

    @NonNull
    public final ConstraintLayout clPlayerLayout;

    @NonNull
    public final ConstraintLayout clPlayerOperationBar;

    @NonNull
    public final ConstraintLayout clTimeRulerDownloadListLayout;

    /**
     * Typed as ConstraintLayout even though its name lacks the cl prefix; the declared type, not
     * the name, decides which class bind accepts at R.id.connecting_dialog_layout. It sits after
     * the cl fields because the fields are ordered by id name, and connecting sorts after cl_time.
     */
    @NonNull
    public final ConstraintLayout connectingDialogLayout;

    /**
     * Both CardView fields use the androidx.cardview class, so the views at their ids must be a
     * CardView or a subclass of it. CardView itself extends FrameLayout, but not the other way
     * round: a plain FrameLayout declared at either id fails the cast in bind with
     * ClassCastException.
     */
    @NonNull
    public final CardView cvRecOperationBarLayout;

    @NonNull
    public final CardView cvRecOperationBarLayoutEdit;

    /**
     * Typed as FrameLayout, so any FrameLayout subclass at R.id.fl_player_container binds, a
     * CardView included; narrowing this type later would make bind reject views the current type
     * accepts.
     */
    @NonNull
    public final FrameLayout flPlayerContainer;

    /**
     * The ImageView fields accept any ImageView subclass at their ids, because the only class
     * check bind makes is the cast into an ImageView local. ivPlayMode0 and ivPlayMode4 take their
     * digits straight from R.id.iv_play_mode_0 and R.id.iv_play_mode_4, the underscore dropped
     * before the digit.
     */
    @NonNull
    public final ImageView ivAdjustFull;

    @NonNull
    public final ImageView ivBitmap;

    @NonNull
    public final ImageView ivCancelDownloadHorizontal;

    @NonNull
    public final ImageView ivChangeOrientation;

    @NonNull
    public final ImageView ivDownloadHorizontal;

    @NonNull
    public final ImageView ivExpand;

    @NonNull
    public final ImageView ivFallBack;

    @NonNull
    public final ImageView ivGunBallDisplayModeFull;

    @NonNull
    public final ImageView ivNextDayRec;

    @NonNull
    public final ImageView ivPanoDeviceMode;

    @NonNull
    public final ImageView ivPanoDevicePlayMode;

    @NonNull
    public final ImageView ivPictureCtrlFull;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivPlayCenter;

    @NonNull
    public final ImageView ivPlayMode0;

    @NonNull
    public final ImageView ivPlayMode4;

    @NonNull
    public final ImageView ivPlaySpeed;

    @NonNull
    public final ImageView ivPreviousDayRec;

    @NonNull
    public final ImageView ivScreenshotHorizontal;

    @NonNull
    public final ImageView ivShareRecHorizontal;

    @NonNull
    public final ImageView ivSwitchFull;

    @NonNull
    public final ImageView ivVoiceSetting;

    /**
     * LottieAnimationView comes from the Lottie library; this class only stores the reference, so
     * loading, starting or stopping any animation on it is up to whoever reads the field.
     */
    @NonNull
    public final LottieAnimationView lavRecPlayerProgressbar;

    /**
     * The LinearLayout fields, llDownloadHorizontal through llUnlockOfficialPlanTipsLayout, tie
     * their ids to LinearLayout: changing one of those containers in the layout to another
     * ViewGroup class requires changing both the field here and its local in bind, or bind throws
     * ClassCastException for that id.
     */
    @NonNull
    public final LinearLayout llDownloadHorizontal;

    @NonNull
    public final LinearLayout llDownloadProgressMainLayout;

    @NonNull
    public final LinearLayout llFunctionSwitchLayout;

    @NonNull
    public final LinearLayout llLeisureBottomBg;

    @NonNull
    public final LinearLayout llNoRecFileBottomAiTypeLayout;

    @NonNull
    public final LinearLayout llNoRecFileBottomAllTypeLayout;

    @NonNull
    public final LinearLayout llNotYetOpenBottomBg;

    @NonNull
    public final LinearLayout llPanoDeviceDisplayModeSettingLayout;

    @NonNull
    public final LinearLayout llPanoDeviceDisplayModeSettingLayoutHorizontal;

    @NonNull
    public final LinearLayout llPlaySpeedTips;

    @NonNull
    public final LinearLayout llPlayerOperationBarRight;

    @NonNull
    public final LinearLayout llPlayerProgressLayout;

    @NonNull
    public final LinearLayout llRecDaySelectLayout;

    @NonNull
    public final LinearLayout llRecording;

    @NonNull
    public final LinearLayout llSpeedCtrl;

    @NonNull
    public final LinearLayout llTimeRulerViewModeLayout;

    @NonNull
    public final LinearLayout llTimeRulerViewModeLayoutMini;

    @NonNull
    public final LinearLayout llUnlockOfficialPlanTipsLayout;

    /**
     * PAGImageView is the libpag image view; as with the Lottie field, nothing here loads a file
     * into any of the four or starts playback, so those calls belong to the code using the
     * binding.
     */
    @NonNull
    public final PAGImageView pagAiSearching;

    @NonNull
    public final PAGImageView pagLoadingWithoutCancel;

    @NonNull
    public final PAGImageView pagRecordingFull;

    @NonNull
    public final PAGImageView pagRecordingNor;

    @NonNull
    public final RecyclerView rvAiTag;

    @NonNull
    public final RecyclerView rvDownloadList;

    /**
     * ScreenNameView, like ReplayRecGridView, TimeRulerView and VerticalTimeRulerView further
     * down, is an app-defined type, and the view at each of these ids must be an instance of the
     * declared class or a subclass. Their constructors have already run when the tree was
     * inflated, so an exception thrown inside one surfaces during inflation and never reaches
     * bind.
     */
    @NonNull
    public final ScreenNameView screenNameView;

    /**
     * The three SeekBar fields are stored as inflated; this class attaches no listener and sets no
     * progress or maximum, so their values are those from the layout or the widget defaults until
     * the caller changes them.
     */
    @NonNull
    public final SeekBar seekbarDownloadProgress;

    @NonNull
    public final SeekBar seekbarDownloadProgressMulti;

    @NonNull
    public final SeekBar seekbarPlayer;

    @NonNull
    public final ReplayRecGridView tgvAiDetection;

    @NonNull
    public final ReplayRecGridView tgvRec;

    @NonNull
    public final TimeRulerView timeRulerViewHorizontal;

    @NonNull
    public final VerticalTimeRulerView timeRulerViewVertical;

    /**
     * The TextView fields cover R.id.tv_bind_tips through R.id.tv_unlock_tips; tvSpeed05,
     * tvSpeed1, tvSpeed2 and tvSpeed4 map to R.id.tv_speed_05, R.id.tv_speed_1, R.id.tv_speed_2
     * and R.id.tv_speed_4, the underscore dropped before the digits as elsewhere.
     */
    @NonNull
    public final TextView tvBindTips;

    @NonNull
    public final TextView tvCancelDownload;

    @NonNull
    public final TextView tvCloudServiceTitle;

    @NonNull
    public final TextView tvCloudServiceTitleNoBind;

    @NonNull
    public final TextView tvCurrentSelectedDate;

    @NonNull
    public final TextView tvDelete;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvDownloadPercent;

    @NonNull
    public final TextView tvDownloadRecTime;

    @NonNull
    public final TextView tvDownloadTotalCount;

    @NonNull
    public final TextView tvEventGroupMode;

    @NonNull
    public final TextView tvFinishDownloadCount;

    @NonNull
    public final TextView tvNoRecFileTips;

    @NonNull
    public final TextView tvNotYetOpenedTips;

    @NonNull
    public final TextView tvOperate;

    @NonNull
    public final TextView tvPlayerNoRecFileTips;

    @NonNull
    public final TextView tvPlayerOsd;

    @NonNull
    public final TextView tvRecordDuration;

    @NonNull
    public final TextView tvRecording;

    @NonNull
    public final TextView tvRefreshRecFile;

    @NonNull
    public final TextView tvScreenshot;

    @NonNull
    public final TextView tvSeekbarEndTime;

    @NonNull
    public final TextView tvSeekbarStartTime;

    @NonNull
    public final TextView tvShare;

    @NonNull
    public final TextView tvSpeed05;

    @NonNull
    public final TextView tvSpeed1;

    @NonNull
    public final TextView tvSpeed2;

    @NonNull
    public final TextView tvSpeed4;

    @NonNull
    public final TextView tvTabTitle;

    @NonNull
    public final TextView tvTimeRulerViewMode;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvUnlock;

    @NonNull
    public final TextView tvUnlockTips;

    /**
     * viewAnchor, viewBottom and viewRestrict4g are typed as plain View, so a widget of any class
     * at R.id.view_anchor, R.id.view_bottom or R.id.view_restrict_4g binds; for these three, bind
     * can fail only because the id is absent from the tree.
     */
    @NonNull
    public final View viewAnchor;

    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewRestrict4g;

    /**
     * Private so that instances come only from bind, after every lookup has returned non-null.
     * Most parameter types repeat many times, so swapping two ConstraintLayout or TextView
     * arguments in the call from bind still compiles yet binds those fields to each other's views;
     * the argument list there must keep exactly this order.
     */
    private FragmentReplayCloudBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAiSearching, @NonNull ConstraintLayout clBindMiniPlanPlayerLayout, @NonNull ConstraintLayout clBitmapBg, @NonNull ConstraintLayout clBitmapBgLayout, @NonNull ConstraintLayout clBottomExpandLayout, @NonNull ConstraintLayout clCheckStatusFailureBottomLayout, @NonNull ConstraintLayout clCheckStatusFailurePlayerLayout, @NonNull ConstraintLayout clCloudRecordBottomLayout, @NonNull ConstraintLayout clDeviceStatus, @NonNull ConstraintLayout clDownloadProgressLayout, @NonNull ConstraintLayout clDownloadProgressLayoutMulti, @NonNull ConstraintLayout clEventGroupModeLayout, @NonNull ConstraintLayout clLeisurePlayerLayout, @NonNull ConstraintLayout clNoRecFileBottomLayout, @NonNull ConstraintLayout clNoRecFilePlayerLayout, @NonNull ConstraintLayout clNotYetOpenedPlayerLayout, @NonNull ConstraintLayout clPlayerLayout, @NonNull ConstraintLayout clPlayerOperationBar, @NonNull ConstraintLayout clTimeRulerDownloadListLayout, @NonNull ConstraintLayout connectingDialogLayout, @NonNull CardView cvRecOperationBarLayout, @NonNull CardView cvRecOperationBarLayoutEdit, @NonNull FrameLayout flPlayerContainer, @NonNull ImageView ivAdjustFull, @NonNull ImageView ivBitmap, @NonNull ImageView ivCancelDownloadHorizontal, @NonNull ImageView ivChangeOrientation, @NonNull ImageView ivDownloadHorizontal, @NonNull ImageView ivExpand, @NonNull ImageView ivFallBack, @NonNull ImageView ivGunBallDisplayModeFull, @NonNull ImageView ivNextDayRec, @NonNull ImageView ivPanoDeviceMode, @NonNull ImageView ivPanoDevicePlayMode, @NonNull ImageView ivPictureCtrlFull, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayCenter, @NonNull ImageView ivPlayMode0, @NonNull ImageView ivPlayMode4, @NonNull ImageView ivPlaySpeed, @NonNull ImageView ivPreviousDayRec, @NonNull ImageView ivScreenshotHorizontal, @NonNull ImageView ivShareRecHorizontal, @NonNull ImageView ivSwitchFull, @NonNull ImageView ivVoiceSetting, @NonNull LottieAnimationView lavRecPlayerProgressbar, @NonNull LinearLayout llDownloadHorizontal, @NonNull LinearLayout llDownloadProgressMainLayout, @NonNull LinearLayout llFunctionSwitchLayout, @NonNull LinearLayout llLeisureBottomBg, @NonNull LinearLayout llNoRecFileBottomAiTypeLayout, @NonNull LinearLayout llNoRecFileBottomAllTypeLayout, @NonNull LinearLayout llNotYetOpenBottomBg, @NonNull LinearLayout llPanoDeviceDisplayModeSettingLayout, @NonNull LinearLayout llPanoDeviceDisplayModeSettingLayoutHorizontal, @NonNull LinearLayout llPlaySpeedTips, @NonNull LinearLayout llPlayerOperationBarRight, @NonNull LinearLayout llPlayerProgressLayout, @NonNull LinearLayout llRecDaySelectLayout, @NonNull LinearLayout llRecording, @NonNull LinearLayout llSpeedCtrl, @NonNull LinearLayout llTimeRulerViewModeLayout, @NonNull LinearLayout llTimeRulerViewModeLayoutMini, @NonNull LinearLayout llUnlockOfficialPlanTipsLayout, @NonNull PAGImageView pagAiSearching, @NonNull PAGImageView pagLoadingWithoutCancel, @NonNull PAGImageView pagRecordingFull, @NonNull PAGImageView pagRecordingNor, @NonNull RecyclerView rvAiTag, @NonNull RecyclerView rvDownloadList, @NonNull ScreenNameView screenNameView, @NonNull SeekBar seekbarDownloadProgress, @NonNull SeekBar seekbarDownloadProgressMulti, @NonNull SeekBar seekbarPlayer, @NonNull ReplayRecGridView tgvAiDetection, @NonNull ReplayRecGridView tgvRec, @NonNull TimeRulerView timeRulerViewHorizontal, @NonNull VerticalTimeRulerView timeRulerViewVertical, @NonNull TextView tvBindTips, @NonNull TextView tvCancelDownload, @NonNull TextView tvCloudServiceTitle, @NonNull TextView tvCloudServiceTitleNoBind, @NonNull TextView tvCurrentSelectedDate, @NonNull TextView tvDelete, @NonNull TextView tvDownload, @NonNull TextView tvDownloadPercent, @NonNull TextView tvDownloadRecTime, @NonNull TextView tvDownloadTotalCount, @NonNull TextView tvEventGroupMode, @NonNull TextView tvFinishDownloadCount, @NonNull TextView tvNoRecFileTips, @NonNull TextView tvNotYetOpenedTips, @NonNull TextView tvOperate, @NonNull TextView tvPlayerNoRecFileTips, @NonNull TextView tvPlayerOsd, @NonNull TextView tvRecordDuration, @NonNull TextView tvRecording, @NonNull TextView tvRefreshRecFile, @NonNull TextView tvScreenshot, @NonNull TextView tvSeekbarEndTime, @NonNull TextView tvSeekbarStartTime, @NonNull TextView tvShare, @NonNull TextView tvSpeed05, @NonNull TextView tvSpeed1, @NonNull TextView tvSpeed2, @NonNull TextView tvSpeed4, @NonNull TextView tvTabTitle, @NonNull TextView tvTimeRulerViewMode, @NonNull TextView tvTip, @NonNull TextView tvUnlock, @NonNull TextView tvUnlockTips, @NonNull View viewAnchor, @NonNull View viewBottom, @NonNull View viewRestrict4g) {
        // Plain stores with no checks, relying on bind for non-null values. The instance holds
        // strong references to all 114 views and the root, so keeping it alive keeps the whole
        // inflated tree reachable even after that tree has been removed from the screen.
        this.rootView = rootView;
        this.clAiSearching = clAiSearching;
        this.clBindMiniPlanPlayerLayout = clBindMiniPlanPlayerLayout;
        this.clBitmapBg = clBitmapBg;
        this.clBitmapBgLayout = clBitmapBgLayout;
        this.clBottomExpandLayout = clBottomExpandLayout;
        this.clCheckStatusFailureBottomLayout = clCheckStatusFailureBottomLayout;
        this.clCheckStatusFailurePlayerLayout = clCheckStatusFailurePlayerLayout;
        this.clCloudRecordBottomLayout = clCloudRecordBottomLayout;
        this.clDeviceStatus = clDeviceStatus;
        this.clDownloadProgressLayout = clDownloadProgressLayout;
        this.clDownloadProgressLayoutMulti = clDownloadProgressLayoutMulti;
        this.clEventGroupModeLayout = clEventGroupModeLayout;
        this.clLeisurePlayerLayout = clLeisurePlayerLayout;
        this.clNoRecFileBottomLayout = clNoRecFileBottomLayout;
        this.clNoRecFilePlayerLayout = clNoRecFilePlayerLayout;
        this.clNotYetOpenedPlayerLayout = clNotYetOpenedPlayerLayout;
        this.clPlayerLayout = clPlayerLayout;
        this.clPlayerOperationBar = clPlayerOperationBar;
        this.clTimeRulerDownloadListLayout = clTimeRulerDownloadListLayout;
        this.connectingDialogLayout = connectingDialogLayout;
        this.cvRecOperationBarLayout = cvRecOperationBarLayout;
        this.cvRecOperationBarLayoutEdit = cvRecOperationBarLayoutEdit;
        this.flPlayerContainer = flPlayerContainer;
        this.ivAdjustFull = ivAdjustFull;
        this.ivBitmap = ivBitmap;
        this.ivCancelDownloadHorizontal = ivCancelDownloadHorizontal;
        this.ivChangeOrientation = ivChangeOrientation;
        this.ivDownloadHorizontal = ivDownloadHorizontal;
        this.ivExpand = ivExpand;
        this.ivFallBack = ivFallBack;
        this.ivGunBallDisplayModeFull = ivGunBallDisplayModeFull;
        this.ivNextDayRec = ivNextDayRec;
        this.ivPanoDeviceMode = ivPanoDeviceMode;
        this.ivPanoDevicePlayMode = ivPanoDevicePlayMode;
        this.ivPictureCtrlFull = ivPictureCtrlFull;
        this.ivPlay = ivPlay;
        this.ivPlayCenter = ivPlayCenter;
        this.ivPlayMode0 = ivPlayMode0;
        this.ivPlayMode4 = ivPlayMode4;
        this.ivPlaySpeed = ivPlaySpeed;
        this.ivPreviousDayRec = ivPreviousDayRec;
        this.ivScreenshotHorizontal = ivScreenshotHorizontal;
        this.ivShareRecHorizontal = ivShareRecHorizontal;
        this.ivSwitchFull = ivSwitchFull;
        this.ivVoiceSetting = ivVoiceSetting;
        this.lavRecPlayerProgressbar = lavRecPlayerProgressbar;
        this.llDownloadHorizontal = llDownloadHorizontal;
        this.llDownloadProgressMainLayout = llDownloadProgressMainLayout;
        this.llFunctionSwitchLayout = llFunctionSwitchLayout;
        this.llLeisureBottomBg = llLeisureBottomBg;
        this.llNoRecFileBottomAiTypeLayout = llNoRecFileBottomAiTypeLayout;
        this.llNoRecFileBottomAllTypeLayout = llNoRecFileBottomAllTypeLayout;
        this.llNotYetOpenBottomBg = llNotYetOpenBottomBg;
        this.llPanoDeviceDisplayModeSettingLayout = llPanoDeviceDisplayModeSettingLayout;
        this.llPanoDeviceDisplayModeSettingLayoutHorizontal = llPanoDeviceDisplayModeSettingLayoutHorizontal;
        this.llPlaySpeedTips = llPlaySpeedTips;
        this.llPlayerOperationBarRight = llPlayerOperationBarRight;
        this.llPlayerProgressLayout = llPlayerProgressLayout;
        this.llRecDaySelectLayout = llRecDaySelectLayout;
        this.llRecording = llRecording;
        this.llSpeedCtrl = llSpeedCtrl;
        this.llTimeRulerViewModeLayout = llTimeRulerViewModeLayout;
        this.llTimeRulerViewModeLayoutMini = llTimeRulerViewModeLayoutMini;
        this.llUnlockOfficialPlanTipsLayout = llUnlockOfficialPlanTipsLayout;
        this.pagAiSearching = pagAiSearching;
        this.pagLoadingWithoutCancel = pagLoadingWithoutCancel;
        this.pagRecordingFull = pagRecordingFull;
        this.pagRecordingNor = pagRecordingNor;
        this.rvAiTag = rvAiTag;
        this.rvDownloadList = rvDownloadList;
        this.screenNameView = screenNameView;
        this.seekbarDownloadProgress = seekbarDownloadProgress;
        this.seekbarDownloadProgressMulti = seekbarDownloadProgressMulti;
        this.seekbarPlayer = seekbarPlayer;
        this.tgvAiDetection = tgvAiDetection;
        this.tgvRec = tgvRec;
        this.timeRulerViewHorizontal = timeRulerViewHorizontal;
        this.timeRulerViewVertical = timeRulerViewVertical;
        this.tvBindTips = tvBindTips;
        this.tvCancelDownload = tvCancelDownload;
        this.tvCloudServiceTitle = tvCloudServiceTitle;
        this.tvCloudServiceTitleNoBind = tvCloudServiceTitleNoBind;
        this.tvCurrentSelectedDate = tvCurrentSelectedDate;
        this.tvDelete = tvDelete;
        this.tvDownload = tvDownload;
        this.tvDownloadPercent = tvDownloadPercent;
        this.tvDownloadRecTime = tvDownloadRecTime;
        this.tvDownloadTotalCount = tvDownloadTotalCount;
        this.tvEventGroupMode = tvEventGroupMode;
        this.tvFinishDownloadCount = tvFinishDownloadCount;
        this.tvNoRecFileTips = tvNoRecFileTips;
        this.tvNotYetOpenedTips = tvNotYetOpenedTips;
        this.tvOperate = tvOperate;
        this.tvPlayerNoRecFileTips = tvPlayerNoRecFileTips;
        this.tvPlayerOsd = tvPlayerOsd;
        this.tvRecordDuration = tvRecordDuration;
        this.tvRecording = tvRecording;
        this.tvRefreshRecFile = tvRefreshRecFile;
        this.tvScreenshot = tvScreenshot;
        this.tvSeekbarEndTime = tvSeekbarEndTime;
        this.tvSeekbarStartTime = tvSeekbarStartTime;
        this.tvShare = tvShare;
        this.tvSpeed05 = tvSpeed05;
        this.tvSpeed1 = tvSpeed1;
        this.tvSpeed2 = tvSpeed2;
        this.tvSpeed4 = tvSpeed4;
        this.tvTabTitle = tvTabTitle;
        this.tvTimeRulerViewMode = tvTimeRulerViewMode;
        this.tvTip = tvTip;
        this.tvUnlock = tvUnlock;
        this.tvUnlockTips = tvUnlockTips;
        this.viewAnchor = viewAnchor;
        this.viewBottom = viewBottom;
        this.viewRestrict4g = viewRestrict4g;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can
        // use ConstraintLayout methods on the root without casting.
        return rootView;
    }

    @NonNull
    public static FragmentReplayCloudBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so LayoutInflater ignores the layout params on the root element
        // and the root has none until it is added to some container; use the three-argument form
        // with the real container when the root's layout_width and layout_height must apply.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReplayCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout's own root rather than the
        // parent. A non-null parent still supplies the layout params for that root, which is why
        // the parent is passed even when it is not attached to.
        View root = inflater.inflate(R.layout.fragment_replay_cloud, parent, false);
        // Attaching is done after inflating so that bind always receives the layout's root. With
        // attachToParent true the parent must be non-null, or addView throws NullPointerException;
        // and since the view is added before bind runs, a bind failure leaves the parent already
        // holding the new tree.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also serves trees the caller already has, such as one inflated elsewhere. Each of the 114
     * steps searches the root's subtree, so the cost grows with tree size times field count, and
     * calling bind again on the same root repeats every search and returns a new instance holding
     * the same view objects.
     */
    @NonNull
    public static FragmentReplayCloudBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so it is still in scope after a break. Each step
        // assigns it before searching, so on the failure path it holds exactly the id whose search
        // returned null.
        int id;
        // Labelled block used as a jump target: every failed lookup breaks to the code after the
        // block, while the success path returns from inside it, so the two statements after the
        // block run only when some view was not found.
        missingId: {
            id = R.id.cl_ai_searching;
            // findChildViewById is generic and takes its result type from this local, so the class
            // check is a cast at this assignment: a view of another class at R.id.cl_ai_searching
            // throws ClassCastException here instead of taking the missing-view path. The search
            // covers only the root's children and their descendants, so an id set on the root
            // itself is not found, and a root that is not a ViewGroup yields null for every id.
            ConstraintLayout clAiSearching = ViewBindings.findChildViewById(rootView, id);
            if (clAiSearching == null) {
                break missingId;
            }

            id = R.id.cl_bind_mini_plan_player_layout;
            // Every later step repeats the same pattern of assigning id, searching and breaking on
            // null. Adding a view means adding one such step with its own id; reusing an id
            // already searched for would bind one view to two fields with no error, since nothing
            // here checks that the ids are distinct.
            ConstraintLayout clBindMiniPlanPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clBindMiniPlanPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_bitmap_bg;
            ConstraintLayout clBitmapBg = ViewBindings.findChildViewById(rootView, id);
            if (clBitmapBg == null) {
                break missingId;
            }

            id = R.id.cl_bitmap_bg_layout;
            ConstraintLayout clBitmapBgLayout = ViewBindings.findChildViewById(rootView, id);
            if (clBitmapBgLayout == null) {
                break missingId;
            }

            id = R.id.cl_bottom_expand_layout;
            ConstraintLayout clBottomExpandLayout = ViewBindings.findChildViewById(rootView, id);
            if (clBottomExpandLayout == null) {
                break missingId;
            }

            id = R.id.cl_check_status_failure_bottom_layout;
            ConstraintLayout clCheckStatusFailureBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clCheckStatusFailureBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_check_status_failure_player_layout;
            ConstraintLayout clCheckStatusFailurePlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clCheckStatusFailurePlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_cloud_record_bottom_layout;
            ConstraintLayout clCloudRecordBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clCloudRecordBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_device_status;
            ConstraintLayout clDeviceStatus = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceStatus == null) {
                break missingId;
            }

            id = R.id.cl_download_progress_layout;
            ConstraintLayout clDownloadProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (clDownloadProgressLayout == null) {
                break missingId;
            }

            id = R.id.cl_download_progress_layout_multi;
            ConstraintLayout clDownloadProgressLayoutMulti = ViewBindings.findChildViewById(rootView, id);
            if (clDownloadProgressLayoutMulti == null) {
                break missingId;
            }

            id = R.id.cl_event_group_mode_layout;
            ConstraintLayout clEventGroupModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (clEventGroupModeLayout == null) {
                break missingId;
            }

            id = R.id.cl_leisure_player_layout;
            ConstraintLayout clLeisurePlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clLeisurePlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_no_rec_file_bottom_layout;
            ConstraintLayout clNoRecFileBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNoRecFileBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_no_rec_file_player_layout;
            ConstraintLayout clNoRecFilePlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNoRecFilePlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_not_yet_opened_player_layout;
            ConstraintLayout clNotYetOpenedPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNotYetOpenedPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_player_layout;
            // When several views carry R.id.cl_player_layout, for example through included
            // layouts, the search returns the first one met while walking the root's children in
            // order, each depth-first, and that one is bound; the others are not reachable through
            // this binding. The same holds for every other id.
            ConstraintLayout clPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_player_operation_bar;
            ConstraintLayout clPlayerOperationBar = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerOperationBar == null) {
                break missingId;
            }

            id = R.id.cl_time_ruler_download_list_layout;
            ConstraintLayout clTimeRulerDownloadListLayout = ViewBindings.findChildViewById(rootView, id);
            if (clTimeRulerDownloadListLayout == null) {
                break missingId;
            }

            id = R.id.connecting_dialog_layout;
            // Searched beneath the root like every other id, so this view must be part of the
            // layout's own tree; a view living in a separate window is never found here and ends
            // bind with the missing-view exception.
            ConstraintLayout connectingDialogLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectingDialogLayout == null) {
                break missingId;
            }

            id = R.id.cv_rec_operation_bar_layout;
            CardView cvRecOperationBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (cvRecOperationBarLayout == null) {
                break missingId;
            }

            id = R.id.cv_rec_operation_bar_layout_edit;
            CardView cvRecOperationBarLayoutEdit = ViewBindings.findChildViewById(rootView, id);
            if (cvRecOperationBarLayoutEdit == null) {
                break missingId;
            }

            id = R.id.fl_player_container;
            FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (flPlayerContainer == null) {
                break missingId;
            }

            id = R.id.iv_adjust_full;
            ImageView ivAdjustFull = ViewBindings.findChildViewById(rootView, id);
            if (ivAdjustFull == null) {
                break missingId;
            }

            id = R.id.iv_bitmap;
            ImageView ivBitmap = ViewBindings.findChildViewById(rootView, id);
            if (ivBitmap == null) {
                break missingId;
            }

            id = R.id.iv_cancel_download_horizontal;
            ImageView ivCancelDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelDownloadHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_change_orientation;
            ImageView ivChangeOrientation = ViewBindings.findChildViewById(rootView, id);
            if (ivChangeOrientation == null) {
                break missingId;
            }

            id = R.id.iv_download_horizontal;
            ImageView ivDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivDownloadHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_expand;
            ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
            if (ivExpand == null) {
                break missingId;
            }

            id = R.id.iv_fall_back;
            ImageView ivFallBack = ViewBindings.findChildViewById(rootView, id);
            if (ivFallBack == null) {
                break missingId;
            }

            id = R.id.iv_gun_ball_display_mode_full;
            ImageView ivGunBallDisplayModeFull = ViewBindings.findChildViewById(rootView, id);
            if (ivGunBallDisplayModeFull == null) {
                break missingId;
            }

            id = R.id.iv_next_day_rec;
            ImageView ivNextDayRec = ViewBindings.findChildViewById(rootView, id);
            if (ivNextDayRec == null) {
                break missingId;
            }

            id = R.id.iv_pano_device_mode;
            ImageView ivPanoDeviceMode = ViewBindings.findChildViewById(rootView, id);
            if (ivPanoDeviceMode == null) {
                break missingId;
            }

            id = R.id.iv_pano_device_play_mode;
            ImageView ivPanoDevicePlayMode = ViewBindings.findChildViewById(rootView, id);
            if (ivPanoDevicePlayMode == null) {
                break missingId;
            }

            id = R.id.iv_picture_ctrl_full;
            ImageView ivPictureCtrlFull = ViewBindings.findChildViewById(rootView, id);
            if (ivPictureCtrlFull == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
            if (ivPlay == null) {
                break missingId;
            }

            id = R.id.iv_play_center;
            ImageView ivPlayCenter = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayCenter == null) {
                break missingId;
            }

            id = R.id.iv_play_mode_0;
            ImageView ivPlayMode0 = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayMode0 == null) {
                break missingId;
            }

            id = R.id.iv_play_mode_4;
            ImageView ivPlayMode4 = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayMode4 == null) {
                break missingId;
            }

            id = R.id.iv_play_speed;
            ImageView ivPlaySpeed = ViewBindings.findChildViewById(rootView, id);
            if (ivPlaySpeed == null) {
                break missingId;
            }

            id = R.id.iv_previous_day_rec;
            ImageView ivPreviousDayRec = ViewBindings.findChildViewById(rootView, id);
            if (ivPreviousDayRec == null) {
                break missingId;
            }

            id = R.id.iv_screenshot_horizontal;
            ImageView ivScreenshotHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenshotHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_share_rec_horizontal;
            ImageView ivShareRecHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivShareRecHorizontal == null) {
                break missingId;
            }

            id = R.id.iv_switch_full;
            ImageView ivSwitchFull = ViewBindings.findChildViewById(rootView, id);
            if (ivSwitchFull == null) {
                break missingId;
            }

            id = R.id.iv_voice_setting;
            ImageView ivVoiceSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivVoiceSetting == null) {
                break missingId;
            }

            id = R.id.lav_rec_player_progressbar;
            // LottieAnimationView extends ImageView through AppCompatImageView, but the reverse
            // does not hold: a plain ImageView declared at R.id.lav_rec_player_progressbar fails
            // this cast with ClassCastException rather than being treated as missing.
            LottieAnimationView lavRecPlayerProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (lavRecPlayerProgressbar == null) {
                break missingId;
            }

            id = R.id.ll_download_horizontal;
            LinearLayout llDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadHorizontal == null) {
                break missingId;
            }

            id = R.id.ll_download_progress_main_layout;
            LinearLayout llDownloadProgressMainLayout = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadProgressMainLayout == null) {
                break missingId;
            }

            id = R.id.ll_function_switch_layout;
            LinearLayout llFunctionSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (llFunctionSwitchLayout == null) {
                break missingId;
            }

            id = R.id.ll_leisure_bottom_bg;
            LinearLayout llLeisureBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (llLeisureBottomBg == null) {
                break missingId;
            }

            id = R.id.ll_no_rec_file_bottom_ai_type_layout;
            LinearLayout llNoRecFileBottomAiTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llNoRecFileBottomAiTypeLayout == null) {
                break missingId;
            }

            id = R.id.ll_no_rec_file_bottom_all_type_layout;
            LinearLayout llNoRecFileBottomAllTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llNoRecFileBottomAllTypeLayout == null) {
                break missingId;
            }

            id = R.id.ll_not_yet_open_bottom_bg;
            LinearLayout llNotYetOpenBottomBg = ViewBindings.findChildViewById(rootView, id);
            if (llNotYetOpenBottomBg == null) {
                break missingId;
            }

            id = R.id.ll_pano_device_display_mode_setting_layout;
            LinearLayout llPanoDeviceDisplayModeSettingLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPanoDeviceDisplayModeSettingLayout == null) {
                break missingId;
            }

            id = R.id.ll_pano_device_display_mode_setting_layout_horizontal;
            LinearLayout llPanoDeviceDisplayModeSettingLayoutHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (llPanoDeviceDisplayModeSettingLayoutHorizontal == null) {
                break missingId;
            }

            id = R.id.ll_play_speed_tips;
            LinearLayout llPlaySpeedTips = ViewBindings.findChildViewById(rootView, id);
            if (llPlaySpeedTips == null) {
                break missingId;
            }

            id = R.id.ll_player_operation_bar_right;
            LinearLayout llPlayerOperationBarRight = ViewBindings.findChildViewById(rootView, id);
            if (llPlayerOperationBarRight == null) {
                break missingId;
            }

            id = R.id.ll_player_progress_layout;
            LinearLayout llPlayerProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (llPlayerProgressLayout == null) {
                break missingId;
            }

            id = R.id.ll_rec_day_select_layout;
            LinearLayout llRecDaySelectLayout = ViewBindings.findChildViewById(rootView, id);
            if (llRecDaySelectLayout == null) {
                break missingId;
            }

            id = R.id.ll_recording;
            // R.id.ll_recording and R.id.tv_recording are separate ids bound to separate fields;
            // each field's prefix follows its id, so ids differing only in prefix still give
            // distinct fields, llRecording here and tvRecording further on.
            LinearLayout llRecording = ViewBindings.findChildViewById(rootView, id);
            if (llRecording == null) {
                break missingId;
            }

            id = R.id.ll_speed_ctrl;
            LinearLayout llSpeedCtrl = ViewBindings.findChildViewById(rootView, id);
            if (llSpeedCtrl == null) {
                break missingId;
            }

            id = R.id.ll_time_ruler_view_mode_layout;
            LinearLayout llTimeRulerViewModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llTimeRulerViewModeLayout == null) {
                break missingId;
            }

            id = R.id.ll_time_ruler_view_mode_layout_mini;
            LinearLayout llTimeRulerViewModeLayoutMini = ViewBindings.findChildViewById(rootView, id);
            if (llTimeRulerViewModeLayoutMini == null) {
                break missingId;
            }

            id = R.id.ll_unlock_official_plan_tips_layout;
            LinearLayout llUnlockOfficialPlanTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llUnlockOfficialPlanTipsLayout == null) {
                break missingId;
            }

            id = R.id.pag_ai_searching;
            PAGImageView pagAiSearching = ViewBindings.findChildViewById(rootView, id);
            if (pagAiSearching == null) {
                break missingId;
            }

            id = R.id.pag_loading_without_cancel;
            PAGImageView pagLoadingWithoutCancel = ViewBindings.findChildViewById(rootView, id);
            if (pagLoadingWithoutCancel == null) {
                break missingId;
            }

            id = R.id.pag_recording_full;
            PAGImageView pagRecordingFull = ViewBindings.findChildViewById(rootView, id);
            if (pagRecordingFull == null) {
                break missingId;
            }

            id = R.id.pag_recording_nor;
            PAGImageView pagRecordingNor = ViewBindings.findChildViewById(rootView, id);
            if (pagRecordingNor == null) {
                break missingId;
            }

            id = R.id.rv_ai_tag;
            // This class sets no adapter and no layout manager on either RecyclerView; whatever
            // the layout declares for them is all they have until the caller supplies more.
            RecyclerView rvAiTag = ViewBindings.findChildViewById(rootView, id);
            if (rvAiTag == null) {
                break missingId;
            }

            id = R.id.rv_download_list;
            RecyclerView rvDownloadList = ViewBindings.findChildViewById(rootView, id);
            if (rvDownloadList == null) {
                break missingId;
            }

            id = R.id.screen_name_view;
            ScreenNameView screenNameView = ViewBindings.findChildViewById(rootView, id);
            if (screenNameView == null) {
                break missingId;
            }

            id = R.id.seekbar_download_progress;
            SeekBar seekbarDownloadProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekbarDownloadProgress == null) {
                break missingId;
            }

            id = R.id.seekbar_download_progress_multi;
            SeekBar seekbarDownloadProgressMulti = ViewBindings.findChildViewById(rootView, id);
            if (seekbarDownloadProgressMulti == null) {
                break missingId;
            }

            id = R.id.seekbar_player;
            SeekBar seekbarPlayer = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPlayer == null) {
                break missingId;
            }

            id = R.id.tgv_ai_detection;
            ReplayRecGridView tgvAiDetection = ViewBindings.findChildViewById(rootView, id);
            if (tgvAiDetection == null) {
                break missingId;
            }

            id = R.id.tgv_rec;
            ReplayRecGridView tgvRec = ViewBindings.findChildViewById(rootView, id);
            if (tgvRec == null) {
                break missingId;
            }

            id = R.id.time_ruler_view_horizontal;
            // The horizontal and vertical rulers are separate lookups with separate types, so both
            // views must exist in the layout at once. Visibility plays no part in the search, so a
            // view set to gone or invisible is still found and bound; only its absence from the
            // tree fails the step.
            TimeRulerView timeRulerViewHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerViewHorizontal == null) {
                break missingId;
            }

            id = R.id.time_ruler_view_vertical;
            VerticalTimeRulerView timeRulerViewVertical = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerViewVertical == null) {
                break missingId;
            }

            id = R.id.tv_bind_tips;
            TextView tvBindTips = ViewBindings.findChildViewById(rootView, id);
            if (tvBindTips == null) {
                break missingId;
            }

            id = R.id.tv_cancel_download;
            TextView tvCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelDownload == null) {
                break missingId;
            }

            id = R.id.tv_cloud_service_title;
            TextView tvCloudServiceTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudServiceTitle == null) {
                break missingId;
            }

            id = R.id.tv_cloud_service_title_no_bind;
            TextView tvCloudServiceTitleNoBind = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudServiceTitleNoBind == null) {
                break missingId;
            }

            id = R.id.tv_current_selected_date;
            TextView tvCurrentSelectedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentSelectedDate == null) {
                break missingId;
            }

            id = R.id.tv_delete;
            TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            id = R.id.tv_download;
            TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvDownload == null) {
                break missingId;
            }

            id = R.id.tv_download_percent;
            TextView tvDownloadPercent = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadPercent == null) {
                break missingId;
            }

            id = R.id.tv_download_rec_time;
            TextView tvDownloadRecTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadRecTime == null) {
                break missingId;
            }

            id = R.id.tv_download_total_count;
            TextView tvDownloadTotalCount = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadTotalCount == null) {
                break missingId;
            }

            id = R.id.tv_event_group_mode;
            TextView tvEventGroupMode = ViewBindings.findChildViewById(rootView, id);
            if (tvEventGroupMode == null) {
                break missingId;
            }

            id = R.id.tv_finish_download_count;
            TextView tvFinishDownloadCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFinishDownloadCount == null) {
                break missingId;
            }

            id = R.id.tv_no_rec_file_tips;
            TextView tvNoRecFileTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRecFileTips == null) {
                break missingId;
            }

            id = R.id.tv_not_yet_opened_tips;
            TextView tvNotYetOpenedTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNotYetOpenedTips == null) {
                break missingId;
            }

            id = R.id.tv_operate;
            TextView tvOperate = ViewBindings.findChildViewById(rootView, id);
            if (tvOperate == null) {
                break missingId;
            }

            id = R.id.tv_player_no_rec_file_tips;
            TextView tvPlayerNoRecFileTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerNoRecFileTips == null) {
                break missingId;
            }

            id = R.id.tv_player_osd;
            TextView tvPlayerOsd = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerOsd == null) {
                break missingId;
            }

            id = R.id.tv_record_duration;
            TextView tvRecordDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordDuration == null) {
                break missingId;
            }

            id = R.id.tv_recording;
            TextView tvRecording = ViewBindings.findChildViewById(rootView, id);
            if (tvRecording == null) {
                break missingId;
            }

            id = R.id.tv_refresh_rec_file;
            TextView tvRefreshRecFile = ViewBindings.findChildViewById(rootView, id);
            if (tvRefreshRecFile == null) {
                break missingId;
            }

            id = R.id.tv_screenshot;
            TextView tvScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (tvScreenshot == null) {
                break missingId;
            }

            id = R.id.tv_seekbar_end_time;
            TextView tvSeekbarEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSeekbarEndTime == null) {
                break missingId;
            }

            id = R.id.tv_seekbar_start_time;
            TextView tvSeekbarStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvSeekbarStartTime == null) {
                break missingId;
            }

            id = R.id.tv_share;
            TextView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            id = R.id.tv_speed_05;
            TextView tvSpeed05 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed05 == null) {
                break missingId;
            }

            id = R.id.tv_speed_1;
            TextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed1 == null) {
                break missingId;
            }

            id = R.id.tv_speed_2;
            TextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
            // Worked case: if the inflated tree lacks R.id.tv_speed_2 but holds every view before
            // it, all steps through tv_speed_1 pass, this check breaks with id equal to
            // R.id.tv_speed_2, and the steps from tv_speed_4 to view_restrict_4g never run. A
            // second missing view further on is therefore reported only after this one is restored
            // and bind is called again.
            if (tvSpeed2 == null) {
                break missingId;
            }

            id = R.id.tv_speed_4;
            TextView tvSpeed4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed4 == null) {
                break missingId;
            }

            id = R.id.tv_tab_title;
            TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTabTitle == null) {
                break missingId;
            }

            id = R.id.tv_time_ruler_view_mode;
            TextView tvTimeRulerViewMode = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRulerViewMode == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_unlock;
            TextView tvUnlock = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlock == null) {
                break missingId;
            }

            id = R.id.tv_unlock_tips;
            TextView tvUnlockTips = ViewBindings.findChildViewById(rootView, id);
            if (tvUnlockTips == null) {
                break missingId;
            }

            id = R.id.view_anchor;
            // The local is a plain View, so the generic cast cannot fail and only the null check
            // below can stop binding at this id.
            View viewAnchor = ViewBindings.findChildViewById(rootView, id);
            if (viewAnchor == null) {
                break missingId;
            }

            id = R.id.view_bottom;
            View viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.view_restrict_4g;
            View viewRestrict4g = ViewBindings.findChildViewById(rootView, id);
            // Passing this last check means all 114 lookups succeeded. Any configuration-specific
            // variant of fragment_replay_cloud that inflate may select has to contain every one of
            // these ids, since the same steps run whichever variant was inflated.
            if (viewRestrict4g == null) {
                break missingId;
            }

            // The root cast happens only here, after every child lookup, so a root that is not a
            // ConstraintLayout is reported as ClassCastException rather than as a missing id. The
            // arguments must match the constructor's parameter order one for one, since same-typed
            // arguments placed out of order would swap fields without any compile error.
            return new FragmentReplayCloudBinding((ConstraintLayout) rootView, clAiSearching, clBindMiniPlanPlayerLayout, clBitmapBg, clBitmapBgLayout, clBottomExpandLayout, clCheckStatusFailureBottomLayout, clCheckStatusFailurePlayerLayout, clCloudRecordBottomLayout, clDeviceStatus, clDownloadProgressLayout, clDownloadProgressLayoutMulti, clEventGroupModeLayout, clLeisurePlayerLayout, clNoRecFileBottomLayout, clNoRecFilePlayerLayout, clNotYetOpenedPlayerLayout, clPlayerLayout, clPlayerOperationBar, clTimeRulerDownloadListLayout, connectingDialogLayout, cvRecOperationBarLayout, cvRecOperationBarLayoutEdit, flPlayerContainer, ivAdjustFull, ivBitmap, ivCancelDownloadHorizontal, ivChangeOrientation, ivDownloadHorizontal, ivExpand, ivFallBack, ivGunBallDisplayModeFull, ivNextDayRec, ivPanoDeviceMode, ivPanoDevicePlayMode, ivPictureCtrlFull, ivPlay, ivPlayCenter, ivPlayMode0, ivPlayMode4, ivPlaySpeed, ivPreviousDayRec, ivScreenshotHorizontal, ivShareRecHorizontal, ivSwitchFull, ivVoiceSetting, lavRecPlayerProgressbar, llDownloadHorizontal, llDownloadProgressMainLayout, llFunctionSwitchLayout, llLeisureBottomBg, llNoRecFileBottomAiTypeLayout, llNoRecFileBottomAllTypeLayout, llNotYetOpenBottomBg, llPanoDeviceDisplayModeSettingLayout, llPanoDeviceDisplayModeSettingLayoutHorizontal, llPlaySpeedTips, llPlayerOperationBarRight, llPlayerProgressLayout, llRecDaySelectLayout, llRecording, llSpeedCtrl, llTimeRulerViewModeLayout, llTimeRulerViewModeLayoutMini, llUnlockOfficialPlanTipsLayout, pagAiSearching, pagLoadingWithoutCancel, pagRecordingFull, pagRecordingNor, rvAiTag, rvDownloadList, screenNameView, seekbarDownloadProgress, seekbarDownloadProgressMulti, seekbarPlayer, tgvAiDetection, tgvRec, timeRulerViewHorizontal, timeRulerViewVertical, tvBindTips, tvCancelDownload, tvCloudServiceTitle, tvCloudServiceTitleNoBind, tvCurrentSelectedDate, tvDelete, tvDownload, tvDownloadPercent, tvDownloadRecTime, tvDownloadTotalCount, tvEventGroupMode, tvFinishDownloadCount, tvNoRecFileTips, tvNotYetOpenedTips, tvOperate, tvPlayerNoRecFileTips, tvPlayerOsd, tvRecordDuration, tvRecording, tvRefreshRecFile, tvScreenshot, tvSeekbarEndTime, tvSeekbarStartTime, tvShare, tvSpeed05, tvSpeed1, tvSpeed2, tvSpeed4, tvTabTitle, tvTimeRulerViewMode, tvTip, tvUnlock, tvUnlockTips, viewAnchor, viewBottom, viewRestrict4g);
        }
        // getResourceName turns the failing id into a full name of the form package:id/tv_speed_2,
        // so the message names the layout id rather than a raw integer. If the id is not in the
        // loaded resources, getResourceName throws Resources.NotFoundException instead of the
        // exception below.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException with the resource name appended by
        // concat; a caller catching it learns only the first absent id in field order, not every
        // id that is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
