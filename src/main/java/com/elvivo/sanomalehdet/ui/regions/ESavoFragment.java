/*
 * Fills the layout with one button for each newspaper that Utils.doregionsHashMap maps for
 * "Etelä-Savo", and shows a banner ad in a separate container. A tap calls Utils.readNewspaper for
 * that paper. A long press saves the key in paperName and opens a popup menu. The menu handler
 * then uses the key to store a favourite, open the paper's address, or send feedback through
 * composeEmail.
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

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ESavoFragment extends Fragment implements PopupMenu.OnMenuItemClickListener{

    /**
     * Assigned only when the posted runnable runs Utils.loadBanner, so it can still be null in
     * pause, resume or destroy.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    private AdView mAdView;

    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<String, newspapersClass>();
    private String webAddress;
    /**
     * Key of the paper whose button was last long-pressed; the menu handler reads it to know which
     * paper to act on.
     */
    private String paperName;

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);

        final LinearLayout linearLayout = root.findViewById(R.id.layoutOutput);
        adContainerView = root.findViewById(R.id.ad_view_container);
        // The banner load is posted to run later on the UI thread, after onCreateView has
        // returned, not during inflation.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView,getContext(),adContainerView,getActivity());
            }
        });
        ArrayList<Button> lista = new ArrayList<>();
        Utils.doregionsHashMap("Etelä-Savo", papersHashMap);
        for (String key: papersHashMap.keySet()){
            Utils.makeButtons(getContext(), key, lista, linearLayout);
        }
        // Buttons get listeners by tag: each key walks the whole list and binds only the button
        // tagged with it, n × n checks for n papers.
        for (final String key : papersHashMap.keySet()){
            for (Button b : lista){
                if (b.getTag().equals(key)){
                    b.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v){
                            Utils.readNewspaper(key, papersHashMap, getContext());
                        }
                    });
                    b.setOnLongClickListener(new View.OnLongClickListener(){
                        public boolean onLongClick(View v){
                            showPopUp(v);
                            // The assignment after showPopUp is still in time, because the menu's
                            // items are handled only once the user picks one.
                            paperName = key;
                            return true;
                        }
                    });

                }
            }
        }
        return root;
    }

    /** Called when leaving the fragment */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the fragment */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /** Called before the fragment is destroyed */
    @Override
    public void onDestroy() {
        // Destroying the banner before the superclass call frees it while the fragment still
        // exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    //Popupmenu
    public void showPopUp(View v){
        PopupMenu popup = new PopupMenu(getContext(),v);
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.item1:
                SharedPreferences favsSharedPrefs = getActivity().getSharedPreferences("favsSharedPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor faveEditor = favsSharedPrefs.edit();
                // No stored value means the paper is new to favourites; a repeated save keeps the
                // existing entry and only shows a toast.
                String address = favsSharedPrefs.getString(paperName, null);
                if (address == null) {
                    faveEditor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    // apply updates memory immediately and writes to disk in the background.
                    faveEditor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.item2:
                webAddress = papersHashMap.get(paperName).getAddress();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)));
                return true;
            case R.id.item3:
                // With a key "X", the body is "X\n", which becomes "X%0A" after encoding.
                String emailText = paperName + "\n";
                composeEmail(emailText);
                return true;
            default:
                return false;
        }
    }


    public void composeEmail(String body) {
        // Uri.encode turns spaces, newlines and non-ASCII letters into %20, %0A and %C3%A4 so they
        // cannot corrupt the mailto query string.
        String uriText =
                "mailto:" + "feedback@newsapp.example" +
                        "?&subject=" + Uri.encode("Rikkinäinen linkki: Ville") +
                        "&body=" + Uri.encode(body);

        Uri uri = Uri.parse(uriText);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(uri);
        // If no installed app accepts the mailto link, the exception is caught and a toast is
        // shown instead of a crash.
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }

}
