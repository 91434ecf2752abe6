package belvevex.clickcampussolution.com.bloomingdale.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import belvevex.clickcampussolution.com.bloomingdale.BR;
import belvevex.clickcampussolution.com.bloomingdale.R;
import belvevex.clickcampussolution.com.bloomingdale.newUi.InCallScreen;

/**
 * Flag 0 tracks controller and flag 1 stands for the whole binding. The one expression of the
 * layout is the hang-up button's click listener, controller.onHangUpListener. See the mapping at
 * the end of the class.
 */
public class InCallScreenBindingImpl extends InCallScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 6 in layout order. Slot 0 is the RelativeLayout root. Each number
        // must match a cast index in the private constructor.
        sViewsWithIds.put(R.id.textName, 1);
        sViewsWithIds.put(R.id.textNumber, 2);
        sViewsWithIds.put(R.id.timeText, 3);
        sViewsWithIds.put(R.id.callerImage, 4);
        sViewsWithIds.put(R.id.glowPadView, 5);
        sViewsWithIds.put(R.id.hangUp, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public InCallScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private InCallScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (belvevex.clickcampussolution.com.bloomingdale.glowpad.GlowPadView) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the whole-binding flag.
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
        if (BR.controller == variableId) {
            setController((InCallScreen) variable);
        }
        else {
            // Unknown ids return false, so the caller knows the variable was not accepted.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setController(@Nullable InCallScreen Controller) {
        this.mController = Controller;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.controller);
        // The listener is set on the next frame, or at once by executePendingBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener controllerOnHangUpListener = null;
        InCallScreen controller = mController;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null controller leaves the button without a listener.
                if (controller != null) {
                    // read controller.onHangUpListener
                    controllerOnHangUpListener = controller.onHangUpListener;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // android:onClick="@{controller.onHangUpListener}"
            this.hangUp.setOnClickListener(controllerOnHangUpListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controller
        flag 1 (0x2L): null
    flag mapping end*/
}
