/*
 * Typed view references for one list_item_almelia_peripheral row, found by id from its
 * ConstraintLayout root when the binding is made; inflate and bind yield the same object.
 */
package com.almelia.airturnsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.almelia.airturnsdk.ui.R;

/**
 * View binding of layout list_item_almelia_peripheral, in the form the view-binding compiler gives.
 */
public final class ListItemAlmeliaPeripheralBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView peripheralNameTextView;
    @NonNull
    public final TextView peripheralStatusTextView;
    /**
     * A ConstraintLayout Group shows or hides all the views it references at once.
     */
    @NonNull
    public final Group warningGroup;
    @NonNull
    public final ImageView warningImage;

    private ListItemAlmeliaPeripheralBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.peripheralNameTextView = rootView.findViewById(R.id.peripheral_name_text_view);
        this.peripheralStatusTextView = rootView.findViewById(R.id.peripheral_status_text_view);
        this.warningGroup = rootView.findViewById(R.id.warning_group);
        this.warningImage = rootView.findViewById(R.id.warning_image);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAlmeliaPeripheralBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false with parent still lets the inflater use parent for layout params; the add
        // happens only when asked, and then parent must not be null.
        View root = inflater.inflate(R.layout.list_item_almelia_peripheral, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ListItemAlmeliaPeripheralBinding bind(@NonNull View rootView) {
        // The cast requires the root to be a ConstraintLayout; any other root view fails with
        // ClassCastException.
        return new ListItemAlmeliaPeripheralBinding((ConstraintLayout) rootView);
    }
}
