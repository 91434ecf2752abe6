package android.databinding;

/**
 * The data-binding compiler's component interface for this app. The layouts declare no
 * BindingAdapter that needs an instance, so it has no methods.
 */
public interface DataBindingComponent {
}
