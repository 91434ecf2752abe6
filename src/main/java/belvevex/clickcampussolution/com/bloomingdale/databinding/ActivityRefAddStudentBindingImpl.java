/*
 * Concrete binding for activity_ref_add_student. A static table maps view ids to slots of the
 * bindings array. The public constructor lets mapBindings fill that array from the inflated tree,
 * and the private one hands the slots to the superclass fields. A single dirty-flag word records
 * pending rebinds. Since the layout has no variables and no observed fields, executeBindings only
 * clears that word.
 */
package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.R;

public class ActivityRefAddStudentBindingImpl extends ActivityRefAddStudentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root view, so the four ids here take slots 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtInput3, 1);
        sViewsWithIds.put(R.id.edtStuName, 2);
        sViewsWithIds.put(R.id.spinnerSelectClass, 3);
        sViewsWithIds.put(R.id.edtPreSchool, 4);
    }

    public ActivityRefAddStudentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size: the four mapped ids plus root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityRefAddStudentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields means nothing is observed. Arguments follow the superclass parameter
        // order, not slot order: edtPreSchool comes first but sits in slot 4.
        super(bindingComponent, root, 0
            , (android.support.design.widget.TextInputEditText) bindings[4]
            , (android.support.design.widget.TextInputEditText) bindings[2]
            , (android.support.v7.widget.AppCompatSpinner) bindings[3]
            , (android.support.design.widget.TextInputLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tag the root carried after inflation; setRootTag then records this binding on
        // the root.
        this.txtInput4.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts with every bit set by its initializer, which runs before this body;
        // invalidateAll then narrows it to 0x1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0, the only bit in the flag mapping below.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases, because the constructor declared zero local fields; every change is reported
        // as unhandled.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags under the same lock that hasPendingBindings uses. There are
        // no expressions to push to views, so the only effect is that hasPendingBindings turns
        // false after a rebind.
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
