/*
 * Exercises EditBaseInfoActivity, whose rows open dialogs: the birthday row a DatePickerDialog,
 * the name and about-me rows an AlertDialog with an EditText. Each test signs a user in, launches
 * the activity with that user's JSON as the personInfo extra, drives the dialogs, then reads the
 * server replacement's copy of the user through getUserInfo to confirm what was saved, polling
 * with await because saves reach the server asynchronously.
 */
package com.telribex.dating.nearbydating.ui;

import static com.telribex.dating.nearbydating.TestSupport.await;
import static com.telribex.dating.nearbydating.TestSupport.idle;
import static com.telribex.dating.nearbydating.TestSupport.post;
import static com.telribex.dating.nearbydating.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.pro.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditBaseInfoActivityTest {

    @Test
    public void aPastBirthdayIsSavedAFutureYearRefusedAndAMissingExtraCloses() {
        // Launched without a personInfo extra, the activity is expected to finish at once.
        assertTrue(Robolectric.buildActivity(EditBaseInfoActivity.class).setup().get().isFinishing());

        JSONObject info = signIn("t1.baseinfo@example.com", true);
        EditBaseInfoActivity activity = open(info);
        assertEquals(info.getString("userName"), text(activity, R.id.piUserName));

        // A date in next year must be refused with a "Wrong Date" toast and leave the birthday row
        // empty.
        pickBirthday(activity, Calendar.getInstance().get(Calendar.YEAR) + 1);
        assertEquals("Wrong Date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.piUserBirthday));

        pickBirthday(activity, 1990);
        // updateDate takes a zero-based month, so month 4, day 7 in 1990 shows as 1990-5-7, with
        // no leading zeros.
        assertEquals("1990-5-7", text(activity, R.id.piUserBirthday));
        await(() -> "1990-5-7".equals(user(info).getString("userBirthday")));
    }

    @Test
    public void emptyDialogInputsChangeNothingAndATypedNameIsSavedKeepingTheContact() {
        JSONObject info = signIn("t1.baseinfo.edit@example.com", true);
        // These values change only the local copy passed to the activity; the post below writes
        // just the contact to the server, so the birthday later read back from the server can only
        // have come from the activity sending its own copy when the name is saved.
        info.put("userBirthday", "1991-2-3");
        info.put("selfIntr", "Hello there");
        info.put("contactInfo", "t1 line 555");
        post("/user/UPDATE_PROFILE_V1", "email", info.getString("usersEmail"), "userName", info.getString("userName"),
                "contactInfo", "t1 line 555");
        EditBaseInfoActivity activity = open(info);
        assertEquals("t1 line 555", text(activity, R.id.piContactInfo));

        // Empty input is expected to leave both rows showing their earlier values.
        answer(activity, R.id.piUserNameLayout, "");
        answer(activity, R.id.piUserAboutMeLayout, "");
        assertEquals(info.getString("userName"), text(activity, R.id.piUserName));
        assertEquals("Hello there", text(activity, R.id.piUserAboutMe));

        answer(activity, R.id.piUserNameLayout, "Nova");
        assertEquals("Nova", text(activity, R.id.piUserName));
        // Saving the name must keep the birthday and contact already stored, not blank them.
        await(() -> "Nova".equals(user(info).getString("userName")));
        assertEquals("1991-2-3", user(info).getString("userBirthday"));
        assertEquals("t1 line 555", user(info).getString("contactInfo"));
    }

    private static EditBaseInfoActivity open(JSONObject info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditBaseInfoActivity.class)
                .putExtra("personInfo", info.toJSONString());
        return Robolectric.buildActivity(EditBaseInfoActivity.class, intent).setup().get();
    }

    /**
     * Reads what a row currently shows on screen.
     */
    private static String text(EditBaseInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the server's current copy by the user's id, not the local JSON, so assertions see
     * what was really saved.
     */
    private static JSONObject user(JSONObject info) {
        return post("/user/getUserInfo", "userId", info.getString("id")).getJSONObject("body");
    }

    /**
     * Opens the birthday row's date picker, sets May 7 of year, confirms with the positive button,
     * then idles the looper so the choice is handled.
     */
    private static void pickBirthday(EditBaseInfoActivity activity, int year) {
        activity.findViewById(R.id.piUserBirthdayLayout).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 4, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the edit dialog of a row, types input and presses Ok. */
    private static void answer(EditBaseInfoActivity activity, int row, String input) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // AppCompat's AlertDialog puts a setView view inside this FrameLayout; its first child is
        // taken to be the row's EditText.
        FrameLayout custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
