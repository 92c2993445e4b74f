package com.lib.valneria;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * README's start command: starts the local server stand-in (when it is in the build) and the
 * manifest's launcher activity under Robolectric, prints the texts the screen shows and writes a
 * PNG of it to target/home.png. Not a test (its name does not end in Test), run only by that command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        startServer();
        Class<? extends Activity> home;
        try {
            home = Class.forName("com.lib.valneria.HomeActivity").asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            fail("HomeActivity is not in the build yet; the start command becomes live with it");
            return;
        }
        Activity activity = Robolectric.buildActivity(home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to " + png.getAbsolutePath());
    }

    /** The server stand-in of stubs/, when the build holds it; its address goes to the app's one setting. */
    private static void startServer() {
        try {
            Object server = Class.forName("localserver.LocalServer").getMethod("start", int.class, String.class)
                    .invoke(null, 0, null);
            String url = (String) server.getClass().getMethod("url").invoke(server);
            System.setProperty("valneria.server", url);
            System.out.println("== local server stand-in at " + url);
        } catch (ClassNotFoundException e) {
            System.out.println("== no local server stand-in in the build yet");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
