/*
 * Wires PersonalInfoActivity's fifteen view fields and three click methods to its layout, and
 * undoes that in unbind. The constructor looks each field up by id. Lookup fails with an error
 * naming the field when an id is missing or its view has the wrong type. btnMoments and btnSayHi
 * serve as both field and click target, while btnVideoChat has a click method only.
 */
package com.telribex.dating.nearbydating.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.flexbox.FlexboxLayout;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View btnMomentsView;

  private View btnSayHiView;

  private View btnVideoChatView;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // Without an explicit root, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    target.personBigImage = Utils.findRequiredViewAsType(source, R.id.personBigImage, "field 'personBigImage'", ImageView.class);
    target.userPhotos = Utils.findRequiredViewAsType(source, R.id.userPhotos, "field 'userPhotos'", FlexboxLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", FrameLayout.class);
    target.titleCenterUserName = Utils.findRequiredViewAsType(source, R.id.titleCenterUserName, "field 'titleCenterUserName'", TextView.class);
    target.usernameandage01 = Utils.findRequiredViewAsType(source, R.id.usernameandage01, "field 'usernameandage01'", TextView.class);
    target.tvintroduction = Utils.findRequiredViewAsType(source, R.id.tvintroduction, "field 'tvintroduction'", TextView.class);
    target.infoItemUserName = Utils.findRequiredViewAsType(source, R.id.infoItemUserName, "field 'infoItemUserName'", TextView.class);
    // One lookup serves both the field and the listener: findRequiredView gets the view, and
    // castView checks its type for the field.
    view = Utils.findRequiredView(source, R.id.btnMoments, "field 'btnMoments' and method 'btnMoments'");
    target.btnMoments = Utils.castView(view, R.id.btnMoments, "field 'btnMoments'", TextView.class);
    btnMomentsView = view;
    // DebouncingOnClickListener drops repeat clicks that come in before the previous one is
    // handled, so a double tap opens the moments screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSayHi, "field 'btnSayHi' and method 'startChat'");
    target.btnSayHi = Utils.castView(view, R.id.btnSayHi, "field 'btnSayHi'", Button.class);
    btnSayHiView = view;
    // Taps on btnSayHi call startChat, which reads the fields set when the profile response
    // arrives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChat();
      }
    });
    target.btnDistance = Utils.findRequiredViewAsType(source, R.id.btnDistance, "field 'btnDistance'", TextView.class);
    target.infoItemUserAge = Utils.findRequiredViewAsType(source, R.id.infoItemUserAge, "field 'infoItemUserAge'", TextView.class);
    // The layout id is lowercase tvconstellation while the field is tvConstellation; both
    // spellings must stay as they are to match.
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tvconstellation, "field 'tvConstellation'", TextView.class);
    target.infoItemHeight = Utils.findRequiredViewAsType(source, R.id.infoItemHeight, "field 'infoItemHeight'", TextView.class);
    target.infoItemEducation = Utils.findRequiredViewAsType(source, R.id.infoItemEducation, "field 'infoItemEducation'", TextView.class);
    target.infoItemVocation = Utils.findRequiredViewAsType(source, R.id.infoItemVocation, "field 'infoItemVocation'", TextView.class);
    // btnVideoChat has no field, so its view is kept only in btnVideoChatView for later unbinding.
    view = Utils.findRequiredView(source, R.id.btnVideoChat, "method 'btnVideoChat'");
    btnVideoChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnVideoChat();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personBigImage = null;
    target.userPhotos = null;
    target.progressBar = null;
    target.titleCenterUserName = null;
    target.usernameandage01 = null;
    target.tvintroduction = null;
    target.infoItemUserName = null;
    target.btnMoments = null;
    target.btnSayHi = null;
    target.btnDistance = null;
    target.infoItemUserAge = null;
    target.tvConstellation = null;
    target.infoItemHeight = null;
    target.infoItemEducation = null;
    target.infoItemVocation = null;

    // Removing the listeners stops later taps from calling methods on an activity whose fields are
    // now null.
    btnMomentsView.setOnClickListener(null);
    btnMomentsView = null;
    btnSayHiView.setOnClickListener(null);
    btnSayHiView = null;
    btnVideoChatView.setOnClickListener(null);
    btnVideoChatView = null;
  }
}
