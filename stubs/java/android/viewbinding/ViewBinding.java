// Stand-in for android.viewbinding.ViewBinding: the published artifact (com.android.databinding:viewbinding)
// is not served here, and databinding 9.5.0's ViewDataBinding implements it.
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
