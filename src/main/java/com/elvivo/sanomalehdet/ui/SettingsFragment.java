package com.elvivo.sanomalehdet.ui;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.elvivo.sanomalehdet.R;

/**
 * Shows the settings_screen preferences; the values it stores go to the default SharedPreferences.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings_screen, rootKey);
    }
}
