package com.rentatra.calling_bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentatra.calling_bell.Constructor.AdminConstructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Data.idle();
        return main;
    }

    @Test
    public void resumeOpensTheSavedAccountsScreenOrClearsThePrefs() {
        // No member record is seeded for 5550020, so the user case reaches AlarmActivity on the
        // saved prefs alone.
        Data.signedIn("5550020", "user");
        assertEquals(AlarmActivity.class.getName(), Data.next(open()));

        // The admin case needs an Admin record; 5550022 below has none and is cleared instead.
        Data.admin("5550021");
        Data.signedIn("5550021", "admin");
        assertEquals(AdminHome.class.getName(), Data.next(open()));

        // An admin phone with no record, and an unknown user type such as guest, both start
        // nothing and empty the saved prefs.
        Data.signedIn("5550022", "admin");
        assertNull(Data.next(open()));
        assertTrue(Data.prefs().getAll().isEmpty());

        Data.signedIn("5550023", "guest");
        assertNull(Data.next(open()));
        assertTrue(Data.prefs().getAll().isEmpty());
    }

    /**
     * Opens the registration dialog from the Create group control and hands back the dialog's view
     * for typing and clicking.
     */
    private static View registrationForm(MainActivity main) {
        Data.click(main.getWindow().getDecorView(), R.id.txt_create_group);
        return Data.dialog();
    }

    /**
     * The same form view is reused across attempts, so each call overwrites the previous text
     * before submitting.
     */
    private static void register(View form, String phone) {
        Data.type(form, R.id.reg_name, "Ravi");
        Data.type(form, R.id.reg_phone, phone);
        Data.type(form, R.id.reg_password, "secret");
        Data.click(form, R.id.reg_submit);
    }

    @Test
    public void registerGroupChecksTheFormThenConfirmsTheSms() {
        // Seeds 5550002 as a member, so registering that phone must be refused as already used.
        Data.member("5550002", "0", "", "5550009");
        MainActivity main = open();
        View form = registrationForm(main);

        // With every field empty, only the name error is asserted.
        Data.click(form, R.id.reg_submit);
        assertEquals("Name Required", Data.error(form, R.id.reg_name));

        register(form, "5550002");
        assertEquals("Phone number already used in one group", Data.error(form, R.id.reg_phone));

        // A free phone passes the checks and raises a confirmation; its positive button starts
        // verification with the typed values plus a +91 country code that no form field supplied.
        register(form, "5550003");
        Data.answer(DialogInterface.BUTTON_POSITIVE);
        Intent verify = shadowOf(main).getNextStartedActivity();
        assertEquals(User_Verify_Activity.class.getName(), verify.getComponent().getClassName());
        assertEquals("Ravi", verify.getStringExtra("name"));
        assertEquals("+91", verify.getStringExtra("country_code"));
        assertEquals("5550003", verify.getStringExtra("phone"));
        assertEquals("secret", verify.getStringExtra("password"));
    }

    @Test
    public void verifyingThePhoneWithTheSentCodeWritesTheAdminAndOpensAdminHome() {
        MainActivity main = open();
        register(registrationForm(main), "5550040");
        Data.answer(DialogInterface.BUTTON_POSITIVE);
        User_Verify_Activity verifier = Robolectric.buildActivity(User_Verify_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View verify = verifier.getWindow().getDecorView();
        Data.idle();
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        // Keeps the six digits that end the last log line; for example, "SMS to +915550040:
        // verification code 042137" gives 042137.
        String code = sms.get(sms.size() - 1).msg.replaceAll(".*(\\d{6})$", "$1");
        // The country code and phone are joined without a space into the number the code was sent
        // to.
        assertTrue(sms.get(sms.size() - 1).msg.contains("+915550040"));

        Data.click(verify, R.id.verify_btn);
        assertEquals("Verification code Required", Data.error(verify, R.id.verify_code));
        // Picks whichever of 000000 and 111111 differs from the sent code, so the mismatch holds
        // even if the random code is 000000.
        Data.type(verify, R.id.verify_code, code.equals("000000") ? "111111" : "000000");
        Data.click(verify, R.id.verify_btn);
        assertEquals("Wrong verification code", Data.error(verify, R.id.verify_code));
        // A rejected code must leave no Admin record behind.
        assertNull(Data.read("Admin/5550040", AdminConstructor.class));

        Data.type(verify, R.id.verify_code, code);
        Data.click(verify, R.id.verify_btn);
        AdminConstructor admin = Data.read("Admin/5550040", AdminConstructor.class);
        assertEquals("Ravi +91 secret", admin.getName() + " " + admin.getCountryCode() + " " + admin.getPassword());
        // Expects a two-digit day, a word, a four-digit year joined by underscores, then hh:mm and
        // a trailing word.
        assertTrue(admin.getCreateTime().matches("\\d\\d_\\w+_\\d{4} \\d\\d:\\d\\d \\w+"));
        assertEquals("5550040", Data.prefs().getString("user_phone", ""));
        assertEquals("admin", Data.prefs().getString("user_type", ""));
        assertEquals(AdminHome.class.getName(), Data.next(verifier));
    }

    @Test
    public void signInOpensTheAccountsScreenOrTellsWhatIsWrong() {
        // Sign-in below succeeds with pw followed by the phone, the password these seeded accounts
        // are expected to carry.
        Data.admin("5550010");
        Data.member("5550011", "0", "", "5550010");
        MainActivity main = open();
        Data.click(main.getWindow().getDecorView(), R.id.btn_signIn);
        View form = Data.dialog();

        Data.click(form, R.id.signin_submit);
        assertEquals("Phone number Required", Data.error(form, R.id.signin_phone));

        Data.type(form, R.id.signin_phone, "5550019");
        Data.type(form, R.id.signin_password, "pw5550019");
        Data.click(form, R.id.signin_submit);
        assertEquals("No account using this phone", Data.error(form, R.id.signin_phone));

        Data.type(form, R.id.signin_phone, "5550010");
        Data.type(form, R.id.signin_password, "wrong");
        Data.click(form, R.id.signin_submit);
        assertEquals("Password not matched", Data.error(form, R.id.signin_password));

        Data.type(form, R.id.signin_password, "pw5550010");
        Data.click(form, R.id.signin_submit);
        assertEquals(AdminHome.class.getName(), Data.next(main));
        assertEquals("admin", Data.prefs().getString("user_type", ""));

        // The same dialog is used again after the admin sign-in, and the member sign-in overwrites
        // both saved prefs.
        Data.type(form, R.id.signin_phone, "5550011");
        Data.type(form, R.id.signin_password, "pw5550011");
        Data.click(form, R.id.signin_submit);
        assertEquals(AlarmActivity.class.getName(), Data.next(main));
        assertEquals("user", Data.prefs().getString("user_type", ""));
        assertEquals("5550011", Data.prefs().getString("user_phone", ""));
    }

    @Test
    public void aboutOpensThePageThatSaysWhatTheAppDoes() {
        MainActivity main = open();
        Data.click(main.getWindow().getDecorView(), R.id.about);
        About_App about = Robolectric.buildActivity(About_App.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.about_text)).getText().toString().contains("sounds an alarm"));
    }
}
