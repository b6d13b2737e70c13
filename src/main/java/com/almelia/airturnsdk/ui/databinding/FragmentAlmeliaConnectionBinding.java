/*
 * Holds typed references to the views of fragment_almelia_connection, looked up once by id from
 * the root when the binding is made. inflate creates the layout and hands it to bind, which only
 * wraps the root, so both paths give the same fields.
 */
package com.almelia.airturnsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.almelia.airturnsdk.ui.R;

/**
 * View binding of layout fragment_almelia_connection, in the form the view-binding compiler gives.
 */
public final class FragmentAlmeliaConnectionBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final CompoundButton scanSwitch;
    @NonNull
    public final TextView versionText;
    @NonNull
    public final TextView peripheralsText;
    @NonNull
    public final RecyclerView peripheralsList;
    @NonNull
    public final TextView addedPeripheralsText;
    @NonNull
    public final RecyclerView addedPeripheralsList;
    @NonNull
    public final ProgressBar progressIndicator;

    private FragmentAlmeliaConnectionBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Each lookup searches the root's subtree by id; the layout must contain every one of
        // these ids, as nothing here checks the results.
        this.scanSwitch = rootView.findViewById(R.id.scan_switch);
        this.versionText = rootView.findViewById(R.id.version_text);
        this.peripheralsText = rootView.findViewById(R.id.peripherals_text);
        this.peripheralsList = rootView.findViewById(R.id.peripherals_list);
        this.addedPeripheralsText = rootView.findViewById(R.id.added_peripherals_text);
        this.addedPeripheralsList = rootView.findViewById(R.id.added_peripherals_list);
        this.progressIndicator = rootView.findViewById(R.id.progress_indicator);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAlmeliaConnectionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still takes layout params from parent, while the add stays
        // under this method's control; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_almelia_connection, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentAlmeliaConnectionBinding bind(@NonNull View rootView) {
        // Wraps an already inflated root, so the caller decides when and where the views are
        // created.
        return new FragmentAlmeliaConnectionBinding(rootView);
    }
}
