/*
 * Concrete binding for footer_control. A static table puts seven view ids into array slots 1 to 7,
 * with the root FrameLayout in slot 0. The private constructor hands the slots to the superclass
 * and keeps the root. setVariable accepts only the controller id and forwards it to setController,
 * which stores the reference in the inherited field. A dirty-flag word gives bit 0 to the
 * controller and bit 1 to a full invalidate, and executeBindings only reads and clears that word.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.BR;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.onboarding.OnBoarding;

public class FooterControlBindingImpl extends FooterControlBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here index the bindings array; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.footer_control_button_skip, 1);
        sViewsWithIds.put(R.id.footer_control_group_indicator, 2);
        sViewsWithIds.put(R.id.footer_control_indicator_1, 3);
        sViewsWithIds.put(R.id.footer_control_indicator_2, 4);
        sViewsWithIds.put(R.id.footer_control_indicator_3, 5);
        sViewsWithIds.put(R.id.footer_control_button_finish, 6);
        sViewsWithIds.put(R.id.footer_control_button_next, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FooterControlBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: seven mapped ids plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FooterControlBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example the finish
        // button comes first from slot 6 and next second from slot 7. Zero local fields are
        // declared.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.Button) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        // The root FrameLayout is held only in this class; the superclass has no field for it.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's inflation tag so that setRootTag can store this binding on it. The
        // dirty flags start with every bit set by the field initializer, before this body runs.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1 (0x2), the full-invalidate flag, and leaves bit 0, the controller
                // flag, clear.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.controller is recognised; any other id leaves state unchanged and returns false.
        // The cast accepts null but throws ClassCastException for a non-OnBoarding object.
        if (BR.controller == variableId) {
            setController((OnBoarding) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setController(@Nullable OnBoarding Controller) {
        // Stores the reference that getController returns; executeBindings does not read it.
        this.mController = Controller;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because no local fields were declared; the method always reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock, so hasPendingBindings reports false
        // afterwards. No view is updated here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller
        flag 1 (0x2L): null
    flag mapping end*/
}
