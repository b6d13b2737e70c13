/*
 * Connects one list row to an Items value. The constructor maps the inflated views into 18 slots,
 * clears their tags and marks everything dirty. setItem or setVariable stores the item and sets a
 * dirty bit, and requestRebind schedules executeBindings. executeBindings takes and clears the
 * flags and pushes the item's composer, small icon, instruments, skill level, title and page count
 * into their views through BindingUtilsKt helpers. mDirtyFlags is the state all methods share, and
 * it is only read or written inside synchronized blocks.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class ListItemBindingImpl extends ListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression, each mapped to its slot in the bindings
        // array; slots 0 to 6 are left for the seven views whose tags are cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_checkbox, 7);
        sViewsWithIds.put(R.id.rating_star_5, 8);
        sViewsWithIds.put(R.id.rating_star_4, 9);
        sViewsWithIds.put(R.id.rating_star_3, 10);
        sViewsWithIds.put(R.id.rating_star_2, 11);
        sViewsWithIds.put(R.id.rating_star_1, 12);
        sViewsWithIds.put(R.id.interactive_media_icon, 13);
        sViewsWithIds.put(R.id.audio_media_icon, 14);
        sViewsWithIds.put(R.id.pdf_media_icon, 15);
        sViewsWithIds.put(R.id.item_downloaded, 16);
        sViewsWithIds.put(R.id.dark_mode_divider, 17);
    }

    public ListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills an 18-slot array, numbered 0 to 17, before
        // the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.CheckBox) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            );
        // Once the views sit in their slots, their tags are set to null so the tags used during
        // mapping are not left on the views.
        this.itemComposer.setTag(null);
        this.itemContainer.setTag(null);
        this.itemImage.setTag(null);
        this.itemInstruments.setTag(null);
        this.itemSkillLevel.setTag(null);
        this.itemTitle.setTag(null);
        this.itemTotalPages.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces, rather than ORs, the flags with bit 1, the full-rebind bit, which also
                // overwrites the all-ones start value of mDirtyFlags.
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
        if (7 == variableId) {
            setItem((com.zenvifen.vsheetmusic.database.Items) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.zenvifen.vsheetmusic.database.Items Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0 marks the item as changed; ORing keeps any full-rebind bit that is still
            // pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so a setItem that runs during
            // binding sets a fresh bit and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenvifen.vsheetmusic.database.Items item = mItem;
        java.lang.String itemItemSmallIcon = null;

        // Mask 0x3 covers bit 0 (item set) and bit 1 (full rebind): after setItem the flags are
        // 0x1, and 0x1 & 0x3 is non-zero, so the item is read. A null item leaves the icon string
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (item != null) {
                    // read item.item_small_icon
                    itemItemSmallIcon = item.getItem_small_icon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each helper is handed the item, or its icon string, as it stands, which is null when
            // no item has been set.
            com.zenvifen.vsheetmusic.BindingUtilsKt.setItemComposer(this.itemComposer, item);
            com.zenvifen.vsheetmusic.BindingUtilsKt.bindImage(this.itemImage, itemItemSmallIcon);
            com.zenvifen.vsheetmusic.BindingUtilsKt.setItemInstruments(this.itemInstruments, item);
            com.zenvifen.vsheetmusic.BindingUtilsKt.setItemSkillLevel(this.itemSkillLevel, item);
            com.zenvifen.vsheetmusic.BindingUtilsKt.setItemTitle(this.itemTitle, item);
            com.zenvifen.vsheetmusic.BindingUtilsKt.setItemTotalPages(this.itemTotalPages, item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
