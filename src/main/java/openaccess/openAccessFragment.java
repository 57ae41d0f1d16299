/*
 * Shows one button for each newspaper flagged as open access in the parallel lists and loads a
 * banner ad into the layout. papersHashMap, built once in onCreateView, is the shared state that
 * every listener reads. A tap hands the paper's key to Utils.readNewspaper. A long press records
 * the key in paperName and opens a popup whose choices onMenuItemClick handles: save to
 * favourites, open the website, or email about a broken link. The AdView's pause, resume and
 * destroy follow the fragment's own lifecycle.
 */
package openaccess;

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
import com.elvivo.sanomalehdet.lists;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class openAccessFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Insertion order is kept, so buttons appear in list order; a repeated name overwrites the
     * earlier paper but keeps its first position.
     */
    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<>();
    private String webAddress;
    /**
     * Key of the most recently long-pressed button; it stays null until the first long press and
     * is read by the menu handler.
     */
    private String paperName;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ad_layout,container,false);
        LinearLayout layout = v.findViewById(R.id.layoutOutput);
        adContainerView = v.findViewById(R.id.ad_view_container);
        // The banner is loaded from a posted Runnable that runs later on the UI thread, so adView
        // stays null until then.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                // The result is stored so the lifecycle methods below can reach the same banner.
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });

        // Collect the open access newspapers into the map by name
        for (int t = 0; t < lists.names.size(); t++){
            // names, addresses and openaccess are read with the same index t, so they must stay
            // aligned. For example, if openaccess at t = 2 equals 1, names[2] is mapped to a paper
            // holding addresses[2].
            if (lists.openaccess.get(t) == 1){
                newspapersClass np = new newspapersClass();
                np.setName(lists.names.get(t));
                np.setAddress(lists.addresses.get(t));

                papersHashMap.put(lists.names.get(t),np);
            }
        }

        // Set all the buttons with names and functionalities
        final ArrayList<Button> buttons = new ArrayList<>();
        for (final String key:papersHashMap.keySet()){
            // Each call appends its button to buttons, so the next loop can find it by tag.
            Utils.makeButtons(this.getContext(),key,buttons,layout);
        }

        for (final String key:papersHashMap.keySet()){
            for (final Button innerButton:buttons){
                // Listeners are attached only to the button whose tag equals the key, checking
                // every key against every button.
                if (innerButton.getTag().equals(key)) {
                    innerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.readNewspaper(key, papersHashMap, getContext());
                        }
                    });

                    innerButton.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            showPopUp(v); // This pop menu has several options for saving to favourites, visiting website etc.
                            // The menu's click is delivered later on the UI thread, so the key is
                            // already set when onMenuItemClick reads it.
                            paperName = key;
                            return true;
                        }
                    });
                }
            }
        }

        return v;
    }

    @Override
    public void onPause() {
        // The banner may not have loaded yet, so each lifecycle call checks for null.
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

    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(getContext(),v);
        // This fragment is the listener, so every menu choice goes to onMenuItemClick.
        popup.setOnMenuItemClickListener(this);
        popup.inflate(R.menu.popup_menu);
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId()){
            case R.id.item1:
                // Save the newspaper to favourites
                SharedPreferences sp = getActivity().getSharedPreferences(
                        "favsSharedPrefs",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // Check as to whether the value already exists with key. If not, add it!
                String checkKey = sp.getString(paperName,null);
                if (checkKey == null){
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    // apply() writes to disk in the background without blocking the UI.
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.item2:
                // Surf to the newspapers website
                webAddress = papersHashMap.get(paperName).getAddress();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
                startActivity(browserIntent);

                return true;

            case R.id.item3:
                // Send an email about a broken link
                composeEmail(paperName+"\n");
                return true;

            default:
                return false;
        }

    }

    public void composeEmail(String content) {
        // Uri.encode percent-encodes the subject and body, so the trailing newline from item3
        // becomes %0A in the URI.
        String uriText =
                "mailto:feedback@mail.example" +
                        "?&subject=" + Uri.encode("Rikkinäinen linkki: "+"Esimerkki") +
                        "&body=" + Uri.encode(content);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(uriText));
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }
}
