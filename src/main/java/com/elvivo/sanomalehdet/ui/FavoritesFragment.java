/*
 * Shows the user's favorite newspapers as buttons, read fresh from the favsSharedPrefs store,
 * where each key is a paper name and each value its web address. A click opens the address in the
 * way set by list_preference. A long press records the paper in paperName and opens a popup to
 * remove it, open it in another app or send a feedback email. Removal rewrites the store, then
 * detaches and reattaches this fragment so onCreateView rebuilds the buttons.
 */
package com.elvivo.sanomalehdet.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.elvivo.sanomalehdet.BrowserActivity;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FavoritesFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Null until the posted banner load runs, which is why the lifecycle methods check it first.
     */
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Name of the paper last long-pressed; the popup menu handler reads it, so it must be set
     * before an item is chosen.
     */
    private String paperName;
    /**
     * Public so the search screen writes favorites into the same store this screen reads.
     */
    public static final String favs_sharedprefs = "favsSharedPrefs";
    /**
     * Maps paper name to its entry; it lives on the fragment, so it survives view rebuilds, and
     * names leave it only through the remove action.
     */
    private LinkedHashMap<String, newspapersClass> favsHashMap = new LinkedHashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ad_layout, container, false);
        LinearLayout ll = root.findViewById(R.id.layoutOutput);

        adContainerView = root.findViewById(R.id.ad_view_container);
        // Defers the banner load through the container's message queue so it runs after the view
        // is attached, not during inflation.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });
        ArrayList<Button> buttons = new ArrayList<>();

        // getAll returns every stored pair; the buttons follow its iteration order, which the Map
        // interface does not fix.
        Map<String, ?> favsMap = getActivity().getSharedPreferences(favs_sharedprefs, Context.MODE_PRIVATE).getAll();

        for (Map.Entry<String, ?> entry : favsMap.entrySet()) {
            Button button = new Button(getContext());
            button.setText(entry.getKey());
            // The tag carries the name so the listener loop below can match each button to its
            // key.
            button.setTag(entry.getKey());
            button.setTypeface(Typeface.SERIF);
            button.setAllCaps(false);
            Drawable buttonBackground = button.getBackground();
            buttonBackground = DrawableCompat.wrap(buttonBackground);
            DrawableCompat.setTint(buttonBackground, this.getResources().getColor(R.color.buttonColor));
            buttons.add(button);
            ll.addView(button);
            newspapersClass np = new newspapersClass();
            np.setName(entry.getKey());
            // Favorites are written with putString, so toString yields the address itself.
            np.setAddress(entry.getValue().toString());
            favsHashMap.put(entry.getKey(), np);
        }

        // Pairs each key with the button whose tag equals it; with n favorites this makes n times
        // n tag checks.
        for (final String key : favsHashMap.keySet()) {
            for (Button button : buttons) {
                if (button.getTag().equals(key)) {
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            paperName = key;
                            String address = favsHashMap.get(paperName).getAddress();
                            String prefKey = "list_preference";
                            SharedPreferences mySharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                            // An unset preference counts as value_1, which opens a Custom Tab;
                            // value_2 hands the address to any app that can view it; any other
                            // value opens BrowserActivity with the address in the URL extra.
                            String openWith = mySharedPref.getString(prefKey, "value_1");
                            if (openWith.equals("value_1")) {
                                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                customTabsIntent.launchUrl(getContext(), Uri.parse(address));
                            } else if (openWith.equals("value_2")) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                                startActivity(browserIntent);
                            } else {
                                Intent browserIntent = new Intent(getContext(), BrowserActivity.class);
                                browserIntent.putExtra("URL", address);
                                startActivity(browserIntent);
                            }
                        }
                    });
                    button.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The popup shows at once, but its item callbacks come later on the UI
                            // thread, so paperName is already set when onMenuItemClick reads it.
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

    /**
     * Anchors a popup built from popup_favs_menu on the pressed button, with this fragment
     * receiving the item click.
     */
    public void showPopUp(View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.setOnMenuItemClickListener(FavoritesFragment.this);
        popupMenu.inflate(R.menu.popup_favs_menu);
        popupMenu.show();
    }

    /**
     * Acts on the paper saved in paperName; returns true when the item was handled and false for
     * any other id.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item1:
                //poista suosikeista
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(favs_sharedprefs, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                if (favsHashMap.containsKey(paperName)) {
                    favsHashMap.remove(paperName);
                }
                // commit writes the removal before returning, so the rebuilt view's getAll no
                // longer lists this name.
                editor.remove(paperName).commit();

                // Detaching and then reattaching in two transactions destroys and recreates the
                // view, rerunning onCreateView to redraw the list without the removed button.
                getParentFragmentManager().beginTransaction().detach(this).commit();
                getParentFragmentManager().beginTransaction().attach(this).commit();
                Toast.makeText(getContext(), "Poistettu suosikeista", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item2:
                // Opens the address with a plain ACTION_VIEW intent, ignoring the open-with
                // setting.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(favsHashMap.get(paperName).getAddress()));
                startActivity(browserIntent);
                return true;
            case R.id.item3:
                // The paper name plus a newline becomes the feedback email body.
                String message = paperName + "\n";
                composeEmail(message);
                return true;
        }
        return false;
    }

    /**
     * Builds a mailto URI whose subject and body are escaped with Uri.encode, then asks the system
     * to view it; if no app can handle it, a short toast is shown instead of letting the exception
     * escape.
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
