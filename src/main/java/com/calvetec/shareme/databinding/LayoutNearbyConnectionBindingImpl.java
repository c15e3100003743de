/*
 * Ties the nearby-connection layout to a nullable isSender flag and keeps one unnamed text view's
 * wording in step with it. The constructor collects the views and passes the ones that have ids to
 * the base class. It keeps the root and the text view itself, then invalidates everything. Setters
 * and invalidateAll record bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes and clears those bits, and it rewrites the text only when bit 0 or
 * bit 1 is set.
 */
package com.calvetec.shareme.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.shareme.R;

public class LayoutNearbyConnectionBindingImpl extends LayoutNearbyConnectionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array. Slots 0 and 1 have no entry
        // here because mapBindings fills them for the root and the id-less text view.
        sViewsWithIds.put(R.id.back_btn, 2);
        sViewsWithIds.put(R.id.tvName, 3);
        sViewsWithIds.put(R.id.animationView, 4);
        sViewsWithIds.put(R.id.ivAvatar, 5);
        sViewsWithIds.put(R.id.llNearby, 6);
        sViewsWithIds.put(R.id.rvPeople, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public LayoutNearbyConnectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 sizes the array for slots 0 to 7, which matches the highest index used above
        // (7, for rvPeople).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutNearbyConnectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero is the base class's count of observed local fields, which fits onFieldChange
        // never reporting a change.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so the data-binding library can find it from that
        // view later.
        setRootTag(root);
        // Runs only after every view field is assigned. The first executeBindings then sees the
        // full-rebind bit and fills the text even if setIsSender is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending isSender bit is dropped. That is
                // harmless because the full-rebind bit drives the same text update.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set, that is, between a setter or invalidateAll
     * and the next executeBindings.
     */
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
        // Id 3 is the only variable accepted; any other id leaves state untouched and returns
        // false. A non-Boolean value for id 3 fails the cast with ClassCastException.
        if (3 == variableId) {
            setIsSender((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsSender(@Nullable Boolean IsSender) {
        this.mIsSender = IsSender;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to read and clear it,
            // so a concurrent pass cannot wipe it unseen.
            mDirtyFlags |= 0x1L;
        }
        // Property id 3 matches the only id accepted in setVariable.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset together. A change that arrives during this pass sets fresh
        // bits and causes another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isSender = mIsSender;
        java.lang.String mboundView1Text = null;
        boolean javaLangObjectTrueIsSender = false;

        // Mask 0x3 covers both the isSender bit and the full-rebind bit. safeUnbox turns a null
        // isSender into false, so setIsSender(null) shows "Waiting for Sender", while true shows
        // the prompt to tap Receive.
        if ((dirtyFlags & 0x3L) != 0) {

                    // read boolean.valueOf(isSender)
                    javaLangObjectTrueIsSender = androidx.databinding.ViewDataBinding.safeUnbox(isSender);
            if((dirtyFlags & 0x3L) != 0) {
                if(javaLangObjectTrueIsSender) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                mboundView1Text = ((javaLangObjectTrueIsSender) ? ("Ask your friend to open the app and tap \u201cReceive\u201d") : ("Waiting for Sender"));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1Text);
        }
    }
    // dirty flag: bit 0 (0x1L) isSender, bit 1 (0x2L) full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
