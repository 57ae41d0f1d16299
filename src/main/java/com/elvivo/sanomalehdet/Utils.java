/*
 * Static helpers for the newspaper screens. doregionsHashMap collects one region's papers from the
 * parallel lists into a name-keyed map, and makeButtons adds a tinted button per paper to a layout
 * and a shared list. readNewspaper looks a name up in such a map and opens its address the way the
 * user chose in preferences. loadBanner places an adaptive banner ad sized by getAdSize.
 */
package com.elvivo.sanomalehdet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class Utils {

    public static void doregionsHashMap(String region, HashMap<String, newspapersClass> regionHashMap) {
        // Index i addresses names, addresses and newsPaperRegions together, so the latter two must
        // be at least as long as names; a repeated name overwrites the earlier entry.
        for (int i = 0; i < lists.names.size(); i++) {
            if (lists.newsPaperRegions.get(i).equals(region)) {
                newspapersClass np = new newspapersClass();
                np.setName(lists.names.get(i));
                np.setAddress(lists.addresses.get(i));
                regionHashMap.put(lists.names.get(i), np);
            }
        }
    }

    public static void readNewspaper(String newspaper, HashMap<String, newspapersClass> hashMap, Context context) {
        // Throws NullPointerException when the name is not a key, so the name must come from the
        // same map.
        String address = Objects.requireNonNull(hashMap.get(newspaper)).getAddress();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference defaults to "value_1", a Custom Tab; any value besides "value_1" and
        // "value_2" falls through to BrowserActivity.
        String openWith = sp.getString("list_preference", "value_1");
        if (openWith.equals("value_1")) {
            //Open in a Custom Tab
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(context, Uri.parse(address));
        } else if(openWith.equals("value_2")) {
            //Open in external browser
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
            context.startActivity(browserIntent);
        } else {
            //Use the builtin WebView
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("URL", address);
            context.startActivity(intent);
        }
    }

    public static void makeButtons(Context context, String newspaper, ArrayList<Button> allRegionButtons, LinearLayout linearLayout) {
        Button b = new Button(context);
        b.setText(newspaper);
        // The tag keeps the paper name, matching the map keys, so it can be read back from the
        // button.
        b.setTag(newspaper);
        b.setTypeface(Typeface.SERIF);

        //Tint the drawable
        b.setAllCaps(false);
        Drawable draw = b.getBackground();
        // Wrapping gives a drawable that DrawableCompat can tint.
        draw = DrawableCompat.wrap(draw);
        DrawableCompat.setTint(draw, context.getResources().getColor(R.color.buttonColor));

        allRegionButtons.add(b);

        linearLayout.addView(b);
    }

    public static AdView loadBanner(AdView adView, Context context, FrameLayout adContainerView, Activity activity) {
        // A new AdView is built on each call and returned, so the caller must keep the result.
        adView = new AdView(context);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Clearing first leaves only the newest banner in the container on repeated calls.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize(activity, adContainerView, context);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        return adView;
    }

    public static AdSize getAdSize(Activity activity, FrameLayout adContainerView, Context context) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // Before layout the container reports width 0, so the full screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
