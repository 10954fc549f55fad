package com.telribex.dating.nearbydating.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment that EmptyActivity adds by tag. It has no view and no caller uses a member of
 * it.
 */
public class ChatRoomFragment extends Fragment {
}
