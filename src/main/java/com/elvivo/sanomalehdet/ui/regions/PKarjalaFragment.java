/*
 * Shows the "Pohjois-Karjala" newspapers as a column of buttons above a banner ad, with the papers
 * taken from Utils.doregionsHashMap. A tap opens the paper through Utils.readNewspaper. A long
 * press opens a popup menu and records the paper in paperName. onMenuItemClick then uses that name
 * to save the paper as a favourite, open its address in a browser or start a feedback email. The
 * banner is created after layout, and the lifecycle overrides act on it only once it exists.
 */
package com.elvivo.sanomalehdet.ui.regions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PKarjalaFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Key of the last long-pressed paper, which onMenuItemClick reads. A menu item can only be
     * chosen after a long press, so it is set by then.
     */
    private String paperName;
    private String webAddress;
    private AdView adView;
    private AdView mAdView;
    private FrameLayout adContainerView;
    /**
     * Maps each paper name to its newspapersClass entry. LinkedHashMap keeps insertion order, so
     * the buttons appear in the order the papers were added.
     */
    private LinkedHashMap <String, newspapersClass> papersHashMap = new LinkedHashMap<>();

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);

        LinearLayout linearLayout = root.findViewById(R.id.layoutOutput);

        adContainerView = root.findViewById(R.id.ad_view_container);

        // load the banner once the container has been laid out
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                // loadBanner receives the current adView and returns the one to keep, and the
                // lifecycle methods act on that. Until this posted task runs, adView stays null.
                adView = Utils.loadBanner(adView,getContext(), adContainerView, getActivity());
            }
        });

        ArrayList<Button> buttons = new ArrayList<>();

        /// read papers from Utils and make hash map
        Utils.doregionsHashMap("Pohjois-Karjala", papersHashMap);

        /// make buttons
        for (String aPapersHashMap : papersHashMap.keySet()) Utils.makeButtons(getContext(), aPapersHashMap, buttons, linearLayout);

        /// set OnClickListeners and OnLongClickListeners to buttons
        for (final String key: papersHashMap.keySet()) {

            // For each key, finds the button whose tag equals it and binds both listeners. The key
            // is final, so each listener captures its own paper name.
            for (final Button button: buttons) {
                if (button.getTag().equals(key)) {

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The map lookup happens at tap time, inside readNewspaper.
                            Utils.readNewspaper(key, papersHashMap,getContext());
                        }
                    });
                    button.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // paperName is set after show() returns, but menu clicks arrive later
                            // as separate events, so it is in place in time. Returning true
                            // consumes the long press, so no ordinary click follows.
                            showPopUp(v);
                            paperName = key;
                            return true;
                        }
                    });

                }
            }
        }
        return root;
    }

    /// banner lifecycle
    @Override
    public void onPause() {
        // The null check is needed because the posted banner task may not have run yet when the
        // fragment pauses.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        // super runs first on resume. On pause and destroy the banner is handled before super.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void showPopUp(View v)  {

        // The menu is anchored to the long-pressed button, and this fragment is its listener.
        PopupMenu popupMenu = new PopupMenu(getContext(),v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch(item.getItemId()) {

            case R.id.item1:
                // All favourites share one preferences file, keyed by paper name with the address
                // as the value. getString returns null for an absent name, so a paper already
                // saved is not written again. apply writes the change to disk in the background.
                SharedPreferences sharedPref = getActivity().getSharedPreferences("favsSharedPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                String newspaperName = sharedPref.getString(paperName,null);

                if (newspaperName == null) {
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                return true;

            case R.id.item2:
                // Opens the paper's address with ACTION_VIEW, so the system picks an app to show
                // it.
                webAddress = papersHashMap.get(paperName).getAddress();
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress) );
                startActivity(browse);
                return true;

            case R.id.item3:
                // The body is the paper name plus a newline; for a paper "A" the body is "A\n".
                composeEmail(paperName + "\n");

                return true;
            default:
                // unrecognized item
                return false;
        }
    }

    public void composeEmail(String text){

        // Uri.encode percent-escapes spaces and the newline; for body "A\n" the URL ends in
        // "&body=A%0A".
        String url = "mailto:" + "feedback@mail.example" +
                "?&subject=" + Uri.encode("Rikkinäinen linkki: Nimi") +
                "&body=" + Uri.encode(text);
        Intent mail = new Intent(Intent.ACTION_VIEW);
        mail.setData(Uri.parse(url));
        // When no app handles the mailto URI, the ActivityNotFoundException is caught and a toast
        // is shown instead.
        try {
            startActivity(mail);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }
}
