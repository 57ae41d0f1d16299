package com.elvivo.sanomalehdet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its users do and chooses screens from the drawer; what the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    protected MainActivity activity;

    protected MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Chooses a drawer item and returns the shown screen's root view. */
    protected View choose(int menuItemId) {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(menuItemId, 0);
        idle();
        return screen();
    }

    protected View screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** The paper buttons of the shown screen, in the order they are listed. */
    protected List<Button> buttons(int layoutId) {
        LinearLayout layout = screen().findViewById(layoutId);
        List<Button> buttons = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            buttons.add((Button) layout.getChildAt(i));
        }
        return buttons;
    }

    protected List<String> texts(List<Button> buttons) {
        List<String> texts = new ArrayList<>();
        for (Button button : buttons) {
            texts.add(button.getText().toString());
        }
        return texts;
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
