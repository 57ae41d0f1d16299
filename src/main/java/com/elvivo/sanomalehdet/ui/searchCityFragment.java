/*
 * Finds newspapers by city. Each change to the search field rebuilds the results from the parallel
 * lists cities, names and addresses in lists, keeping cities that start with the typed text
 * regardless of case. Every match becomes a button: a click passes the name and the result map to
 * Utils.readNewspaper, and a long press stores the name in paperName and opens a popup. The popup
 * can save the paper to the favorites store that FavoritesFragment reads, open its address or send
 * a feedback email. A banner ad is loaded after layout and follows the fragment lifecycle.
 */
package com.elvivo.sanomalehdet.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class searchCityFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Latest text of the search field, refreshed on every change.
     */
    String search;
    private String paperName;
    private String webAddress;
    /**
     * Results keyed by paper name; insertion order keeps them in list order, and two cities with
     * the same paper name collapse into one entry at its first position.
     */
    private LinkedHashMap<String, newspapersClass> papersHashMap = new LinkedHashMap<>();
    private AdView adView;
    private FrameLayout adContainerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search_name, container, false);
        final LinearLayout ll = root.findViewById(R.id.layoutOutput);
        final EditText searchCityField = root.findViewById(R.id.searchFieldName);
        adContainerView = root.findViewById(R.id.ad_view_container);
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });


        searchCityField.addTextChangedListener(new TextWatcher() {

            boolean _ignore = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears old buttons and results first so each keystroke shows only matches for
                // the current text.
                ll.removeAllViews();
                papersHashMap.clear();
                search = searchCityField.getText().toString();

                // An empty field leaves the map empty, so no buttons are drawn.
                if (search.length() > 0) {
                    for (int i = 0; i < lists.cities.size(); i++) {

                        // Case-insensitive prefix test: typing he matches a city stored as
                        // Helsinki, but not a city whose name only contains he further in.
                        if (lists.cities.get(i).toLowerCase().startsWith(search.toLowerCase())) {
                            newspapersClass np = new newspapersClass();
                            // Index i reads all three lists, so they must stay the same length and
                            // aligned entry by entry.
                            np.setName(lists.names.get(i));
                            np.setAddress(lists.addresses.get(i));
                            papersHashMap.put(lists.names.get(i), np);
                        }
                    }
                }
                ArrayList<Button> buttons = new ArrayList<>();

                for (String key : papersHashMap.keySet()) {
                    Utils.makeButtons(getContext(), key, buttons, ll);
                }
                // Attaches listeners by matching each button's tag to a key, checking every button
                // for every key.
                for (final String key : papersHashMap.keySet()) {
                    for (Button button : buttons) {
                        if (button.getTag().equals(key)) {
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.readNewspaper(key, papersHashMap, getContext());
                                }
                            });
                            button.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showPopUp(v);
                                    // The popup's item callbacks arrive after this handler
                                    // returns, so paperName is set before onMenuItemClick reads
                                    // it.
                                    paperName = key;
                                    return true;
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (_ignore)
                    return;
                _ignore = false;
            }
        });


        return root;
    }

    @Override
    public void onPause() {
        // Null if the posted banner load has not run yet.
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


    /**
     * Anchors a popup from popup_menu to the pressed button, with this fragment handling the item
     * click.
     */
    public void showPopUp(View v) {
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.setOnMenuItemClickListener(searchCityFragment.this);
        popupMenu.inflate(R.menu.popup_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Acts on the paper from the last long press; items 1 and 2 look paperName up in
        // papersHashMap, so it must still be among the current results.
        switch (item.getItemId()) {
            case R.id.item1:
                //Suosikkeihin tallennus
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(FavoritesFragment.favs_sharedprefs, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // A null from getString means the name is not yet a favorite; only then is its
                // address written, and otherwise the user is told it already is one.
                if (sharedpreferences.getString(paperName, null) == null) {
                    editor.putString(paperName, papersHashMap.get(paperName).getAddress());
                    editor.apply();
                    Toast.makeText(getContext(), "Lisätty suosikkeihin", Toast.LENGTH_SHORT).show();
                } else Toast.makeText(getContext(), "Lehti on jo suosikeissa", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item2:
                //linkkiin
                webAddress = papersHashMap.get(paperName).getAddress();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
                startActivity(browserIntent);
                return true;
            case R.id.item3:
                String message = paperName + "\n";
                composeEmail(message);
                return true;
        }
        return false;
    }

    /**
     * Builds a mailto URI with a subject and body escaped by Uri.encode and asks the system to
     * view it; when no app handles it, the ActivityNotFoundException becomes a short toast.
     */
    public void composeEmail(String message) {
        String subject = "Rikkinäinen linkki: Aarne";
        String mailto = "mailto:feedback@mail.example" +
                "?&subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(message);

        Intent emailIntent = new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse(mailto));

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Sähköpostisovellusta ei löytynyt", Toast.LENGTH_SHORT).show();
        }
    }
}
