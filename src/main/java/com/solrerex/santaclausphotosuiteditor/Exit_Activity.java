/*
 * Exit screen that asks whether to leave the app and shows a three-column grid of other apps to
 * promote. Its Yes button sends an "ACTION_CLOSE" broadcast and finishes. Its No button returns to
 * Start_Activity_Second_Commando with FLAG_ACTIVITY_CLEAR_TOP. The back key opens a dialog with
 * the same two choices. The toolbar menu offers share, more apps and rate actions built from the
 * links in Helper.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Exit_Activity extends AppCompatActivity {

    Button yesButton;
    Button noButton;
    Context context;
    private GridLayoutManager layoutManager;

    /**
     * Builds a new list each call from sixteen fixed icon, title and store-link entries, kept in
     * display order. Two titles with their links appear twice, each time with a different icon.
     */
    private List<MoreAppItemObject> getAllItemList(){
        List<MoreAppItemObject> allItems = new ArrayList<MoreAppItemObject>();

        allItems.add(new MoreAppItemObject(R.mipmap.logo_anniversaryphoto, "Christmas Live Wallpaper 2018", "https://play.google.com/store/apps/details?id=com.example.christmaslivewallpaper2018"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_blousedesign, "Christmas Countdown 2019", "https://play.google.com/store/apps/details?id=com.example.countdown2019"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_bookdual, "Santa Tracker For Kids", "https://play.google.com/store/apps/details?id=example.santaclaus.tracker"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_bottlephoto, "Video Call From Santa Claus", "https://play.google.com/store/apps/details?id=example.videocallfromsanta"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_cakephoto, "Piano Tiles Christmas Songs", "https://play.google.com/store/apps/details?id=example.pianotiles.Christmas"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_couplefashionphoto, "Christmas Sound Ringtones", "https://play.google.com/store/apps/details?id=com.example.christmassoundringtones"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_flagprofilephoto, "Real Santa Claus Tracker", "https://play.google.com/store/apps/details?id=com.example.santatracker"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_flashalert, "Selfie With Santa Claus", "https://play.google.com/store/apps/details?id=example.selfiewith.santaclaus"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_gardenphoto, "Live Video Call Santa Claus", "https://play.google.com/store/apps/details?id=com.example.livevideo.santacalling"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_goodmorningphoto, "Santa Costume photo Editor", "https://play.google.com/store/apps/details?id=com.example.santacotstumephotoeditor"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_hijabphoto, "Santa Call Real PRO", "https://play.google.com/store/apps/details?id=example.real.santa.videocall"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_independacedayphoto, "Santa Bubble Shooter", "https://play.google.com/store/apps/details?id=com.example.santabubbleshooter"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_indianbridal, "Santa Coloring Book", "https://play.google.com/store/apps/details?id=com.example.santalcaus.coloring.book"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_jungledual, "Real Santa Video Call", "https://play.google.com/store/apps/details?id=com.example.realsantavideocall2019"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_policephotosuit, "Christmas Live Wallpaper 2018", "https://play.google.com/store/apps/details?id=com.example.christmaslivewallpaper2018"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_whatsappprofile, "Christmas Sound Ringtones", "https://play.google.com/store/apps/details?id=com.example.christmassoundringtones"));


        return allItems;
    }

  /**
   * Returns true only when an active network exists and is connected or connecting.
   */
  public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
    /**
     * Does not call super, so back never closes this screen on its own; it only opens the dialog,
     * and leaving happens through one of its buttons.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog.Builder exitDialog= new AlertDialog.Builder(this);
            exitDialog.setTitle("Exit Alert Dialog");
            exitDialog.setMessage("Do You Want to Exit?");
            // The positive slot is labelled "No" and does the same as the on-screen No button: it
            // returns to the start screen and closes this one.
            exitDialog.setPositiveButton("No",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getApplicationContext(),Start_Activity_Second_Commando.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
            // The negative slot is labelled "Yes" and works like the on-screen Yes button,
            // broadcasting "ACTION_CLOSE" before finishing.
            exitDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendBroadcast(new Intent("ACTION_CLOSE"));
                    finish();
                }
            });
            exitDialog.show();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodError e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exitactivity);

        yesButton = findViewById(R.id.yes);
        noButton = findViewById(R.id.no);
        context = Exit_Activity.this;


        yesButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The broadcast goes out before finish(), so any receivers registered for
                // "ACTION_CLOSE" hear it while this screen is closing.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();

            }
        });
        noButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),Start_Activity_Second_Commando.class);
                // CLEAR_TOP makes Android reuse an existing start screen in the task and remove
                // the activities above it, rather than stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        List<MoreAppItemObject> allItems = getAllItemList();

        // Three columns, so the sixteen entries fill five full rows plus one item in a sixth row.
        layoutManager = new GridLayoutManager(Exit_Activity.this, 3);
        RecyclerView rView = findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip
        // relayouts.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(layoutManager);

        RecyclerView.Adapter rcAdapter = new MoreAppViewAdapter(Exit_Activity.this, allItems);
        rView.setAdapter(rcAdapter);

        // ToolBar
        Toolbar mToolBar = findViewById(R.id.toolbar);
        // The toolbar title is set here and then cleared to null after setSupportActionBar,
        // leaving only the layout's own toolbar_title view, styled with the app font.
        mToolBar.setTitle(R.string.app_name);

        TextView toolbar_title= mToolBar.findViewById(R.id.toolbar_title);
        Typeface face= Typeface.createFromAsset(getAssets(), Helper.FontStyle);
        toolbar_title.setTypeface(face);

        setSupportActionBar(mToolBar);

        getSupportActionBar().setTitle(null);

        ActionBar actionBar = getSupportActionBar();
        // The assert does not run in normal Android builds, so a null action bar would throw at
        // the next line.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(false);

        // setElevation is only called on Lollipop (API 21) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25.0F);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.share_app) {
            // The shared text is the promo message followed directly by this app's store link.
            String shareApplication = Helper.share_string + Helper.package_name;
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareApplication);
            startActivity(share);
        } else if (item.getItemId() == R.id.moreapp) {
            // account_string is the developer page link; if no app can open it, a toast is shown
            // instead of crashing.
            Uri uri = Uri.parse(Helper.account_string);
            Intent gotoMoreAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(gotoMoreAppIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext()," unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rate_us) {
            // package_name holds this app's full store link, so rate_us opens it directly as a
            // URI.
            Uri uri = Uri.parse(Helper.package_name);
            Intent gotoMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(gotoMarketIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext()," unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Every branch falls through to super, so its result is returned whether or not the item
        // was handled here.
        return super.onOptionsItemSelected(item);
    }


}
