/*
 * Concrete binding for fragment_web_view that locates its three views and tracks its pending work
 * in one dirty bit. No view in the layout reads a variable, so a binding pass only clears the
 * flags. The fragment reference is stored only so that getWebcont can return it.
 */
package com.zenvifen.vsheetmusic.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenvifen.vsheetmusic.R;

public class FragmentWebViewBindingImpl extends FragmentWebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The numbers are slots in the bindings array. Slot 0 is the root, which the layout marks
        // by tag rather than by id, so only these two ids need listing.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.no_internet_warning, 1);
        sViewsWithIds.put(R.id.webview, 2);
    }

    public FragmentWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 3 slots, indices 0 to 2, matching the indices the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.webkit.WebView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears the marker tag on the root so the tag is free for app code; setRootTag then links
        // this binding to the root so a later bind on the same view can find it.
        this.webviewContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so after construction the all-ones starting value is
                // replaced by the single bit 0x2.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 18 is the only variable this binding accepts. Any other id returns false so the
        // caller knows the value was not applied.
        if (18 == variableId) {
            setWebcont((com.zenvifen.vsheetmusic.webview.WebViewFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWebcont(@Nullable com.zenvifen.vsheetmusic.webview.WebViewFragment Webcont) {
        // Sets no dirty bit and requests no rebind, because no view expression reads the fragment.
        this.mWebcont = Webcont;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to copy into views, a pass only resets the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
