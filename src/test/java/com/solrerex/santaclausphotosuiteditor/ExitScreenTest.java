/*
 * Checks the exit screen under Robolectric. It covers how back on the start screen reaches the
 * exit screen, and what the yes and no buttons and the back dialog do to both screens. It also
 * checks the app grid and its link, the toolbar menu's three intents, and the toast shown when no
 * app handles a link. openExitScreenFrom builds the exit screen from the intent that the start
 * screen's back started, so both activities exist within one test.
 */
package com.solrerex.santaclausphotosuiteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private Exit_Activity openExitScreenFrom(Start_Activity_Second_Commando start) {
        // Back on the start screen only records the intent for Exit_Activity; Robolectric does not
        // launch it, so the test builds the exit screen from that intent.
        start.onBackPressed();
        Intent exit = shadowOf(start).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        return Robolectric.buildActivity(Exit_Activity.class, exit).setup().get();
    }

    @Test
    public void yesClosesTheAppAndNoGoesBackToTheStart() {
        Start_Activity_Second_Commando start = Robolectric.setupActivity(Start_Activity_Second_Commando.class);
        Exit_Activity exit = openExitScreenFrom(start);
        exit.noButton.performClick();
        Intent back = shadowOf(exit).getNextStartedActivity();
        assertEquals(Start_Activity_Second_Commando.class.getName(), back.getComponent().getClassName());
        // The start screen is reached with CLEAR_TOP, which clears the activities above it in the
        // task, and it must itself stay unfinished.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(exit.isFinishing());
        assertFalse(start.isFinishing());

        // A fresh exit screen is opened from the same start screen, which no left running.
        exit = openExitScreenFrom(start);
        exit.yesButton.performClick();
        // The start screen finishes only in its close receiver, and broadcast delivery waits on
        // the main looper, so the looper is idled before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnExitScreenAsksWithTheSameAnswers() {
        Start_Activity_Second_Commando start = Robolectric.setupActivity(Start_Activity_Second_Commando.class);
        Exit_Activity exit = openExitScreenFrom(start);
        exit.onBackPressed();
        // Back here shows a dialog instead of closing; its positive button must return to the
        // start screen as no does, and its negative button must close the app as yes does.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Alert Dialog", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Start_Activity_Second_Commando.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        exit = openExitScreenFrom(start);
        exit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(start.isFinishing());
    }

    @Test
    public void gridShowsSixteenAppsInThreeColumnsAndOpensTheTappedOne() {
        Exit_Activity exit = Robolectric.setupActivity(Exit_Activity.class);
        RecyclerView grid = exit.findViewById(R.id.recycler_view);
        // The grid must hold sixteen items in three columns, and the first holder must already
        // exist after setup.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals("Christmas Live Wallpaper 2018", ((TextView) first.itemView.findViewById(R.id.more_name)).getText());
        first.itemView.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.christmaslivewallpaper2018"), open.getData());
    }

    @Test
    public void menuSharesOpensMoreAppsAndRates() {
        Exit_Activity exit = Robolectric.setupActivity(Exit_Activity.class);
        Toolbar toolbar = exit.findViewById(R.id.toolbar);
        // The share entry must be the first of exactly three menu items.
        assertSame(toolbar.getMenu().findItem(R.id.share_app), toolbar.getMenu().getItem(0));
        assertEquals(3, toolbar.getMenu().size());

        shadowOf(exit).clickMenuItem(R.id.share_app);
        Intent share = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(Helper.share_string + Helper.package_name, share.getStringExtra(Intent.EXTRA_TEXT));

        // For more apps and rate, only the data Uri of the started intent is compared.
        shadowOf(exit).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(Helper.account_string), shadowOf(exit).getNextStartedActivity().getData());
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals(Uri.parse(Helper.package_name), shadowOf(exit).getNextStartedActivity().getData());
    }

    @Test
    public void linksWithNoMarketAppShowAToast() {
        Exit_Activity exit = Robolectric.setupActivity(Exit_Activity.class);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, so rate_us must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
