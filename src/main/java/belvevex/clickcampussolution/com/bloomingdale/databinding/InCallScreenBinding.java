package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import belvevex.clickcampussolution.com.bloomingdale.glowpad.GlowPadView;
import belvevex.clickcampussolution.com.bloomingdale.newUi.InCallScreen;

/**
 * Holder for the views in R.layout.in_call_screen, plus one bindable variable, controller, of
 * type InCallScreen, whose onHangUpListener becomes the hang-up button's click listener.
 */
public abstract class InCallScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView callerImage;

  @NonNull
  public final GlowPadView glowPadView;

  @NonNull
  public final Button hangUp;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNumber;

  @NonNull
  public final TextView timeText;

  /**
   * Set only through setController. It stays null until a controller is supplied.
   */
  @Bindable
  protected InCallScreen mController;

  protected InCallScreenBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView callerImage, GlowPadView glowPadView, Button hangUp,
      TextView textName, TextView textNumber, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callerImage = callerImage;
    this.glowPadView = glowPadView;
    this.hangUp = hangUp;
    this.textName = textName;
    this.textNumber = textNumber;
    this.timeText = timeText;
  }

  /**
   * Returns null if setController has not been called.
   */
  @Nullable
  public InCallScreen getController() {
    return mController;
  }

  /**
   * InCallScreenBindingImpl marks the controller dirty and requests a rebind, which sets the
   * hang-up button's click listener.
   */
  public abstract void setController(@Nullable InCallScreen controller);
}
