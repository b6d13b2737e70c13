/*
 * Wraps the audio player layout's views without binding any data. mapBindings walks the root once
 * and fills nine slots, and the constructor passes slots 1 to 8 to the superclass as typed fields.
 * The only state is mDirtyFlags, which invalidateAll sets and executeBindings clears, so
 * hasPendingBindings is true only between those two calls.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class AudioPlayerBindingImpl extends AudioPlayerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root; the views with ids take slots 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.player_layout, 1);
        sViewsWithIds.put(R.id.audio_stop, 2);
        sViewsWithIds.put(R.id.btnPlay, 3);
        sViewsWithIds.put(R.id.btnPause, 4);
        sViewsWithIds.put(R.id.audio_progress, 5);
        sViewsWithIds.put(R.id.audio_seekBar, 6);
        sViewsWithIds.put(R.id.audio_progress_left, 7);
        sViewsWithIds.put(R.id.progress_bar_loading_circle, 8);
    }
    // views
    @NonNull
    private final View mboundView0;

    /**
     * Nine slots are the root plus the eight ids in sViewsWithIds.
     */
    public AudioPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AudioPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order, so each cast must
        // match the view type its id names. For example, slot 5 (audio_progress) goes first as a
        // TextView, and slot 1 (player_layout) goes near the end as a ConstraintLayout.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (SeekBar) bindings[6]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (ProgressBar) bindings[8]
            );
        // The root is held here only so its binding tag can be cleared before setRootTag stores
        // this binding on it.
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first rebind it requests finds every field already assigned; it also
        // replaces the all-ones start value of mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * The layout declares no variables, so nothing is stored and any id returns true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
