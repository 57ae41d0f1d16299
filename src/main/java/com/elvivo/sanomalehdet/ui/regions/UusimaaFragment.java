/*
 * Presents the Uusimaa region's newspapers as buttons together with a banner ad. onCreateView has
 * Utils fill papersHashMap, creates one button per key and wires each button whose tag matches a
 * key. Tapping reads the paper via Utils.readNewspaper, and long-pressing opens a popup menu and
 * stores the key in paperName. onMenuItemClick then uses paperName to save a favourite, open the
 * paper's address or start a feedback email. The lifecycle overrides pass pause, resume and
 * destroy on to the banner after it has loaded.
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

public class UusimaaFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    private String webAddress, paperName;

    /**
     * LinkedHashMap, so iterating keySet follows insertion order and buttons are requested in the
     * order the region's papers were added.
     */
    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<>();

    private AdView mAdView, adView;

    private FrameLayout adContainerView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);

        LinearLayout layoutOutput = root.findViewById(R.id.layoutOutput);

        adContainerView = root.findViewById(R.id.ad_view_container);
        // The posted runnable runs after onCreateView returns, so adView is null until then; the
        // lifecycle overrides all check for null for this reason.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });


        ArrayList<Button> nappulaArray = new ArrayList<>();

        Utils.doregionsHashMap("Uusimaa", papersHashMap);

        for (String key : papersHashMap.keySet()){
            Utils.makeButtons(getContext(), key, nappulaArray, layoutOutput);
        }


        // Matches buttons to keys by comparing each key with each button's tag, so 7 papers cost
        // 49 comparisons; buttons with unmatched tags stay without listeners.
        for (final String key : papersHashMap.keySet()){
            for (Button nappula : nappulaArray){
                if (nappula.getTag().equals(key)){
                    nappula.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Utils.readNewspaper(key, papersHashMap, getContext());
                        }
                    });
                    // Returning true consumes the event so the tap listener is not also triggered.
                    // paperName is ready in time because the menu click comes as a later event
                    // after show().
                    nappula.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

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

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void showPopUp(View v){
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item1:

                SharedPreferences sharedPref = getActivity().getSharedPreferences("favsSharedPrefs",    Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // null from getString means no favourite yet, so name and address are stored and
                // apply() saves them off the UI thread. A paper already stored is not overwritten;
                // the user just gets the other toast.
                String checkPaper =  sharedPref.getString(paperName, null);
                if (checkPaper == null){
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                }
                else Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item2:
                webAddress = papersHashMap.get(paperName).getAddress();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse( webAddress ));
                startActivity( browserIntent );
                return true;
            case R.id.item3:
                // The email body is the paper's name followed by a newline.
                composeEmail( paperName + '\n');
                return true;
            default:
                return false;
        }
    }

    public void composeEmail(String linkki) {
        // Uri.encode percent-encodes the subject and body, keeping spaces, non-ASCII letters and
        // the newline valid inside the mailto URI; "Paper\n" is sent as "Paper%0A".
        String uriText =
                "mailto:feedback@newsapp.example" +
                        "?&subject=" + Uri.encode("Rikkinäinen linkki: Matti") +
                        "&body=" + Uri.encode(linkki);



        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setData(Uri.parse(uriText));

        // If no app handles mailto URIs, startActivity throws ActivityNotFoundException, caught
        // here and shown as a toast.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }
}
