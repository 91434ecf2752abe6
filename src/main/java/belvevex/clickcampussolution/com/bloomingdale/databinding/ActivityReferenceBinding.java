/*
 * Gives typed access to the views of the activity_reference layout: guardian name, mobile,
 * alternate mobile, address and remark text fields, add-more and submit buttons, a LinearLayout,
 * and six text-input containers. A concrete subclass supplies every view through the constructor,
 * and each is kept as a final field. The static inflate and bind overloads delegate to
 * DataBindingUtil or ViewDataBinding with R.layout.activity_reference and cast the result to this
 * type. The layout declares no binding variables, so the only members are the views and the
 * factories.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import belvevex.clickcampussolution.com.bloomingdale.R;

public abstract class ActivityReferenceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddMore;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextInputEditText edtAddress;

  @NonNull
  public final TextInputEditText edtAltMobile;

  @NonNull
  public final TextInputEditText edtGuardianName;

  @NonNull
  public final TextInputEditText edtMobile;

  @NonNull
  public final TextInputEditText edtRemark;

  /**
   * Filled from binding slot 8 by the subclass; it is a child of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout linearlayout;

  @NonNull
  public final TextInputLayout txtInput1;

  @NonNull
  public final TextInputLayout txtInput2;

  @NonNull
  public final TextInputLayout txtInput3;

  /**
   * Although its name matches the text-input fields, this one is a RelativeLayout, filled from
   * binding slot 7.
   */
  @NonNull
  public final RelativeLayout txtInput4;

  @NonNull
  public final TextInputLayout txtInput5;

  @NonNull
  public final TextInputLayout txtInput6;

  /**
   * _localFieldCount is passed straight to ViewDataBinding to size its observed-field tracking.
   * The fourteen views are assigned once and never reassigned, because the fields are final.
   */
  protected ActivityReferenceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnAddMore, Button btnSubmit, TextInputEditText edtAddress,
      TextInputEditText edtAltMobile, TextInputEditText edtGuardianName,
      TextInputEditText edtMobile, TextInputEditText edtRemark, LinearLayout linearlayout,
      TextInputLayout txtInput1, TextInputLayout txtInput2, TextInputLayout txtInput3,
      RelativeLayout txtInput4, TextInputLayout txtInput5, TextInputLayout txtInput6) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddMore = btnAddMore;
    this.btnSubmit = btnSubmit;
    this.edtAddress = edtAddress;
    this.edtAltMobile = edtAltMobile;
    this.edtGuardianName = edtGuardianName;
    this.edtMobile = edtMobile;
    this.edtRemark = edtRemark;
    this.linearlayout = linearlayout;
    this.txtInput1 = txtInput1;
    this.txtInput2 = txtInput2;
    this.txtInput3 = txtInput3;
    this.txtInput4 = txtInput4;
    this.txtInput5 = txtInput5;
    this.txtInput6 = txtInput6;
  }

  /**
   * Delegates to the four-argument form with the default binding component.
   */
  @NonNull
  public static ActivityReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast throws ClassCastException if DataBindingUtil returns a binding of some other type
    // for this layout id.
    return (ActivityReferenceBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_reference, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityReferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form, which inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityReferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent with attachToRoot false returns a detached tree, and the root's layout params
    // are not resolved against a parent.
    return (ActivityReferenceBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_reference, null, false, bindingComponent);
  }

  /**
   * Uses the default component for a view already inflated from activity_reference.
   */
  public static ActivityReferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityReferenceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects which binding is built around the given view, and the result is cast
    // to this type.
    return (ActivityReferenceBinding)bind(bindingComponent, view, R.layout.activity_reference);
  }
}
