/*
 * Gives typed access to the views of the activity_ref_add_student layout: the student name and
 * pre-school text fields, the class spinner, one text-input container and the root layout. Each is
 * a final field that a concrete subclass fills through the constructor. The static inflate and
 * bind overloads all reach DataBindingUtil or ViewDataBinding with this layout's id and cast the
 * result to this type. The layout declares no binding variables, so there are no getters or
 * setters beyond the views.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import belvevex.clickcampussolution.com.bloomingdale.R;

public abstract class ActivityRefAddStudentBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edtPreSchool;

  @NonNull
  public final TextInputEditText edtStuName;

  @NonNull
  public final AppCompatSpinner spinnerSelectClass;

  @NonNull
  public final TextInputLayout txtInput3;

  /**
   * Despite its name this holds the layout's root RelativeLayout; the subclass passes binding slot
   * 0 here.
   */
  @NonNull
  public final RelativeLayout txtInput4;

  /**
   * _localFieldCount tells the superclass how many observable fields to track. The view fields are
   * assigned once here and, being final, never change afterwards.
   */
  protected ActivityRefAddStudentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText edtPreSchool, TextInputEditText edtStuName,
      AppCompatSpinner spinnerSelectClass, TextInputLayout txtInput3, RelativeLayout txtInput4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtPreSchool = edtPreSchool;
    this.edtStuName = edtStuName;
    this.spinnerSelectClass = spinnerSelectClass;
    this.txtInput3 = txtInput3;
    this.txtInput4 = txtInput4;
  }

  /**
   * Attaches the inflated tree to root only when attachToRoot is true, and uses the default
   * binding component.
   */
  @NonNull
  public static ActivityRefAddStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRefAddStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast fails with ClassCastException if the object DataBindingUtil returns for this layout
    // is not an ActivityRefAddStudentBinding.
    return (ActivityRefAddStudentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_ref_add_student, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityRefAddStudentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree stays detached and the root element's layout params are not
    // resolved against a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRefAddStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Equivalent to the four-argument inflate with a null parent and attachToRoot false.
    return (ActivityRefAddStudentBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_ref_add_student, null, false, bindingComponent);
  }

  /**
   * Intended for a view already inflated from activity_ref_add_student; the default component is
   * supplied.
   */
  public static ActivityRefAddStudentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityRefAddStudentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id is passed so that the binding for this specific layout is built around the
    // given view.
    return (ActivityRefAddStudentBinding)bind(bindingComponent, view, R.layout.activity_ref_add_student);
  }
}
