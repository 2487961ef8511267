/*
 * Drives AdminHome through Robolectric against database records written by Data. Each test starts
 * signed in as admin "5550050", with that admin's record and one idle member "5550051" in the
 * group. The tests then tap rows, dialogs and menu buttons the way a person would and read the
 * records back. UserAdapter's buttons are identified by their content descriptions, so button
 * labels and their visibility are checked together.
 */
package com.rentatra.calling_bell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rentatra.calling_bell.Constructor.UserConstructor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminHomeTest {
    private AdminHome home;

    /**
     * The admin record makes "5550050" a taken phone in the Admin node, and the member gives the
     * list one row before any test acts.
     */
    @Before
    public void openTheGroup() {
        Data.signedIn("5550050", "admin");
        Data.admin("5550050");
        Data.member("5550051", "0", "", "5550050");
        home = Robolectric.buildActivity(AdminHome.class).setup().get();
    }

    /**
     * The first laid-out row, which is "5550051" whenever no other member of this group sorts
     * before it.
     */
    private View row() {
        return Data.rows(home, R.id.member_recyclerView).getChildAt(0);
    }

    private static UserConstructor member() {
        return Data.read("Users/5550051", UserConstructor.class);
    }

    /**
     * Joins the content descriptions of the visible buttons in the fixed order call, message, end,
     * remove. An idle member gives "call message remove", and a member being called gives "end
     * remove".
     */
    private static String buttons(View row) {
        String shown = "";
        for (int id : new int[] {R.id.calling, R.id.message, R.id.callend, R.id.remove}) {
            shown += row.findViewById(id).getVisibility() == View.VISIBLE ? row.findViewById(id).getContentDescription() + " " : "";
        }
        return shown.trim();
    }

    @Test
    public void listsOnlyTheGroupsMembersWithButtonsForTheirCall() {
        // "5550061" belongs to group "5550060" and must not be listed. "5550052" is in this group
        // and is mid-call, so the test covers both the filter and the per-state buttons.
        Data.member("5550061", "0", "", "5550060");
        Data.member("5550052", "1", "Come", "5550050");

        RecyclerView rows = Data.rows(home, R.id.member_recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Member 5550051", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("call message remove", buttons(rows.getChildAt(0)));
        assertEquals("end remove", buttons(rows.getChildAt(1)));
    }

    @Test
    public void addMemberRefusesAUsedPhoneThenWritesTheMember() {
        Data.click(home.getWindow().getDecorView(), R.id.add_member);
        View form = Data.dialog();
        Data.type(form, R.id.reg_name, "Asha");
        // The admin's own phone is used first. It is not a key under Users, so the refusal here
        // must come from the Admin check.
        Data.type(form, R.id.reg_phone, "5550050");
        Data.type(form, R.id.reg_password, "pass");
        Data.click(form, R.id.reg_submit);
        assertEquals("Phone number already used in one group", Data.error(form, R.id.reg_phone));

        Data.type(form, R.id.reg_phone, "5550053");
        Data.click(form, R.id.reg_submit);
        UserConstructor added = Data.read("Users/5550053", UserConstructor.class);
        // The empty message leaves two spaces between "0" and the phone, which shows that the
        // message was written as "" and not as null.
        assertEquals("Asha 0  5550053 pass 5550050", added.getName() + " " + added.getCalling() + " " + added.getMessage()
                + " " + added.getPhone() + " " + added.getPassword() + " " + added.getGroupID());
        assertNotNull(added.getCreateTime());
        // The count is 2 because setup already added one member and this add makes the second.
        assertEquals(2, Data.rows(home, R.id.member_recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void ringCallsTheMember() {
        Data.click(row(), R.id.calling);
        assertEquals("1", member().getCalling());
        // "Come to my Room" is the message written when the ring button is used without typing
        // anything.
        assertEquals("Come to my Room", member().getMessage());
        assertNotNull(member().getLastCallTime());
        assertEquals("end remove", buttons(row()));
    }

    @Test
    public void messageSendsTheTypedTextOrTheDefaultAndCancelSendsNothing() {
        Data.click(row(), R.id.message);
        Data.type(Data.dialog(), R.id.send_message_ID, "Bring tea");
        // Typed text followed by Cancel must leave the record idle.
        Data.click(Data.dialog(), R.id.cancelBtn);
        assertEquals("0", member().getCalling());

        Data.click(row(), R.id.message);
        Data.type(Data.dialog(), R.id.send_message_ID, "Bring tea");
        Data.click(Data.dialog(), R.id.send_btn);
        assertEquals("1", member().getCalling());
        assertEquals("Bring tea", member().getMessage());

        // The record is reset to idle with an empty message, so the last send can only have taken
        // its message from the empty-field default.
        Data.member("5550051", "0", "", "5550050");
        Data.click(row(), R.id.message);
        Data.click(Data.dialog(), R.id.send_btn);
        assertEquals("Come to my Room", member().getMessage());
    }

    @Test
    public void endCallClearsTheCall() {
        Data.member("5550051", "1", "Come", "5550050");
        Data.click(row(), R.id.callend);
        assertEquals("0", member().getCalling());
        assertEquals("", member().getMessage());
    }

    @Test
    public void removeAsksFirst() {
        Data.click(row(), R.id.remove);
        // The negative answer has to keep the record, and only the positive answer deletes it. The
        // empty list then makes the "no member" text visible.
        Data.answer(DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(member());

        Data.click(row(), R.id.remove);
        Data.answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(member());
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_member_found).getVisibility());
    }

    @Test
    public void signOutClearsThePrefsAndOpensMainActivity() {
        Data.click(home.getWindow().getDecorView(), R.id.admin_logout);
        Data.answer(DialogInterface.BUTTON_POSITIVE);
        // The prefs must be completely empty, not just missing the phone.
        assertTrue(Data.prefs().getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), Data.next(home));
    }
}
