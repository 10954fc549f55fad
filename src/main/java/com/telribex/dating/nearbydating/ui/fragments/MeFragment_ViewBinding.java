/*
 * Connects MeFragment's toolbar, text, progress, chip, image and button views to its fields and
 * sends taps on eight views to fragment methods. The root view must be passed in, since this
 * binding has no constructor taking only the fragment. Each required lookup throws on a missing id
 * or a wrong class, so the layout must contain every id used here. Each clicked view is also kept
 * in a field of this binding so that unbind can null the fragment's fields and then detach every
 * listener. unbind may run only once.
 */
package com.telribex.dating.nearbydating.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telribex.dating.nearbydating.pro.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/**
 * Binds the profile views of MeFragment and routes each click to its method.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, where a null value marks the bindings as already cleared.
   */
  private MeFragment target;

  /**
   * Each of these eight fields holds a clicked view for unbind: five of them are the same
   * instances as fragment fields, and btnVIP, btnRate and layoutPersonalSignature exist only here.
   */
  private View coinLayoutView;

  private View chipSmokeView;

  private View chipDrinkView;

  private View chipPhoneView;

  private View userBigIconView;

  private View btnVIPView;

  private View btnRateView;

  private View layoutPersonalSignatureView;

  /**
   * The fragment's fields are assigned directly, so they must be visible to this class in the same
   * package rather than private.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class throws here, and the quoted description names the
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolBarLayout'", CollapsingToolbarLayout.class);
    target.userInfoSignature = Utils.findRequiredViewAsType(source, R.id.userInfoSignature, "field 'userInfoSignature'", TextView.class);
    target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tvVipStatus, "field 'tvVipStatus'", TextView.class);
    target.coinTimeTicker = Utils.findRequiredViewAsType(source, R.id.coinTimeTicker, "field 'coinTimeTicker'", TextView.class);
    target.coinProgressBar = Utils.findRequiredViewAsType(source, R.id.coinProgressBar, "field 'coinProgressBar'", ProgressBar.class);
    // One lookup serves both the field and its click handler.
    view = Utils.findRequiredView(source, R.id.coinLayout, "field 'coinLayout' and method 'clickCoinLayout'");
    // castView checks the view found above against ConstraintLayout, so the field and the listener
    // refer to the same instance.
    target.coinLayout = Utils.castView(view, R.id.coinLayout, "field 'coinLayout'", ConstraintLayout.class);
    coinLayoutView = view;
    // Debounced: after any debounced tap, further taps on these views are ignored until the main
    // looper runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCoinLayout();
      }
    });
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.likeButton, "field 'likeButton'", ExtendedFloatingActionButton.class);
    target.tickerTitle = Utils.findRequiredViewAsType(source, R.id.tickerTitle, "field 'tickerTitle'", TextView.class);
    target.userCoins = Utils.findRequiredViewAsType(source, R.id.userCoins, "field 'userCoins'", TextView.class);
    // chipLocation is bound as a field only; tapping it triggers nothing from this binding.
    target.chipLocation = Utils.findRequiredViewAsType(source, R.id.chipLocation, "field 'chipLocation'", Chip.class);
    view = Utils.findRequiredView(source, R.id.chipSmoke, "field 'chipSmoke' and method 'chipSmoke'");
    // Each chip's tap calls the fragment method with the same name as the chip.
    target.chipSmoke = Utils.castView(view, R.id.chipSmoke, "field 'chipSmoke'", Chip.class);
    chipSmokeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chipSmoke();
      }
    });
    view = Utils.findRequiredView(source, R.id.chipDrink, "field 'chipDrink' and method 'chipDrink'");
    target.chipDrink = Utils.castView(view, R.id.chipDrink, "field 'chipDrink'", Chip.class);
    chipDrinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chipDrink();
      }
    });
    view = Utils.findRequiredView(source, R.id.chipPhone, "field 'chipPhone' and method 'chipPhone'");
    target.chipPhone = Utils.castView(view, R.id.chipPhone, "field 'chipPhone'", Chip.class);
    chipPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chipPhone();
      }
    });
    // userIconTip is field-only, while userBigIcon just below is both a field and a click target.
    target.userIconTip = Utils.findRequiredViewAsType(source, R.id.userIconTip, "field 'userIconTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.userBigIcon, "field 'userBigIcon' and method 'clickUserBigIcon'");
    target.userBigIcon = Utils.castView(view, R.id.userBigIcon, "field 'userBigIcon'", ImageView.class);
    userBigIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserBigIcon();
      }
    });
    // Only the listener is bound for these; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btnVIP, "method 'clickBtnVIP'");
    btnVIPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnVIP();
      }
    });
    // The description names only the method, which appears in the exception if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.btnRate, "method 'btnRate'");
    btnRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRate();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPersonalSignature, "method 'layoutPersonalSignature'");
    layoutPersonalSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutPersonalSignature();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second unbind throws here instead of nulling fields on a fragment this binding no longer
    // holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to views of a hierarchy that is being torn
    // down.
    target.toolbar = null;
    target.toolBarLayout = null;
    target.userInfoSignature = null;
    target.tvVipStatus = null;
    target.coinTimeTicker = null;
    target.coinProgressBar = null;
    target.coinLayout = null;
    target.likeButton = null;
    target.tickerTitle = null;
    target.userCoins = null;
    target.chipLocation = null;
    target.chipSmoke = null;
    target.chipDrink = null;
    target.chipPhone = null;
    target.userIconTip = null;
    target.userBigIcon = null;

    // Listeners are detached so views outliving the fragment no longer reach it.
    coinLayoutView.setOnClickListener(null);
    // Each stored view is dropped right after its listener is removed, so this binding keeps no
    // views once unbind returns.
    coinLayoutView = null;
    chipSmokeView.setOnClickListener(null);
    chipSmokeView = null;
    chipDrinkView.setOnClickListener(null);
    chipDrinkView = null;
    chipPhoneView.setOnClickListener(null);
    chipPhoneView = null;
    userBigIconView.setOnClickListener(null);
    userBigIconView = null;
    btnVIPView.setOnClickListener(null);
    btnVIPView = null;
    btnRateView.setOnClickListener(null);
    btnRateView = null;
    layoutPersonalSignatureView.setOnClickListener(null);
    layoutPersonalSignatureView = null;
  }
}
