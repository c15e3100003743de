/*
 * Concrete reel card binding. The public constructor maps the layout into a three-slot array; the
 * private one casts slots 1 and 2 into the parent's fields and registers itself on the root. Every
 * rebind hook is empty or returns false, since nothing is bound.
 */
package com.calvetec.alldownloader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvetec.alldownloader.R;

/**
 * Holds the views of the item_popular_reel layout. Slot 0 is the root, found by its tag
 * "layout/NAME_0"; the views with ids follow. The layout has no variables, so there is nothing to bind.
 */
public class ItemPopularReelBindingImpl extends ItemPopularReelBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // description must be a TextView and video an ImageView, or the casts in the private
        // constructor throw ClassCastException.
        sViewsWithIds.put(R.id.description, 1);
        sViewsWithIds.put(R.id.video, 2);
    }

    public ItemPopularReelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemPopularReelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        root.setTag(null);
        setRootTag(root);
        // Schedules a rebind pass; executeBindings is empty, so that pass changes no views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
