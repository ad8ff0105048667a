/*
 * Runs sign-up from the log-in screen against the stub server. It covers sign-up by email, by a UK
 * phone number through the area-code picker and captcha dialog, the help dialog for a code that
 * does not arrive, and the error message of each step. openSignUp always picks the Europe region
 * first, and finishSignUp carries a started sign-up through code, password and automatic log-in,
 * so the tests share one path and differ mainly in step 1. Codes are read from
 * server.data.verifyCodes under the account key; for a phone this is area code plus number without
 * '+', e.g. 447700900123.
 */
package com.ralnoto.v380.accounts;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.SelectAreaCodeActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.RegisterAccountActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class RegisterAccountTest extends AccountsTestBase {
    /** From the log-in screen to step 1 of sign-up with the account region picked. */
    private RegisterAccountActivity openSignUp() {
        LoginActivity login = startAtLogIn();
        click(login.findViewById(R.id.tv_register));
        RegisterAccountActivity reg = nextActivity(login);
        // The region has to be chosen before step 1. Europe later shows up as region "eu" on the
        // server account.
        click(reg.findViewById(R.id.cl_select_region));
        clickText(reg, reg.getString(R.string.Europe));
        click(reg.findViewById(R.id.btn_account_region_select_confirm));
        return reg;
    }

    /** Code, password, sign-up; then the log-in screen logs in with the new account. */
    private void finishSignUp(RegisterAccountActivity reg, String account, String password) {
        // After an email only, step 1 is still visible. The phone path has already left it through
        // the captcha dialog, so Next is pressed only when needed.
        if (reg.findViewById(R.id.cl_register_step_1_layout).isShown()) {
            click(reg.findViewById(R.id.tv_step1_next));
        }
        // Whatever key step 1 registered, the stub server holds the code under that same key,
        // which is why callers pass the account key.
        typeCode(reg, server.data.verifyCodes.get(account));
        click(reg.findViewById(R.id.tv_step2_next));
        typeInto(reg, R.id.et_pwd, password);
        typeInto(reg, R.id.et_confirm_pwd, password);
        click(reg.findViewById(R.id.tv_step3_confirm));
        assertEquals(reg.getString(R.string.str_register_successful), latestToast());
        // Idle time for the delayed finish after the success toast. The log-in screen then signs
        // in with the new account and opens home.
        idleFor(2500);
        assertTrue(reg.isFinishing());
        HomePageActivity home = nextActivity(backToLogIn());
        // The global login id must equal the id the server gave the new account, showing the
        // log-in used it.
        assertEquals(server.data.accountsByName.get(account).userId, GlobalDefines.sLoginUserId);
    }

    @Test
    public void registerWithEmailAndLogIn() {
        RegisterAccountActivity reg = openSignUp();
        typeInto(reg, R.id.et_register_account_email, "new.user@mail.example");
        finishSignUp(reg, "new.user@mail.example", "Secret123x");
        assertEquals("eu", server.data.accountsByName.get("new.user@mail.example").region);
    }

    @Test
    public void registerWithPhoneOutsideChinaAndLogIn() {
        RegisterAccountActivity reg = openSignUp();
        click(reg.findViewById(R.id.tv_change_register_way));
        click(reg.findViewById(R.id.tv_phone_region));
        // The region row starts the area-code picker for a result. The test builds that activity
        // itself from the recorded intent and hands its result back with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(reg).getNextStartedActivityForResult();
        SelectAreaCodeActivity areaCodes = Robolectric.buildActivity(SelectAreaCodeActivity.class, request.intent).setup().get();
        idle();
        typeInto(areaCodes, R.id.et_search, "united kingdom");
        // The row text joins the country name and its code with two spaces.
        clickText(areaCodes, "United Kingdom  +44");
        shadowOf(reg).receiveResult(request.intent, shadowOf(areaCodes).getResultCode(), shadowOf(areaCodes).getResultIntent());
        idle();
        assertEquals("+44", ((TextView) reg.findViewById(R.id.tv_phone_region)).getText().toString());

        typeInto(reg, R.id.et_register_account_phone, "7700900123");
        click(reg.findViewById(R.id.tv_step1_next));
        // The captcha is read from the dialog's texts. Typing other letters guarantees a mismatch,
        // e.g. YYYY when the shown one is XXXX.
        String captcha = captchaShown(reg);
        type(captchaField(), "XXXX".equals(captcha) ? "YYYY" : "XXXX");
        clickText(reg, reg.getString(R.string.str_confirm));
        assertTrue(allTexts(reg).contains(reg.getString(R.string.captcha_error)));
        // A wrong captcha must not make the server issue a code for the number.
        assertNull(server.data.verifyCodes.get("447700900123"));

        type(captchaField(), captchaShown(reg));
        clickText(reg, reg.getString(R.string.str_confirm));
        // 1.5 s lets the code request finish so step 2 shows where the code went.
        idleFor(1500);
        String sentTo = ((TextView) reg.findViewById(R.id.tv_verify_code_send_to)).getText().toString();
        // The target is shown with area code and number run together: +44 and 7700900123 give
        // +447700900123.
        assertTrue(sentTo, sentTo.endsWith(" +447700900123"));
        finishSignUp(reg, "447700900123", "Secret123x");
    }

    /** Step 1 with an email, the countdown, Resend, then "Didn't receive the code?": the help dialog. */
    private static void askForHelp(RegisterAccountActivity reg, String account) {
        typeInto(reg, R.id.et_register_account_email, account);
        click(reg.findViewById(R.id.tv_step1_next));
        // 61 s of idle time run past the countdown, so the Resend button can be used.
        idleFor(61000);
        click(reg.findViewById(R.id.tv_resend));
        click(reg.findViewById(R.id.tv_not_receive_verify_code));
        assertTrue(allTexts(reg), allTexts(reg).contains(reg.getString(R.string.not_receive_verify_code_tips)));
    }

    @Test
    public void codeHelpOffersCustomerServiceWhenTheServerNamesIt() throws Exception {
        RegisterAccountActivity reg = openSignUp();
        askForHelp(reg, "first@mail.example");
        // While serviceEntrance is off, the dialog offers no customer-service action.
        assertNull(findByText(reg, reg.getString(R.string.contact_customer_service)));
        clickText(reg, reg.getString(R.string.str_close));

        // With the server naming a service entrance, a fresh sign-up with another address must
        // offer the action.
        server.data.serviceEntrance = true;
        reg = openSignUp();
        askForHelp(reg, "second@mail.example");
        // the actions are buttons, set apart from the message by their background
        assertNull(findByText(reg, reg.getString(R.string.not_receive_verify_code_tips)).getBackground());
        assertNotNull(findByText(reg, reg.getString(R.string.str_close)).getBackground());
        assertNotNull(findByText(reg, reg.getString(R.string.contact_customer_service)).getBackground());
        clickText(reg, reg.getString(R.string.contact_customer_service));
        H5PayActivity service = nextActivity(reg);
        WebView web = service.findViewById(R.id.web_h5_pay);
        String link = shadowOf(web).getLastLoadedUrl();
        // The service page is loaded from the stub server at /h5/service.
        assertEquals(server.baseUrl() + "/h5/service", link);
        String page = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute().body().string();
        // the top bar takes the page's own title as the WebView reads it (Robolectric's WebView reads no page)
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(page);
        assertTrue(page, title.find());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("Customer service", ((TextView) service.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
    }

    /** The four letters the captcha dialog shows. */
    private static String captchaShown(RegisterAccountActivity reg) {
        for (String line : allTexts(reg).split("\n")) {
            // A line of exactly four characters from A–Z and 2–9 is taken as the captcha, and the
            // first such line wins.
            if (line.matches("[A-Z2-9]{4}")) {
                return line;
            }
        }
        // No matching line means the captcha dialog is not showing.
        throw new AssertionError("no captcha in: " + allTexts(reg));
    }

    private static EditText captchaField() {
        // The captcha input is the first EditText, depth-first, in the latest dialog's window.
        return firstEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order. Returns null when the tree holds no EditText.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void signUpErrorsShowTheirMessages() {
        RegisterAccountActivity reg = openSignUp();
        // A malformed address stops at step 1 with the format toast.
        typeInto(reg, R.id.et_register_account_email, "bad@mail");
        click(reg.findViewById(R.id.tv_step1_next));
        assertEquals(reg.getString(R.string.str_email_fromat_error), latestToast());

        // USER already has an account, so its address is refused as existing.
        typeInto(reg, R.id.et_register_account_email, USER);
        click(reg.findViewById(R.id.tv_step1_next));
        assertEquals(reg.getString(R.string.Mail_Is_Exist), latestToast());

        typeInto(reg, R.id.et_register_account_email, "other@mail.example");
        click(reg.findViewById(R.id.tv_step1_next));
        String code = server.data.verifyCodes.get("other@mail.example");
        // Picks a code that is sure to differ from the real one: 111111 if the real one is 000000,
        // otherwise 000000.
        typeCode(reg, code.equals("000000") ? "111111" : "000000");
        click(reg.findViewById(R.id.tv_step2_next));
        assertEquals(reg.getString(R.string.Verify_code_is_incorrect), latestToast());

        typeCode(reg, code);
        click(reg.findViewById(R.id.tv_step2_next));
        // Eight lower-case letters fail the password format check.
        typeInto(reg, R.id.et_pwd, "abcdefgh");
        typeInto(reg, R.id.et_confirm_pwd, "abcdefgh");
        click(reg.findViewById(R.id.tv_step3_confirm));
        assertEquals(reg.getString(R.string.str_password_format_error), latestToast());
        // strong enough, but letters only: the account rules refuse it
        typeInto(reg, R.id.et_pwd, "abcdEFGH");
        typeInto(reg, R.id.et_confirm_pwd, "abcdEFGH");
        // nor does its character tip count upper and lower case as two kinds
        assertFalse(reg.findViewById(R.id.iv_password_character_requirements_tips).isSelected());
        click(reg.findViewById(R.id.tv_step3_confirm));
        assertEquals(reg.getString(R.string.pwd_rule_tips), latestToast());
        // None of the failed steps may have created the account on the server.
        assertTrue(!server.data.accountsByName.containsKey("other@mail.example"));
    }
}
