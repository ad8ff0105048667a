package com.ralnoto.v380.accounts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.LaunchActivityTopOnAD;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.ui.CustomerPasswordView;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The log-in screen as the launcher opens it (agreement accepted), and typing a code into the code box. */
abstract class AccountsTestBase extends AppTestBase {
    /** The log-in screen's controller, to bring it back to the front when a screen opened from it closes. */
    protected ActivityController<LoginActivity> loginController;

    protected LoginActivity startAtLogIn() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.setAcceptedAgreementVersionCode(context, GlobalDefines.sCurrentVersionCode);
        SPUtil.saveAppNewVersionInfo(context, GlobalDefines.sCurrentVersionCode, System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivityTopOnAD.class, intent).setup().get();
        idleFor(2500);
        Intent next = org.robolectric.Shadows.shadowOf(launch).getNextStartedActivity();
        loginController = Robolectric.buildActivity(LoginActivity.class, next).setup();
        idle();
        return loginController.get();
    }

    /** Back on the log-in screen after the screen opened from it closed. */
    protected LoginActivity backToLogIn() {
        loginController.pause().resume();
        idle();
        return loginController.get();
    }

    protected static void typeCode(Activity activity, String code) {
        type(((CustomerPasswordView) activity.findViewById(R.id.et_verification_code)).getEtPassword(), code);
    }

    protected static void typeInto(Activity activity, int id, String text) {
        type((EditText) activity.findViewById(id), text);
    }
}
