/*
 * Lets the user change their display name, prefilling the field from the stored user info. The
 * submit button sends the typed name and the user's id through UserRequest, with this activity as
 * its handler. The reply comes back through the NetworkListener methods. Both hide the progress
 * overlay shown on submit. Success stores the response and closes the screen; an error shows its
 * message and leaves the field open for another try.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telribex.dating.nearbydating.base.BaseAdActivity;
import com.telribex.dating.nearbydating.network.NetworkListener;
import com.telribex.dating.nearbydating.network.UserRequest;
import com.telribex.dating.nearbydating.pro.R;

public class ModifyNameActivity extends BaseAdActivity implements View.OnClickListener, NetworkListener {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.progressLayout)
    FrameLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        ButterKnife.bind(this);
        setTitle("Set Your Name");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Taps on the submit button arrive in onClick below, which checks the id before acting.
        findViewById(R.id.submitUserName).setOnClickListener(this);
        try {
            String userName = getUserInfo().getString("userName");
            EditText etUserName = findViewById(R.id.etUserName);
            etUserName.setText(userName);
        } catch (Exception e) {
            // leave the field empty if the stored user info can't be read
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submitUserName) {
            String userName = ((EditText) findViewById(R.id.etUserName)).getText().toString();
            // TextUtils.isEmpty catches both null and "", but a name of only spaces, such as "  ",
            // passes and is sent as typed.
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(this, "user name can't be null", Toast.LENGTH_SHORT).show();
                return;
            }
            // The overlay stays visible until handleSuccess or handleError hides it.
            progressLayout.setVisibility(View.VISIBLE);
            UserRequest request = new UserRequest();
            // Registering the activity as handler is what routes the reply to handleSuccess or
            // handleError.
            request.setHandler(this);
            request.updateUesrName(userName, getUserId(), this);
        }
    }

    @Override
    public void handleSuccess(String response) {
        // The server's answer replaces the stored user info before the screen closes. Other
        // screens then read the new name.
        setUserInfo(response);
        progressLayout.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void handleError(String errorMessage) {
        // The screen stays open with the typed name still in the field, so the user can submit
        // again.
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
