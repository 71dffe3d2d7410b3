/*
 * Launches the app once under Robolectric rather than testing it: main runs the nested Launch
 * class through JUnitCore and turns its outcome into the process exit code. Launch starts a
 * backend server seeded from a stub file and hands its URL to Constant before any screen exists.
 * It then resolves the package's launcher activity, drives it to the resumed state, prints every
 * visible text or hint depth-first, and renders the window's decor view into target/start.png.
 */
package com.eldenex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;
import com.eldenex.util.Constant;

/**
 * The app's start command (see README): starts the backend replacement on a free localhost port,
 * points the app at it, launches the manifest's launcher activity under Robolectric, prints the
 * texts on screen and writes target/start.png. A launcher, not a test: it asserts nothing.
 */
public class Start {
    public static void main(String[] args) {
        // Set before runClasses, because the Robolectric runner that reads this property is only
        // created inside that call.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        // Traces are printed first, so the exit code is 0 only when launch finished without an
        // exception.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes root.draw below produce real pixels for the PNG.
     */
    @RunWith(AppRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            BackendServer server = BackendServer.start("stubs/backend/seed.json");
            // The URL is set before the activity is built so that requests the screen makes while
            // starting go to the local server.
            Constant.setServer(server.url());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.eldenex");
            // The intent is limited to this package; if no launcher activity resolves, info is
            // null and the next line throws, which makes main exit with 1.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() takes the activity through create, start, resume and visible, so the decor
            // view has a measured width and height for the bitmap below.
            Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + launcher.getSimpleName());
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
            // Reached only when every step above succeeded.
            server.stop();
        }

        /**
         * Walks the tree depth-first, skipping any INVISIBLE or GONE view together with its whole
         * subtree. An empty text falls back to the hint. A missing hint becomes the string "null"
         * and is not printed, and neither is a real text that reads "null".
         */
        private static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().length() > 0 ? text.getText().toString() : "" + text.getHint();
                if (!shown.equals("null")) System.out.println("  " + shown);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
