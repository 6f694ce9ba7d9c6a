/*
 * Starts the app's launcher activity once and saves a PNG of its screen along with a printout of
 * the texts shown. After Servers.prepare, the launcher class is taken from the package manager's
 * launch intent and built with Servers.setup. The main looper is then stepped until list rows
 * appear, then until every card has a picture or 150 tries pass, then 30 more frames. Finally the
 * decor view is drawn into a bitmap written to target/screenshots, and the visible texts are
 * printed by walking the view tree.
 */
package com.branonex.fiesta;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (stubs/start.sh), not a test: Robolectric makes the Application, then the
 * manifest's launcher activity is started; a picture of its screen goes to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi", application = Application.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers.prepare();
        // The launch intent comes from the manifest, and its class is loaded by reflection, so
        // whichever activity is the launcher is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Servers.setup(Robolectric.buildActivity(launcher, launch));
        View root = controller.get().getWindow().getDecorView();
        final RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // At least one row must be bound before the checks for pictures begin.
        Servers.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Up to a few seconds for the cards' pictures (a club whose picture is missing stays blank),
        // then their fade-in.
        for (int i = 0; i < 150 && !picturesShown(list); i++) {
            // Each try moves the clock by 16 ms through a single pass of waitFor, then sleeps 20
            // ms of real time so the image loads off the main thread can finish.
            Servers.waitFor(() -> true);
            Thread.sleep(20);
        }
        // These 30 extra steps of 16 ms move the clock about half a second for the fade-in.
        for (int i = 0; i < 30; i++) {
            Servers.waitFor(() -> true);
        }
        // The bitmap takes the decor view's laid-out size under the configured qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " saved to " + out.getPath() + "; texts shown:");
        print(root);
    }

    /**
     * The result is true for an empty list, since the loop does not run, and false as soon as one
     * card has no drawable.
     */
    private static boolean picturesShown(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((ImageView) list.getChildAt(i).findViewById(R.id.imagen)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    private static void print(View v) {
        // Returning here skips the whole subtree, so nothing inside an INVISIBLE or GONE view is
        // printed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
