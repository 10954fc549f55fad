/*
 * Chooses on launch between a sign-in form, a registration form and MainActivity. With no current
 * user or no stored user info, the sign-in form shows. Signing in runs a Firebase email sign-in,
 * posts the account's email and name to the server, stores the reply with setUserInfo and calls
 * signedIn. signedIn either opens MainActivity or switches to the registration form with the
 * stored userName filled in. After a successful registration, UploadRealPhotoFragment takes over
 * splashContainer, and permission results are forwarded to whatever fragment sits there.
 */
package com.telribex.dating.nearbydating.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.telribex.dating.nearbydating.App;
import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.network.AppRequest;
import com.telribex.dating.nearbydating.network.NetworkListener;
import com.telribex.dating.nearbydating.network.UserRequest;
import com.telribex.dating.nearbydating.pro.R;
import com.telribex.dating.nearbydating.ui.fragments.UploadRealPhotoFragment;

import java.util.HashMap;

/**
 * The launcher. Signed out: the sign-in form, then the server's sign-in answer is stored. Not yet
 * registered (no "REGISTED" preference, which UploadRealPhotoFragment sets): the registration form,
 * then UploadRealPhotoFragment. Registered: straight to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Looked up once in onCreate; the two forms are switched by visibility within this one
     * activity rather than by separate screens.
     */
    View signInForm;
    View registForm;
    EditText etEmail;
    RadioGroup rgGender;
    EditText etAge;
    EditText etName;
    ProgressBar splashProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        signInForm = findViewById(R.id.signInForm);
        registForm = findViewById(R.id.registForm);
        etEmail = findViewById(R.id.etEmail);
        rgGender = findViewById(R.id.rgGender);
        etAge = findViewById(R.id.etAge);
        etName = findViewById(R.id.etName);
        splashProgress = findViewById(R.id.splashProgress);
        // Both buttons are wired before the branch below, so whichever form becomes visible is
        // already clickable.
        findViewById(R.id.btnSignIn).setOnClickListener(v -> signIn());
        findViewById(R.id.btnRegist).setOnClickListener(v -> regist());

        // Both values are needed to skip sign-in; if either is null, the user starts again from
        // the sign-in form.
        if (App.getCurrentUser() == null || getUserInfo() == null) {
            signInForm.setVisibility(View.VISIBLE);
        } else {
            signedIn();
        }
    }

    /**
     * Reads a boolean from a private preferences file named REGISTED; a missing key gives false,
     * so a fresh install counts as unregistered.
     */
    private boolean isRegisted() {
        return getSharedPreferences("REGISTED", Context.MODE_PRIVATE).getBoolean("REGISTED", false);
    }

    /**
     * With the user info stored: a registered user goes to MainActivity, anyone else registers.
     */
    private void signedIn() {
        if (isRegisted()) {
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK replaces the whole task, so Back from MainActivity does not
            // return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            signInForm.setVisibility(View.GONE);
            registForm.setVisibility(View.VISIBLE);
            // getUserInfo is non-null here because onCreate calls signedIn only when it is, and
            // signByGoogle stores the reply before calling it.
            etName.setText(getUserInfo().getString("userName"));
        }
    }

    private void signIn() {
        String email = etEmail.getText().toString().trim();
        // The address is trimmed first, so a whitespace-only entry is rejected before any progress
        // indicator or network call.
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.email_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        splashProgress.setVisibility(View.VISIBLE);
        // Passing the activity ties the completion listener to it, so the listener is removed if
        // the activity stops before the task completes.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "").addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                FirebaseUser user = task.getResult().getUser();
                // The server request uses the Firebase account's email and display name, not the
                // text typed into the form.
                signByGoogle(user.getEmail(), user.getDisplayName());
            } else {
                // On success the progress indicator stays visible; it is hidden only when
                // signByGoogle's reply arrives.
                splashProgress.setVisibility(View.GONE);
                Toast.makeText(this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the signed-in email and name; the answer's body (id, userName, token...) is stored.
     */
    private void signByGoogle(String email, String name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("name", name);
        UserRequest request = new UserRequest();
        request.setHandler(new NetworkListener() {
            @Override
            public void handleSuccess(String string) {
                splashProgress.setVisibility(View.GONE);
                JSONObject json = JSON.parseObject(string);
                // Only a status of 200 in the body counts as success; any other status shows the
                // body's error text and leaves the form as it is.
                if (200 == json.getIntValue("status")) {
                    // The whole raw reply is stored, and signedIn then reads userName from it to
                    // prefill the registration form.
                    setUserInfo(string);
                    signedIn();
                } else {
                    Toast.makeText(SplashActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(String errorString) {
                splashProgress.setVisibility(View.GONE);
                Toast.makeText(SplashActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
        // The progress indicator, already shown by signIn, is hidden in both callbacks above.
        request.post(params, AppRequest.SIGN_BY_GOOGLE);
    }

    /**
     * Sends the registration form; UserRequest.regist reports an empty age through the listener.
     * Gender 1 is a man and 0 a woman.
     */
    private void regist() {
        // Any checked id other than rbMan gives 0, including no selection at all, where the group
        // reports -1.
        int gender = rgGender.getCheckedRadioButtonId() == R.id.rbMan ? 1 : 0;
        UserRequest request = new UserRequest();
        request.setHandler(new NetworkListener() {
            @Override
            public void handleSuccess(String string) {
                splashProgress.setVisibility(View.GONE);
                JSONObject json = JSON.parseObject(string);
                if (200 == json.getIntValue("status")) {
                    registForm.setVisibility(View.GONE);
                    // The photo step marks the user registered and opens MainActivity.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.splashContainer, new UploadRealPhotoFragment())
                            .commit();
                } else {
                    Toast.makeText(SplashActivity.this, json.getString("error"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void handleError(String errorString) {
                splashProgress.setVisibility(View.GONE);
                Toast.makeText(SplashActivity.this, errorString, Toast.LENGTH_SHORT).show();
            }
        });
        // Shown before regist is called, because regist may report straight through the listener
        // (an empty age, for instance), and both callbacks hide it.
        splashProgress.setVisibility(View.VISIBLE);
        // AppRequest.post cannot send a null value, and ANDROID_ID may be unset (e.g. under Robolectric).
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Age and name are sent exactly as typed, without trimming; checking them is left to
        // UserRequest.regist.
        request.regist(gender, etAge.getText().toString(), etName.getText().toString(),
                deviceId == null ? "" : deviceId, this);
    }

    /**
     * UploadRealPhotoFragment asks for storage through ActivityCompat, so the answer arrives here
     * and is handed on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fragment now in splashContainer receives the result; with no fragment there,
        // only the superclass handles it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.splashContainer);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
