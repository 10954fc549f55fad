/*
 * Hosts a ChatRoomFragment without a layout of its own. onCreate adds the fragment under the tag
 * "crf" with no container, so it is attached to the activity but not placed in any view.
 */
package com.telribex.dating.nearbydating.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.telribex.dating.nearbydating.base.BaseActivity;
import com.telribex.dating.nearbydating.ui.fragments.ChatRoomFragment;

public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ChatRoomFragment chatRoomFragment = new ChatRoomFragment();
        ft.add(chatRoomFragment, "crf");
        ft.commit();
    }
}
