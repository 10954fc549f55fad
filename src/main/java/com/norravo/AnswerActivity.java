package com.norravo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telribex.dating.nearbydating.pro.R;

/**
 * The incoming-call screen. Extra "data" is the call request frame; its "from" is the caller.
 * Accept tells the caller and opens the call screen as callee; refuse tells the caller and closes.
 */
public class AnswerActivity extends BaseActivity {
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // accept and refuse both address the caller read here once, so the buttons depend on it
        // being set first.
        from = JSON.parseObject(getIntent().getStringExtra("data")).getString("from");
        ((TextView) findViewById(R.id.tvCaller)).setText(getString(R.string.video_call_from, from));
        findViewById(R.id.btnAccept).setOnClickListener(v -> accept());
        findViewById(R.id.btnRefuse).setOnClickListener(v -> refuse());
    }

    void accept() {
        // The caller hears of the accept before the call screen opens.
        socketBinder.agree(from);
        Intent intent = new Intent(this, VideoCallActivity.class);
        intent.putExtra("target", from);
        // caller false makes the call screen act as the callee.
        intent.putExtra("caller", false);
        startActivity(intent);
        // Finishing means leaving the call screen does not return to this prompt.
        finish();
    }

    void refuse() {
        socketBinder.denied(from, "Refused");
        finish();
    }
}
