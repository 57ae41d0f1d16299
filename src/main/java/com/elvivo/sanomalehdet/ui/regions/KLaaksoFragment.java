/*
 * Shows the Kymenlaakso newspapers as a column of buttons above a banner ad. onCreateView fills
 * papersHashMap through Utils, makes one button per key and wires it: a tap hands the key to
 * Utils.readNewspaper, and a long press opens a popup menu and records the key in paperName.
 * onMenuItemClick reads paperName to save the paper as a favorite, open its address in a browser
 * or start a feedback email. The lifecycle overrides pause, resume and destroy the banner once the
 * posted load has created it.
 */
package com.elvivo.sanomalehdet.ui.regions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class KLaaksoFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private AdView mAdView;
    /**
     * Banner returned by Utils.loadBanner; it stays null until the posted load runs, which is why
     * each lifecycle override checks it first.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    /**
     * Paper name mapped to its entry; a LinkedHashMap iterates keys in insertion order, so buttons
     * appear in the order the map was filled.
     */
    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<String, newspapersClass>();
    /**
     * Key of the most recently long-pressed paper, read by onMenuItemClick; it is null until some
     * button has been long-pressed.
     */
    private String paperName;
    private String webAddress;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);

        LinearLayout layoutOutput = root.findViewById(R.id.layoutOutput);

        adContainerView = root.findViewById(R.id.ad_view_container);

        // Posting defers the banner load to the UI thread's queue, so it runs after onCreateView
        // has returned the view rather than during inflation.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });



        ArrayList<Button> listOfButtons = new ArrayList<>();
        Utils.doregionsHashMap("Kymenlaakso", papersHashMap);

        // Let's make Buttons here
        for(String name : papersHashMap.keySet()){
            Utils.makeButtons(getContext(), name, listOfButtons, layoutOutput);

        }

        // Every key is compared with every button's tag (6 papers and 6 buttons give 36
        // comparisons); key is final so each listener keeps its own paper.
        for (final String key : papersHashMap.keySet()) {
            for (Button button : listOfButtons) {
                if (button.getTag().equals(key)) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.readNewspaper(key, papersHashMap, getContext());
                        }
                    });

                    button.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // The popup's item click arrives only later, so paperName is already
                            // set when onMenuItemClick reads it.
                            showPopUp(view);
                            paperName = key;
                            // Returning true consumes the long press, so the tap listener does not
                            // also open the paper.
                            return true;
                        }
                    });

                }
            }
        }


        return root;
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void showPopUp(View view) {
        PopupMenu popup = new PopupMenu(getContext(), view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item1:
                // Add to favorites
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("favsSharedPrefs", Context.MODE_PRIVATE);
                // Every region fragment here opens the same preferences file, so favorites form
                // one list keyed by paper name with the address as value.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                String checkPaper = sharedPreferences.getString(paperName, null);

                // A stored value means the paper is already a favorite: the first save stores its
                // address, and a second attempt only shows the other toast.
                if (checkPaper == null) {
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                }

                return true;

            case R.id.item2:
                // Open in browser menu command
                webAddress = papersHashMap.get(paperName).getAddress();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
                return true;

            case R.id.item3:
                // Compose an email menu command
                String emailText = paperName + "\n";

                // The paper name plus a newline becomes the body; "Paper A" is sent as
                // "Paper%20A%0A" after Uri.encode.
                composeEmail(emailText);
                return true;

            default:
                return false;
        }
    }


    /**
     * Shortcut to open user's email application
     *
     * @param text message body
     */
    public void composeEmail(String text) {
        String uriText =
                "mailto:feedback@newsapp.example" +
                        "?&subject=" + Uri.encode("Rikkinäinen linkki: Aapeli") +
                        "&body=" + Uri.encode(text);
        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(uri);
        try {
            // A mailto URI with ACTION_VIEW is resolved by an email app; with none installed the
            // exception is caught and a toast is shown.
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }


}
