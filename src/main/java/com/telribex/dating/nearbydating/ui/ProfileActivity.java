/*
 * Shows the signed-in user's profile details in six editable fields and sends edits back to the
 * server. On create it fetches the profile with the stored token and the id from getUserInfo, then
 * fills the fields on the main thread. Saving posts all six fields with the token, and a success
 * reply reloads the profile and refills the fields. Both requests are queued through the Firebase
 * performance wrapper around OkHttp, and their callbacks post view changes back with
 * runOnUiThread.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class ProfileActivity extends BaseAdActivity {

    @BindView(R.id.etUesrIntr)
    EditText etUesrIntr;
    @BindView(R.id.etUesrVocation)
    EditText etUesrVocation;
    @BindView(R.id.etUesrEducation)
    EditText etUesrEducation;
    @BindView(R.id.etUesrHeight)
    EditText etUesrHeight;
    @BindView(R.id.etUesrConstellation)
    EditText etUesrConstellation;
    @BindView(R.id.etUserAge)
    EditText etUserAge;
    @BindView(R.id.progressBar)
    FrameLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        ActionBar appBar=getSupportActionBar();
        if(appBar!=null) {
            appBar.setDisplayHomeAsUpEnabled(true);
            appBar.setHomeButtonEnabled(true);
            appBar.setTitle(getResources().getString(R.string.edit_profile));
        }
        loadUserInfo();
    }
    private void loadUserInfo(){
        // The spinner stays up until the reply is handled. It is hidden on failure, or one second
        // after the fields are filled.
        if(progressBar!=null)progressBar.setVisibility(View.VISIBLE);
        JSONObject jo=getUserInfo();
        // The server is asked for the details of the user whose id getUserInfo holds, with the
        // session token.
        FormBody body=new FormBody.Builder()
                .add("token",App.getToken(this))
                .add("userId",jo.getString("id"))
                .build();
        Request request=new Request.Builder()
                .url(AppRequest.GET_UESR_INFO)
                .post(body)
                .build();
        Call call=AppRequest.okHttpClient.newCall(request);
        // FirebasePerfOkHttpClient.enqueue runs the call asynchronously, as call.enqueue does, and
        // records its network timing. Callbacks arrive on an OkHttp thread.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                // Reached both for network errors and, from onResponse, for a reply with no body
                // object; in both cases the spinner is hidden on the main thread.
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(ProfileActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String json=response.body().string();
                // Parsing runs on the OkHttp thread. Only the UI update is posted to the main
                // thread. An error reply has no body and is handled as a failure.
                JSONObject data=JSON.parseObject(json).getJSONObject("body");
                if(data==null){
                    onFailure(call,new IOException(json));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUserData(data);
                        // The spinner is hidden one second after the fields are set, not at once.
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        },1000);
                    }
                });
            }
        });
    }
    @OnClick(R.id.btnUpdateProfile)
    public void btnUpdateProfile(){
        // Values are sent as typed, with no trimming or checks, so an empty field goes out as an
        // empty string.
        String userAge=etUserAge.getText().toString();
        String uesrConstellation=etUesrConstellation.getText().toString();
        String uesrHeight=etUesrHeight.getText().toString();
        String uesrEducation=etUesrEducation.getText().toString();
        String uesrVocation=etUesrVocation.getText().toString();
        String uesrIntr=etUesrIntr.getText().toString();
        // These form keys differ from the keys read back in setUserData; for example, the
        // constellation goes out as uesrConstellation and comes back as constellation.
        FormBody body=new FormBody.Builder()
                .add("token",App.getToken(this))
                .add("userAge",userAge)
                .add("uesrConstellation",uesrConstellation)
                .add("uesrHeight",uesrHeight)
                .add("uesrEducation",uesrEducation)
                .add("uesrVocation",uesrVocation)
                .add("uesrIntr",uesrIntr)
                .build();
        Call call= AppRequest.okHttpClient.newCall(new Request.Builder().post(body).url(AppRequest.UPDATE_PROFILE).build());
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                // No spinner is shown for an update, so a failure only shows a toast.
                runOnUiThread(() -> Toast.makeText(ProfileActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Success is shown only for status 200; any other reply is a failure, and the
                // edits stay in the fields.
                String json=response.body().string();
                response.close();
                // getIntValue gives 0 when status is absent, which also counts as a failure here.
                if(200!=JSON.parseObject(json).getIntValue("status")){
                    onFailure(call,new IOException(json));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloading shows the spinner again and refills all six fields from the
                        // server's reply.
                        loadUserInfo();
                        Toast.makeText(ProfileActivity.this,getResources().getString(R.string.update_success),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Copies six reply values into the edit texts. A key missing from the reply yields null, which
     * leaves its field empty.
     */
    private void setUserData(JSONObject data){
        String userAge=data.getString("userAge");
        String uesrConstellation=data.getString("constellation");
        String uesrHeight=data.getString("userHeight");
        String uesrEducation=data.getString("education");
        String uesrVocation=data.getString("vocation");
        String uesrIntr=data.getString("selfIntr");
        etUserAge.setText(userAge);
        etUesrConstellation.setText(uesrConstellation);
        etUesrHeight.setText(uesrHeight);
        etUesrEducation.setText(uesrEducation);
        etUesrVocation.setText(uesrVocation);
        etUesrIntr.setText(uesrIntr);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen at once, even while the profile is still loading.
        if(item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
