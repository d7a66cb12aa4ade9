/*
 * Runs the app inside Robolectric and prints what appears on screen. start opens the activity
 * named by the manifest's launch intent. When the system property photo names a file, start then
 * clicks the pick button and answers the picker intent with a content Uri whose stream reads that
 * file. Finally it opens the activity the start screen launches in response. open builds and sets
 * up an activity from an intent, and print walks its view tree, printing one indented line per
 * visible view.
 */
package com.solrerex.santaclausphotosuiteditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileInputStream;

/**
 * The app's start under its host, Robolectric (not one of the tests: run it with
 * mvn -q test -Dtest=AppStart [-Dphoto=FILE]). It starts the manifest's launcher activity and
 * prints its screen; given a photo, it plays the system picker's part with that file and prints
 * the crop screen that the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity start = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        String photo = System.getProperty("photo");
        if (photo == null) {
            return;
        }
        ShadowActivity shadow = shadowOf(start);
        // The click only records the picker intent; getNextStartedActivity returns it so that
        // receiveResult can answer it as the picker would.
        start.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        System.out.println("-> " + pick);
        // Any content Uri works here, because the shadow content resolver serves the registered
        // file stream for it.
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(start.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        open(shadow.getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("-> " + intent + " " + intent.getExtras());
        // The class comes from the intent's component name, so open works for whichever activity
        // the previous step started; setup brings the activity up to resumed and visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        print(activity.getWindow().getDecorView(), "");
        return activity;
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped, together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        // Only ids whose top byte is 0x7f, the app's own resource package, are turned into entry
        // names.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable image = (BitmapDrawable) ((ImageView) view).getDrawable();
            line += " image " + image.getBitmap().getWidth() + "x" + image.getBitmap().getHeight();
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
