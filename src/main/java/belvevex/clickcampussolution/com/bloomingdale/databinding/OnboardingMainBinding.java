/*
 * Exposes the onboarding layout's ViewPager and included footer binding as final fields, filled by
 * a subclass constructor. The static inflate and bind overloads without a DataBindingComponent
 * pass DataBindingUtil.getDefaultComponent() to their fuller twins, which ask DataBindingUtil to
 * inflate or bind R.layout.onboarding_main and cast the result to this type.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import belvevex.clickcampussolution.com.bloomingdale.R;

/**
 * Holder for the views in R.layout.onboarding_main: the page ViewPager and the included
 * footer_control, bound as its own FooterControlBinding. The layout declares no variables.
 */
public abstract class OnboardingMainBinding extends ViewDataBinding {
  /**
   * Its own binding object; OnboardingMainBindingImpl forwards invalidation, pending-binding
   * checks and the lifecycle owner to it.
   */
  @NonNull
  public final FooterControlBinding footer;

  @NonNull
  public final ViewPager pager;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * OnboardingMainBindingImpl passes 0.
   */
  protected OnboardingMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FooterControlBinding footer, ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.pager = pager;
  }

  @NonNull
  public static OnboardingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnboardingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because DataBindingUtil creates the binding class registered for
    // onboarding_main; with attachToRoot true and a root given, the inflated view is added to that
    // root.
    return (OnboardingMainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.onboarding_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static OnboardingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OnboardingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attaching, so the caller places the root view itself.
    return (OnboardingMainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.onboarding_main, null, false, bindingComponent);
  }

  public static OnboardingMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static OnboardingMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root inflated from onboarding_main.
    return (OnboardingMainBinding)bind(bindingComponent, view, R.layout.onboarding_main);
  }
}
