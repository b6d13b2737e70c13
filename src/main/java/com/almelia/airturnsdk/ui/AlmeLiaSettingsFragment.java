/*
 * Inflates fragment_almelia_settings through the Fragment constructor and wires the forget button
 * to a settings ViewModel scoped to the activity, so the flag it sets reaches the screen below.
 */
package com.almelia.airturnsdk.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

/**
 * The settings of one added peripheral: forgetting it goes back to the connection screen, which
 * removes it.
 */
public class AlmeLiaSettingsFragment extends Fragment {

    public AlmeLiaSettingsFragment() {
        super(R.layout.fragment_almelia_settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AlmeLiaSettingsViewModel settingsViewModel = new ViewModelProvider(requireActivity()).get(AlmeLiaSettingsViewModel.class);
        view.findViewById(R.id.almelia_forget_button).setOnClickListener(v -> {
            // The flag is set before navigating up so the previous screen already sees it when it
            // resumes.
            settingsViewModel.setPeripheralForgotten(true);
            Navigation.findNavController(v).navigateUp();
        });
    }
}
