/*
 * Base of the grid's row bindings. Each setter stores its variable, marks the row dirty and asks
 * ViewDataBinding to rebind; executeBindings then clears the flag and calls the subclass's
 * bindCard. setVariable maps BR ids to the typed setters, so generic and direct calls take the
 * same path. Subclasses use bindClicks and isSelected inside bindCard.
 */
package com.calvetec.utils.fileexplorerutil.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calvetec.shareme.BR;
import com.calvetec.utils.fileexplorerutil.calback.OnSharableItemClick;
import com.calvetec.utils.fileexplorerutil.model.RecentFilesModel;

/**
 * The variables the files grid's row layouts share (editMode, position, listener, card). Setting
 * one rebinds the row on the next frame through executeBindings.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
    protected boolean mEditMode;
    protected int mPosition;
    @Nullable
    protected OnSharableItemClick mListener;
    @Nullable
    protected RecentFilesModel mCard;
    /**
     * Starts true so the first executeBindings counts as pending. It is read and written under
     * this lock by invalidateAll, hasPendingBindings and executeBindings.
     */
    private boolean mDirty = true;

    protected ItemCardBinding(Object bindingComponent, View root) {
        // Declares zero local fields, so no observables are tracked and onFieldChange never
        // triggers a rebind.
        super(bindingComponent, root, 0);
        root.setTag(null);
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        invalidateAll();
    }

    public void setPosition(int position) {
        mPosition = position;
        invalidateAll();
    }

    public void setListener(@Nullable OnSharableItemClick listener) {
        mListener = listener;
        invalidateAll();
    }

    public void setCard(@Nullable RecentFilesModel card) {
        mCard = card;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // editMode and position are unboxed, so a null value for either throws
        // NullPointerException. An unknown id returns false and changes nothing.
        if (variableId == BR.editMode) setEditMode((Boolean) variable);
        else if (variableId == BR.position) setPosition((Integer) variable);
        else if (variableId == BR.listener) setListener((OnSharableItemClick) variable);
        else if (variableId == BR.card) setCard((RecentFilesModel) variable);
        else return false;
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before bindCard, so a setter called during binding marks the row dirty again
            // instead of being lost.
            mDirty = false;
        }
        bindCard();
    }

    /** Shows mCard in the row's views. */
    protected abstract void bindCard();

    /** Row click and long click go to the listener, as the grid's file rows take them. */
    protected void bindClicks() {
        // The lambda reads mListener, mCard and mPosition at click time, so it follows later
        // rebinds. A click does nothing until both the listener and the card are set.
        getRoot().setOnClickListener(v -> {
            if (mListener != null && mCard != null) mListener.onClick(mCard, mPosition);
        });
        // Returns false when no listener is set, leaving the long click unconsumed.
        getRoot().setOnLongClickListener(v -> mListener != null && mListener.onLongClick(mPosition));
    }

    protected boolean isSelected() {
        // False for a missing card or for a card without a Shareable.
        return mCard != null && mCard.getShareable() != null && mCard.getShareable().isSelected;
    }
}
