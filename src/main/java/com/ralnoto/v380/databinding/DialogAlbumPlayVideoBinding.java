/*
 * Gives typed access to the views of the dialog_album_play_video layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id, in a fixed order, and
 * passes the results to the private constructor. A single int id is shared by all lookups, so when
 * a lookup fails the NullPointerException names the first absent view. The root must be a
 * ConstraintLayout and each child must match its field's type, or a ClassCastException is thrown
 * instead.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_album_play_video. Every public field is non-null on a returned instance.
 */
public final class DialogAlbumPlayVideoBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and reached only through getRoot. bind casts it only
     * after every child lookup has succeeded, so a missing child is reported before a wrong root
     * type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a LinearLayout, so the view under R.id.cl_album_play_video_top_bar must be a
     * LinearLayout or a subclass of it; any other widget type makes bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout clAlbumPlayVideoTopBar;

    /**
     * Like every field here, it is found anywhere below the root, not only among the root's direct
     * children.
     */
    @NonNull
    public final TextView tvAlbumPlayVideoTitle;

    @NonNull
    public final FrameLayout flBlackBackground;

    /**
     * FrameLayout found under R.id.fl_album_player_container; a layout that uses another container
     * type there fails the cast in bind.
     */
    @NonNull
    public final FrameLayout flAlbumPlayerContainer;

    /**
     * ProgressBar under R.id.pb_album_video_play_progressbar; a SeekBar would also pass the cast,
     * because SeekBar is a subclass of ProgressBar.
     */
    @NonNull
    public final ProgressBar pbAlbumVideoPlayProgressbar;

    @NonNull
    public final TextView tvAlbumVideoPlayTime;

    @NonNull
    public final LinearLayout llAlbumVideoHorizontalRightMenu;

    @NonNull
    public final ImageView ivAlbumPlayVideoHorizontalScreenshot;

    @NonNull
    public final ImageView ivAlbumPlayVideoHorizontalVoice;

    @NonNull
    public final ImageView ivAlbumPlayVideoHorizontalViewVertical;

    /**
     * Bound from R.id.iv_popup_horizontal_playmode_setting_cell_1; the Java name drops the
     * underscore before the digit, so search by the field name when editing the layout and by the
     * id when editing XML.
     */
    @NonNull
    public final ImageView ivPopupHorizontalPlaymodeSettingCell1;

    @NonNull
    public final ImageView ivPopupHorizontalPlaymodeSettingCell2;

    @NonNull
    public final LinearLayout llAlbumVideoHorizontalPlayControl;

    @NonNull
    public final ImageView ivAlbumVideoHorizontalPlayControlPlayOrPause;

    /**
     * Another LinearLayout requirement, for R.id.cl_album_play_video_horizontal_share_delete.
     */
    @NonNull
    public final LinearLayout clAlbumPlayVideoHorizontalShareDelete;

    @NonNull
    public final LinearLayout llAlbumPlayVideoProgressControl;

    @NonNull
    public final TextView tvAlbumPlayVideoStartTime;

    /**
     * SeekBar under R.id.seek_bar_album_play_video; the cast accepts only SeekBar or its
     * subclasses, not a plain ProgressBar.
     */
    @NonNull
    public final SeekBar seekBarAlbumPlayVideo;

    @NonNull
    public final TextView tvAlbumPlayVideoEndTime;

    @NonNull
    public final LinearLayout llAlbumPlayVideoControl;

    @NonNull
    public final ImageView ivAlbumPlayVideoVerticalScreenshot;

    @NonNull
    public final ImageView ivAlbumPlayVideoVerticalVoice;

    /**
     * Typed only as View, so whatever widget the layout places under
     * R.id.view_split_line_vertical_playmode is accepted without a narrowing cast.
     */
    @NonNull
    public final View viewSplitLineVerticalPlaymode;

    @NonNull
    public final ImageView ivAlbumPlayVideoVerticalPlaymode;

    @NonNull
    public final View viewSplitLineVerticalMode;

    @NonNull
    public final ImageView ivAlbumPlayVideoVerticalMode;

    @NonNull
    public final ImageView ivAlbumPlayVideoVerticalViewHorizontal;

    @NonNull
    public final LinearLayout clGunBallOperationBar;

    /**
     * ImageButton under R.id.ibt_switch_full; ImageButton extends ImageView, so a plain ImageView
     * in the layout would fail the cast even though it looks the same.
     */
    @NonNull
    public final ImageButton ibtSwitchFull;

    @NonNull
    public final ImageButton ibtPictureCtrlFull;

    @NonNull
    public final ImageButton ibtGunBallDisplayFull;

    @NonNull
    public final LinearLayout llAlbumPlayVideoPreviousFile;

    @NonNull
    public final LinearLayout llAlbumPlayVideoPlayOrPause;

    @NonNull
    public final ImageView ivAlbumPlayVideoPlayOrPause;

    @NonNull
    public final TextView tvAlbumPlayVideoPlayOrPause;

    @NonNull
    public final LinearLayout llAlbumPlayVideoNextFile;

    @NonNull
    public final LinearLayout clPlayVideoShareDelete;

    /**
     * Private, so instances come only from bind, after every lookup has returned non-null. Many
     * parameters share a type (over a dozen ImageViews). Reordering arguments at the call in bind
     * would still compile, but views would end up in the wrong fields.
     */
    private DialogAlbumPlayVideoBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout clAlbumPlayVideoTopBar, @NonNull TextView tvAlbumPlayVideoTitle, @NonNull FrameLayout flBlackBackground, @NonNull FrameLayout flAlbumPlayerContainer, @NonNull ProgressBar pbAlbumVideoPlayProgressbar, @NonNull TextView tvAlbumVideoPlayTime, @NonNull LinearLayout llAlbumVideoHorizontalRightMenu, @NonNull ImageView ivAlbumPlayVideoHorizontalScreenshot, @NonNull ImageView ivAlbumPlayVideoHorizontalVoice, @NonNull ImageView ivAlbumPlayVideoHorizontalViewVertical, @NonNull ImageView ivPopupHorizontalPlaymodeSettingCell1, @NonNull ImageView ivPopupHorizontalPlaymodeSettingCell2, @NonNull LinearLayout llAlbumVideoHorizontalPlayControl, @NonNull ImageView ivAlbumVideoHorizontalPlayControlPlayOrPause, @NonNull LinearLayout clAlbumPlayVideoHorizontalShareDelete, @NonNull LinearLayout llAlbumPlayVideoProgressControl, @NonNull TextView tvAlbumPlayVideoStartTime, @NonNull SeekBar seekBarAlbumPlayVideo, @NonNull TextView tvAlbumPlayVideoEndTime, @NonNull LinearLayout llAlbumPlayVideoControl, @NonNull ImageView ivAlbumPlayVideoVerticalScreenshot, @NonNull ImageView ivAlbumPlayVideoVerticalVoice, @NonNull View viewSplitLineVerticalPlaymode, @NonNull ImageView ivAlbumPlayVideoVerticalPlaymode, @NonNull View viewSplitLineVerticalMode, @NonNull ImageView ivAlbumPlayVideoVerticalMode, @NonNull ImageView ivAlbumPlayVideoVerticalViewHorizontal, @NonNull LinearLayout clGunBallOperationBar, @NonNull ImageButton ibtSwitchFull, @NonNull ImageButton ibtPictureCtrlFull, @NonNull ImageButton ibtGunBallDisplayFull, @NonNull LinearLayout llAlbumPlayVideoPreviousFile, @NonNull LinearLayout llAlbumPlayVideoPlayOrPause, @NonNull ImageView ivAlbumPlayVideoPlayOrPause, @NonNull TextView tvAlbumPlayVideoPlayOrPause, @NonNull LinearLayout llAlbumPlayVideoNextFile, @NonNull LinearLayout clPlayVideoShareDelete) {
        // Stores references only; no checks happen here, because bind has already rejected every
        // null.
        this.rootView = rootView;
        this.clAlbumPlayVideoTopBar = clAlbumPlayVideoTopBar;
        this.tvAlbumPlayVideoTitle = tvAlbumPlayVideoTitle;
        this.flBlackBackground = flBlackBackground;
        this.flAlbumPlayerContainer = flAlbumPlayerContainer;
        this.pbAlbumVideoPlayProgressbar = pbAlbumVideoPlayProgressbar;
        this.tvAlbumVideoPlayTime = tvAlbumVideoPlayTime;
        this.llAlbumVideoHorizontalRightMenu = llAlbumVideoHorizontalRightMenu;
        this.ivAlbumPlayVideoHorizontalScreenshot = ivAlbumPlayVideoHorizontalScreenshot;
        this.ivAlbumPlayVideoHorizontalVoice = ivAlbumPlayVideoHorizontalVoice;
        this.ivAlbumPlayVideoHorizontalViewVertical = ivAlbumPlayVideoHorizontalViewVertical;
        this.ivPopupHorizontalPlaymodeSettingCell1 = ivPopupHorizontalPlaymodeSettingCell1;
        this.ivPopupHorizontalPlaymodeSettingCell2 = ivPopupHorizontalPlaymodeSettingCell2;
        this.llAlbumVideoHorizontalPlayControl = llAlbumVideoHorizontalPlayControl;
        this.ivAlbumVideoHorizontalPlayControlPlayOrPause = ivAlbumVideoHorizontalPlayControlPlayOrPause;
        this.clAlbumPlayVideoHorizontalShareDelete = clAlbumPlayVideoHorizontalShareDelete;
        this.llAlbumPlayVideoProgressControl = llAlbumPlayVideoProgressControl;
        this.tvAlbumPlayVideoStartTime = tvAlbumPlayVideoStartTime;
        this.seekBarAlbumPlayVideo = seekBarAlbumPlayVideo;
        this.tvAlbumPlayVideoEndTime = tvAlbumPlayVideoEndTime;
        this.llAlbumPlayVideoControl = llAlbumPlayVideoControl;
        this.ivAlbumPlayVideoVerticalScreenshot = ivAlbumPlayVideoVerticalScreenshot;
        this.ivAlbumPlayVideoVerticalVoice = ivAlbumPlayVideoVerticalVoice;
        this.viewSplitLineVerticalPlaymode = viewSplitLineVerticalPlaymode;
        this.ivAlbumPlayVideoVerticalPlaymode = ivAlbumPlayVideoVerticalPlaymode;
        this.viewSplitLineVerticalMode = viewSplitLineVerticalMode;
        this.ivAlbumPlayVideoVerticalMode = ivAlbumPlayVideoVerticalMode;
        this.ivAlbumPlayVideoVerticalViewHorizontal = ivAlbumPlayVideoVerticalViewHorizontal;
        this.clGunBallOperationBar = clGunBallOperationBar;
        this.ibtSwitchFull = ibtSwitchFull;
        this.ibtPictureCtrlFull = ibtPictureCtrlFull;
        this.ibtGunBallDisplayFull = ibtGunBallDisplayFull;
        this.llAlbumPlayVideoPreviousFile = llAlbumPlayVideoPreviousFile;
        this.llAlbumPlayVideoPlayOrPause = llAlbumPlayVideoPlayOrPause;
        this.ivAlbumPlayVideoPlayOrPause = ivAlbumPlayVideoPlayOrPause;
        this.tvAlbumPlayVideoPlayOrPause = tvAlbumPlayVideoPlayOrPause;
        this.llAlbumPlayVideoNextFile = llAlbumPlayVideoNextFile;
        this.clPlayVideoShareDelete = clPlayVideoShareDelete;
    }

    /**
     * Satisfies the ViewBinding contract and returns the same view passed to bind, which for
     * inflate is the freshly inflated tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. Any layout_* attributes on the XML root then have no parent to turn
     * into LayoutParams, and whoever later attaches the root must supply them.
     */
    @NonNull
    public static DialogAlbumPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAlbumPlayVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false, so the inflater uses it only to build
        // matching LayoutParams from the root's layout attributes; attaching, if requested, is
        // done separately below.
        View root = inflater.inflate(R.layout.dialog_album_play_video, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Every inflate path ends in bind, so freshly inflated trees get the same missing-view and
        // type checks as trees supplied by callers.
        return bind(root);
    }

    /**
     * Works on a view inflated elsewhere, provided its subtree contains every required id. It
     * creates no views, only looks them up and wraps them.
     */
    @NonNull
    public static DialogAlbumPlayVideoBinding bind(@NonNull View rootView) {
        // Assigned just before each lookup and read after the block, so at the failure path it
        // holds the id of the lookup that returned null. For example, if only
        // R.id.seek_bar_album_play_video is absent, the first 17 lookups succeed, the 18th breaks
        // out, and id still holds that seek bar id.
        int id;
        // Labelled block: each null check breaks out and skips the return at its end, and falls
        // through to the exception. The label and the later String local share a spelling but live
        // in separate namespaces, so they do not clash.
        missingId: {
            id = R.id.cl_album_play_video_top_bar;
            // findChildViewById searches the children of rootView and their subtrees, but not
            // rootView itself, so an id set on the root element would not be found.
            LinearLayout clAlbumPlayVideoTopBar = ViewBindings.findChildViewById(rootView, id);
            // Breaking here stops all remaining lookups, so only the first missing view is ever
            // reported, even if several are absent.
            if (clAlbumPlayVideoTopBar == null) {
                break missingId;
            }

            id = R.id.tv_album_play_video_title;
            TextView tvAlbumPlayVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumPlayVideoTitle == null) {
                break missingId;
            }

            id = R.id.fl_black_background;
            FrameLayout flBlackBackground = ViewBindings.findChildViewById(rootView, id);
            if (flBlackBackground == null) {
                break missingId;
            }

            id = R.id.fl_album_player_container;
            FrameLayout flAlbumPlayerContainer = ViewBindings.findChildViewById(rootView, id);
            if (flAlbumPlayerContainer == null) {
                break missingId;
            }

            id = R.id.pb_album_video_play_progressbar;
            ProgressBar pbAlbumVideoPlayProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (pbAlbumVideoPlayProgressbar == null) {
                break missingId;
            }

            id = R.id.tv_album_video_play_time;
            TextView tvAlbumVideoPlayTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumVideoPlayTime == null) {
                break missingId;
            }

            id = R.id.ll_album_video_horizontal_right_menu;
            LinearLayout llAlbumVideoHorizontalRightMenu = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumVideoHorizontalRightMenu == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_horizontal_screenshot;
            ImageView ivAlbumPlayVideoHorizontalScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoHorizontalScreenshot == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_horizontal_voice;
            ImageView ivAlbumPlayVideoHorizontalVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoHorizontalVoice == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_horizontal_view_vertical;
            ImageView ivAlbumPlayVideoHorizontalViewVertical = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoHorizontalViewVertical == null) {
                break missingId;
            }

            // Two lookups whose ids end in _1 and _2 map to fields ending in Cell1 and Cell2; keep
            // that pairing when adding cells.
            id = R.id.iv_popup_horizontal_playmode_setting_cell_1;
            ImageView ivPopupHorizontalPlaymodeSettingCell1 = ViewBindings.findChildViewById(rootView, id);
            if (ivPopupHorizontalPlaymodeSettingCell1 == null) {
                break missingId;
            }

            id = R.id.iv_popup_horizontal_playmode_setting_cell_2;
            ImageView ivPopupHorizontalPlaymodeSettingCell2 = ViewBindings.findChildViewById(rootView, id);
            if (ivPopupHorizontalPlaymodeSettingCell2 == null) {
                break missingId;
            }

            id = R.id.ll_album_video_horizontal_play_control;
            LinearLayout llAlbumVideoHorizontalPlayControl = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumVideoHorizontalPlayControl == null) {
                break missingId;
            }

            id = R.id.iv_album_video_horizontal_play_control_play_or_pause;
            ImageView ivAlbumVideoHorizontalPlayControlPlayOrPause = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumVideoHorizontalPlayControlPlayOrPause == null) {
                break missingId;
            }

            id = R.id.cl_album_play_video_horizontal_share_delete;
            LinearLayout clAlbumPlayVideoHorizontalShareDelete = ViewBindings.findChildViewById(rootView, id);
            if (clAlbumPlayVideoHorizontalShareDelete == null) {
                break missingId;
            }

            id = R.id.ll_album_play_video_progress_control;
            LinearLayout llAlbumPlayVideoProgressControl = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumPlayVideoProgressControl == null) {
                break missingId;
            }

            id = R.id.tv_album_play_video_start_time;
            TextView tvAlbumPlayVideoStartTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumPlayVideoStartTime == null) {
                break missingId;
            }

            id = R.id.seek_bar_album_play_video;
            SeekBar seekBarAlbumPlayVideo = ViewBindings.findChildViewById(rootView, id);
            if (seekBarAlbumPlayVideo == null) {
                break missingId;
            }

            id = R.id.tv_album_play_video_end_time;
            TextView tvAlbumPlayVideoEndTime = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumPlayVideoEndTime == null) {
                break missingId;
            }

            id = R.id.ll_album_play_video_control;
            LinearLayout llAlbumPlayVideoControl = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumPlayVideoControl == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_vertical_screenshot;
            ImageView ivAlbumPlayVideoVerticalScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoVerticalScreenshot == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_vertical_voice;
            ImageView ivAlbumPlayVideoVerticalVoice = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoVerticalVoice == null) {
                break missingId;
            }

            id = R.id.view_split_line_vertical_playmode;
            // No ImageView or layout type is required here, so this lookup can fail only by being
            // absent, never by type.
            View viewSplitLineVerticalPlaymode = ViewBindings.findChildViewById(rootView, id);
            if (viewSplitLineVerticalPlaymode == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_vertical_playmode;
            ImageView ivAlbumPlayVideoVerticalPlaymode = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoVerticalPlaymode == null) {
                break missingId;
            }

            id = R.id.view_split_line_vertical_mode;
            View viewSplitLineVerticalMode = ViewBindings.findChildViewById(rootView, id);
            if (viewSplitLineVerticalMode == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_vertical_mode;
            ImageView ivAlbumPlayVideoVerticalMode = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoVerticalMode == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_vertical_view_horizontal;
            ImageView ivAlbumPlayVideoVerticalViewHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoVerticalViewHorizontal == null) {
                break missingId;
            }

            id = R.id.cl_gun_ball_operation_bar;
            LinearLayout clGunBallOperationBar = ViewBindings.findChildViewById(rootView, id);
            if (clGunBallOperationBar == null) {
                break missingId;
            }

            id = R.id.ibt_switch_full;
            // The assignment to an ImageButton local performs the checked cast, so a type mismatch
            // throws here rather than at the constructor call.
            ImageButton ibtSwitchFull = ViewBindings.findChildViewById(rootView, id);
            if (ibtSwitchFull == null) {
                break missingId;
            }

            id = R.id.ibt_picture_ctrl_full;
            ImageButton ibtPictureCtrlFull = ViewBindings.findChildViewById(rootView, id);
            if (ibtPictureCtrlFull == null) {
                break missingId;
            }

            id = R.id.ibt_gun_ball_display_full;
            ImageButton ibtGunBallDisplayFull = ViewBindings.findChildViewById(rootView, id);
            if (ibtGunBallDisplayFull == null) {
                break missingId;
            }

            id = R.id.ll_album_play_video_previous_file;
            LinearLayout llAlbumPlayVideoPreviousFile = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumPlayVideoPreviousFile == null) {
                break missingId;
            }

            id = R.id.ll_album_play_video_play_or_pause;
            LinearLayout llAlbumPlayVideoPlayOrPause = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumPlayVideoPlayOrPause == null) {
                break missingId;
            }

            id = R.id.iv_album_play_video_play_or_pause;
            ImageView ivAlbumPlayVideoPlayOrPause = ViewBindings.findChildViewById(rootView, id);
            if (ivAlbumPlayVideoPlayOrPause == null) {
                break missingId;
            }

            id = R.id.tv_album_play_video_play_or_pause;
            TextView tvAlbumPlayVideoPlayOrPause = ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumPlayVideoPlayOrPause == null) {
                break missingId;
            }

            id = R.id.ll_album_play_video_next_file;
            LinearLayout llAlbumPlayVideoNextFile = ViewBindings.findChildViewById(rootView, id);
            if (llAlbumPlayVideoNextFile == null) {
                break missingId;
            }

            id = R.id.cl_play_video_share_delete;
            LinearLayout clPlayVideoShareDelete = ViewBindings.findChildViewById(rootView, id);
            if (clPlayVideoShareDelete == null) {
                break missingId;
            }

            // Reached only when all 37 lookups succeeded. The root cast to ConstraintLayout
            // happens here, so a root of another type throws ClassCastException at this point, not
            // earlier.
            return new DialogAlbumPlayVideoBinding((ConstraintLayout) rootView, clAlbumPlayVideoTopBar, tvAlbumPlayVideoTitle, flBlackBackground, flAlbumPlayerContainer, pbAlbumVideoPlayProgressbar, tvAlbumVideoPlayTime, llAlbumVideoHorizontalRightMenu, ivAlbumPlayVideoHorizontalScreenshot, ivAlbumPlayVideoHorizontalVoice, ivAlbumPlayVideoHorizontalViewVertical, ivPopupHorizontalPlaymodeSettingCell1, ivPopupHorizontalPlaymodeSettingCell2, llAlbumVideoHorizontalPlayControl, ivAlbumVideoHorizontalPlayControlPlayOrPause, clAlbumPlayVideoHorizontalShareDelete, llAlbumPlayVideoProgressControl, tvAlbumPlayVideoStartTime, seekBarAlbumPlayVideo, tvAlbumPlayVideoEndTime, llAlbumPlayVideoControl, ivAlbumPlayVideoVerticalScreenshot, ivAlbumPlayVideoVerticalVoice, viewSplitLineVerticalPlaymode, ivAlbumPlayVideoVerticalPlaymode, viewSplitLineVerticalMode, ivAlbumPlayVideoVerticalMode, ivAlbumPlayVideoVerticalViewHorizontal, clGunBallOperationBar, ibtSwitchFull, ibtPictureCtrlFull, ibtGunBallDisplayFull, llAlbumPlayVideoPreviousFile, llAlbumPlayVideoPlayOrPause, ivAlbumPlayVideoPlayOrPause, tvAlbumPlayVideoPlayOrPause, llAlbumPlayVideoNextFile, clPlayVideoShareDelete);
        }
        // Turns the numeric id into its resource name (package, type and entry) so the message
        // names the view's XML id rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing loudly instead of returning null is what lets callers use every field of a
        // returned binding without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
