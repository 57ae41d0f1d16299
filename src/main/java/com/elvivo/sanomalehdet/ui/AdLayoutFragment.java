/*
 * Supplies a bare view inflated from the ad layout resource, passing false so the fragment
 * manager, not the inflater, attaches it to the container.
 */
package com.elvivo.sanomalehdet.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvivo.sanomalehdet.R;

public class AdLayoutFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ad_layout, container, false);
    }
}
