/*
 * Holds typed references to the views of the activity_device_alarm_message layout, so callers can
 * reach each view without looking it up again. A caller either inflates the layout through one of
 * the two inflate overloads or passes an already inflated root to bind. Both paths end in bind,
 * which finds each view under the root in a fixed order and passes all of them to the private
 * constructor. Once built, the references never change: each lives in a final field, and the root
 * is the ConstraintLayout returned by getRoot. A layout that lacks any of the looked-up IDs makes
 * bind throw instead of returning a partly filled binding.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.MarqueeTextView;
import com.ralnoto.v380.ui.TriangleView;
import com.ralnoto.v380.ui.calendar.CalendarPager1;
import com.ralnoto.v380.ui.rulerview.RulerViewTypeHorizontal;
import com.ralnoto.v380.widgets.AlarmPicFooterView;
import com.ralnoto.v380.widgets.AlarmPicHeaderView;
import com.ralnoto.v380.widgets.RecyclerViewEmptySupport;
import com.ralnoto.v380.widgets.SwipeToLoadLayoutRecyclerEmptyViewSupport;
import com.ralnoto.v380.widgets.photo.PhotoView;

import org.libpag.PAGImageView;
import org.libpag.PAGView;

/**
 * Implements the ViewBinding contract, whose one required method is getRoot. The constructor is
 * private, so instances come only from bind, and every instance has passed the full set of
 * lookups. Fields are public and final: callers read them directly, and no field can be pointed at
 * another view after construction, although the views themselves stay mutable.
 */
public final class ActivityDeviceAlarmMessageBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy. It is typed ConstraintLayout because bind casts the root to
   * that class before construction. It is private and exposed only through getRoot; the public
   * clRoot field refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding object for an included sub-layout rather than a single view. bind finds the include's
   * root by ID and wraps it with the nested binding class, so views inside that include are
   * reached through this object.
   */
  @NonNull
  public final SwipeToLoadLayoutAlarmMessageHorizontalBinding alarmMessageHorizontal;

  @NonNull
  public final Button btnLeftCommonTopBar;

  @NonNull
  public final Button btnLeftCommonTopBar2;

  @NonNull
  public final Button btnRightCommonTopBar;

  @NonNull
  public final Button btnRightCommonTopBar2;

  /**
   * Declared as a TextView, while the other btn-prefixed members are Button. Code using it can
   * call only TextView methods. Because Button extends TextView, the lookup in bind accepts either
   * a TextView or a Button under this ID.
   */
  @NonNull
  public final TextView btnTrialLockUnlock;

  @NonNull
  public final ConstraintLayout clActiveAlarmContent;

  @NonNull
  public final ConstraintLayout clActiveAlarmTap;

  @NonNull
  public final ConstraintLayout clAiDetectTips;

  @NonNull
  public final ConstraintLayout clAiExperiencePromotion;

  @NonNull
  public final ConstraintLayout clAiExperiencePromotionFull;

  @NonNull
  public final ConstraintLayout clAiReportContent;

  @NonNull
  public final ConstraintLayout clAiReportFloatView;

  /**
   * Typed AppBarLayout, a material components view, although most cl-prefixed neighbors are
   * ConstraintLayout. If the layout tag under this ID were changed to an unrelated class, the
   * assignment in bind would fail with a ClassCastException.
   */
  @NonNull
  public final AppBarLayout clAiReportTips;

  @NonNull
  public final ConstraintLayout clAiSearching;

  @NonNull
  public final ConstraintLayout clAiTagLayout;

  @NonNull
  public final ConstraintLayout clAlarmBigImage;

  /**
   * Held as a LinearLayout despite its cl prefix, so only LinearLayout members are available
   * through this field.
   */
  @NonNull
  public final LinearLayout clAlarmMsgBar;

  @NonNull
  public final ConstraintLayout clBg;

  @NonNull
  public final ConstraintLayout clDeviceIdAndTime;

  @NonNull
  public final ConstraintLayout clDeviceIdAndTime2;

  @NonNull
  public final ConstraintLayout clEmptyAiAdLayout;

  @NonNull
  public final ConstraintLayout clEmptyAiBuy;

  @NonNull
  public final ConstraintLayout clMessageListHorizontal;

  @NonNull
  public final ConstraintLayout clMessageListHorizontalTop;

  @NonNull
  public final ConstraintLayout clOpenUcloudTips;

  /**
   * Not found by ID. bind assigns the root view itself here, so this field and getRoot return the
   * same ConstraintLayout. A visibility or padding change made through either reference affects
   * the same view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * The only CoordinatorLayout member of the binding; bind requires a view of that class or a
   * subclass under cl_scroll_container.
   */
  @NonNull
  public final CoordinatorLayout clScrollContainer;

  @NonNull
  public final ConstraintLayout clTitleBarHorizontalLayout;

  @NonNull
  public final ConstraintLayout clTrialLockOverlay;

  @NonNull
  public final ConstraintLayout clUnlockRemainingDurationLayout;

  @NonNull
  public final ConstraintLayout clViewTheVideo2LockShadow;

  @NonNull
  public final ConstraintLayout clViewTheVideoLockShadow;

  /**
   * Custom calendar pager from the app's calendar package. bind only checks that a view of this
   * class exists under the ID and does no setup on it.
   */
  @NonNull
  public final CalendarPager1 cpCalendarView;

  /**
   * The one EditText in the binding; bind attaches no listeners or watchers to it.
   */
  @NonNull
  public final EditText etAiSearch;

  @NonNull
  public final FrameLayout flAiDetectLayout;

  @NonNull
  public final FrameLayout flAiReportIconWrapper;

  @NonNull
  public final FrameLayout flAiReportMoreBgWrapper;

  @NonNull
  public final FrameLayout flShortVideoPlayerContainer;

  /**
   * A ConstraintLayout Guideline, a helper that positions siblings and is not drawn. Holding a
   * reference lets code move the line at runtime, for example by changing its guide percent.
   */
  @NonNull
  public final Guideline glVertical;

  @NonNull
  public final ImageView ivAdjust;

  @NonNull
  public final ImageView ivAiDetectDislike;

  @NonNull
  public final ImageView ivAiDetectLike;

  @NonNull
  public final ImageView ivAiExperiencePromotion;

  @NonNull
  public final ImageView ivAiExperiencePromotionFull;

  @NonNull
  public final ImageView ivAiExperiencePromotionIcon;

  @NonNull
  public final ImageView ivAiExperiencePromotionIconFull;

  @NonNull
  public final ImageView ivAiReportFloatView;

  @NonNull
  public final ImageView ivAiReportIcon;

  @NonNull
  public final ImageView ivAiSearchClean;

  @NonNull
  public final ImageView ivAiSearchTag;

  @NonNull
  public final ImageView ivAiTagFlame;

  @NonNull
  public final ImageView ivAiTagLicense;

  @NonNull
  public final ImageView ivAiTagPackage;

  @NonNull
  public final ImageView ivAiTagPerson;

  @NonNull
  public final ImageView ivAiTagPet;

  @NonNull
  public final ImageView ivAiTagSmoke;

  @NonNull
  public final ImageView ivAiTagVehicle;

  @NonNull
  public final ImageView ivAlarmMessageNextDay;

  @NonNull
  public final ImageView ivAlarmMessageNextDayHorizontal;

  @NonNull
  public final ImageView ivAlarmMessagePreviousDay;

  @NonNull
  public final ImageView ivAlarmMessagePreviousDayHorizontal;

  @NonNull
  public final ImageView ivAudioSwitch;

  @NonNull
  public final ImageView ivAudioSwitch2;

  @NonNull
  public final ImageView ivBackHorizontal;

  @NonNull
  public final ImageView ivBottomBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseActiveAlarm;

  @NonNull
  public final ImageView ivCloseAiExperiencePromotion;

  @NonNull
  public final ImageView ivCloseAiExperiencePromotionFull;

  @NonNull
  public final ImageView ivCloseCalendar;

  @NonNull
  public final ImageView ivCloseGuideBugUcloud;

  @NonNull
  public final ImageView ivCloseMessageList;

  @NonNull
  public final ImageView ivDownloadAlarmMsg;

  @NonNull
  public final ImageView ivDownloadHorizontal;

  @NonNull
  public final ImageView ivEmptyAiImg;

  @NonNull
  public final ImageView ivEmptyImg;

  @NonNull
  public final ImageView ivFoldBigImg;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivFullScreen2;

  @NonNull
  public final ImageView ivGunBallDisplayModeFull;

  @NonNull
  public final ImageView ivMoveToTop;

  @NonNull
  public final ImageView ivNextAlarmMsg;

  @NonNull
  public final ImageView ivNotOfficial;

  @NonNull
  public final ImageView ivPictureHorizontal;

  @NonNull
  public final ImageView ivPlayAlarmVideo;

  @NonNull
  public final ImageView ivPlayAlarmVideo2;

  @NonNull
  public final ImageView ivPlayAlarmVideo2Lock;

  @NonNull
  public final ImageView ivPlayAlarmVideo3;

  @NonNull
  public final ImageView ivPlayAlarmVideo3Lock;

  @NonNull
  public final ImageView ivPlayAlarmVideoLock;

  @NonNull
  public final ImageView ivPlayerHorizontalPlayViewSwitch;

  @NonNull
  public final ImageView ivPlayerPauseVideoHorizontal;

  @NonNull
  public final ImageView ivPlayerVerticalPlayViewPictureSwitch;

  @NonNull
  public final ImageView ivPreviousAlarmMsg;

  @NonNull
  public final ImageView ivScreenshotAlarmMsg;

  @NonNull
  public final ImageView ivScreenshotHorizontal;

  @NonNull
  public final ImageView ivShareAlarmMsg;

  @NonNull
  public final ImageView ivShareHorizontal;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivUcloudRecDownloadHorizontal;

  @NonNull
  public final ImageView ivUcloudRecShcreenshotHorizontal;

  @NonNull
  public final LinearLayout llAiSearch;

  @NonNull
  public final LinearLayout llAlamScreenSelection;

  /**
   * Typed ConstraintLayout, although most ll-prefixed members here are LinearLayout.
   */
  @NonNull
  public final ConstraintLayout llAlarmMessageListLayout;

  @NonNull
  public final LinearLayout llAlarmMsgOperationBarHorizontal;

  @NonNull
  public final LinearLayout llAlarmPictureOperationLayout;

  /**
   * Held as an ImageView under an ll-prefixed ID, so any click handling or image change goes
   * through ImageView methods. The same holds for llCalendarDatePre below.
   */
  @NonNull
  public final ImageView llCalendarDateNext;

  @NonNull
  public final ImageView llCalendarDatePre;

  @NonNull
  public final LinearLayout llCurrentPrice;

  @NonNull
  public final LinearLayout llFreeExtensionLayout;

  /**
   * Another ll-prefixed member that is held as a ConstraintLayout rather than a LinearLayout.
   */
  @NonNull
  public final ConstraintLayout llGuideBuyUcloud;

  @NonNull
  public final LinearLayout llLowPowerDeviceState;

  @NonNull
  public final LinearLayout llPlayerHorizontalProgressControl;

  @NonNull
  public final LinearLayout llPlayerStartTime;

  @NonNull
  public final LinearLayout llRemainingDuration;

  @NonNull
  public final LinearLayout llRemainingTimesLayout;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llSelectDate;

  @NonNull
  public final LinearLayout llViewTheVideo;

  @NonNull
  public final LinearLayout llViewTheVideo2;

  /**
   * Views from the libpag library: this one is a PAGImageView and pagAiTypewriterBg below is a
   * PAGView. bind treats them like any other view and loads no content into them.
   */
  @NonNull
  public final PAGImageView pagAiSearching;

  @NonNull
  public final PAGView pagAiTypewriterBg;

  @NonNull
  public final ProgressBar pbPlayerProgressbar;

  @NonNull
  public final Guideline rectGuideLine;

  /**
   * Paired by name with recyclerEmptySupportRecyclerView below. Each is found independently by its
   * own ID, and bind does not connect the list to this empty view.
   */
  @NonNull
  public final LinearLayout recyclerEmptySupportEmptyView;

  @NonNull
  public final RecyclerViewEmptySupport recyclerEmptySupportRecyclerView;

  @NonNull
  public final ConstraintLayout rlDeviceAlarmMessageTopBar;

  /**
   * A plain RecyclerView, unlike recyclerEmptySupportRecyclerView, which uses the custom
   * empty-support subclass.
   */
  @NonNull
  public final RecyclerView rvAiTag;

  @NonNull
  public final SeekBar seekbarPlayerHorizontal;

  /**
   * The swipe footer, header, target and container are four separate lookups. bind does not check
   * that they are nested inside one another, only that each ID exists somewhere under the root.
   */
  @NonNull
  public final AlarmPicFooterView swipeLoadMoreFooter;

  @NonNull
  public final AlarmPicHeaderView swipeRefreshHeader;

  @NonNull
  public final RelativeLayout swipeTarget;

  @NonNull
  public final SwipeToLoadLayoutRecyclerEmptyViewSupport swipeToLoadLayoutAlarmMessage;

  @NonNull
  public final RulerViewTypeHorizontal timerulerviewNormalPlayerHorizontal;

  /**
   * One of three Guideline members, with glVertical and rectGuideLine. None of the three is drawn;
   * they only place other views.
   */
  @NonNull
  public final Guideline triangleGuideLine;

  @NonNull
  public final TriangleView triangleView;

  /**
   * A MarqueeTextView from the app's ui package. tvNotOfficial uses the same class, and every
   * other tv-prefixed member is a plain TextView.
   */
  @NonNull
  public final MarqueeTextView tvActiveAlarmContent;

  @NonNull
  public final TextView tvAiDetectInfo;

  @NonNull
  public final TextView tvAiExperiencePromotion;

  @NonNull
  public final TextView tvAiExperiencePromotionFull;

  @NonNull
  public final TextView tvAiReportContent;

  @NonNull
  public final TextView tvAiReportDesc;

  @NonNull
  public final TextView tvAiReportFloatView;

  @NonNull
  public final TextView tvAiReportMore;

  @NonNull
  public final TextView tvAiReportTitle;

  @NonNull
  public final TextView tvAiSearchCancel;

  @NonNull
  public final TextView tvAiSearching;

  @NonNull
  public final TextView tvAiServiceActiveTips;

  @NonNull
  public final TextView tvAlarmMsgTypeSelection;

  @NonNull
  public final TextView tvAlarmScreenSelection;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvAlarmTime2;

  @NonNull
  public final TextView tvCalendarTitle;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvDataEmptyTip;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDateHorizontal;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvEmptyAi1;

  @NonNull
  public final TextView tvEmptyAiTips;

  @NonNull
  public final TextView tvEmptyAiUpgradeBefore;

  @NonNull
  public final TextView tvEmptyAiUpgradeLater;

  @NonNull
  public final TextView tvFirstItemTime;

  @NonNull
  public final TextView tvFreeExtensionOfTimeLimit;

  @NonNull
  public final TextView tvGuideBuyUcloud;

  @NonNull
  public final TextView tvGuideBuyUcloudTip;

  @NonNull
  public final TextView tvLowPowerDeviceState;

  @NonNull
  public final TextView tvMessageListHorizontal;

  @NonNull
  public final MarqueeTextView tvNotOfficial;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvOsd;

  @NonNull
  public final TextView tvOsdVertical;

  @NonNull
  public final TextView tvPlayerEndTime;

  @NonNull
  public final TextView tvPlayerHorizontalEndTime;

  @NonNull
  public final TextView tvPlayerHorizontalStartTime;

  @NonNull
  public final TextView tvPlayerStartTime;

  @NonNull
  public final TextView tvRemainingHour;

  @NonNull
  public final TextView tvRemainingMin;

  @NonNull
  public final TextView tvRemainingSec;

  @NonNull
  public final TextView tvRightCommonTopBar;

  @NonNull
  public final TextView tvTextCommonTopBar;

  @NonNull
  public final TextView tvTipsContent;

  @NonNull
  public final TextView tvTitleHorizontal;

  @NonNull
  public final TextView tvTrialLockTips;

  @NonNull
  public final TextView tvUnlockTips;

  /**
   * Typed as plain View, like the two members below it. View is the most general type the lookup
   * can return, so any view class under these IDs is accepted.
   */
  @NonNull
  public final View viewAnchor;

  @NonNull
  public final View viewMessageListHorizontalBackground;

  @NonNull
  public final View viewTemp;

  /**
   * PhotoView from the widgets photo package. It is the last view bind looks up and the last
   * constructor parameter.
   */
  @NonNull
  public final PhotoView vpExpandImage;

  private ActivityDeviceAlarmMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeToLoadLayoutAlarmMessageHorizontalBinding alarmMessageHorizontal,
      @NonNull Button btnLeftCommonTopBar, @NonNull Button btnLeftCommonTopBar2,
      @NonNull Button btnRightCommonTopBar, @NonNull Button btnRightCommonTopBar2,
      @NonNull TextView btnTrialLockUnlock, @NonNull ConstraintLayout clActiveAlarmContent,
      @NonNull ConstraintLayout clActiveAlarmTap, @NonNull ConstraintLayout clAiDetectTips,
      @NonNull ConstraintLayout clAiExperiencePromotion,
      @NonNull ConstraintLayout clAiExperiencePromotionFull,
      @NonNull ConstraintLayout clAiReportContent, @NonNull ConstraintLayout clAiReportFloatView,
      @NonNull AppBarLayout clAiReportTips, @NonNull ConstraintLayout clAiSearching,
      @NonNull ConstraintLayout clAiTagLayout, @NonNull ConstraintLayout clAlarmBigImage,
      @NonNull LinearLayout clAlarmMsgBar, @NonNull ConstraintLayout clBg,
      @NonNull ConstraintLayout clDeviceIdAndTime, @NonNull ConstraintLayout clDeviceIdAndTime2,
      @NonNull ConstraintLayout clEmptyAiAdLayout, @NonNull ConstraintLayout clEmptyAiBuy,
      @NonNull ConstraintLayout clMessageListHorizontal,
      @NonNull ConstraintLayout clMessageListHorizontalTop,
      @NonNull ConstraintLayout clOpenUcloudTips, @NonNull ConstraintLayout clRoot,
      @NonNull CoordinatorLayout clScrollContainer,
      @NonNull ConstraintLayout clTitleBarHorizontalLayout,
      @NonNull ConstraintLayout clTrialLockOverlay,
      @NonNull ConstraintLayout clUnlockRemainingDurationLayout,
      @NonNull ConstraintLayout clViewTheVideo2LockShadow,
      @NonNull ConstraintLayout clViewTheVideoLockShadow, @NonNull CalendarPager1 cpCalendarView,
      @NonNull EditText etAiSearch, @NonNull FrameLayout flAiDetectLayout,
      @NonNull FrameLayout flAiReportIconWrapper, @NonNull FrameLayout flAiReportMoreBgWrapper,
      @NonNull FrameLayout flShortVideoPlayerContainer, @NonNull Guideline glVertical,
      @NonNull ImageView ivAdjust, @NonNull ImageView ivAiDetectDislike,
      @NonNull ImageView ivAiDetectLike, @NonNull ImageView ivAiExperiencePromotion,
      @NonNull ImageView ivAiExperiencePromotionFull,
      @NonNull ImageView ivAiExperiencePromotionIcon,
      @NonNull ImageView ivAiExperiencePromotionIconFull, @NonNull ImageView ivAiReportFloatView,
      @NonNull ImageView ivAiReportIcon, @NonNull ImageView ivAiSearchClean,
      @NonNull ImageView ivAiSearchTag, @NonNull ImageView ivAiTagFlame,
      @NonNull ImageView ivAiTagLicense, @NonNull ImageView ivAiTagPackage,
      @NonNull ImageView ivAiTagPerson, @NonNull ImageView ivAiTagPet,
      @NonNull ImageView ivAiTagSmoke, @NonNull ImageView ivAiTagVehicle,
      @NonNull ImageView ivAlarmMessageNextDay,
      @NonNull ImageView ivAlarmMessageNextDayHorizontal,
      @NonNull ImageView ivAlarmMessagePreviousDay,
      @NonNull ImageView ivAlarmMessagePreviousDayHorizontal, @NonNull ImageView ivAudioSwitch,
      @NonNull ImageView ivAudioSwitch2, @NonNull ImageView ivBackHorizontal,
      @NonNull ImageView ivBottomBg, @NonNull ImageView ivClose,
      @NonNull ImageView ivCloseActiveAlarm, @NonNull ImageView ivCloseAiExperiencePromotion,
      @NonNull ImageView ivCloseAiExperiencePromotionFull, @NonNull ImageView ivCloseCalendar,
      @NonNull ImageView ivCloseGuideBugUcloud, @NonNull ImageView ivCloseMessageList,
      @NonNull ImageView ivDownloadAlarmMsg, @NonNull ImageView ivDownloadHorizontal,
      @NonNull ImageView ivEmptyAiImg, @NonNull ImageView ivEmptyImg,
      @NonNull ImageView ivFoldBigImg, @NonNull ImageView ivFullScreen,
      @NonNull ImageView ivFullScreen2, @NonNull ImageView ivGunBallDisplayModeFull,
      @NonNull ImageView ivMoveToTop, @NonNull ImageView ivNextAlarmMsg,
      @NonNull ImageView ivNotOfficial, @NonNull ImageView ivPictureHorizontal,
      @NonNull ImageView ivPlayAlarmVideo, @NonNull ImageView ivPlayAlarmVideo2,
      @NonNull ImageView ivPlayAlarmVideo2Lock, @NonNull ImageView ivPlayAlarmVideo3,
      @NonNull ImageView ivPlayAlarmVideo3Lock, @NonNull ImageView ivPlayAlarmVideoLock,
      @NonNull ImageView ivPlayerHorizontalPlayViewSwitch,
      @NonNull ImageView ivPlayerPauseVideoHorizontal,
      @NonNull ImageView ivPlayerVerticalPlayViewPictureSwitch,
      @NonNull ImageView ivPreviousAlarmMsg, @NonNull ImageView ivScreenshotAlarmMsg,
      @NonNull ImageView ivScreenshotHorizontal, @NonNull ImageView ivShareAlarmMsg,
      @NonNull ImageView ivShareHorizontal, @NonNull ImageView ivSwitch, @NonNull ImageView ivTopBg,
      @NonNull ImageView ivUcloudRecDownloadHorizontal,
      @NonNull ImageView ivUcloudRecShcreenshotHorizontal, @NonNull LinearLayout llAiSearch,
      @NonNull LinearLayout llAlamScreenSelection,
      @NonNull ConstraintLayout llAlarmMessageListLayout,
      @NonNull LinearLayout llAlarmMsgOperationBarHorizontal,
      @NonNull LinearLayout llAlarmPictureOperationLayout, @NonNull ImageView llCalendarDateNext,
      @NonNull ImageView llCalendarDatePre, @NonNull LinearLayout llCurrentPrice,
      @NonNull LinearLayout llFreeExtensionLayout, @NonNull ConstraintLayout llGuideBuyUcloud,
      @NonNull LinearLayout llLowPowerDeviceState,
      @NonNull LinearLayout llPlayerHorizontalProgressControl, @NonNull LinearLayout llPlayerStartTime,
      @NonNull LinearLayout llRemainingDuration, @NonNull LinearLayout llRemainingTimesLayout,
      @NonNull LinearLayout llRight, @NonNull LinearLayout llSelectDate,
      @NonNull LinearLayout llViewTheVideo, @NonNull LinearLayout llViewTheVideo2,
      @NonNull PAGImageView pagAiSearching, @NonNull PAGView pagAiTypewriterBg,
      @NonNull ProgressBar pbPlayerProgressbar, @NonNull Guideline rectGuideLine,
      @NonNull LinearLayout recyclerEmptySupportEmptyView,
      @NonNull RecyclerViewEmptySupport recyclerEmptySupportRecyclerView,
      @NonNull ConstraintLayout rlDeviceAlarmMessageTopBar, @NonNull RecyclerView rvAiTag,
      @NonNull SeekBar seekbarPlayerHorizontal, @NonNull AlarmPicFooterView swipeLoadMoreFooter,
      @NonNull AlarmPicHeaderView swipeRefreshHeader, @NonNull RelativeLayout swipeTarget,
      @NonNull SwipeToLoadLayoutRecyclerEmptyViewSupport swipeToLoadLayoutAlarmMessage,
      @NonNull RulerViewTypeHorizontal timerulerviewNormalPlayerHorizontal,
      @NonNull Guideline triangleGuideLine, @NonNull TriangleView triangleView,
      @NonNull MarqueeTextView tvActiveAlarmContent, @NonNull TextView tvAiDetectInfo,
      @NonNull TextView tvAiExperiencePromotion, @NonNull TextView tvAiExperiencePromotionFull,
      @NonNull TextView tvAiReportContent, @NonNull TextView tvAiReportDesc,
      @NonNull TextView tvAiReportFloatView, @NonNull TextView tvAiReportMore,
      @NonNull TextView tvAiReportTitle, @NonNull TextView tvAiSearchCancel,
      @NonNull TextView tvAiSearching, @NonNull TextView tvAiServiceActiveTips,
      @NonNull TextView tvAlarmMsgTypeSelection, @NonNull TextView tvAlarmScreenSelection,
      @NonNull TextView tvAlarmTime, @NonNull TextView tvAlarmTime2, @NonNull TextView tvCalendarTitle,
      @NonNull TextView tvCurrentPrice, @NonNull TextView tvDataEmptyTip, @NonNull TextView tvDate,
      @NonNull TextView tvDateHorizontal, @NonNull TextView tvDeviceId, @NonNull TextView tvEmptyAi1,
      @NonNull TextView tvEmptyAiTips, @NonNull TextView tvEmptyAiUpgradeBefore,
      @NonNull TextView tvEmptyAiUpgradeLater, @NonNull TextView tvFirstItemTime,
      @NonNull TextView tvFreeExtensionOfTimeLimit, @NonNull TextView tvGuideBuyUcloud,
      @NonNull TextView tvGuideBuyUcloudTip, @NonNull TextView tvLowPowerDeviceState,
      @NonNull TextView tvMessageListHorizontal, @NonNull MarqueeTextView tvNotOfficial,
      @NonNull TextView tvOpen, @NonNull TextView tvOriginalPrice, @NonNull TextView tvOsd,
      @NonNull TextView tvOsdVertical, @NonNull TextView tvPlayerEndTime,
      @NonNull TextView tvPlayerHorizontalEndTime, @NonNull TextView tvPlayerHorizontalStartTime,
      @NonNull TextView tvPlayerStartTime, @NonNull TextView tvRemainingHour,
      @NonNull TextView tvRemainingMin, @NonNull TextView tvRemainingSec,
      @NonNull TextView tvRightCommonTopBar, @NonNull TextView tvTextCommonTopBar,
      @NonNull TextView tvTipsContent, @NonNull TextView tvTitleHorizontal,
      @NonNull TextView tvTrialLockTips, @NonNull TextView tvUnlockTips, @NonNull View viewAnchor,
      @NonNull View viewMessageListHorizontalBackground, @NonNull View viewTemp,
      @NonNull PhotoView vpExpandImage) {
    // Stores the root in the private field. bind passes the same object again as clRoot, so two
    // fields end up holding one view.
    this.rootView = rootView;
    // Keeps the nested binding object rather than the included view itself.
    this.alarmMessageHorizontal = alarmMessageHorizontal;
    this.btnLeftCommonTopBar = btnLeftCommonTopBar;
    this.btnLeftCommonTopBar2 = btnLeftCommonTopBar2;
    this.btnRightCommonTopBar = btnRightCommonTopBar;
    this.btnRightCommonTopBar2 = btnRightCommonTopBar2;
    this.btnTrialLockUnlock = btnTrialLockUnlock;
    this.clActiveAlarmContent = clActiveAlarmContent;
    this.clActiveAlarmTap = clActiveAlarmTap;
    this.clAiDetectTips = clAiDetectTips;
    this.clAiExperiencePromotion = clAiExperiencePromotion;
    this.clAiExperiencePromotionFull = clAiExperiencePromotionFull;
    this.clAiReportContent = clAiReportContent;
    this.clAiReportFloatView = clAiReportFloatView;
    this.clAiReportTips = clAiReportTips;
    this.clAiSearching = clAiSearching;
    this.clAiTagLayout = clAiTagLayout;
    this.clAlarmBigImage = clAlarmBigImage;
    this.clAlarmMsgBar = clAlarmMsgBar;
    this.clBg = clBg;
    this.clDeviceIdAndTime = clDeviceIdAndTime;
    this.clDeviceIdAndTime2 = clDeviceIdAndTime2;
    this.clEmptyAiAdLayout = clEmptyAiAdLayout;
    this.clEmptyAiBuy = clEmptyAiBuy;
    this.clMessageListHorizontal = clMessageListHorizontal;
    this.clMessageListHorizontalTop = clMessageListHorizontalTop;
    this.clOpenUcloudTips = clOpenUcloudTips;
    // Second reference to the root view; it is public, while rootView is private.
    this.clRoot = clRoot;
    this.clScrollContainer = clScrollContainer;
    this.clTitleBarHorizontalLayout = clTitleBarHorizontalLayout;
    this.clTrialLockOverlay = clTrialLockOverlay;
    this.clUnlockRemainingDurationLayout = clUnlockRemainingDurationLayout;
    this.clViewTheVideo2LockShadow = clViewTheVideo2LockShadow;
    this.clViewTheVideoLockShadow = clViewTheVideoLockShadow;
    this.cpCalendarView = cpCalendarView;
    this.etAiSearch = etAiSearch;
    this.flAiDetectLayout = flAiDetectLayout;
    this.flAiReportIconWrapper = flAiReportIconWrapper;
    this.flAiReportMoreBgWrapper = flAiReportMoreBgWrapper;
    this.flShortVideoPlayerContainer = flShortVideoPlayerContainer;
    this.glVertical = glVertical;
    this.ivAdjust = ivAdjust;
    this.ivAiDetectDislike = ivAiDetectDislike;
    this.ivAiDetectLike = ivAiDetectLike;
    this.ivAiExperiencePromotion = ivAiExperiencePromotion;
    this.ivAiExperiencePromotionFull = ivAiExperiencePromotionFull;
    this.ivAiExperiencePromotionIcon = ivAiExperiencePromotionIcon;
    this.ivAiExperiencePromotionIconFull = ivAiExperiencePromotionIconFull;
    this.ivAiReportFloatView = ivAiReportFloatView;
    this.ivAiReportIcon = ivAiReportIcon;
    this.ivAiSearchClean = ivAiSearchClean;
    this.ivAiSearchTag = ivAiSearchTag;
    this.ivAiTagFlame = ivAiTagFlame;
    this.ivAiTagLicense = ivAiTagLicense;
    this.ivAiTagPackage = ivAiTagPackage;
    this.ivAiTagPerson = ivAiTagPerson;
    this.ivAiTagPet = ivAiTagPet;
    this.ivAiTagSmoke = ivAiTagSmoke;
    this.ivAiTagVehicle = ivAiTagVehicle;
    this.ivAlarmMessageNextDay = ivAlarmMessageNextDay;
    this.ivAlarmMessageNextDayHorizontal = ivAlarmMessageNextDayHorizontal;
    this.ivAlarmMessagePreviousDay = ivAlarmMessagePreviousDay;
    this.ivAlarmMessagePreviousDayHorizontal = ivAlarmMessagePreviousDayHorizontal;
    this.ivAudioSwitch = ivAudioSwitch;
    this.ivAudioSwitch2 = ivAudioSwitch2;
    this.ivBackHorizontal = ivBackHorizontal;
    this.ivBottomBg = ivBottomBg;
    this.ivClose = ivClose;
    this.ivCloseActiveAlarm = ivCloseActiveAlarm;
    this.ivCloseAiExperiencePromotion = ivCloseAiExperiencePromotion;
    this.ivCloseAiExperiencePromotionFull = ivCloseAiExperiencePromotionFull;
    this.ivCloseCalendar = ivCloseCalendar;
    this.ivCloseGuideBugUcloud = ivCloseGuideBugUcloud;
    this.ivCloseMessageList = ivCloseMessageList;
    this.ivDownloadAlarmMsg = ivDownloadAlarmMsg;
    this.ivDownloadHorizontal = ivDownloadHorizontal;
    this.ivEmptyAiImg = ivEmptyAiImg;
    this.ivEmptyImg = ivEmptyImg;
    this.ivFoldBigImg = ivFoldBigImg;
    this.ivFullScreen = ivFullScreen;
    this.ivFullScreen2 = ivFullScreen2;
    this.ivGunBallDisplayModeFull = ivGunBallDisplayModeFull;
    this.ivMoveToTop = ivMoveToTop;
    this.ivNextAlarmMsg = ivNextAlarmMsg;
    this.ivNotOfficial = ivNotOfficial;
    this.ivPictureHorizontal = ivPictureHorizontal;
    this.ivPlayAlarmVideo = ivPlayAlarmVideo;
    this.ivPlayAlarmVideo2 = ivPlayAlarmVideo2;
    this.ivPlayAlarmVideo2Lock = ivPlayAlarmVideo2Lock;
    this.ivPlayAlarmVideo3 = ivPlayAlarmVideo3;
    this.ivPlayAlarmVideo3Lock = ivPlayAlarmVideo3Lock;
    this.ivPlayAlarmVideoLock = ivPlayAlarmVideoLock;
    this.ivPlayerHorizontalPlayViewSwitch = ivPlayerHorizontalPlayViewSwitch;
    this.ivPlayerPauseVideoHorizontal = ivPlayerPauseVideoHorizontal;
    this.ivPlayerVerticalPlayViewPictureSwitch = ivPlayerVerticalPlayViewPictureSwitch;
    this.ivPreviousAlarmMsg = ivPreviousAlarmMsg;
    this.ivScreenshotAlarmMsg = ivScreenshotAlarmMsg;
    this.ivScreenshotHorizontal = ivScreenshotHorizontal;
    this.ivShareAlarmMsg = ivShareAlarmMsg;
    this.ivShareHorizontal = ivShareHorizontal;
    this.ivSwitch = ivSwitch;
    this.ivTopBg = ivTopBg;
    this.ivUcloudRecDownloadHorizontal = ivUcloudRecDownloadHorizontal;
    this.ivUcloudRecShcreenshotHorizontal = ivUcloudRecShcreenshotHorizontal;
    this.llAiSearch = llAiSearch;
    this.llAlamScreenSelection = llAlamScreenSelection;
    this.llAlarmMessageListLayout = llAlarmMessageListLayout;
    this.llAlarmMsgOperationBarHorizontal = llAlarmMsgOperationBarHorizontal;
    this.llAlarmPictureOperationLayout = llAlarmPictureOperationLayout;
    this.llCalendarDateNext = llCalendarDateNext;
    this.llCalendarDatePre = llCalendarDatePre;
    this.llCurrentPrice = llCurrentPrice;
    this.llFreeExtensionLayout = llFreeExtensionLayout;
    this.llGuideBuyUcloud = llGuideBuyUcloud;
    this.llLowPowerDeviceState = llLowPowerDeviceState;
    this.llPlayerHorizontalProgressControl = llPlayerHorizontalProgressControl;
    this.llPlayerStartTime = llPlayerStartTime;
    this.llRemainingDuration = llRemainingDuration;
    this.llRemainingTimesLayout = llRemainingTimesLayout;
    this.llRight = llRight;
    this.llSelectDate = llSelectDate;
    this.llViewTheVideo = llViewTheVideo;
    this.llViewTheVideo2 = llViewTheVideo2;
    this.pagAiSearching = pagAiSearching;
    this.pagAiTypewriterBg = pagAiTypewriterBg;
    this.pbPlayerProgressbar = pbPlayerProgressbar;
    this.rectGuideLine = rectGuideLine;
    this.recyclerEmptySupportEmptyView = recyclerEmptySupportEmptyView;
    this.recyclerEmptySupportRecyclerView = recyclerEmptySupportRecyclerView;
    this.rlDeviceAlarmMessageTopBar = rlDeviceAlarmMessageTopBar;
    this.rvAiTag = rvAiTag;
    this.seekbarPlayerHorizontal = seekbarPlayerHorizontal;
    this.swipeLoadMoreFooter = swipeLoadMoreFooter;
    this.swipeRefreshHeader = swipeRefreshHeader;
    this.swipeTarget = swipeTarget;
    this.swipeToLoadLayoutAlarmMessage = swipeToLoadLayoutAlarmMessage;
    this.timerulerviewNormalPlayerHorizontal = timerulerviewNormalPlayerHorizontal;
    this.triangleGuideLine = triangleGuideLine;
    this.triangleView = triangleView;
    this.tvActiveAlarmContent = tvActiveAlarmContent;
    this.tvAiDetectInfo = tvAiDetectInfo;
    this.tvAiExperiencePromotion = tvAiExperiencePromotion;
    this.tvAiExperiencePromotionFull = tvAiExperiencePromotionFull;
    this.tvAiReportContent = tvAiReportContent;
    this.tvAiReportDesc = tvAiReportDesc;
    this.tvAiReportFloatView = tvAiReportFloatView;
    this.tvAiReportMore = tvAiReportMore;
    this.tvAiReportTitle = tvAiReportTitle;
    this.tvAiSearchCancel = tvAiSearchCancel;
    this.tvAiSearching = tvAiSearching;
    this.tvAiServiceActiveTips = tvAiServiceActiveTips;
    this.tvAlarmMsgTypeSelection = tvAlarmMsgTypeSelection;
    this.tvAlarmScreenSelection = tvAlarmScreenSelection;
    this.tvAlarmTime = tvAlarmTime;
    this.tvAlarmTime2 = tvAlarmTime2;
    this.tvCalendarTitle = tvCalendarTitle;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvDataEmptyTip = tvDataEmptyTip;
    this.tvDate = tvDate;
    this.tvDateHorizontal = tvDateHorizontal;
    this.tvDeviceId = tvDeviceId;
    this.tvEmptyAi1 = tvEmptyAi1;
    this.tvEmptyAiTips = tvEmptyAiTips;
    this.tvEmptyAiUpgradeBefore = tvEmptyAiUpgradeBefore;
    this.tvEmptyAiUpgradeLater = tvEmptyAiUpgradeLater;
    this.tvFirstItemTime = tvFirstItemTime;
    this.tvFreeExtensionOfTimeLimit = tvFreeExtensionOfTimeLimit;
    this.tvGuideBuyUcloud = tvGuideBuyUcloud;
    this.tvGuideBuyUcloudTip = tvGuideBuyUcloudTip;
    this.tvLowPowerDeviceState = tvLowPowerDeviceState;
    this.tvMessageListHorizontal = tvMessageListHorizontal;
    this.tvNotOfficial = tvNotOfficial;
    this.tvOpen = tvOpen;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvOsd = tvOsd;
    this.tvOsdVertical = tvOsdVertical;
    this.tvPlayerEndTime = tvPlayerEndTime;
    this.tvPlayerHorizontalEndTime = tvPlayerHorizontalEndTime;
    this.tvPlayerHorizontalStartTime = tvPlayerHorizontalStartTime;
    this.tvPlayerStartTime = tvPlayerStartTime;
    this.tvRemainingHour = tvRemainingHour;
    this.tvRemainingMin = tvRemainingMin;
    this.tvRemainingSec = tvRemainingSec;
    this.tvRightCommonTopBar = tvRightCommonTopBar;
    this.tvTextCommonTopBar = tvTextCommonTopBar;
    this.tvTipsContent = tvTipsContent;
    this.tvTitleHorizontal = tvTitleHorizontal;
    this.tvTrialLockTips = tvTrialLockTips;
    this.tvUnlockTips = tvUnlockTips;
    this.viewAnchor = viewAnchor;
    this.viewMessageListHorizontalBackground = viewMessageListHorizontalBackground;
    this.viewTemp = viewTemp;
    // Last of the assignments. Every field is a blank final, so the compiler rejects a constructor
    // that leaves any of them unassigned. Adding a view therefore needs a new field, parameter and
    // assignment together.
    this.vpExpandImage = vpExpandImage;
  }

  /**
   * Returns the ConstraintLayout captured at construction. The covariant return type narrows View
   * to ConstraintLayout, so callers get a ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * One-argument form, for when the caller adds the root itself, for example as a screen's content
   * view. With no parent, the root's layout_ attributes have nothing to be interpreted against
   * until the view is placed somewhere.
   */
  @NonNull
  public static ActivityDeviceAlarmMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. Because attachToParent is false, the null parent
    // never reaches the addView call in the overload.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the body calls
   * parent.addView without a check. When attachToParent is false, parent may be null; a non-null
   * parent then only supplies layout parameters for the root.
   */
  @NonNull
  public static ActivityDeviceAlarmMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. This way
    // inflate returns the layout's own root rather than the parent, which is the view bind needs.
    // A non-null parent still lets the inflater build the root's layout params from the parent's
    // type.
    View root = inflater.inflate(R.layout.activity_device_alarm_message, parent, false);
    // Attaching is done by hand only on request, after inflation has already produced a detached
    // root with suitable layout params.
    if (attachToParent) {
      // addView with no index appends the root as the parent's last child, using the layout params
      // set during inflation.
      parent.addView(root);
    }
    // bind runs after attaching. If it throws for a missing view, the root has already been added
    // to the parent and stays there.
    return bind(root);
  }

  /**
   * Accepts any inflated view, not only one produced by inflate, and does no inflation or
   * attaching of its own. The root must be a ViewGroup whose descendants carry every ID below, and
   * it must be a ConstraintLayout for the cast. Otherwise the call ends in an exception; it never
   * returns null.
   */
  @NonNull
  public static ActivityDeviceAlarmMessageBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found leaves the block and its ID is reported.
    int id;
    // The labeled block is the only exit for a missing view: each break jumps past the return to
    // the message-building code. Each step assigns id before its lookup, so id still holds the ID
    // that failed. Example: if every view up to iv_adjust is found and iv_adjust is not, id equals
    // R.id.iv_adjust at the break, and the message names that ID.
    missingId: {
      // First lookup. ViewBindings.findChildViewById returns null when the root is not a
      // ViewGroup, so a plain View root fails right here and the error names this ID. It searches
      // the root's children and their descendants, never the root itself.
      id = R.id.alarm_message_horizontal;
      View alarmMessageHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (alarmMessageHorizontal == null) {
        break missingId;
      }
      // Wraps the found view in the nested binding. This happens mid-sequence, so the nested
      // class's own work runs before the remaining lookups here. Any exception it throws leaves
      // bind unchanged, because nothing here catches it; the missing-ID message below covers only
      // this method's lookups.
      SwipeToLoadLayoutAlarmMessageHorizontalBinding binding_alarmMessageHorizontal = SwipeToLoadLayoutAlarmMessageHorizontalBinding.bind(alarmMessageHorizontal);

      id = R.id.btn_left_common_top_bar;
      // The lookup's generic result is cast to the declared variable type at the assignment. A
      // view found under the ID but of an unrelated class causes a ClassCastException here, not
      // the missing-view exception, while a subclass of the declared type is accepted.
      Button btnLeftCommonTopBar = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftCommonTopBar == null) {
        break missingId;
      }

      id = R.id.btn_left_common_top_bar2;
      Button btnLeftCommonTopBar2 = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftCommonTopBar2 == null) {
        break missingId;
      }

      id = R.id.btn_right_common_top_bar;
      Button btnRightCommonTopBar = ViewBindings.findChildViewById(rootView, id);
      if (btnRightCommonTopBar == null) {
        break missingId;
      }

      id = R.id.btn_right_common_top_bar2;
      Button btnRightCommonTopBar2 = ViewBindings.findChildViewById(rootView, id);
      if (btnRightCommonTopBar2 == null) {
        break missingId;
      }

      id = R.id.btn_trial_lock_unlock;
      // Looked up as a TextView, so a TextView or any subclass such as Button passes under
      // btn_trial_lock_unlock.
      TextView btnTrialLockUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnTrialLockUnlock == null) {
        break missingId;
      }

      id = R.id.cl_active_alarm_content;
      ConstraintLayout clActiveAlarmContent = ViewBindings.findChildViewById(rootView, id);
      if (clActiveAlarmContent == null) {
        break missingId;
      }

      id = R.id.cl_active_alarm_tap;
      ConstraintLayout clActiveAlarmTap = ViewBindings.findChildViewById(rootView, id);
      if (clActiveAlarmTap == null) {
        break missingId;
      }

      id = R.id.cl_ai_detect_tips;
      ConstraintLayout clAiDetectTips = ViewBindings.findChildViewById(rootView, id);
      if (clAiDetectTips == null) {
        break missingId;
      }

      id = R.id.cl_ai_experience_promotion;
      ConstraintLayout clAiExperiencePromotion = ViewBindings.findChildViewById(rootView, id);
      if (clAiExperiencePromotion == null) {
        break missingId;
      }

      id = R.id.cl_ai_experience_promotion_full;
      ConstraintLayout clAiExperiencePromotionFull = ViewBindings.findChildViewById(rootView, id);
      if (clAiExperiencePromotionFull == null) {
        break missingId;
      }

      id = R.id.cl_ai_report_content;
      ConstraintLayout clAiReportContent = ViewBindings.findChildViewById(rootView, id);
      if (clAiReportContent == null) {
        break missingId;
      }

      id = R.id.cl_ai_report_float_view;
      ConstraintLayout clAiReportFloatView = ViewBindings.findChildViewById(rootView, id);
      if (clAiReportFloatView == null) {
        break missingId;
      }

      id = R.id.cl_ai_report_tips;
      // The variable type is AppBarLayout, so the view under cl_ai_report_tips must be an
      // AppBarLayout or a subclass of it.
      AppBarLayout clAiReportTips = ViewBindings.findChildViewById(rootView, id);
      if (clAiReportTips == null) {
        break missingId;
      }

      id = R.id.cl_ai_searching;
      ConstraintLayout clAiSearching = ViewBindings.findChildViewById(rootView, id);
      if (clAiSearching == null) {
        break missingId;
      }

      id = R.id.cl_ai_tag_layout;
      ConstraintLayout clAiTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (clAiTagLayout == null) {
        break missingId;
      }

      id = R.id.cl_alarm_big_image;
      ConstraintLayout clAlarmBigImage = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmBigImage == null) {
        break missingId;
      }

      id = R.id.cl_alarm_msg_bar;
      // The variable type is LinearLayout, so a ConstraintLayout under cl_alarm_msg_bar would fail
      // the cast rather than the null check.
      LinearLayout clAlarmMsgBar = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmMsgBar == null) {
        break missingId;
      }

      id = R.id.cl_bg;
      ConstraintLayout clBg = ViewBindings.findChildViewById(rootView, id);
      if (clBg == null) {
        break missingId;
      }

      id = R.id.cl_device_id_and_time;
      ConstraintLayout clDeviceIdAndTime = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceIdAndTime == null) {
        break missingId;
      }

      id = R.id.cl_device_id_and_time_2;
      ConstraintLayout clDeviceIdAndTime2 = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceIdAndTime2 == null) {
        break missingId;
      }

      id = R.id.cl_empty_ai_ad_layout;
      ConstraintLayout clEmptyAiAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyAiAdLayout == null) {
        break missingId;
      }

      id = R.id.cl_empty_ai_buy;
      ConstraintLayout clEmptyAiBuy = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyAiBuy == null) {
        break missingId;
      }

      id = R.id.cl_message_list_horizontal;
      ConstraintLayout clMessageListHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (clMessageListHorizontal == null) {
        break missingId;
      }

      id = R.id.cl_message_list_horizontal_top;
      ConstraintLayout clMessageListHorizontalTop = ViewBindings.findChildViewById(rootView, id);
      if (clMessageListHorizontalTop == null) {
        break missingId;
      }

      id = R.id.cl_open_ucloud_tips;
      ConstraintLayout clOpenUcloudTips = ViewBindings.findChildViewById(rootView, id);
      if (clOpenUcloudTips == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than searched, since findChildViewById never matches
      // the root itself. The cast runs after the lookups above have succeeded and before those
      // below. A root that is a ViewGroup but not a ConstraintLayout stops here with a
      // ClassCastException, so a view missing further down is not reported. The same cast is
      // repeated in the return statement.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.cl_scroll_container;
      // Where an ID appears more than once under the root, child subtrees are searched in child
      // order and findViewById returns the first match inside each. The view bound is therefore
      // the first match found, and later views with the same ID are ignored.
      CoordinatorLayout clScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (clScrollContainer == null) {
        break missingId;
      }

      id = R.id.cl_title_bar_horizontal_layout;
      ConstraintLayout clTitleBarHorizontalLayout = ViewBindings.findChildViewById(rootView, id);
      if (clTitleBarHorizontalLayout == null) {
        break missingId;
      }

      id = R.id.cl_trial_lock_overlay;
      ConstraintLayout clTrialLockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clTrialLockOverlay == null) {
        break missingId;
      }

      id = R.id.cl_unlock_remaining_duration_layout;
      ConstraintLayout clUnlockRemainingDurationLayout = ViewBindings.findChildViewById(rootView, id);
      if (clUnlockRemainingDurationLayout == null) {
        break missingId;
      }

      id = R.id.cl_view_the_video2_lock_shadow;
      ConstraintLayout clViewTheVideo2LockShadow = ViewBindings.findChildViewById(rootView, id);
      if (clViewTheVideo2LockShadow == null) {
        break missingId;
      }

      id = R.id.cl_view_the_video_lock_shadow;
      ConstraintLayout clViewTheVideoLockShadow = ViewBindings.findChildViewById(rootView, id);
      if (clViewTheVideoLockShadow == null) {
        break missingId;
      }

      id = R.id.cp_calendar_view;
      // Custom views such as this pager have already been constructed by the inflater. bind only
      // retrieves them, so their constructors have already run before any lookup starts.
      CalendarPager1 cpCalendarView = ViewBindings.findChildViewById(rootView, id);
      if (cpCalendarView == null) {
        break missingId;
      }

      id = R.id.et_ai_search;
      EditText etAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (etAiSearch == null) {
        break missingId;
      }

      id = R.id.fl_ai_detect_layout;
      FrameLayout flAiDetectLayout = ViewBindings.findChildViewById(rootView, id);
      if (flAiDetectLayout == null) {
        break missingId;
      }

      id = R.id.fl_ai_report_icon_wrapper;
      FrameLayout flAiReportIconWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flAiReportIconWrapper == null) {
        break missingId;
      }

      id = R.id.fl_ai_report_more_bg_wrapper;
      FrameLayout flAiReportMoreBgWrapper = ViewBindings.findChildViewById(rootView, id);
      if (flAiReportMoreBgWrapper == null) {
        break missingId;
      }

      id = R.id.fl_short_video_player_container;
      FrameLayout flShortVideoPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flShortVideoPlayerContainer == null) {
        break missingId;
      }

      id = R.id.gl_vertical;
      // Found like any other view even though a Guideline is not drawn; findViewById matches by ID
      // regardless of visibility.
      Guideline glVertical = ViewBindings.findChildViewById(rootView, id);
      if (glVertical == null) {
        break missingId;
      }

      id = R.id.iv_adjust;
      ImageView ivAdjust = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjust == null) {
        break missingId;
      }

      id = R.id.iv_ai_detect_dislike;
      ImageView ivAiDetectDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivAiDetectDislike == null) {
        break missingId;
      }

      id = R.id.iv_ai_detect_like;
      ImageView ivAiDetectLike = ViewBindings.findChildViewById(rootView, id);
      if (ivAiDetectLike == null) {
        break missingId;
      }

      id = R.id.iv_ai_experience_promotion;
      ImageView ivAiExperiencePromotion = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExperiencePromotion == null) {
        break missingId;
      }

      id = R.id.iv_ai_experience_promotion_full;
      ImageView ivAiExperiencePromotionFull = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExperiencePromotionFull == null) {
        break missingId;
      }

      id = R.id.iv_ai_experience_promotion_icon;
      ImageView ivAiExperiencePromotionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExperiencePromotionIcon == null) {
        break missingId;
      }

      id = R.id.iv_ai_experience_promotion_icon_full;
      ImageView ivAiExperiencePromotionIconFull = ViewBindings.findChildViewById(rootView, id);
      if (ivAiExperiencePromotionIconFull == null) {
        break missingId;
      }

      id = R.id.iv_ai_report_float_view;
      ImageView ivAiReportFloatView = ViewBindings.findChildViewById(rootView, id);
      if (ivAiReportFloatView == null) {
        break missingId;
      }

      id = R.id.iv_ai_report_icon;
      ImageView ivAiReportIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAiReportIcon == null) {
        break missingId;
      }

      id = R.id.iv_ai_search_clean;
      ImageView ivAiSearchClean = ViewBindings.findChildViewById(rootView, id);
      if (ivAiSearchClean == null) {
        break missingId;
      }

      id = R.id.iv_ai_search_tag;
      ImageView ivAiSearchTag = ViewBindings.findChildViewById(rootView, id);
      if (ivAiSearchTag == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_flame;
      // The seven iv_ai_tag lookups are independent required views. Dropping any one of them from
      // the layout makes bind throw with that ID, even if rvAiTag is present.
      ImageView ivAiTagFlame = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagFlame == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_license;
      ImageView ivAiTagLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagLicense == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_package;
      ImageView ivAiTagPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagPackage == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_person;
      ImageView ivAiTagPerson = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagPerson == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_pet;
      ImageView ivAiTagPet = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagPet == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_smoke;
      ImageView ivAiTagSmoke = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagSmoke == null) {
        break missingId;
      }

      id = R.id.iv_ai_tag_vehicle;
      ImageView ivAiTagVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTagVehicle == null) {
        break missingId;
      }

      id = R.id.iv_alarm_message_next_day;
      ImageView ivAlarmMessageNextDay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmMessageNextDay == null) {
        break missingId;
      }

      id = R.id.iv_alarm_message_next_day_horizontal;
      ImageView ivAlarmMessageNextDayHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmMessageNextDayHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_alarm_message_previous_day;
      ImageView ivAlarmMessagePreviousDay = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmMessagePreviousDay == null) {
        break missingId;
      }

      id = R.id.iv_alarm_message_previous_day_horizontal;
      ImageView ivAlarmMessagePreviousDayHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmMessagePreviousDayHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_audio_switch;
      ImageView ivAudioSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioSwitch == null) {
        break missingId;
      }

      id = R.id.iv_audio_switch_2;
      ImageView ivAudioSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioSwitch2 == null) {
        break missingId;
      }

      id = R.id.iv_back_horizontal;
      ImageView ivBackHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivBackHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_bottom_bg;
      ImageView ivBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_close_active_alarm;
      ImageView ivCloseActiveAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseActiveAlarm == null) {
        break missingId;
      }

      id = R.id.iv_close_ai_experience_promotion;
      ImageView ivCloseAiExperiencePromotion = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAiExperiencePromotion == null) {
        break missingId;
      }

      id = R.id.iv_close_ai_experience_promotion_full;
      ImageView ivCloseAiExperiencePromotionFull = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAiExperiencePromotionFull == null) {
        break missingId;
      }

      id = R.id.iv_close_calendar;
      ImageView ivCloseCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseCalendar == null) {
        break missingId;
      }

      id = R.id.iv_close_guide_bug_ucloud;
      ImageView ivCloseGuideBugUcloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseGuideBugUcloud == null) {
        break missingId;
      }

      id = R.id.iv_close_message_list;
      ImageView ivCloseMessageList = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMessageList == null) {
        break missingId;
      }

      id = R.id.iv_download_alarm_msg;
      ImageView ivDownloadAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadAlarmMsg == null) {
        break missingId;
      }

      id = R.id.iv_download_horizontal;
      ImageView ivDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_empty_ai_img;
      ImageView ivEmptyAiImg = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyAiImg == null) {
        break missingId;
      }

      id = R.id.iv_empty_img;
      ImageView ivEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImg == null) {
        break missingId;
      }

      id = R.id.iv_fold_big_img;
      ImageView ivFoldBigImg = ViewBindings.findChildViewById(rootView, id);
      if (ivFoldBigImg == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_full_screen_2;
      ImageView ivFullScreen2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen2 == null) {
        break missingId;
      }

      id = R.id.iv_gun_ball_display_mode_full;
      ImageView ivGunBallDisplayModeFull = ViewBindings.findChildViewById(rootView, id);
      if (ivGunBallDisplayModeFull == null) {
        break missingId;
      }

      id = R.id.iv_move_to_top;
      ImageView ivMoveToTop = ViewBindings.findChildViewById(rootView, id);
      if (ivMoveToTop == null) {
        break missingId;
      }

      id = R.id.iv_next_alarm_msg;
      ImageView ivNextAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivNextAlarmMsg == null) {
        break missingId;
      }

      id = R.id.iv_not_official;
      ImageView ivNotOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ivNotOfficial == null) {
        break missingId;
      }

      id = R.id.iv_picture_horizontal;
      ImageView ivPictureHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivPictureHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video;
      ImageView ivPlayAlarmVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideo == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video_2;
      ImageView ivPlayAlarmVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideo2 == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video_2_lock;
      ImageView ivPlayAlarmVideo2Lock = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideo2Lock == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video_3;
      ImageView ivPlayAlarmVideo3 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideo3 == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video_3_lock;
      ImageView ivPlayAlarmVideo3Lock = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideo3Lock == null) {
        break missingId;
      }

      id = R.id.iv_play_alarm_video_lock;
      ImageView ivPlayAlarmVideoLock = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayAlarmVideoLock == null) {
        break missingId;
      }

      id = R.id.iv_player_horizontal_play_view_switch;
      ImageView ivPlayerHorizontalPlayViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerHorizontalPlayViewSwitch == null) {
        break missingId;
      }

      id = R.id.iv_player_pause_video_horizontal;
      ImageView ivPlayerPauseVideoHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerPauseVideoHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_player_vertical_play_view_picture_switch;
      ImageView ivPlayerVerticalPlayViewPictureSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerVerticalPlayViewPictureSwitch == null) {
        break missingId;
      }

      id = R.id.iv_previous_alarm_msg;
      ImageView ivPreviousAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivPreviousAlarmMsg == null) {
        break missingId;
      }

      id = R.id.iv_screenshot_alarm_msg;
      ImageView ivScreenshotAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshotAlarmMsg == null) {
        break missingId;
      }

      id = R.id.iv_screenshot_horizontal;
      ImageView ivScreenshotHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenshotHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_share_alarm_msg;
      ImageView ivShareAlarmMsg = ViewBindings.findChildViewById(rootView, id);
      if (ivShareAlarmMsg == null) {
        break missingId;
      }

      id = R.id.iv_share_horizontal;
      ImageView ivShareHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivShareHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_ucloud_rec_download_horizontal;
      ImageView ivUcloudRecDownloadHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivUcloudRecDownloadHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_ucloud_rec_shcreenshot_horizontal;
      ImageView ivUcloudRecShcreenshotHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivUcloudRecShcreenshotHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_ai_search;
      LinearLayout llAiSearch = ViewBindings.findChildViewById(rootView, id);
      if (llAiSearch == null) {
        break missingId;
      }

      id = R.id.ll_alam_screen_selection;
      LinearLayout llAlamScreenSelection = ViewBindings.findChildViewById(rootView, id);
      if (llAlamScreenSelection == null) {
        break missingId;
      }

      id = R.id.ll_alarm_message_list_layout;
      ConstraintLayout llAlarmMessageListLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmMessageListLayout == null) {
        break missingId;
      }

      id = R.id.ll_alarm_msg_operation_bar_horizontal;
      LinearLayout llAlarmMsgOperationBarHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmMsgOperationBarHorizontal == null) {
        break missingId;
      }

      id = R.id.ll_alarm_picture_operation_layout;
      LinearLayout llAlarmPictureOperationLayout = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmPictureOperationLayout == null) {
        break missingId;
      }

      id = R.id.ll_calendar_date_next;
      // Held as an ImageView under an ll_ ID. The type check at this assignment follows the
      // variable's declared type, not the ID's prefix.
      ImageView llCalendarDateNext = ViewBindings.findChildViewById(rootView, id);
      if (llCalendarDateNext == null) {
        break missingId;
      }

      id = R.id.ll_calendar_date_pre;
      ImageView llCalendarDatePre = ViewBindings.findChildViewById(rootView, id);
      if (llCalendarDatePre == null) {
        break missingId;
      }

      id = R.id.ll_current_price;
      LinearLayout llCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentPrice == null) {
        break missingId;
      }

      id = R.id.ll_free_extension_layout;
      LinearLayout llFreeExtensionLayout = ViewBindings.findChildViewById(rootView, id);
      if (llFreeExtensionLayout == null) {
        break missingId;
      }

      id = R.id.ll_guide_buy_ucloud;
      ConstraintLayout llGuideBuyUcloud = ViewBindings.findChildViewById(rootView, id);
      if (llGuideBuyUcloud == null) {
        break missingId;
      }

      id = R.id.ll_low_power_device_state;
      LinearLayout llLowPowerDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (llLowPowerDeviceState == null) {
        break missingId;
      }

      id = R.id.ll_player_horizontal_progress_control;
      LinearLayout llPlayerHorizontalProgressControl = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerHorizontalProgressControl == null) {
        break missingId;
      }

      id = R.id.ll_player_start_time;
      LinearLayout llPlayerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llPlayerStartTime == null) {
        break missingId;
      }

      id = R.id.ll_remaining_duration;
      LinearLayout llRemainingDuration = ViewBindings.findChildViewById(rootView, id);
      if (llRemainingDuration == null) {
        break missingId;
      }

      id = R.id.ll_remaining_times_layout;
      LinearLayout llRemainingTimesLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRemainingTimesLayout == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_select_date;
      LinearLayout llSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (llSelectDate == null) {
        break missingId;
      }

      id = R.id.ll_view_the_video;
      LinearLayout llViewTheVideo = ViewBindings.findChildViewById(rootView, id);
      if (llViewTheVideo == null) {
        break missingId;
      }

      id = R.id.ll_view_the_video_2;
      LinearLayout llViewTheVideo2 = ViewBindings.findChildViewById(rootView, id);
      if (llViewTheVideo2 == null) {
        break missingId;
      }

      id = R.id.pag_ai_searching;
      // A PAGImageView is required under pag_ai_searching; a plain ImageView there would fail the
      // cast.
      PAGImageView pagAiSearching = ViewBindings.findChildViewById(rootView, id);
      if (pagAiSearching == null) {
        break missingId;
      }

      id = R.id.pag_ai_typewriter_bg;
      // Lookup only: no composition or file is attached to the PAGView here, so it has nothing to
      // show until a caller gives it content.
      PAGView pagAiTypewriterBg = ViewBindings.findChildViewById(rootView, id);
      if (pagAiTypewriterBg == null) {
        break missingId;
      }

      id = R.id.pb_player_progressbar;
      ProgressBar pbPlayerProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (pbPlayerProgressbar == null) {
        break missingId;
      }

      id = R.id.rect_guide_line;
      Guideline rectGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (rectGuideLine == null) {
        break missingId;
      }

      id = R.id.recycler_empty_support_empty_view;
      LinearLayout recyclerEmptySupportEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEmptySupportEmptyView == null) {
        break missingId;
      }

      id = R.id.recycler_empty_support_recycler_view;
      // The custom list subclass is required here. bind sets no adapter or layout manager, so the
      // list shows nothing until a caller configures it.
      RecyclerViewEmptySupport recyclerEmptySupportRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEmptySupportRecyclerView == null) {
        break missingId;
      }

      id = R.id.rl_device_alarm_message_top_bar;
      ConstraintLayout rlDeviceAlarmMessageTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceAlarmMessageTopBar == null) {
        break missingId;
      }

      id = R.id.rv_ai_tag;
      RecyclerView rvAiTag = ViewBindings.findChildViewById(rootView, id);
      if (rvAiTag == null) {
        break missingId;
      }

      id = R.id.seekbar_player_horizontal;
      SeekBar seekbarPlayerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (seekbarPlayerHorizontal == null) {
        break missingId;
      }

      id = R.id.swipe_load_more_footer;
      AlarmPicFooterView swipeLoadMoreFooter = ViewBindings.findChildViewById(rootView, id);
      if (swipeLoadMoreFooter == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_header;
      AlarmPicHeaderView swipeRefreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshHeader == null) {
        break missingId;
      }

      id = R.id.swipe_target;
      // Found by its own ID like the other swipe views. bind does not check whether its parent is
      // swipeToLoadLayoutAlarmMessage.
      RelativeLayout swipeTarget = ViewBindings.findChildViewById(rootView, id);
      if (swipeTarget == null) {
        break missingId;
      }

      id = R.id.swipe_to_load_layout_alarm_message;
      SwipeToLoadLayoutRecyclerEmptyViewSupport swipeToLoadLayoutAlarmMessage = ViewBindings.findChildViewById(rootView, id);
      if (swipeToLoadLayoutAlarmMessage == null) {
        break missingId;
      }

      id = R.id.timerulerview_normal_player_horizontal;
      RulerViewTypeHorizontal timerulerviewNormalPlayerHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (timerulerviewNormalPlayerHorizontal == null) {
        break missingId;
      }

      id = R.id.triangle_guide_line;
      Guideline triangleGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (triangleGuideLine == null) {
        break missingId;
      }

      id = R.id.triangle_view;
      TriangleView triangleView = ViewBindings.findChildViewById(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      id = R.id.tv_active_alarm_content;
      // The variable type is the custom MarqueeTextView, so a plain TextView under
      // tv_active_alarm_content would fail the cast. The TextView-typed tv_ lookups accept any
      // subclass.
      MarqueeTextView tvActiveAlarmContent = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveAlarmContent == null) {
        break missingId;
      }

      id = R.id.tv_ai_detect_info;
      TextView tvAiDetectInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAiDetectInfo == null) {
        break missingId;
      }

      id = R.id.tv_ai_experience_promotion;
      TextView tvAiExperiencePromotion = ViewBindings.findChildViewById(rootView, id);
      if (tvAiExperiencePromotion == null) {
        break missingId;
      }

      id = R.id.tv_ai_experience_promotion_full;
      TextView tvAiExperiencePromotionFull = ViewBindings.findChildViewById(rootView, id);
      if (tvAiExperiencePromotionFull == null) {
        break missingId;
      }

      id = R.id.tv_ai_report_content;
      TextView tvAiReportContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAiReportContent == null) {
        break missingId;
      }

      id = R.id.tv_ai_report_desc;
      TextView tvAiReportDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAiReportDesc == null) {
        break missingId;
      }

      id = R.id.tv_ai_report_float_view;
      TextView tvAiReportFloatView = ViewBindings.findChildViewById(rootView, id);
      if (tvAiReportFloatView == null) {
        break missingId;
      }

      id = R.id.tv_ai_report_more;
      TextView tvAiReportMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAiReportMore == null) {
        break missingId;
      }

      id = R.id.tv_ai_report_title;
      TextView tvAiReportTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiReportTitle == null) {
        break missingId;
      }

      id = R.id.tv_ai_search_cancel;
      TextView tvAiSearchCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSearchCancel == null) {
        break missingId;
      }

      id = R.id.tv_ai_searching;
      TextView tvAiSearching = ViewBindings.findChildViewById(rootView, id);
      if (tvAiSearching == null) {
        break missingId;
      }

      id = R.id.tv_ai_service_active_tips;
      TextView tvAiServiceActiveTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAiServiceActiveTips == null) {
        break missingId;
      }

      id = R.id.tv_alarm_msg_type_selection;
      TextView tvAlarmMsgTypeSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmMsgTypeSelection == null) {
        break missingId;
      }

      id = R.id.tv_alarm_screen_selection;
      TextView tvAlarmScreenSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmScreenSelection == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time;
      TextView tvAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_alarm_time_2;
      TextView tvAlarmTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime2 == null) {
        break missingId;
      }

      id = R.id.tv_calendar_title;
      TextView tvCalendarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_price;
      TextView tvCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPrice == null) {
        break missingId;
      }

      id = R.id.tv_data_empty_tip;
      TextView tvDataEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvDataEmptyTip == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_date_horizontal;
      TextView tvDateHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvDateHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_device_id;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tv_empty_ai_1;
      TextView tvEmptyAi1 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAi1 == null) {
        break missingId;
      }

      id = R.id.tv_empty_ai_tips;
      TextView tvEmptyAiTips = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAiTips == null) {
        break missingId;
      }

      id = R.id.tv_empty_ai_upgrade_before;
      TextView tvEmptyAiUpgradeBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAiUpgradeBefore == null) {
        break missingId;
      }

      id = R.id.tv_empty_ai_upgrade_later;
      TextView tvEmptyAiUpgradeLater = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAiUpgradeLater == null) {
        break missingId;
      }

      id = R.id.tv_first_item_time;
      TextView tvFirstItemTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstItemTime == null) {
        break missingId;
      }

      id = R.id.tv_free_extension_of_time_limit;
      TextView tvFreeExtensionOfTimeLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeExtensionOfTimeLimit == null) {
        break missingId;
      }

      id = R.id.tv_guide_buy_ucloud;
      TextView tvGuideBuyUcloud = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideBuyUcloud == null) {
        break missingId;
      }

      id = R.id.tv_guide_buy_ucloud_tip;
      TextView tvGuideBuyUcloudTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideBuyUcloudTip == null) {
        break missingId;
      }

      id = R.id.tv_low_power_device_state;
      TextView tvLowPowerDeviceState = ViewBindings.findChildViewById(rootView, id);
      if (tvLowPowerDeviceState == null) {
        break missingId;
      }

      id = R.id.tv_message_list_horizontal;
      TextView tvMessageListHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageListHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_not_official;
      MarqueeTextView tvNotOfficial = ViewBindings.findChildViewById(rootView, id);
      if (tvNotOfficial == null) {
        break missingId;
      }

      id = R.id.tv_open;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_osd;
      TextView tvOsd = ViewBindings.findChildViewById(rootView, id);
      if (tvOsd == null) {
        break missingId;
      }

      id = R.id.tv_osd_vertical;
      TextView tvOsdVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvOsdVertical == null) {
        break missingId;
      }

      id = R.id.tv_player_end_time;
      TextView tvPlayerEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerEndTime == null) {
        break missingId;
      }

      id = R.id.tv_player_horizontal_end_time;
      TextView tvPlayerHorizontalEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerHorizontalEndTime == null) {
        break missingId;
      }

      id = R.id.tv_player_horizontal_start_time;
      TextView tvPlayerHorizontalStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerHorizontalStartTime == null) {
        break missingId;
      }

      id = R.id.tv_player_start_time;
      TextView tvPlayerStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerStartTime == null) {
        break missingId;
      }

      id = R.id.tv_remaining_hour;
      // Hour, minute and second are three separate required TextViews. bind enforces no relation
      // between them beyond each being present.
      TextView tvRemainingHour = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingHour == null) {
        break missingId;
      }

      id = R.id.tv_remaining_min;
      TextView tvRemainingMin = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingMin == null) {
        break missingId;
      }

      id = R.id.tv_remaining_sec;
      TextView tvRemainingSec = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingSec == null) {
        break missingId;
      }

      id = R.id.tv_right_common_top_bar;
      TextView tvRightCommonTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tvRightCommonTopBar == null) {
        break missingId;
      }

      id = R.id.tv_text_common_top_bar;
      TextView tvTextCommonTopBar = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCommonTopBar == null) {
        break missingId;
      }

      id = R.id.tv_tips_content;
      TextView tvTipsContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTipsContent == null) {
        break missingId;
      }

      id = R.id.tv_title_horizontal;
      TextView tvTitleHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_trial_lock_tips;
      TextView tvTrialLockTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialLockTips == null) {
        break missingId;
      }

      id = R.id.tv_unlock_tips;
      TextView tvUnlockTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTips == null) {
        break missingId;
      }

      id = R.id.view_anchor;
      // Lookups typed as View accept any class. These last three can fail only by being absent,
      // never with a ClassCastException.
      View viewAnchor = ViewBindings.findChildViewById(rootView, id);
      if (viewAnchor == null) {
        break missingId;
      }

      id = R.id.view_message_list_horizontal_background;
      View viewMessageListHorizontalBackground = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageListHorizontalBackground == null) {
        break missingId;
      }

      id = R.id.view_temp;
      View viewTemp = ViewBindings.findChildViewById(rootView, id);
      if (viewTemp == null) {
        break missingId;
      }

      id = R.id.vp_expand_image;
      // Last lookup. Reaching the return means every ID resolved, and the exception path after the
      // block is skipped.
      PhotoView vpExpandImage = ViewBindings.findChildViewById(rootView, id);
      if (vpExpandImage == null) {
        break missingId;
      }

      // The argument list must line up one for one with the constructor parameters. The root
      // appears twice, once cast for rootView and once as clRoot. The nested binding object is
      // passed for the include, not the raw view found under its ID.
      return new ActivityDeviceAlarmMessageBinding((ConstraintLayout) rootView,
          binding_alarmMessageHorizontal, btnLeftCommonTopBar, btnLeftCommonTopBar2,
          btnRightCommonTopBar, btnRightCommonTopBar2, btnTrialLockUnlock, clActiveAlarmContent,
          clActiveAlarmTap, clAiDetectTips, clAiExperiencePromotion, clAiExperiencePromotionFull,
          clAiReportContent, clAiReportFloatView, clAiReportTips, clAiSearching, clAiTagLayout,
          clAlarmBigImage, clAlarmMsgBar, clBg, clDeviceIdAndTime, clDeviceIdAndTime2,
          clEmptyAiAdLayout, clEmptyAiBuy, clMessageListHorizontal, clMessageListHorizontalTop,
          clOpenUcloudTips, clRoot, clScrollContainer, clTitleBarHorizontalLayout,
          clTrialLockOverlay, clUnlockRemainingDurationLayout, clViewTheVideo2LockShadow,
          clViewTheVideoLockShadow, cpCalendarView, etAiSearch, flAiDetectLayout,
          flAiReportIconWrapper, flAiReportMoreBgWrapper, flShortVideoPlayerContainer, glVertical,
          ivAdjust, ivAiDetectDislike, ivAiDetectLike, ivAiExperiencePromotion,
          ivAiExperiencePromotionFull, ivAiExperiencePromotionIcon, ivAiExperiencePromotionIconFull,
          ivAiReportFloatView, ivAiReportIcon, ivAiSearchClean, ivAiSearchTag, ivAiTagFlame,
          ivAiTagLicense, ivAiTagPackage, ivAiTagPerson, ivAiTagPet, ivAiTagSmoke, ivAiTagVehicle,
          ivAlarmMessageNextDay, ivAlarmMessageNextDayHorizontal, ivAlarmMessagePreviousDay,
          ivAlarmMessagePreviousDayHorizontal, ivAudioSwitch, ivAudioSwitch2, ivBackHorizontal,
          ivBottomBg, ivClose, ivCloseActiveAlarm, ivCloseAiExperiencePromotion,
          ivCloseAiExperiencePromotionFull, ivCloseCalendar, ivCloseGuideBugUcloud,
          ivCloseMessageList, ivDownloadAlarmMsg, ivDownloadHorizontal, ivEmptyAiImg, ivEmptyImg,
          ivFoldBigImg, ivFullScreen, ivFullScreen2, ivGunBallDisplayModeFull, ivMoveToTop,
          ivNextAlarmMsg, ivNotOfficial, ivPictureHorizontal, ivPlayAlarmVideo, ivPlayAlarmVideo2,
          ivPlayAlarmVideo2Lock, ivPlayAlarmVideo3, ivPlayAlarmVideo3Lock, ivPlayAlarmVideoLock,
          ivPlayerHorizontalPlayViewSwitch, ivPlayerPauseVideoHorizontal,
          ivPlayerVerticalPlayViewPictureSwitch, ivPreviousAlarmMsg, ivScreenshotAlarmMsg,
          ivScreenshotHorizontal, ivShareAlarmMsg, ivShareHorizontal, ivSwitch, ivTopBg,
          ivUcloudRecDownloadHorizontal, ivUcloudRecShcreenshotHorizontal, llAiSearch,
          llAlamScreenSelection, llAlarmMessageListLayout, llAlarmMsgOperationBarHorizontal,
          llAlarmPictureOperationLayout, llCalendarDateNext, llCalendarDatePre, llCurrentPrice,
          llFreeExtensionLayout, llGuideBuyUcloud, llLowPowerDeviceState,
          llPlayerHorizontalProgressControl, llPlayerStartTime, llRemainingDuration,
          llRemainingTimesLayout, llRight, llSelectDate, llViewTheVideo, llViewTheVideo2,
          pagAiSearching, pagAiTypewriterBg, pbPlayerProgressbar, rectGuideLine,
          recyclerEmptySupportEmptyView, recyclerEmptySupportRecyclerView,
          rlDeviceAlarmMessageTopBar, rvAiTag, seekbarPlayerHorizontal, swipeLoadMoreFooter,
          swipeRefreshHeader, swipeTarget, swipeToLoadLayoutAlarmMessage,
          timerulerviewNormalPlayerHorizontal, triangleGuideLine, triangleView,
          tvActiveAlarmContent, tvAiDetectInfo, tvAiExperiencePromotion, tvAiExperiencePromotionFull,
          tvAiReportContent, tvAiReportDesc, tvAiReportFloatView, tvAiReportMore, tvAiReportTitle,
          tvAiSearchCancel, tvAiSearching, tvAiServiceActiveTips, tvAlarmMsgTypeSelection,
          tvAlarmScreenSelection, tvAlarmTime, tvAlarmTime2, tvCalendarTitle, tvCurrentPrice,
          tvDataEmptyTip, tvDate, tvDateHorizontal, tvDeviceId, tvEmptyAi1, tvEmptyAiTips,
          tvEmptyAiUpgradeBefore, tvEmptyAiUpgradeLater, tvFirstItemTime, tvFreeExtensionOfTimeLimit,
          tvGuideBuyUcloud, tvGuideBuyUcloudTip, tvLowPowerDeviceState, tvMessageListHorizontal,
          tvNotOfficial, tvOpen, tvOriginalPrice, tvOsd, tvOsdVertical, tvPlayerEndTime,
          tvPlayerHorizontalEndTime, tvPlayerHorizontalStartTime, tvPlayerStartTime,
          tvRemainingHour, tvRemainingMin, tvRemainingSec, tvRightCommonTopBar, tvTextCommonTopBar,
          tvTipsContent, tvTitleHorizontal, tvTrialLockTips, tvUnlockTips, viewAnchor,
          viewMessageListHorizontalBackground, viewTemp, vpExpandImage);
    }
    // The numeric ID is turned into its full resource name so the message names the element. For
    // example, a layout without iv_close yields "com.ralnoto.v380:id/iv_close", in the standard
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported only as a NullPointerException whose message names the first ID
    // that failed. No partial binding is ever returned, so a caller wanting to recover has to
    // catch this exception. Views already found stay untouched in the hierarchy.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
