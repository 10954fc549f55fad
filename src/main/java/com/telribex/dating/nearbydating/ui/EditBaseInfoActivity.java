/*
 * Shows a user's birthday, gender, nickname, about-me text and contact info from a JSON intent
 * extra, and lets the user edit all of them except gender. Each edit, made through a date picker
 * or a text dialog, first writes the new value into its TextView and then calls updateUserInfo.
 * updateUserInfo reads all four editable TextViews back and posts them, with the stored email, as
 * one form to the profile update endpoint. The TextViews are therefore the only holder of the
 * current values, so onCreate must fill them before any edit is sent. Server replies arrive off
 * the UI thread, and only failures are shown to the user, as a toast.
 */
package com.telribex.dating.nearbydating.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class EditBaseInfoActivity extends BaseAdActivity {

    @BindView(R.id.piUserBirthday)
    TextView piUserBirthday;
    @BindView(R.id.piUserGender)
    TextView piUserGender;
    @BindView(R.id.piUserName)
    TextView piUserName;
    @BindView(R.id.piUserAboutMe)
    TextView piUserAboutMe;

    @BindView(R.id.piContactInfo)
    TextView piContactInfo;

    @BindView(R.id.progressLayout)
    FrameLayout progressLayout;

    @OnClick(R.id.piUserBirthdayLayout)
    public void clickBirthday() {

        // The picker opens on today's date, and these same year, month and day values are the
        // upper bound checked in the listener below; month is zero-based, as Calendar gives it.
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH);
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datePicker, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                String birthdaystr;
                // A date after today is rejected.
                if (selectedYear > year || selectedYear == year && (selectedMonth > month
                        || selectedMonth == month && selectedDay > day)) {
                    Toast.makeText(EditBaseInfoActivity.this, "Wrong Date", Toast.LENGTH_SHORT).show();
                } else {
                    // Adds one to the zero-based month with no zero padding; for example, year
                    // 2000, month 0, day 5 gives "2000-1-5".
                    birthdaystr = selectedYear + "-" + (selectedMonth+1) + "-" + selectedDay;
                    piUserBirthday.setText(birthdaystr);
                    updateUserInfo();
                }
            }
        }, year, month, day);

        // Back presses and outside taps do not dismiss the dialog, so it closes only through its
        // own buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }


    /**
     * Sends nothing when the birthday or name text is empty. Contact info and about-me text may go
     * out empty. Every call sends all five fields, not just the one that was edited.
     */
    private void updateUserInfo() {
        String birthday = piUserBirthday.getText().toString();
        String name = piUserName.getText().toString();
        String introduction = piUserAboutMe.getText().toString();
        String contactInfo = piContactInfo.getText().toString();

        if (TextUtils.isEmpty(birthday) || TextUtils.isEmpty(name)) {
            return;
        }

        FormBody requestBody = new FormBody.Builder()
                .add("email", App.getUserEmail())
                .add("userName", name)
                .add("contactInfo", contactInfo)
                .add("aboutMe", introduction)
                .add("userBirthday", birthday).build();

        Call call = AppRequest.okHttpClient.newCall(new Request.Builder().post(requestBody).url(AppRequest.UPDATE_PROFILE_V1).build());
        // The screen keeps the edited text; a failed request or a rejected update says so in a
        // toast.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this on a background thread, so the toast is posted to the UI
                // thread.
                runOnUiThread(() -> Toast.makeText(EditBaseInfoActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the response is closed. A status other than 200
                // goes through onFailure so it shows the same toast as a network error.
                String json = response.body().string();
                response.close();
                if (200 != JSON.parseObject(json).getIntValue("status")) {
                    onFailure(call, new IOException(json));
                }
            }
        });

    }

    @OnClick(R.id.editProfileBtnBack)
    public void editProfileBtnBack() {
        finish();
    }

    @OnClick(R.id.piUserAboutMeLayout)
    public void piUserAboutMeLayout() {
        // The current text is shown only as a hint, so the field starts empty. Pressing OK with
        // nothing typed cancels the dialog and leaves the value unchanged. The field can grow from
        // one line up to ten.
        final EditText et = new EditText(this);
        et.setHint(piUserAboutMe.getText().toString());
        et.setGravity(Gravity.TOP | Gravity.LEFT);
        et.setLines(1);
        et.setMaxLines(10);

        new AlertDialog.Builder(this).setTitle("Edit About You")
                .setView(et)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            dialog.cancel();
                        }
                        else {
                            piUserAboutMe.setText(input);
                            updateUserInfo();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }




    @OnClick(R.id.piUserNameLayout)
    public void piUserNameLayout() {
        final EditText et = new EditText(this);
        et.setHint(piUserName.getText().toString());
        et.setLines(1);
        et.setMaxLines(1);

        new AlertDialog.Builder(this).setTitle("Edit Your NickName")
                .setView(et)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            dialog.cancel();
                        }
                        else {
                            // Removes line breaks that were typed or pasted; maxLines limits only
                            // the visible height. For example, "Ann\r\nLee" becomes "AnnLee".
                            input = input.replaceAll("\\n", "");
                            input = input.replaceAll("\\r", "");
                            piUserName.setText(input);
                            updateUserInfo();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @OnClick(R.id.piContactInfoLayout)
    public void piContactInfo() {
        final EditText et = new EditText(this);
        et.setHint(piContactInfo.getText().toString());
        et.setLines(1);
        et.setMaxLines(1);

        new AlertDialog.Builder(this).setTitle("Edit Your Contact Information")
                .setView(et)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = et.getText().toString();
                        if (input.equals("")) {
                            dialog.cancel();
                        }
                        else {
                            // Contact info gets the same line-break stripping as the nickname.
                            input = input.replaceAll("\\n", "");
                            input = input.replaceAll("\\r", "");
                            piContactInfo.setText(input);
                            updateUserInfo();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_base_info);
        ButterKnife.bind(this);

        //set personal info data
        try {
            String personInfo = getIntent().getStringExtra("personInfo");
            // Any exception while parsing or reading the extra, such as a missing or malformed
            // value, is caught below and closes the screen.
            JSONObject personInfoJson = JSON.parseObject(personInfo);
            piUserBirthday.setText(personInfoJson.getString("userBirthday"));
            // getIntValue gives 0 when the key is absent, so any value other than 1, including a
            // missing one, is shown as "Woman".
            piUserGender.setText(1 == personInfoJson.getIntValue("userGender") ? "Man" : "Woman");
            piUserName.setText(personInfoJson.getString("userName"));
            // The about-me text is read from "selfIntr" but sent back as "aboutMe".
            piUserAboutMe.setText(personInfoJson.getString("selfIntr"));
            piContactInfo.setText(personInfoJson.getString("contactInfo"));
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }
}
