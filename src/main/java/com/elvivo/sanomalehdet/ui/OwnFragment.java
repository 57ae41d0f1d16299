/*
 * Manages the user's own newspaper links, kept in the ownSharedPrefs store as name-to-address
 * pairs. Each view build copies the store into ownHashMap, sorts the names in list, makes one
 * button per name and wires the buttons by index. The floating button adds an entry through a
 * dialog. A long press records the paper in paperName and webAddress and opens a popup to delete,
 * edit or open it. Every change is written to the store, then the fragment is detached and
 * reattached so onCreateView runs again and shows the new state.
 */
package com.elvivo.sanomalehdet.ui;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvivo.sanomalehdet.BrowserActivity;
import com.elvivo.sanomalehdet.R;
import com.elvivo.sanomalehdet.Utils;
import com.elvivo.sanomalehdet.newspapersClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * Name-to-entry map; it is not cleared between view builds, so deleted or renamed names leave
     * it only through the explicit remove calls in the menu handlers.
     */
    private HashMap<String, newspapersClass> ownHashMap = new HashMap<>();
    /**
     * Sorted copy of the map's names that sets the button order.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Snapshot from getAll on the latest view build; its size bounds the listener loop.
     */
    private Map<String, ?> keys;
    private static final String own_sharedprefs = "ownSharedPrefs";
    /**
     * Name of the long-pressed paper; the delete, edit and open items all act on it.
     */
    private String paperName;
    /**
     * Address of the long-pressed paper, stored with its scheme; the edit dialog strips the scheme
     * and the open item uses the address as it is.
     */
    private String webAddress;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_own, container, false);
        LinearLayout ll = root.findViewById(R.id.layoutOwn);
        adContainerView = root.findViewById(R.id.ad_view_container);
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                adView = Utils.loadBanner(adView, getContext(), adContainerView, getActivity());
            }
        });

        // Values go in through putString, so toString on each entry gives the address back.
        keys = getActivity().getSharedPreferences(own_sharedprefs, Context.MODE_PRIVATE).getAll();
        ArrayList<Button> buttonsList = new ArrayList<>();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            newspapersClass np2 = new newspapersClass();
            np2.setName(entry.getKey());
            np2.setAddress(entry.getValue().toString());
            ownHashMap.put(entry.getKey(), np2);
        }

        // list is a field, so clearing it stops names from a previous build being listed twice.
        list.clear();

        for (String key : ownHashMap.keySet()) {
            list.add(key);
        }
        // String's natural order is case-sensitive, so a name starting "Zeta" sorts before one
        // starting "alpha".
        Collections.sort(list);

        for (String paperName : list) {
            Utils.makeButtons(getContext(), paperName, buttonsList, ll);
        }

        FloatingActionButton fab = root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with a null parent because the dialog, not any view here, will hold the
                // layout.
                View dialogLayout = inflater.inflate(R.layout.alertdialog_custom_view, null);
                builder.setView(dialogLayout);

                Button dialog_positive_btn = dialogLayout.findViewById(R.id.dialog_positive_btn);
                Button dialog_negative_btn = dialogLayout.findViewById(R.id.dialog_negative_btn);
                final EditText et_name = dialogLayout.findViewById(R.id.et_name);
                final EditText et_address = dialogLayout.findViewById(R.id.et_address);

                final AlertDialog dialog = builder.create();

                dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = et_name.getText().toString();
                        String address = et_address.getText().toString();
                        SharedPreferences sharedpreferences = getContext().getSharedPreferences(own_sharedprefs, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The typed values were already copied into name and address, so closing
                        // the dialog first loses nothing.
                        dialog.cancel();
                        editor.putString(name, "https://" + address);
                        editor.apply();
                        // Detach then attach recreates the view so the new entry gets its button;
                        // apply has already updated the in-memory store that getAll reads.
                        getParentFragmentManager().beginTransaction().detach(OwnFragment.this).commit();
                        getParentFragmentManager().beginTransaction().attach(OwnFragment.this).commit();
                    }
                });

                dialog_negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Wires buttons by position, so buttonsList must hold at least one button per stored
        // entry; the handlers take the name from the clicked button's tag, so sort order does not
        // affect which paper opens.
        for (int i = 0; i < keys.size(); i++) {
            buttonsList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paperName = (String) v.getTag();
                    String address = ownHashMap.get(paperName).getAddress();
                    String prefKey = "list_preference";
                    SharedPreferences mySharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
                    // An unset preference means value_1, which opens a Custom Tab; value_2 sends
                    // an ACTION_VIEW to any capable app; anything else opens BrowserActivity with
                    // the address in the URL extra.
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
            buttonsList.get(i).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The popup's item clicks come after this handler returns, so paperName and
                    // webAddress are set by the time onMenuItemClick uses them.
                    showPopUp(v);
                    paperName = (String) v.getTag();
                    newspapersClass np = ownHashMap.get(paperName);
                    webAddress = np.getAddress();
                    return true;
                }
            });
        }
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


    ///metodit poista ja muokkaa
    public void showPopUp(View v) {
        // Anchors a popup from popup_own_menu to the pressed button, with this fragment as its
        // listener.
        PopupMenu popupMenu = new PopupMenu(getContext(), v);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.popup_own_menu);
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item1:
                //poista oma
                SharedPreferences sharedpreferences = getActivity().getSharedPreferences(own_sharedprefs, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.remove(paperName).apply();
                // The map outlives the view, so without this removal it would still hold the
                // deleted name on the next build.
                ownHashMap.remove(paperName);
                list.remove(paperName);
                getParentFragmentManager().beginTransaction().detach(this).commit();
                getParentFragmentManager().beginTransaction().attach(this).commit();
                Toast.makeText(getContext(), "Poistettu omista", Toast.LENGTH_SHORT).show();
                return true;
            case R.id.item2:
                //muokkaa
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.alertdialog_own, null);
                builder.setView(dialogLayout);

                Button dialog_positive_btn = dialogLayout.findViewById(R.id.dialog_positive_btn);
                Button dialog_negative_btn = dialogLayout.findViewById(R.id.dialog_negative_btn);
                final EditText et_name = dialogLayout.findViewById(R.id.et_name);
                final EditText et_address = dialogLayout.findViewById(R.id.et_address);

                et_name.setText(paperName);
                et_address.setText(webAddress.replace("https://", "").replace("http://", ""));

                final AlertDialog dialog = builder.create();

                dialog_positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = et_name.getText().toString();
                        String address = et_address.getText().toString();
                        SharedPreferences sharedpreferences = getContext().getSharedPreferences(own_sharedprefs, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // The old name is removed and the new one put in the same editor, so a
                        // rename and an address change land in one apply; dropping the old name
                        // from the map and list keeps it from coming back on rebuild.
                        editor.remove(paperName);
                        list.remove(paperName);
                        ownHashMap.remove(paperName);
                        dialog.cancel();
                        editor.putString(name, "https://" + address);
                        editor.apply();
                        getParentFragmentManager().beginTransaction().detach(OwnFragment.this).commit();
                        getParentFragmentManager().beginTransaction().attach(OwnFragment.this).commit();
                    }
                });

                dialog_negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                return true;
            case R.id.item3:
                //linkkiin
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress));
                startActivity(browserIntent);
                return true;
        }
        return false;
    }
}
