/*
 * Concrete binding for activity_reference. A static table assigns fourteen view ids to array slots
 * 1 to 14, and slot 0 holds the root ScrollView. mapBindings fills the array from the inflated
 * tree, and the private constructor passes the slots to the superclass and keeps the root locally.
 * Pending work is tracked in one dirty-flag word. With no variables or observed fields,
 * executeBindings does nothing beyond clearing it.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.R;

public class ActivityReferenceBindingImpl extends ActivityReferenceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here index the array that mapBindings returns; they are not view ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtInput1, 1);
        sViewsWithIds.put(R.id.edtGuardianName, 2);
        sViewsWithIds.put(R.id.txtInput2, 3);
        sViewsWithIds.put(R.id.edtMobile, 4);
        sViewsWithIds.put(R.id.txtInput3, 5);
        sViewsWithIds.put(R.id.edtAltMobile, 6);
        sViewsWithIds.put(R.id.txtInput4, 7);
        sViewsWithIds.put(R.id.linearlayout, 8);
        sViewsWithIds.put(R.id.btnAddMore, 9);
        sViewsWithIds.put(R.id.txtInput5, 10);
        sViewsWithIds.put(R.id.edtAddress, 11);
        sViewsWithIds.put(R.id.txtInput6, 12);
        sViewsWithIds.put(R.id.edtRemark, 13);
        sViewsWithIds.put(R.id.btnSubmit, 14);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityReferenceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the array size: fourteen mapped ids plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityReferenceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example btnAddMore
        // comes first from slot 9 and btnSubmit second from slot 14. Zero local fields are
        // declared.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[14]
            , (android.support.design.widget.TextInputEditText) bindings[11]
            , (android.support.design.widget.TextInputEditText) bindings[6]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputEditText) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.support.design.widget.TextInputLayout) bindings[3]
            , (android.support.design.widget.TextInputLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.support.design.widget.TextInputLayout) bindings[10]
            , (android.support.design.widget.TextInputLayout) bindings[12]
            );
        // The root ScrollView is held only here, because the superclass has no field for it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root's inflation tag before setRootTag records this binding on the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The dirty-flag field's initializer sets every bit before this body runs; invalidateAll
        // narrows it to 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in the mapping below.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Holding the lock keeps this check from overlapping a concurrent executeBindings that
            // is zeroing the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
        // Takes and zeroes the flags under the lock. Nothing else happens because the layout has
        // no expressions, so afterwards hasPendingBindings reports false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
