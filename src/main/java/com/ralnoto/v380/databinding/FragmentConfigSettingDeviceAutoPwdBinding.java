/*
 * Collects typed references to the views in the fragment_config_setting_device_auto_pwd layout, so
 * fragment code can reach them without its own id lookups. The static factories create every
 * instance. inflate builds the view tree from the layout resource and passes its root to bind.
 * bind finds each required child by id, wraps the two included sub-layouts in their own binding
 * classes, and hands everything to the private constructor. bind either returns a fully filled
 * instance or throws, so each public field is non-null once a binding exists. No state is kept
 * beyond these final references.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;
import com.ralnoto.v380.widgets.PasswordEditText;

/**
 * Every field is public and final and is set only by the constructor, so callers read views
 * directly, and nothing in this class reassigns them after bind.
 */
public final class FragmentConfigSettingDeviceAutoPwdBinding implements ViewBinding {
   /**
    * Kept private and exposed only through getRoot. It is the layout's top element, cast to
    * ConstraintLayout in bind.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final Button btnConfirm;

   @NonNull
   public final ConstraintLayout clConfirmPwd;

   @NonNull
   public final ConstraintLayout clDevice;

   @NonNull
   public final ConstraintLayout clMenu;

   @NonNull
   public final ConstraintLayout clModify;

   @NonNull
   public final ConstraintLayout clModifyLayout;

   @NonNull
   public final ConstraintLayout clNewPwd;

   @NonNull
   public final ConstraintLayout clShare;

   @NonNull
   public final ConstraintLayout clShareLayout;

   @NonNull
   public final ConstraintLayout clUsername;

   /**
    * Holds a nested binding rather than a view. Views inside the included top bar layout are
    * reached through this object's own fields.
    */
   @NonNull
   public final CommonTopBarNewBinding commonTopBar;

   /**
    * The declared type decides the cast. findChildViewById is generic, so if the layout put a
    * different view class under this id, assigning it in bind would fail with ClassCastException.
    */
   @NonNull
   public final PasswordEditText etConfigConfirmPwd;

   @NonNull
   public final PasswordEditText etConfigNewPwd;

   @NonNull
   public final EditText etConfigUsername;

   @NonNull
   public final ImageView ivConfigConfirmPwdClear;

   @NonNull
   public final ImageView ivConfigConfirmPwdVisibility;

   @NonNull
   public final ImageView ivConfigNewPwdClear;

   @NonNull
   public final ImageView ivConfigNewPwdVisibility;

   @NonNull
   public final ImageView ivConfigUsernameClear;

   @NonNull
   public final ImageView ivModify;

   @NonNull
   public final ImageView ivShare;

   /**
    * Holds a nested binding for the included password tips layout, built in bind from that
    * include's root view.
    */
   @NonNull
   public final LayoutCommonPasswordTipsBinding layoutCommonPasswordTips;

   @NonNull
   public final LinearLayout llQrCode;

   @NonNull
   public final ImageView qrCode;

   @NonNull
   public final TextView tvDeviceId;

   @NonNull
   public final TextView tvDeviceNickname;

   @NonNull
   public final TextView tvInputDeviceId;

   @NonNull
   public final TextView tvModifySubTitle;

   @NonNull
   public final TextView tvModifyTitle;

   @NonNull
   public final TextView tvPwd;

   @NonNull
   public final TextView tvSave;

   @NonNull
   public final TextView tvShareSubTitle;

   @NonNull
   public final TextView tvShareTitle;

   @NonNull
   public final TextView tvTips;

   @NonNull
   public final TextView tvUsername;

   private FragmentConfigSettingDeviceAutoPwdBinding(@NonNull ConstraintLayout rootView,
       @NonNull Button btnConfirm, @NonNull ConstraintLayout clConfirmPwd,
       @NonNull ConstraintLayout clDevice, @NonNull ConstraintLayout clMenu,
       @NonNull ConstraintLayout clModify, @NonNull ConstraintLayout clModifyLayout,
       @NonNull ConstraintLayout clNewPwd, @NonNull ConstraintLayout clShare,
       @NonNull ConstraintLayout clShareLayout, @NonNull ConstraintLayout clUsername,
       @NonNull CommonTopBarNewBinding commonTopBar, @NonNull PasswordEditText etConfigConfirmPwd,
       @NonNull PasswordEditText etConfigNewPwd, @NonNull EditText etConfigUsername,
       @NonNull ImageView ivConfigConfirmPwdClear, @NonNull ImageView ivConfigConfirmPwdVisibility,
       @NonNull ImageView ivConfigNewPwdClear, @NonNull ImageView ivConfigNewPwdVisibility,
       @NonNull ImageView ivConfigUsernameClear, @NonNull ImageView ivModify,
       @NonNull ImageView ivShare, @NonNull LayoutCommonPasswordTipsBinding layoutCommonPasswordTips,
       @NonNull LinearLayout llQrCode, @NonNull ImageView qrCode, @NonNull TextView tvDeviceId,
       @NonNull TextView tvDeviceNickname, @NonNull TextView tvInputDeviceId,
       @NonNull TextView tvModifySubTitle, @NonNull TextView tvModifyTitle,
       @NonNull TextView tvPwd, @NonNull TextView tvSave, @NonNull TextView tvShareSubTitle,
       @NonNull TextView tvShareTitle, @NonNull TextView tvTips, @NonNull TextView tvUsername) {
     this.rootView = rootView;
     this.btnConfirm = btnConfirm;
     this.clConfirmPwd = clConfirmPwd;
     this.clDevice = clDevice;
     this.clMenu = clMenu;
     this.clModify = clModify;
     this.clModifyLayout = clModifyLayout;
     this.clNewPwd = clNewPwd;
     this.clShare = clShare;
     this.clShareLayout = clShareLayout;
     this.clUsername = clUsername;
     this.commonTopBar = commonTopBar;
     this.etConfigConfirmPwd = etConfigConfirmPwd;
     this.etConfigNewPwd = etConfigNewPwd;
     this.etConfigUsername = etConfigUsername;
     this.ivConfigConfirmPwdClear = ivConfigConfirmPwdClear;
     this.ivConfigConfirmPwdVisibility = ivConfigConfirmPwdVisibility;
     this.ivConfigNewPwdClear = ivConfigNewPwdClear;
     this.ivConfigNewPwdVisibility = ivConfigNewPwdVisibility;
     this.ivConfigUsernameClear = ivConfigUsernameClear;
     this.ivModify = ivModify;
     this.ivShare = ivShare;
     this.layoutCommonPasswordTips = layoutCommonPasswordTips;
     this.llQrCode = llQrCode;
     this.qrCode = qrCode;
     this.tvDeviceId = tvDeviceId;
     this.tvDeviceNickname = tvDeviceNickname;
     this.tvInputDeviceId = tvInputDeviceId;
     this.tvModifySubTitle = tvModifySubTitle;
     this.tvModifyTitle = tvModifyTitle;
     this.tvPwd = tvPwd;
     this.tvSave = tvSave;
     this.tvShareSubTitle = tvShareSubTitle;
     this.tvShareTitle = tvShareTitle;
     this.tvTips = tvTips;
     this.tvUsername = tvUsername;
   }

   /**
    * Implements the ViewBinding contract. It returns the same root view that was handed to bind,
    * which is the view to attach or use as the fragment's content.
    */
   @Override
   @NonNull
   public ConstraintLayout getRoot() {
     return rootView;
   }

   /**
    * Passes a null parent and false. The root is then inflated without a parent, so no
    * parent-generated layout params are applied, and the result is not attached anywhere.
    */
   @NonNull
   public static FragmentConfigSettingDeviceAutoPwdBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
   }

   @NonNull
   public static FragmentConfigSettingDeviceAutoPwdBinding inflate(@NonNull LayoutInflater inflater,
       @Nullable ViewGroup parent, boolean attachToParent) {
     // Always inflates with attachToRoot false, even when attaching is asked for. With true,
     // LayoutInflater returns the parent instead of the layout's own root, and bind needs the
     // layout root. A non-null parent still supplies layout params here.
     View root = inflater.inflate(R.layout.fragment_config_setting_device_auto_pwd, parent, false);
     // Attaching is done by hand after inflation. Passing true needs a non-null parent, because
     // addView is called on it directly.
     if (attachToParent) {
       parent.addView(root);
     }
     return bind(root);
   }

   /**
    * Looks up every required view by id in a fixed order. The first one missing ends the search
    * and leads to the exception below, so no partly filled binding is ever returned.
    */
   @NonNull
   public static FragmentConfigSettingDeviceAutoPwdBinding bind(@NonNull View rootView) {
     // Holds the id most recently tried. After a break it names exactly the view that was not
     // found, which the error message reports.
     int id;
     // A labeled block lets each failed lookup jump past the final return straight to the throw,
     // without nesting or repeating the error code.
     missingId: {
       id = R.id.btn_confirm;
       // findChildViewById searches the descendants of rootView, not rootView itself, and returns
       // null when no child has the id.
       Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
       if (btnConfirm == null) {
         break missingId;
       }

       id = R.id.cl_confirm_pwd;
       ConstraintLayout clConfirmPwd = ViewBindings.findChildViewById(rootView, id);
       if (clConfirmPwd == null) {
         break missingId;
       }

       id = R.id.cl_device;
       ConstraintLayout clDevice = ViewBindings.findChildViewById(rootView, id);
       if (clDevice == null) {
         break missingId;
       }

       id = R.id.cl_menu;
       ConstraintLayout clMenu = ViewBindings.findChildViewById(rootView, id);
       if (clMenu == null) {
         break missingId;
       }

       id = R.id.cl_modify;
       ConstraintLayout clModify = ViewBindings.findChildViewById(rootView, id);
       if (clModify == null) {
         break missingId;
       }

       id = R.id.cl_modify_layout;
       ConstraintLayout clModifyLayout = ViewBindings.findChildViewById(rootView, id);
       if (clModifyLayout == null) {
         break missingId;
       }

       id = R.id.cl_new_pwd;
       ConstraintLayout clNewPwd = ViewBindings.findChildViewById(rootView, id);
       if (clNewPwd == null) {
         break missingId;
       }

       id = R.id.cl_share;
       ConstraintLayout clShare = ViewBindings.findChildViewById(rootView, id);
       if (clShare == null) {
         break missingId;
       }

       id = R.id.cl_share_layout;
       ConstraintLayout clShareLayout = ViewBindings.findChildViewById(rootView, id);
       if (clShareLayout == null) {
         break missingId;
       }

       id = R.id.cl_username;
       ConstraintLayout clUsername = ViewBindings.findChildViewById(rootView, id);
       if (clUsername == null) {
         break missingId;
       }

       id = R.id.common_top_bar;
       // Looked up as a plain View because this id marks an included layout. Only its root is
       // needed here before it is wrapped below.
       View commonTopBar = ViewBindings.findChildViewById(rootView, id);
       if (commonTopBar == null) {
         break missingId;
       }
       // Wraps the included top bar's root in its own binding, so its inner views come from
       // commonTopBar instead of extra lookups in this class.
       CommonTopBarNewBinding binding_commonTopBar = CommonTopBarNewBinding.bind(commonTopBar);

       id = R.id.et_config_confirm_pwd;
       PasswordEditText etConfigConfirmPwd = ViewBindings.findChildViewById(rootView, id);
       if (etConfigConfirmPwd == null) {
         break missingId;
       }

       id = R.id.et_config_new_pwd;
       PasswordEditText etConfigNewPwd = ViewBindings.findChildViewById(rootView, id);
       if (etConfigNewPwd == null) {
         break missingId;
       }

       id = R.id.et_config_username;
       EditText etConfigUsername = ViewBindings.findChildViewById(rootView, id);
       if (etConfigUsername == null) {
         break missingId;
       }

       id = R.id.iv_config_confirm_pwd_clear;
       ImageView ivConfigConfirmPwdClear = ViewBindings.findChildViewById(rootView, id);
       if (ivConfigConfirmPwdClear == null) {
         break missingId;
       }

       id = R.id.iv_config_confirm_pwd_visibility;
       ImageView ivConfigConfirmPwdVisibility = ViewBindings.findChildViewById(rootView, id);
       if (ivConfigConfirmPwdVisibility == null) {
         break missingId;
       }

       id = R.id.iv_config_new_pwd_clear;
       ImageView ivConfigNewPwdClear = ViewBindings.findChildViewById(rootView, id);
       if (ivConfigNewPwdClear == null) {
         break missingId;
       }

       id = R.id.iv_config_new_pwd_visibility;
       ImageView ivConfigNewPwdVisibility = ViewBindings.findChildViewById(rootView, id);
       if (ivConfigNewPwdVisibility == null) {
         break missingId;
       }

       id = R.id.iv_config_username_clear;
       ImageView ivConfigUsernameClear = ViewBindings.findChildViewById(rootView, id);
       if (ivConfigUsernameClear == null) {
         break missingId;
       }

       id = R.id.iv_modify;
       ImageView ivModify = ViewBindings.findChildViewById(rootView, id);
       if (ivModify == null) {
         break missingId;
       }

       id = R.id.iv_share;
       ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
       if (ivShare == null) {
         break missingId;
       }

       id = R.id.layout_common_password_tips;
       // Like the top bar, the included password tips layout is first found as a plain View and
       // then bound by its own binding class.
       View layoutCommonPasswordTips = ViewBindings.findChildViewById(rootView, id);
       if (layoutCommonPasswordTips == null) {
         break missingId;
       }
       // The nested binding is created before the later lookups run. If a later id is missing,
       // this object is simply dropped with everything else.
       LayoutCommonPasswordTipsBinding binding_layoutCommonPasswordTips = LayoutCommonPasswordTipsBinding.bind(layoutCommonPasswordTips);

       id = R.id.ll_qr_code;
       LinearLayout llQrCode = ViewBindings.findChildViewById(rootView, id);
       if (llQrCode == null) {
         break missingId;
       }

       id = R.id.qr_code;
       ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
       if (qrCode == null) {
         break missingId;
       }

       id = R.id.tv_device_id;
       TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
       if (tvDeviceId == null) {
         break missingId;
       }

       id = R.id.tv_device_nickname;
       TextView tvDeviceNickname = ViewBindings.findChildViewById(rootView, id);
       if (tvDeviceNickname == null) {
         break missingId;
       }

       id = R.id.tv_input_device_id;
       TextView tvInputDeviceId = ViewBindings.findChildViewById(rootView, id);
       if (tvInputDeviceId == null) {
         break missingId;
       }

       id = R.id.tv_modify_sub_title;
       TextView tvModifySubTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvModifySubTitle == null) {
         break missingId;
       }

       id = R.id.tv_modify_title;
       TextView tvModifyTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvModifyTitle == null) {
         break missingId;
       }

       id = R.id.tv_pwd;
       TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
       if (tvPwd == null) {
         break missingId;
       }

       id = R.id.tv_save;
       TextView tvSave = ViewBindings.findChildViewById(rootView, id);
       if (tvSave == null) {
         break missingId;
       }

       id = R.id.tv_share_sub_title;
       TextView tvShareSubTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvShareSubTitle == null) {
         break missingId;
       }

       id = R.id.tv_share_title;
       TextView tvShareTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvShareTitle == null) {
         break missingId;
       }

       id = R.id.tv_tips;
       TextView tvTips = ViewBindings.findChildViewById(rootView, id);
       if (tvTips == null) {
         break missingId;
       }

       // This is the last lookup. The order decides which id is reported when several are absent:
       // if both tv_tips and tv_username are missing, the message names tv_tips, because that
       // lookup fails first.
       id = R.id.tv_username;
       TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
       if (tvUsername == null) {
         break missingId;
       }

       // Runs only when all lookups succeed. rootView is cast to ConstraintLayout here, so a
       // layout whose top element is another class fails with ClassCastException at this point,
       // after the child checks.
       return new FragmentConfigSettingDeviceAutoPwdBinding((ConstraintLayout) rootView, btnConfirm,
           clConfirmPwd, clDevice, clMenu, clModify, clModifyLayout, clNewPwd, clShare,
           clShareLayout, clUsername, binding_commonTopBar, etConfigConfirmPwd, etConfigNewPwd,
           etConfigUsername, ivConfigConfirmPwdClear, ivConfigConfirmPwdVisibility,
           ivConfigNewPwdClear, ivConfigNewPwdVisibility, ivConfigUsernameClear, ivModify, ivShare,
           binding_layoutCommonPasswordTips, llQrCode, qrCode, tvDeviceId, tvDeviceNickname,
           tvInputDeviceId, tvModifySubTitle, tvModifyTitle, tvPwd, tvSave, tvShareSubTitle,
           tvShareTitle, tvTips, tvUsername);
     }
     // getResourceName turns the numeric id into its full resource name. For example, a missing
     // btn_confirm gives a name ending in id/btn_confirm, which tells a maintainer which view the
     // layout lacks.
     String missingId = rootView.getResources().getResourceName(id);
     // Reported as NullPointerException with the resource name appended, so the failure points at
     // the layout id rather than at a later null dereference in fragment code.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
