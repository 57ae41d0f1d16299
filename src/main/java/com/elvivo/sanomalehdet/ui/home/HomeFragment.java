/*
 * Builds buttons only for newspapers whose important entry is 1 and loads a banner ad into the
 * layout's container. onCreateView copies the matching names and addresses into newspapersClass
 * objects held in an insertion-ordered map keyed by name. The click handlers and the popup menu
 * read from that map. A tap opens the paper through Utils.readNewspaper. A long press stores the
 * name in paperName and shows a menu whose handler saves a favourite, views the address, or starts
 * a mail. The ad follows the fragment's pause, resume and destroy once it has loaded.
 */
package com.elvivo.sanomalehdet.ui.home;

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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.lists;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HomeFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {
    /**
     * Maps name to paper for the selected entries; insertion order sets the order of the buttons.
     */
    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<>();
    /**
     * Holds the name of the last long-pressed paper, used by every menu action.
     */
    private String paperName;
    /**
     * Keeps the address last opened through the menu.
     */
    private String webAddress;
    /**
     * Stays null until the posted banner load sets it, so the lifecycle overrides check it.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);

        LinearLayout linearLayoutOutput = root.findViewById(R.id.layoutOutput);

        // =============================== Init Ad Banner ==========================
        adContainerView = root.findViewById(R.id.ad_view_container);
        // Load the banner once the container view has been laid out.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                // The value Utils.loadBanner returns becomes the adView that later lifecycle calls
                // act on.
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });
        //==========================================================================

        for (int i = 0; i < lists.names.size(); i++) {
                // Add the papers info to a class object
                if (lists.important.get(i) == 1) {
                    // Reached only when the important value is exactly 1. For example, with
                    // important [0, 1, 1], indexes 1 and 2 get buttons.
                    newspapersClass nc = new newspapersClass();
                    nc.setName(lists.names.get(i));
                    nc.setAddress(lists.addresses.get(i));
                    // No tag is set here. A repeated name overwrites the earlier object but keeps
                    // its first position.
                    papersHashMap.put(lists.names.get(i), nc);
                }
        }

        // Utils.makeButtons receives this list; the loop below searches it by tag.
        ArrayList<Button> buttons = new ArrayList<>();

        for (String i : papersHashMap.keySet()) {
            Utils.makeButtons(getContext(), i, buttons, linearLayoutOutput);
        }

        // Compares each name with every button, n×n checks in all. i is final so the listeners can
        // capture it.
        for (final String i : papersHashMap.keySet()) {
            for (Button j : buttons) {

                if (j.getTag().equals(i)) {
                    j.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Looks the paper up in the same map the buttons were built from.
                            Utils.readNewspaper(i, papersHashMap, getContext());
                        }});

                    j.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // paperName is set just after the popup opens, which is still before
                            // any item can be chosen.
                            showPopUp(view);
                            paperName = i;
                            // Returning true consumes the long press, so no tap follows it.
                            return true;
                        }
                    });
                }
            }
        }
        return root;
    }

    // =============================== Ads ==========================
    @Override
    public void onPause() {
        // adView is still null if the fragment pauses before the banner has been created.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The ad resumes only after the superclass has resumed.
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the fragment's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    // ================================================================

    public void showPopUp(View v) {
        PopupMenu popup = new PopupMenu(getContext(), v);
        // Item choices come back to this fragment's onMenuItemClick.
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        // Supplies item1, item2 and item3 from R.menu.popup_menu.
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;

        // Every branch acts on paperName from the most recent long press.
        switch (item.getItemId()) {
            case R.id.item1:
                // Favourites are kept as name-to-address pairs in the private preferences file
                // favsSharedPrefs.
                sharedPreferences = getActivity().getSharedPreferences("favsSharedPrefs", Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                // The paper is added only when its name has no saved value; otherwise the stored
                // entry stays and the other toast is shown.
                if (sharedPreferences.getString(paperName, null) == null) {
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    // apply writes in the background without blocking the UI thread.
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.item2:
                // The address is also kept in the field, then handed to any app that can view it.
                webAddress = papersHashMap.get(paperName).getAddress();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
                startActivity(browserIntent);
                return true;
            case R.id.item3:
                // The mail body is the paper name followed by a newline.
                composeEmail(paperName + "\n");
                return true;
            default:
                // Returning false leaves unknown menu items unhandled here.
                return false;
        }
    }

    public void composeEmail(String body) {
        String to = "developer@mail.example";
        String subject = "Rikkinäinen linkki: Kalle";

        // Percent-encoding keeps the subject's spaces (%20) and the body's newline (%0A) from
        // breaking the mailto query.
        String uriText =
                "mailto:" + to +
                        "?&subject=" + Uri.encode(subject) +
                        "&body=" + Uri.encode(body);

        Uri uri = Uri.parse(uriText);
        // Any app that handles mailto links can answer this intent.
        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(uri);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // Shows a short toast when no mail app is present, so the exception does not escape.
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }
}
