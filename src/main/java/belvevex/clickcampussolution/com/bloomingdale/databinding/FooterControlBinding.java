/*
 * Gives typed access to the footer_control layout: finish, next and skip buttons, an indicator
 * group holding three indicator images, and a bindable controller of type OnBoarding. The view
 * fields are final and are filled once by a concrete subclass through the constructor. The
 * controller is read through getController, and setController is left to the subclass. Static
 * inflate and bind overloads delegate to DataBindingUtil or ViewDataBinding with
 * R.layout.footer_control and cast the result to this type.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.onboarding.OnBoarding;

public abstract class FooterControlBinding extends ViewDataBinding {
  @NonNull
  public final Button footerControlButtonFinish;

  @NonNull
  public final ImageButton footerControlButtonNext;

  @NonNull
  public final Button footerControlButtonSkip;

  /**
   * Filled from binding slot 2; it is the container of the three indicator views below.
   */
  @NonNull
  public final LinearLayout footerControlGroupIndicator;

  @NonNull
  public final ImageView footerControlIndicator1;

  @NonNull
  public final ImageView footerControlIndicator2;

  @NonNull
  public final ImageView footerControlIndicator3;

  /**
   * Starts as null and stays null until setController runs. It is protected so that the subclass's
   * setter can write it.
   */
  @Bindable
  protected OnBoarding mController;

  /**
   * _localFieldCount is forwarded to ViewDataBinding. The seven views are stored once, and the
   * final modifier keeps them from being reassigned.
   */
  protected FooterControlBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button footerControlButtonFinish, ImageButton footerControlButtonNext,
      Button footerControlButtonSkip, LinearLayout footerControlGroupIndicator,
      ImageView footerControlIndicator1, ImageView footerControlIndicator2,
      ImageView footerControlIndicator3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerControlButtonFinish = footerControlButtonFinish;
    this.footerControlButtonNext = footerControlButtonNext;
    this.footerControlButtonSkip = footerControlButtonSkip;
    this.footerControlGroupIndicator = footerControlGroupIndicator;
    this.footerControlIndicator1 = footerControlIndicator1;
    this.footerControlIndicator2 = footerControlIndicator2;
    this.footerControlIndicator3 = footerControlIndicator3;
  }

  /**
   * Returns whatever setController last stored, or null if it has not been called.
   */
  @Nullable
  public OnBoarding getController() {
    return mController;
  }

  /**
   * The subclass implements this setter. setVariable also reaches it when given the controller
   * variable id.
   */
  public abstract void setController(@Nullable OnBoarding controller);

  /**
   * Delegates to the four-argument overload with the default binding component.
   */
  @NonNull
  public static FooterControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FooterControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast raises ClassCastException if the binding returned for footer_control is not a
    // FooterControlBinding.
    return (FooterControlBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.footer_control, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FooterControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FooterControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the returned tree is detached and its root layout
    // params are not resolved.
    return (FooterControlBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.footer_control, null, false, bindingComponent);
  }

  /**
   * Uses the default component for a view already inflated from footer_control.
   */
  public static FooterControlBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FooterControlBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing the layout id selects which binding is built around the given view; the result is
    // cast to this type.
    return (FooterControlBinding)bind(bindingComponent, view, R.layout.footer_control);
  }
}
