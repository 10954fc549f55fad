/*
 * Inflates the moments page layout and returns it, with no data or listeners of its own.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.telribex.dating.nearbydating.pro.R;

public class Page3MomentsFragment extends Fragment {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // attachToRoot is false because the fragment manager adds the returned view to the container.
    final View view = inflater.inflate(R.layout.fragment_page3_moments, container, false);

    return view;

  }

}
