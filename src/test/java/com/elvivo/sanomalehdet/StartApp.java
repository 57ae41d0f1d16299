/*
 * Builds MainActivity through Robolectric and drains the main looper, so the home screen is
 * attached. It prints the title and each paper's button label, then draws the whole window into a
 * bitmap and saves it as a PNG. Native graphics mode is what makes the drawing produce real
 * pixels; the qualifiers give the window its size and density.
 */
package com.elvivo.sanomalehdet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Not a test: the app's start under Robolectric, its host here. Run with
 * `mvn test -Dtest=StartApp`; prints the first screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();

        System.out.println(activity.getTitle());
        LinearLayout list = activity.findViewById(R.id.layoutOutput);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((Button) list.getChildAt(i)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // 411 by 891 dp at xxhdpi's factor of 3 gives a window of about 1233 by 2673 pixels; a
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory has to exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
