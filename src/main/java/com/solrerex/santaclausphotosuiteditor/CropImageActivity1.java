/*
 * Takes a photo path and orientation from the intent extras, loads the photo upright through
 * ImageHelper, resizes it with fitBitmapToScreen and puts it in a crop view. The user then picks
 * either a free crop or one of sixteen fixed ratios from the footer buttons. The done button
 * stores the cropped bitmap in the static Glob.bmp and starts EraseActivity. Banner and
 * interstitial ads are set up at the end of onCreate. The square button and three of the ratio
 * buttons try to show the interstitial first, which only succeeds once it has finished loading.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrerex.santaclausphotosuiteditor.crop.CropImageView;
import com.solrerex.santaclausphotosuiteditor.gridgallery.ImageHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class CropImageActivity1 extends Activity {
    /**
     * Static, so the view can be reached from outside this activity; each onCreate points it at
     * the new layout's view.
     */
    public static CropImageView cropimage;
    /**
     * Static holder for the loaded photo; it is overwritten first by the oriented image and then
     * by its screen-fitted copy.
     */
    private static Bitmap originalBitmap;
    RelativeLayout header, relLayout, footer;
    MetaFont headerText;
    Button doneButton, customButton, squareButton, ratio1Button, ratio2Button, ratio3Button, ratio4Button, ratio5Button, ratio6Button, ratio7Button, ratio8Button, ratio9Button, ratio10Button, ratio11Button, ratio12Button, ratio13Button, ratio14Button, ratio15Button;
    Animation showAnimation, hideAnimation;
    private String originalPath;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * Requests an ad only when none is loading and none is ready, so extra calls do nothing. It
     * reads mInterstitialAd without a null check, so it must run after the ad object is built,
     * which is why onCreate calls it last.
     */
    private void LoadInterstitial() {

        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void PassIntent() {
    }

    private void setupBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The null and isLoaded checks mean a click that comes before the ad is ready still applies
     * its ratio, just with no ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }
    /**
     * Scales the bitmap so its width matches the screen or its height matches the screen minus
     * offsetHeight, keeping its aspect ratio. Small images are scaled up as well as large ones
     * down. Example on a 1080x1920 screen with offset 102 (so the usable height is 1818): a
     * 2000x1500 image becomes 1080x810, and a 500x1000 image becomes 909x1818.
     */
    Bitmap fitBitmapToScreen(Bitmap bm, int offsetHeight) {
        float newWidth;
        float newHeight;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // offsetHeight reserves vertical room for the bars; onCreate passes the "forcal" extra, or
        // 102 when it is absent.
        int screenHeight = (displaymetrics.heightPixels - offsetHeight);
        int screenWidth = (displaymetrics.widthPixels);
        int bitmapHeight = bm.getHeight();
        int bitmapWidth = bm.getWidth();
        // widthRatio is width/height and imageRatio is height/width, so each is the reciprocal of
        // the other.
        float widthRatio = ((float) bitmapWidth / (float) bitmapHeight);
        float imageRatio = ((float) bitmapHeight / (float) bitmapWidth);
        // Branches are tried in order. An image wider than the screen is fitted by width alone,
        // and its height follows from the ratio; a 1200x4000 image gives 1080x3600.
        if (bitmapWidth > screenWidth) {
            newWidth = screenWidth;
            newHeight = screenWidth * imageRatio;
        } else if (bitmapHeight > screenHeight) {
            newHeight = screenHeight;
            newWidth = screenHeight * widthRatio;
        } else if (widthRatio > 0.75f) {
            newWidth = screenWidth;
            newHeight = screenWidth * imageRatio;
        } else if (imageRatio > 1.5f) {
            newHeight = screenHeight;
            newWidth = screenHeight * widthRatio;
        } else {
            newWidth = screenWidth;
            newHeight = screenWidth * imageRatio;
        }

        // The float sizes are truncated to whole pixels, and filter=false turns off bilinear
        // filtering during scaling.
        return Bitmap.createScaledBitmap(bm, (int) newWidth, (int) newHeight, false);
    }

    /**
     * True when there is an active network that is connected or connecting; with no active network
     * it returns false before the second call.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);
        header = findViewById(R.id.header);
        relLayout = findViewById(R.id.rel);
        footer = findViewById(R.id.footer);
        // The footer starts hidden and is shown again below together with the slide-up animation,
        // so it appears by animating in.
        footer.setVisibility(View.INVISIBLE);

        cropimage = findViewById(R.id.cropimage);
        // One typeface from the asset named in Helper.FontStyle is shared by all the footer
        // buttons.
        final Typeface face = Typeface.createFromAsset(getAssets(), Helper.FontStyle);

        doneButton = findViewById(R.id.done);
        doneButton.setTypeface(face);

        customButton = findViewById(R.id.cutom);
        customButton.setTypeface(face);

        squareButton = findViewById(R.id.square);
        squareButton.setTypeface(face);

        ratio1Button = findViewById(R.id.ratio1);
        ratio1Button.setTypeface(face);

        ratio2Button = findViewById(R.id.ratio2);
        ratio2Button.setTypeface(face);

        ratio3Button = findViewById(R.id.ratio3);
        ratio3Button.setTypeface(face);

        ratio4Button = findViewById(R.id.ratio4);
        ratio4Button.setTypeface(face);

        ratio5Button = findViewById(R.id.ratio5);
        ratio5Button.setTypeface(face);

        ratio6Button = findViewById(R.id.ratio6);
        ratio6Button.setTypeface(face);

        ratio7Button = findViewById(R.id.ratio7);
        ratio7Button.setTypeface(face);

        ratio8Button = findViewById(R.id.ratio8);
        ratio8Button.setTypeface(face);

        ratio9Button = findViewById(R.id.ratio9);
        ratio9Button.setTypeface(face);

        ratio10Button = findViewById(R.id.ratio10);
        ratio10Button.setTypeface(face);

        ratio11Button = findViewById(R.id.ratio11);
        ratio11Button.setTypeface(face);

        ratio12Button = findViewById(R.id.ratio12);
        ratio12Button.setTypeface(face);

        ratio13Button = findViewById(R.id.ratio13);
        ratio13Button.setTypeface(face);

        ratio14Button = findViewById(R.id.ratio14);
        ratio14Button.setTypeface(face);

        ratio15Button = findViewById(R.id.ratio15);
        ratio15Button.setTypeface(face);

        headerText = findViewById(R.id.headertext);
        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_up);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottom_down);
        footer.setVisibility(View.VISIBLE);
        footer.startAnimation(showAnimation);

        Bundle extras = getIntent().getExtras();
        // getExtras() is used without a null check, so this screen must be started with "path" and
        // "orientation" extras.
        originalPath = extras.getString("path");
        try {
            // On IOException the user is told and the screen closes, so no earlier photo is shown.
            originalBitmap = ImageHelper.getCorrectlyOrientedImage(this, originalPath, extras.getInt("orientation"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to load the photo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The returned scaled copy replaces the stored reference, so only the screen-sized bitmap
        // is kept in originalBitmap.
        originalBitmap = fitBitmapToScreen(originalBitmap, getIntent().getIntExtra("forcal", 102));

        cropimage.setImageBitmap(originalBitmap);
        findViewById(R.id.btn_bck).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The crop result goes through the static Glob.bmp rather than the intent, so it
                // must be set before the next activity starts.
                Glob.bmp = cropimage.getCroppedImage();

                // If starting the next screen throws, the exception is only logged and the user
                // stays on the crop screen.
                try {
                    startActivity(new Intent(CropImageActivity1.this, EraseActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        customButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Turns off the ratio lock so the crop window can be resized freely; the last
                // ratio picked is not reapplied here.
                cropimage.setFixedAspectRatio(false);

            }
        });
        squareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The ad is requested before the ratio changes, but both happen in the same click
                // whether or not an ad shows.
                showInterstitial();
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(1, 1);

            }
        });
        ratio1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(1, 2);

            }
        });
        ratio2Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(2, 1);

            }
        });
        ratio3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showInterstitial();
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(2, 3);

            }
        });
        ratio4Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 2);

            }
        });
        ratio5Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 4);

            }
        });
        ratio6Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showInterstitial();

                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(3, 5);

            }
        });

        ratio7Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 3);

            }
        });
        ratio8Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 5);

            }
        });
        ratio9Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(4, 7);

            }
        });
        ratio10Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 3);

            }
        });
        ratio11Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 4);

            }
        });
        ratio12Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                showInterstitial();
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 6);

            }
        });
        ratio13Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(5, 7);

            }
        });
        ratio14Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(9, 16);

            }
        });
        ratio15Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                cropimage.setFixedAspectRatio(true);
                cropimage.setAspectRatio(16, 9);

            }
        });


        mAdView = findViewById(R.id.ad_view);

        // The banner is loaded only when a network is present; otherwise GONE removes it from the
        // layout so it takes no space.
        if (isOnline()) {
            try {
                setupBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mAdView.setVisibility(View.GONE);
        }
        // The interstitial is created after all the click listeners are set; until this line runs,
        // showInterstitial's null check covers it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                PassIntent();
            }
        });

        LoadInterstitial();

    }
}
