/*
 * Holds typed references to the views of the fragment_replay_sd_card layout so that callers can
 * reach them without doing their own id lookups. Both inflate overloads build the view tree with a
 * LayoutInflater and pass its top element to bind. bind looks up each required id under that root
 * in a fixed order, then passes all the views to the private constructor, which stores them in
 * final fields. If an id is missing, the sequence stops at that id and a NullPointerException
 * names it, so a partly filled instance is never returned. Once built, the object's fields are
 * never reassigned.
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
 * Binding for R.layout.fragment_replay_sd_card. Every public field is non-null on a returned instance, because bind
 * throws before the constructor runs if any view is absent.
 */
public final class FragmentReplaySdCardBinding implements ViewBinding {
    /**
     * The view that bind received, cast to ConstraintLayout; getRoot returns it. Unlike the public
     * fields, it is not found by id. The top element of the layout must therefore be a
     * ConstraintLayout, or the cast in bind throws ClassCastException after all the lookups have
     * passed. It is private, so callers reach the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * First of twenty ConstraintLayout fields. Like every public field, it holds the view found
     * under the root with the matching id, here cl_ai_searching. The declared type must be the
     * class the layout uses for that id, or a supertype of it. findChildViewById is generic, so a
     * mismatch surfaces as a ClassCastException at the assignment in bind, not as the missing-view
     * NullPointerException.
     */
    @NonNull
    public final ConstraintLayout clAiSearching;

    /**
     * All public fields are declared in ascending order of their names, compared character by
     * character, regardless of type. The constructor parameters, the constructor assignments and
     * the argument list in bind follow the same order. Adding, removing or renaming a view means
     * keeping all four in step.
     */
    @NonNull
    public final ConstraintLayout clBottomExpandLayout;

    @NonNull
    public final ConstraintLayout clCloudRecordTipsLayout;

    @NonNull
    public final ConstraintLayout clConnectTimeoutPlayerLayout;

    @NonNull
    public final ConstraintLayout clDeviceOfflineBottomLayout;

    @NonNull
    public final ConstraintLayout clDeviceOfflinePlayerLayout;

    @NonNull
    public final ConstraintLayout clDeviceStatus;

    @NonNull
    public final ConstraintLayout clDownloadProgressLayout;

    @NonNull
    public final ConstraintLayout clEventGroupModeLayout;

    @NonNull
    public final ConstraintLayout clNoRecFileBottomLayout;

    @NonNull
    public final ConstraintLayout clNoRecFilePlayerLayout;

    @NonNull
    public final ConstraintLayout clNoSdCardBottomLayout;

    @NonNull
    public final ConstraintLayout clNoSdCardOnlyCardReplayPlayerLayout;

    @NonNull
    public final ConstraintLayout clNoSdCardSupportCloudPlayerLayout;

    @NonNull
    public final ConstraintLayout clPlayerLayout;

    @NonNull
    public final ConstraintLayout clPlayerOperationBar;

    @NonNull
    public final ConstraintLayout clPrivateModeBottomLayout;

    @NonNull
    public final ConstraintLayout clPrivateModePlayerLayout;

    @NonNull
    public final ConstraintLayout clWithCardBottomLayout;

    /**
     * Comes after every cl-prefixed name because "co" sorts after "cl". That is why this field
     * closes the ConstraintLayout run rather than opening it. The lookup of
     * connecting_dialog_layout sits in the same position in bind.
     */
    @NonNull
    public final ConstraintLayout connectingDialogLayout;

    /**
     * The only CardView field. Because it is typed with the androidx CardView class, the element
     * declared for cv_rec_operation_bar_layout must be that class or a subclass of it.
     */
    @NonNull
    public final CardView cvRecOperationBarLayout;

    /**
     * Typed as FrameLayout, so the element for fl_player_container may be a FrameLayout or any
     * subclass. A change to an unrelated container type in the layout would also need a change
     * here and in bind.
     */
    @NonNull
    public final FrameLayout flPlayerContainer;

    /**
     * First of twenty-one ImageView fields, running from ivAdjustFull to ivVoiceSetting. ImageView
     * is a platform widget, so any ImageView subclass in the layout also satisfies these fields
     * without a change here.
     */
    @NonNull
    public final ImageView ivAdjustFull;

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

    /**
     * Sorts before ivPlayCenter, ivPlayMode0, ivPlayMode4 and ivPlaySpeed, because a name that is
     * a prefix of another comes first. The same rule puts iv_play before iv_play_center in the
     * lookup order.
     */
    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final ImageView ivPlayCenter;

    /**
     * The digits in ivPlayMode0 and ivPlayMode4 are ordered as characters, not as numbers. "0"
     * comes before "4" here only because of its character code.
     */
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
    public final ImageView ivSdCardTab;

    @NonNull
    public final ImageView ivSwitchFull;

    @NonNull
    public final ImageView ivVoiceSetting;

    /**
     * The only LottieAnimationView. It comes from the Lottie animation library, which must be on
     * the classpath both for the layout to inflate and for this class to compile.
     */
    @NonNull
    public final LottieAnimationView lavRecPlayerProgressbar;

    /**
     * First of twenty LinearLayout fields, from llActivateOfficialPlanTips to
     * llTimeRulerViewModeLayout. Each needs an element of LinearLayout or a subclass under its id.
     */
    @NonNull
    public final LinearLayout llActivateOfficialPlanTips;

    @NonNull
    public final LinearLayout llCloudTab;

    @NonNull
    public final LinearLayout llDeviceOfflineOnlyCardReplayTipsLayout;

    @NonNull
    public final LinearLayout llDeviceOfflineSupportCloudReplayTipsLayout;

    @NonNull
    public final LinearLayout llDownloadHorizontal;

    @NonNull
    public final LinearLayout llFunctionSwitchLayout;

    @NonNull
    public final LinearLayout llNoCardOnlyCardReplayBottomLayout;

    @NonNull
    public final LinearLayout llNoRecFileBottomAiTypeLayout;

    @NonNull
    public final LinearLayout llNoRecFileBottomAllTypeLayout;

    @NonNull
    public final LinearLayout llNoSdCardSupportCloudBottomLayout;

    @NonNull
    public final LinearLayout llPanoDeviceDisplayModeSettingLayout;

    @NonNull
    public final LinearLayout llPanoDeviceDisplayModeSettingLayoutHorizontal;

    /**
     * Sorts before llPlayerOperationBarRight because the comparison uses character codes. After
     * "llPlay", uppercase "S" (code 83) is lower than lowercase "e" (code 101). In the ids, "_"
     * (code 95) also sorts before "e", so ll_play_speed_tips is looked up first as well.
     */
    @NonNull
    public final LinearLayout llPlaySpeedTips;

    @NonNull
    public final LinearLayout llPlayerOperationBarRight;

    @NonNull
    public final LinearLayout llPlayerProgressLayout;

    @NonNull
    public final LinearLayout llRecording;

    @NonNull
    public final LinearLayout llSpeedCtrl;

    @NonNull
    public final LinearLayout llSubscribeCloudServiceLayout;

    /**
     * Placed right after llSubscribeCloudServiceLayout, because that name is a prefix of this one.
     * Both ids are required, so the layout must contain both views at once.
     */
    @NonNull
    public final LinearLayout llSubscribeCloudServiceLayoutOtherLanguage;

    @NonNull
    public final LinearLayout llTimeRulerViewModeLayout;

    /**
     * First of four PAGImageView fields from the libpag library. Like the Lottie view, they need
     * that library at both compile time and inflation time.
     */
    @NonNull
    public final PAGImageView pagAiSearching;

    @NonNull
    public final PAGImageView pagLoadingWithoutCancel;

    @NonNull
    public final PAGImageView pagRecordingFull;

    @NonNull
    public final PAGImageView pagRecordingNor;

    /**
     * Only the RecyclerView is held. This class attaches no adapter or layout manager, so any such
     * setup must come from the layout attributes or from the caller.
     */
    @NonNull
    public final RecyclerView rvAiTag;

    /**
     * Typed as the project's own ScreenNameView, so the element under screen_name_view must be
     * that class or a subclass of it.
     */
    @NonNull
    public final ScreenNameView screenNameView;

    /**
     * The two SeekBar fields share a type. They are told apart only by their ids,
     * seekbar_download_progress and seekbar_player. Passing them to the constructor in swapped
     * order would still compile.
     */
    @NonNull
    public final SeekBar seekbarDownloadProgress;

    @NonNull
    public final SeekBar seekbarPlayer;

    /**
     * tgvAiDetection and tgvRec are both ReplayRecGridView. They are distinct views found under
     * the ids tgv_ai_detection and tgv_rec.
     */
    @NonNull
    public final ReplayRecGridView tgvAiDetection;

    @NonNull
    public final ReplayRecGridView tgvRec;

    /**
     * TimeRulerView and VerticalTimeRulerView are separate types, and both lookups are required.
     * The layout must therefore hold both rulers at the same time; any choice between them is left
     * to the caller.
     */
    @NonNull
    public final TimeRulerView timeRulerViewHorizontal;

    @NonNull
    public final VerticalTimeRulerView timeRulerViewVertical;

    /**
     * First of thirty-four TextView fields, from tvActiveCloudServiceTips to tvTip. This is the
     * largest group of same-typed constructor parameters, so it is where a swapped argument is
     * easiest to miss.
     */
    @NonNull
    public final TextView tvActiveCloudServiceTips;

    @NonNull
    public final TextView tvCancelDownload;

    @NonNull
    public final TextView tvCloudRecordAdvantage;

    @NonNull
    public final TextView tvCurrentSelectedDate;

    @NonNull
    public final TextView tvDownload;

    @NonNull
    public final TextView tvDownloadPercent;

    @NonNull
    public final TextView tvDownloadRecTime;

    @NonNull
    public final TextView tvDownloadSetting;

    @NonNull
    public final TextView tvEventGroupMode;

    @NonNull
    public final TextView tvFileNum;

    @NonNull
    public final TextView tvFilePlaybackTime;

    @NonNull
    public final TextView tvNoRecFileTips;

    @NonNull
    public final TextView tvOperate;

    @NonNull
    public final TextView tvPlayerNoRecFileTips;

    @NonNull
    public final TextView tvPlayerOsd;

    @NonNull
    public final TextView tvRecFileSearchTime;

    @NonNull
    public final TextView tvRecordDuration;

    @NonNull
    public final TextView tvRecording;

    @NonNull
    public final TextView tvRecordingSetting;

    @NonNull
    public final TextView tvRefreshRecFile;

    @NonNull
    public final TextView tvScreenshot;

    @NonNull
    public final TextView tvSdCardTab;

    @NonNull
    public final TextView tvSeekbarEndTime;

    @NonNull
    public final TextView tvSeekbarStartTime;

    @NonNull
    public final TextView tvServiceType;

    @NonNull
    public final TextView tvSpeed1;

    /**
     * tvSpeed16 sits between tvSpeed1 and tvSpeed2 because the names are compared as text. "1"
     * followed by "6" sorts before "2", while a shorter name that is a prefix comes first. So the
     * order is tvSpeed1, tvSpeed16, tvSpeed2, tvSpeed4, tvSpeed8.
     */
    @NonNull
    public final TextView tvSpeed16;

    @NonNull
    public final TextView tvSpeed2;

    @NonNull
    public final TextView tvSpeed4;

    @NonNull
    public final TextView tvSpeed8;

    @NonNull
    public final TextView tvSwitchScreen;

    @NonNull
    public final TextView tvTabTitle;

    @NonNull
    public final TextView tvTimeRulerViewMode;

    @NonNull
    public final TextView tvTip;

    /**
     * First of four fields typed as plain View. Any element class satisfies them, so for these ids
     * bind checks only that the view is present.
     */
    @NonNull
    public final View viewAnchor;

    @NonNull
    public final View viewBottom;

    @NonNull
    public final View viewRestrict4g;

    @NonNull
    public final View viewSplit;

    /**
     * Takes the root plus one argument per public field, 115 in all, matched purely by position.
     * Since it is private, bind is its only caller, and that keeps every argument tied to its id.
     * Two same-typed arguments in the wrong order would compile and would silently bind the wrong
     * views.
     */
    private FragmentReplaySdCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clAiSearching, @NonNull ConstraintLayout clBottomExpandLayout, @NonNull ConstraintLayout clCloudRecordTipsLayout, @NonNull ConstraintLayout clConnectTimeoutPlayerLayout, @NonNull ConstraintLayout clDeviceOfflineBottomLayout, @NonNull ConstraintLayout clDeviceOfflinePlayerLayout, @NonNull ConstraintLayout clDeviceStatus, @NonNull ConstraintLayout clDownloadProgressLayout, @NonNull ConstraintLayout clEventGroupModeLayout, @NonNull ConstraintLayout clNoRecFileBottomLayout, @NonNull ConstraintLayout clNoRecFilePlayerLayout, @NonNull ConstraintLayout clNoSdCardBottomLayout, @NonNull ConstraintLayout clNoSdCardOnlyCardReplayPlayerLayout, @NonNull ConstraintLayout clNoSdCardSupportCloudPlayerLayout, @NonNull ConstraintLayout clPlayerLayout, @NonNull ConstraintLayout clPlayerOperationBar, @NonNull ConstraintLayout clPrivateModeBottomLayout, @NonNull ConstraintLayout clPrivateModePlayerLayout, @NonNull ConstraintLayout clWithCardBottomLayout, @NonNull ConstraintLayout connectingDialogLayout, @NonNull CardView cvRecOperationBarLayout, @NonNull FrameLayout flPlayerContainer, @NonNull ImageView ivAdjustFull, @NonNull ImageView ivCancelDownloadHorizontal, @NonNull ImageView ivChangeOrientation, @NonNull ImageView ivDownloadHorizontal, @NonNull ImageView ivExpand, @NonNull ImageView ivFallBack, @NonNull ImageView ivGunBallDisplayModeFull, @NonNull ImageView ivNextDayRec, @NonNull ImageView ivPanoDeviceMode, @NonNull ImageView ivPanoDevicePlayMode, @NonNull ImageView ivPictureCtrlFull, @NonNull ImageView ivPlay, @NonNull ImageView ivPlayCenter, @NonNull ImageView ivPlayMode0, @NonNull ImageView ivPlayMode4, @NonNull ImageView ivPlaySpeed, @NonNull ImageView ivPreviousDayRec, @NonNull ImageView ivScreenshotHorizontal, @NonNull ImageView ivSdCardTab, @NonNull ImageView ivSwitchFull, @NonNull ImageView ivVoiceSetting, @NonNull LottieAnimationView lavRecPlayerProgressbar, @NonNull LinearLayout llActivateOfficialPlanTips, @NonNull LinearLayout llCloudTab, @NonNull LinearLayout llDeviceOfflineOnlyCardReplayTipsLayout, @NonNull LinearLayout llDeviceOfflineSupportCloudReplayTipsLayout, @NonNull LinearLayout llDownloadHorizontal, @NonNull LinearLayout llFunctionSwitchLayout, @NonNull LinearLayout llNoCardOnlyCardReplayBottomLayout, @NonNull LinearLayout llNoRecFileBottomAiTypeLayout, @NonNull LinearLayout llNoRecFileBottomAllTypeLayout, @NonNull LinearLayout llNoSdCardSupportCloudBottomLayout, @NonNull LinearLayout llPanoDeviceDisplayModeSettingLayout, @NonNull LinearLayout llPanoDeviceDisplayModeSettingLayoutHorizontal, @NonNull LinearLayout llPlaySpeedTips, @NonNull LinearLayout llPlayerOperationBarRight, @NonNull LinearLayout llPlayerProgressLayout, @NonNull LinearLayout llRecording, @NonNull LinearLayout llSpeedCtrl, @NonNull LinearLayout llSubscribeCloudServiceLayout, @NonNull LinearLayout llSubscribeCloudServiceLayoutOtherLanguage, @NonNull LinearLayout llTimeRulerViewModeLayout, @NonNull PAGImageView pagAiSearching, @NonNull PAGImageView pagLoadingWithoutCancel, @NonNull PAGImageView pagRecordingFull, @NonNull PAGImageView pagRecordingNor, @NonNull RecyclerView rvAiTag, @NonNull ScreenNameView screenNameView, @NonNull SeekBar seekbarDownloadProgress, @NonNull SeekBar seekbarPlayer, @NonNull ReplayRecGridView tgvAiDetection, @NonNull ReplayRecGridView tgvRec, @NonNull TimeRulerView timeRulerViewHorizontal, @NonNull VerticalTimeRulerView timeRulerViewVertical, @NonNull TextView tvActiveCloudServiceTips, @NonNull TextView tvCancelDownload, @NonNull TextView tvCloudRecordAdvantage, @NonNull TextView tvCurrentSelectedDate, @NonNull TextView tvDownload, @NonNull TextView tvDownloadPercent, @NonNull TextView tvDownloadRecTime, @NonNull TextView tvDownloadSetting, @NonNull TextView tvEventGroupMode, @NonNull TextView tvFileNum, @NonNull TextView tvFilePlaybackTime, @NonNull TextView tvNoRecFileTips, @NonNull TextView tvOperate, @NonNull TextView tvPlayerNoRecFileTips, @NonNull TextView tvPlayerOsd, @NonNull TextView tvRecFileSearchTime, @NonNull TextView tvRecordDuration, @NonNull TextView tvRecording, @NonNull TextView tvRecordingSetting, @NonNull TextView tvRefreshRecFile, @NonNull TextView tvScreenshot, @NonNull TextView tvSdCardTab, @NonNull TextView tvSeekbarEndTime, @NonNull TextView tvSeekbarStartTime, @NonNull TextView tvServiceType, @NonNull TextView tvSpeed1, @NonNull TextView tvSpeed16, @NonNull TextView tvSpeed2, @NonNull TextView tvSpeed4, @NonNull TextView tvSpeed8, @NonNull TextView tvSwitchScreen, @NonNull TextView tvTabTitle, @NonNull TextView tvTimeRulerViewMode, @NonNull TextView tvTip, @NonNull View viewAnchor, @NonNull View viewBottom, @NonNull View viewRestrict4g, @NonNull View viewSplit) {
        // Each assignment only copies one parameter into its final field. They are independent of
        // each other, so their order has no effect.
        this.rootView = rootView;
        this.clAiSearching = clAiSearching;
        this.clBottomExpandLayout = clBottomExpandLayout;
        this.clCloudRecordTipsLayout = clCloudRecordTipsLayout;
        this.clConnectTimeoutPlayerLayout = clConnectTimeoutPlayerLayout;
        this.clDeviceOfflineBottomLayout = clDeviceOfflineBottomLayout;
        this.clDeviceOfflinePlayerLayout = clDeviceOfflinePlayerLayout;
        this.clDeviceStatus = clDeviceStatus;
        this.clDownloadProgressLayout = clDownloadProgressLayout;
        this.clEventGroupModeLayout = clEventGroupModeLayout;
        this.clNoRecFileBottomLayout = clNoRecFileBottomLayout;
        this.clNoRecFilePlayerLayout = clNoRecFilePlayerLayout;
        this.clNoSdCardBottomLayout = clNoSdCardBottomLayout;
        this.clNoSdCardOnlyCardReplayPlayerLayout = clNoSdCardOnlyCardReplayPlayerLayout;
        this.clNoSdCardSupportCloudPlayerLayout = clNoSdCardSupportCloudPlayerLayout;
        this.clPlayerLayout = clPlayerLayout;
        this.clPlayerOperationBar = clPlayerOperationBar;
        this.clPrivateModeBottomLayout = clPrivateModeBottomLayout;
        this.clPrivateModePlayerLayout = clPrivateModePlayerLayout;
        this.clWithCardBottomLayout = clWithCardBottomLayout;
        this.connectingDialogLayout = connectingDialogLayout;
        this.cvRecOperationBarLayout = cvRecOperationBarLayout;
        this.flPlayerContainer = flPlayerContainer;
        // The ImageView parameters are stored from here on, in the same name order as the fields
        // and the arguments in bind.
        this.ivAdjustFull = ivAdjustFull;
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
        this.ivSdCardTab = ivSdCardTab;
        this.ivSwitchFull = ivSwitchFull;
        this.ivVoiceSetting = ivVoiceSetting;
        this.lavRecPlayerProgressbar = lavRecPlayerProgressbar;
        this.llActivateOfficialPlanTips = llActivateOfficialPlanTips;
        this.llCloudTab = llCloudTab;
        this.llDeviceOfflineOnlyCardReplayTipsLayout = llDeviceOfflineOnlyCardReplayTipsLayout;
        this.llDeviceOfflineSupportCloudReplayTipsLayout = llDeviceOfflineSupportCloudReplayTipsLayout;
        this.llDownloadHorizontal = llDownloadHorizontal;
        this.llFunctionSwitchLayout = llFunctionSwitchLayout;
        this.llNoCardOnlyCardReplayBottomLayout = llNoCardOnlyCardReplayBottomLayout;
        this.llNoRecFileBottomAiTypeLayout = llNoRecFileBottomAiTypeLayout;
        this.llNoRecFileBottomAllTypeLayout = llNoRecFileBottomAllTypeLayout;
        this.llNoSdCardSupportCloudBottomLayout = llNoSdCardSupportCloudBottomLayout;
        this.llPanoDeviceDisplayModeSettingLayout = llPanoDeviceDisplayModeSettingLayout;
        this.llPanoDeviceDisplayModeSettingLayoutHorizontal = llPanoDeviceDisplayModeSettingLayoutHorizontal;
        this.llPlaySpeedTips = llPlaySpeedTips;
        this.llPlayerOperationBarRight = llPlayerOperationBarRight;
        this.llPlayerProgressLayout = llPlayerProgressLayout;
        this.llRecording = llRecording;
        this.llSpeedCtrl = llSpeedCtrl;
        this.llSubscribeCloudServiceLayout = llSubscribeCloudServiceLayout;
        this.llSubscribeCloudServiceLayoutOtherLanguage = llSubscribeCloudServiceLayoutOtherLanguage;
        this.llTimeRulerViewModeLayout = llTimeRulerViewModeLayout;
        this.pagAiSearching = pagAiSearching;
        this.pagLoadingWithoutCancel = pagLoadingWithoutCancel;
        this.pagRecordingFull = pagRecordingFull;
        this.pagRecordingNor = pagRecordingNor;
        this.rvAiTag = rvAiTag;
        this.screenNameView = screenNameView;
        this.seekbarDownloadProgress = seekbarDownloadProgress;
        this.seekbarPlayer = seekbarPlayer;
        this.tgvAiDetection = tgvAiDetection;
        this.tgvRec = tgvRec;
        this.timeRulerViewHorizontal = timeRulerViewHorizontal;
        this.timeRulerViewVertical = timeRulerViewVertical;
        // The TextView parameters are stored from here on. As with the other runs, each value is
        // already non-null, because bind returns only after every lookup has passed.
        this.tvActiveCloudServiceTips = tvActiveCloudServiceTips;
        this.tvCancelDownload = tvCancelDownload;
        this.tvCloudRecordAdvantage = tvCloudRecordAdvantage;
        this.tvCurrentSelectedDate = tvCurrentSelectedDate;
        this.tvDownload = tvDownload;
        this.tvDownloadPercent = tvDownloadPercent;
        this.tvDownloadRecTime = tvDownloadRecTime;
        this.tvDownloadSetting = tvDownloadSetting;
        this.tvEventGroupMode = tvEventGroupMode;
        this.tvFileNum = tvFileNum;
        this.tvFilePlaybackTime = tvFilePlaybackTime;
        this.tvNoRecFileTips = tvNoRecFileTips;
        this.tvOperate = tvOperate;
        this.tvPlayerNoRecFileTips = tvPlayerNoRecFileTips;
        this.tvPlayerOsd = tvPlayerOsd;
        this.tvRecFileSearchTime = tvRecFileSearchTime;
        this.tvRecordDuration = tvRecordDuration;
        this.tvRecording = tvRecording;
        this.tvRecordingSetting = tvRecordingSetting;
        this.tvRefreshRecFile = tvRefreshRecFile;
        this.tvScreenshot = tvScreenshot;
        this.tvSdCardTab = tvSdCardTab;
        this.tvSeekbarEndTime = tvSeekbarEndTime;
        this.tvSeekbarStartTime = tvSeekbarStartTime;
        this.tvServiceType = tvServiceType;
        this.tvSpeed1 = tvSpeed1;
        this.tvSpeed16 = tvSpeed16;
        this.tvSpeed2 = tvSpeed2;
        this.tvSpeed4 = tvSpeed4;
        this.tvSpeed8 = tvSpeed8;
        this.tvSwitchScreen = tvSwitchScreen;
        this.tvTabTitle = tvTabTitle;
        this.tvTimeRulerViewMode = tvTimeRulerViewMode;
        this.tvTip = tvTip;
        this.viewAnchor = viewAnchor;
        this.viewBottom = viewBottom;
        this.viewRestrict4g = viewRestrict4g;
        // The last assignment. From here on every field holds its view for the life of the object,
        // because all of them are final.
        this.viewSplit = viewSplit;
    }

    /**
     * Returns the same view that bind received, typed as ConstraintLayout. For an instance built
     * through inflate, this is the top element of the layout and never the parent group.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout with no parent, so the root does not get layout params from a container.
     * It is not attached anywhere and must be added to a view hierarchy by the caller.
     */
    @NonNull
    public static FragmentReplaySdCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, which the three-argument overload accepts
        // because parent is only dereferenced when attachToParent is true.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally attaches it to parent. When attachToParent is true,
     * parent must be non-null, because it is dereferenced to add the root.
     */
    @NonNull
    public static FragmentReplaySdCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to LayoutInflater.inflate, even when the caller wants to attach.
        // With true, inflate would return parent instead of the layout root, and bind would then
        // search, cast and store the wrong view. A non-null parent still supplies the layout
        // params for the root.
        View root = inflater.inflate(R.layout.fragment_replay_sd_card, parent, false);
        // Attaching by hand after inflation keeps root pointing at the layout's own top element.
        // The view is still added when the caller asked for it.
        if (attachToParent) {
            // addView without an index appends the root as the last child of parent.
            parent.addView(root);
        }
        // Binds the freshly inflated root. Any missing id or wrong type in the layout surfaces
        // here as an exception, not later at first use of a field.
        return bind(root);
    }

    /**
     * Builds a binding from an already inflated tree whose top element must be a ConstraintLayout.
     * Each call repeats all 114 lookups, so a caller that keeps the returned object avoids
     * searching the tree again.
     */
    @NonNull
    public static FragmentReplaySdCardBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, once the block is left by break, it still
        // holds the id whose lookup failed.
        int id;
        // The labeled block sets the control flow. A successful path ends at the return inside it,
        // and every failed lookup breaks out to the code after it. The code after the block is
        // therefore reached only when some view is missing.
        missingId: {
            // Each step sets id before its lookup. When a lookup returns null, the message can
            // then name that exact view; if id were set afterwards, the message would name the
            // previous one instead.
            id = R.id.cl_ai_searching;
            // Looks up the view with this id under rootView and returns null when none is found.
            // The result's type is inferred from the local variable, so a view of an incompatible
            // class fails here with ClassCastException.
            ConstraintLayout clAiSearching = ViewBindings.findChildViewById(rootView, id);
            // The same null check follows every one of the 114 lookups. A single absent view
            // aborts the whole bind, which is the basis for the class comment's promise that every
            // field is non-null.
            if (clAiSearching == null) {
                // Leaves the block at once, which skips every later lookup. If several ids are
                // missing, only the first one in lookup order is reported.
                break missingId;
            }

            id = R.id.cl_bottom_expand_layout;
            ConstraintLayout clBottomExpandLayout = ViewBindings.findChildViewById(rootView, id);
            if (clBottomExpandLayout == null) {
                break missingId;
            }

            id = R.id.cl_cloud_record_tips_layout;
            ConstraintLayout clCloudRecordTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (clCloudRecordTipsLayout == null) {
                break missingId;
            }

            id = R.id.cl_connect_timeout_player_layout;
            ConstraintLayout clConnectTimeoutPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clConnectTimeoutPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_device_offline_bottom_layout;
            ConstraintLayout clDeviceOfflineBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceOfflineBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_device_offline_player_layout;
            ConstraintLayout clDeviceOfflinePlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceOfflinePlayerLayout == null) {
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

            id = R.id.cl_event_group_mode_layout;
            ConstraintLayout clEventGroupModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (clEventGroupModeLayout == null) {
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

            id = R.id.cl_no_sd_card_bottom_layout;
            ConstraintLayout clNoSdCardBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNoSdCardBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_no_sd_card_only_card_replay_player_layout;
            ConstraintLayout clNoSdCardOnlyCardReplayPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNoSdCardOnlyCardReplayPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_no_sd_card_support_cloud_player_layout;
            ConstraintLayout clNoSdCardSupportCloudPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNoSdCardSupportCloudPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_player_layout;
            ConstraintLayout clPlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_player_operation_bar;
            ConstraintLayout clPlayerOperationBar = ViewBindings.findChildViewById(rootView, id);
            if (clPlayerOperationBar == null) {
                break missingId;
            }

            id = R.id.cl_private_mode_bottom_layout;
            ConstraintLayout clPrivateModeBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPrivateModeBottomLayout == null) {
                break missingId;
            }

            id = R.id.cl_private_mode_player_layout;
            ConstraintLayout clPrivateModePlayerLayout = ViewBindings.findChildViewById(rootView, id);
            if (clPrivateModePlayerLayout == null) {
                break missingId;
            }

            id = R.id.cl_with_card_bottom_layout;
            ConstraintLayout clWithCardBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (clWithCardBottomLayout == null) {
                break missingId;
            }

            id = R.id.connecting_dialog_layout;
            ConstraintLayout connectingDialogLayout = ViewBindings.findChildViewById(rootView, id);
            if (connectingDialogLayout == null) {
                break missingId;
            }

            // The CardView lookup. It sits between connecting_dialog_layout and
            // fl_player_container because the lookups follow ascending id order, "cl" then "co",
            // "cv" and "fl".
            id = R.id.cv_rec_operation_bar_layout;
            CardView cvRecOperationBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (cvRecOperationBarLayout == null) {
                break missingId;
            }

            id = R.id.fl_player_container;
            FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (flPlayerContainer == null) {
                break missingId;
            }

            // The ImageView lookups start here and run through iv_voice_setting. A missing view in
            // this run is reported only if every ConstraintLayout, CardView and FrameLayout lookup
            // before it succeeded.
            id = R.id.iv_adjust_full;
            ImageView ivAdjustFull = ViewBindings.findChildViewById(rootView, id);
            if (ivAdjustFull == null) {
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

            id = R.id.iv_sd_card_tab;
            ImageView ivSdCardTab = ViewBindings.findChildViewById(rootView, id);
            if (ivSdCardTab == null) {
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

            // Needs the Lottie view class under this id. A plain View here would fail the type
            // check at the assignment rather than the null check.
            id = R.id.lav_rec_player_progressbar;
            LottieAnimationView lavRecPlayerProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (lavRecPlayerProgressbar == null) {
                break missingId;
            }

            // The LinearLayout lookups start here. For example, if ll_cloud_tab is absent, bind
            // throws after 46 successful lookups, and ll_cloud_tab is the only id the message
            // names.
            id = R.id.ll_activate_official_plan_tips;
            LinearLayout llActivateOfficialPlanTips = ViewBindings.findChildViewById(rootView, id);
            if (llActivateOfficialPlanTips == null) {
                break missingId;
            }

            id = R.id.ll_cloud_tab;
            LinearLayout llCloudTab = ViewBindings.findChildViewById(rootView, id);
            if (llCloudTab == null) {
                break missingId;
            }

            id = R.id.ll_device_offline_only_card_replay_tips_layout;
            LinearLayout llDeviceOfflineOnlyCardReplayTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceOfflineOnlyCardReplayTipsLayout == null) {
                break missingId;
            }

            id = R.id.ll_device_offline_support_cloud_replay_tips_layout;
            LinearLayout llDeviceOfflineSupportCloudReplayTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (llDeviceOfflineSupportCloudReplayTipsLayout == null) {
                break missingId;
            }

            id = R.id.ll_download_horizontal;
            LinearLayout llDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadHorizontal == null) {
                break missingId;
            }

            id = R.id.ll_function_switch_layout;
            LinearLayout llFunctionSwitchLayout = ViewBindings.findChildViewById(rootView, id);
            if (llFunctionSwitchLayout == null) {
                break missingId;
            }

            id = R.id.ll_no_card_only_card_replay_bottom_layout;
            LinearLayout llNoCardOnlyCardReplayBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (llNoCardOnlyCardReplayBottomLayout == null) {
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

            id = R.id.ll_no_sd_card_support_cloud_bottom_layout;
            LinearLayout llNoSdCardSupportCloudBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (llNoSdCardSupportCloudBottomLayout == null) {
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

            id = R.id.ll_recording;
            LinearLayout llRecording = ViewBindings.findChildViewById(rootView, id);
            if (llRecording == null) {
                break missingId;
            }

            id = R.id.ll_speed_ctrl;
            LinearLayout llSpeedCtrl = ViewBindings.findChildViewById(rootView, id);
            if (llSpeedCtrl == null) {
                break missingId;
            }

            id = R.id.ll_subscribe_cloud_service_layout;
            LinearLayout llSubscribeCloudServiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (llSubscribeCloudServiceLayout == null) {
                break missingId;
            }

            id = R.id.ll_subscribe_cloud_service_layout_other_language;
            LinearLayout llSubscribeCloudServiceLayoutOtherLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llSubscribeCloudServiceLayoutOtherLanguage == null) {
                break missingId;
            }

            id = R.id.ll_time_ruler_view_mode_layout;
            LinearLayout llTimeRulerViewModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (llTimeRulerViewModeLayout == null) {
                break missingId;
            }

            // The PAGImageView lookups. Each result is checked for null before the next lookup,
            // just as for the platform widgets.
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

            // The RecyclerView is only located here. Setting up its contents is left to whoever
            // uses the field.
            id = R.id.rv_ai_tag;
            RecyclerView rvAiTag = ViewBindings.findChildViewById(rootView, id);
            if (rvAiTag == null) {
                break missingId;
            }

            // Resolves the project's ScreenNameView under screen_name_view. Its place after
            // rv_ai_tag and before seekbar_download_progress follows the "rv", "sc", "se"
            // ordering.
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

            id = R.id.seekbar_player;
            SeekBar seekbarPlayer = ViewBindings.findChildViewById(rootView, id);
            if (seekbarPlayer == null) {
                break missingId;
            }

            // Two lookups of the same view class under different ids. A layout that declares only
            // one of them fails at the other.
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

            // The horizontal ruler is looked up before the vertical one, because "horizontal"
            // sorts before "vertical". Both must be present for bind to return.
            id = R.id.time_ruler_view_horizontal;
            TimeRulerView timeRulerViewHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerViewHorizontal == null) {
                break missingId;
            }

            id = R.id.time_ruler_view_vertical;
            VerticalTimeRulerView timeRulerViewVertical = ViewBindings.findChildViewById(rootView, id);
            if (timeRulerViewVertical == null) {
                break missingId;
            }

            // The TextView run starts here. Its thirty-four lookups make up the longest stretch of
            // same-typed steps in bind.
            id = R.id.tv_active_cloud_service_tips;
            TextView tvActiveCloudServiceTips = ViewBindings.findChildViewById(rootView, id);
            if (tvActiveCloudServiceTips == null) {
                break missingId;
            }

            id = R.id.tv_cancel_download;
            TextView tvCancelDownload = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelDownload == null) {
                break missingId;
            }

            id = R.id.tv_cloud_record_advantage;
            TextView tvCloudRecordAdvantage = ViewBindings.findChildViewById(rootView, id);
            if (tvCloudRecordAdvantage == null) {
                break missingId;
            }

            id = R.id.tv_current_selected_date;
            TextView tvCurrentSelectedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentSelectedDate == null) {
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

            id = R.id.tv_download_setting;
            TextView tvDownloadSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadSetting == null) {
                break missingId;
            }

            id = R.id.tv_event_group_mode;
            TextView tvEventGroupMode = ViewBindings.findChildViewById(rootView, id);
            if (tvEventGroupMode == null) {
                break missingId;
            }

            id = R.id.tv_file_num;
            TextView tvFileNum = ViewBindings.findChildViewById(rootView, id);
            if (tvFileNum == null) {
                break missingId;
            }

            id = R.id.tv_file_playback_time;
            TextView tvFilePlaybackTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFilePlaybackTime == null) {
                break missingId;
            }

            id = R.id.tv_no_rec_file_tips;
            TextView tvNoRecFileTips = ViewBindings.findChildViewById(rootView, id);
            if (tvNoRecFileTips == null) {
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

            id = R.id.tv_rec_file_search_time;
            TextView tvRecFileSearchTime = ViewBindings.findChildViewById(rootView, id);
            if (tvRecFileSearchTime == null) {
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

            id = R.id.tv_recording_setting;
            TextView tvRecordingSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvRecordingSetting == null) {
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

            id = R.id.tv_sd_card_tab;
            TextView tvSdCardTab = ViewBindings.findChildViewById(rootView, id);
            if (tvSdCardTab == null) {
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

            id = R.id.tv_service_type;
            TextView tvServiceType = ViewBindings.findChildViewById(rootView, id);
            if (tvServiceType == null) {
                break missingId;
            }

            // Worked case: if both tv_speed_16 and tv_speed_2 were missing, the exception would
            // name tv_speed_16. Its lookup comes first, since "tv_speed_1" followed by "6" sorts
            // before "tv_speed_2".
            id = R.id.tv_speed_1;
            TextView tvSpeed1 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed1 == null) {
                break missingId;
            }

            id = R.id.tv_speed_16;
            TextView tvSpeed16 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed16 == null) {
                break missingId;
            }

            id = R.id.tv_speed_2;
            TextView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed2 == null) {
                break missingId;
            }

            id = R.id.tv_speed_4;
            TextView tvSpeed4 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed4 == null) {
                break missingId;
            }

            id = R.id.tv_speed_8;
            TextView tvSpeed8 = ViewBindings.findChildViewById(rootView, id);
            if (tvSpeed8 == null) {
                break missingId;
            }

            id = R.id.tv_switch_screen;
            TextView tvSwitchScreen = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchScreen == null) {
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

            // The four plain-View lookups. Only presence matters for these ids, because every view
            // satisfies the View type.
            id = R.id.view_anchor;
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
            if (viewRestrict4g == null) {
                break missingId;
            }

            // The last required lookup. Passing its null check means all 114 views were found.
            id = R.id.view_split;
            View viewSplit = ViewBindings.findChildViewById(rootView, id);
            if (viewSplit == null) {
                break missingId;
            }

            // Casts rootView to ConstraintLayout and passes the root and the 114 views in field
            // order. A top element of any other class throws ClassCastException here, after all
            // the lookups succeeded, so that failure is not reported through the missing-id
            // message.
            return new FragmentReplaySdCardBinding((ConstraintLayout) rootView, clAiSearching, clBottomExpandLayout, clCloudRecordTipsLayout, clConnectTimeoutPlayerLayout, clDeviceOfflineBottomLayout, clDeviceOfflinePlayerLayout, clDeviceStatus, clDownloadProgressLayout, clEventGroupModeLayout, clNoRecFileBottomLayout, clNoRecFilePlayerLayout, clNoSdCardBottomLayout, clNoSdCardOnlyCardReplayPlayerLayout, clNoSdCardSupportCloudPlayerLayout, clPlayerLayout, clPlayerOperationBar, clPrivateModeBottomLayout, clPrivateModePlayerLayout, clWithCardBottomLayout, connectingDialogLayout, cvRecOperationBarLayout, flPlayerContainer, ivAdjustFull, ivCancelDownloadHorizontal, ivChangeOrientation, ivDownloadHorizontal, ivExpand, ivFallBack, ivGunBallDisplayModeFull, ivNextDayRec, ivPanoDeviceMode, ivPanoDevicePlayMode, ivPictureCtrlFull, ivPlay, ivPlayCenter, ivPlayMode0, ivPlayMode4, ivPlaySpeed, ivPreviousDayRec, ivScreenshotHorizontal, ivSdCardTab, ivSwitchFull, ivVoiceSetting, lavRecPlayerProgressbar, llActivateOfficialPlanTips, llCloudTab, llDeviceOfflineOnlyCardReplayTipsLayout, llDeviceOfflineSupportCloudReplayTipsLayout, llDownloadHorizontal, llFunctionSwitchLayout, llNoCardOnlyCardReplayBottomLayout, llNoRecFileBottomAiTypeLayout, llNoRecFileBottomAllTypeLayout, llNoSdCardSupportCloudBottomLayout, llPanoDeviceDisplayModeSettingLayout, llPanoDeviceDisplayModeSettingLayoutHorizontal, llPlaySpeedTips, llPlayerOperationBarRight, llPlayerProgressLayout, llRecording, llSpeedCtrl, llSubscribeCloudServiceLayout, llSubscribeCloudServiceLayoutOtherLanguage, llTimeRulerViewModeLayout, pagAiSearching, pagLoadingWithoutCancel, pagRecordingFull, pagRecordingNor, rvAiTag, screenNameView, seekbarDownloadProgress, seekbarPlayer, tgvAiDetection, tgvRec, timeRulerViewHorizontal, timeRulerViewVertical, tvActiveCloudServiceTips, tvCancelDownload, tvCloudRecordAdvantage, tvCurrentSelectedDate, tvDownload, tvDownloadPercent, tvDownloadRecTime, tvDownloadSetting, tvEventGroupMode, tvFileNum, tvFilePlaybackTime, tvNoRecFileTips, tvOperate, tvPlayerNoRecFileTips, tvPlayerOsd, tvRecFileSearchTime, tvRecordDuration, tvRecording, tvRecordingSetting, tvRefreshRecFile, tvScreenshot, tvSdCardTab, tvSeekbarEndTime, tvSeekbarStartTime, tvServiceType, tvSpeed1, tvSpeed16, tvSpeed2, tvSpeed4, tvSpeed8, tvSwitchScreen, tvTabTitle, tvTimeRulerViewMode, tvTip, viewAnchor, viewBottom, viewRestrict4g, viewSplit);
        }
        // Turns the failed id into its full resource name, of the form package:type/entry, for
        // example ending in id/tv_tip. This works only because id always holds a value taken from
        // R.id.
        String missingId = rootView.getResources().getResourceName(id);
        // Signals a missing view with a NullPointerException whose message ends with the resource
        // name. Callers that catch it can tell which id was absent, but not whether any other ids
        // were missing too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
