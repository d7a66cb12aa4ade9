/*
 * Follows a photo from the start screen's picker through the crop screen to the erase screen under
 * Robolectric. It also tests ExifUtils, ImageHelper and CropImageActivity1.fitBitmapToScreen on
 * their own. writeJpeg writes a blank JPEG of a given size into a temporary folder, optionally
 * tagged with an EXIF orientation. openCropScreen starts the crop screen with the same path and
 * orientation extras the start screen sends, and shownBitmap reads the bitmap an ImageView
 * displays. The TemporaryFolder rule removes the files after each test.
 */
package com.solrerex.santaclausphotosuiteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerex.santaclausphotosuiteditor.gridgallery.ImageHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PickCropEraseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String writeJpeg(int width, int height, String exifOrientation) throws IOException {
        File file = folder.newFile();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The tests read only the size and the EXIF tag of these files, never their pixels.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (exifOrientation != null) {
            // The tag is written after compressing because ExifInterface edits an existing JPEG
            // file; null leaves the file with no orientation tag.
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
            exif.saveAttributes();
        }
        return file.getPath();
    }

    private CropImageActivity1 openCropScreen(String path, int orientation) {
        Intent intent = new Intent().putExtra("path", path).putExtra("orientation", orientation);
        return Robolectric.buildActivity(CropImageActivity1.class, intent).setup().get();
    }

    private Bitmap shownBitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void pickedPhotoOpensCropScreenWithPathAndOrientation() throws IOException {
        Start_Activity_Second_Commando start = Robolectric.setupActivity(Start_Activity_Second_Commando.class);
        ShadowActivity shadow = shadowOf(start);
        start.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick with no data must start nothing and leave the start screen open.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(start.isFinishing());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A 40x20 photo tagged "6" must give an orientation extra of 90. The copied file must keep
        // width 40, because the start screen copies bytes unturned and leaves the rotation to the
        // crop screen.
        shadowOf(start.getContentResolver()).registerInputStream(picked, new FileInputStream(writeJpeg(40, 20, "6")));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity1.class.getName(), crop.getComponent().getClassName());
        assertEquals(90, crop.getIntExtra("orientation", -1));
        assertEquals(40, BitmapFactory.decodeFile(crop.getStringExtra("path")).getWidth());
    }

    @Test
    public void cropScreenShowsTurnedPhotoFittedToScreen() throws IOException {
        CropImageActivity1 crop = openCropScreen(writeJpeg(40, 20, null), 90);
        // cropimage is the cropper view; its inner ImageView is found by the cropper library's own
        // id to read what it draws.
        Bitmap shown = shownBitmap((ImageView) crop.cropimage.findViewById(com.edmodo.cropper.R.id.ImageView_image));
        // turned to 20x40, then fitted to the screen height less 102
        int screenHeight = crop.getResources().getDisplayMetrics().heightPixels - 102;
        // A height twice the width shows the 90 degree turn happened before fitting; without the
        // turn, the width would be the longer side.
        assertEquals(screenHeight, shown.getHeight());
        assertEquals(screenHeight / 2, shown.getWidth());
        assertSame(Helper.txtface, crop.headerText.getTypeface());
        assertEquals(View.VISIBLE, crop.footer.getVisibility());
        assertTrue(shadowOf(crop.footer).getAnimations().contains(crop.showAnimation));
    }

    @Test
    public void ratioButtonsFixTheirRatioAndCustomFreesIt() throws IOException {
        CropImageActivity1 crop = openCropScreen(writeJpeg(300, 200, null), 0);
        // Every child of squareButton's row except the first is treated as a ratio button, and its
        // label is read as width:height, with Square meaning 1:1.
        LinearLayout buttons = (LinearLayout) crop.squareButton.getParent();
        for (int i = 1; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            button.performClick();
            String[] ratio = button.getText().toString().replace("Square", "1:1").split(":");
            RectF rect = crop.cropimage.getActualCropRect();
            // The 0.02 tolerance allows for rounding in the crop rectangle.
            assertEquals(button.getText().toString(), Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]),
                    rect.width() / rect.height(), 0.02f);
        }
        crop.customButton.performClick();
        RectF rect = crop.cropimage.getActualCropRect();
        // Once custom frees the ratio, the crop box matches the 300x200 photo's own 3:2 shape,
        // which is 1.5.
        assertEquals(1.5f, rect.width() / rect.height(), 0.02f);
    }

    @Test
    public void doneErasesWhereTheFingerDrags() throws IOException {
        CropImageActivity1 crop = openCropScreen(writeJpeg(300, 200, null), 0);
        // Done hands the cropped image over through the static Glob.bmp and starts EraseActivity;
        // the width check ties Glob.bmp to getCroppedImage.
        crop.doneButton.performClick();
        Intent erase = shadowOf(crop).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        assertEquals(crop.cropimage.getCroppedImage().getWidth(), Glob.bmp.getWidth());

        // Glob.bmp is then replaced by a solid blue 100x100 bitmap, so the pixel checks below have
        // known colours.
        Glob.bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Glob.bmp.eraseColor(Color.BLUE);
        EraseActivity eraseActivity = Robolectric.buildActivity(EraseActivity.class, erase).setup().get();
        Bitmap shown = shownBitmap(eraseActivity.imageView);
        float[][] drag = {{10, 50}, {90, 50}};
        android.graphics.Matrix matrix = eraseActivity.imageView.getImageMatrix();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < drag.length; i++) {
            float[] point = drag[i].clone();
            // The bitmap points 10,50 and 90,50 are mapped through the image matrix into view
            // coordinates, the inverse of what EraseActivity does with touches, so the touches
            // land on those pixels.
            matrix.mapPoints(point);
            // One DOWN and then one MOVE 80 pixels away, with nothing in between. With
            // ERASE_RADIUS 20, the drag splits into (int)(80/10)+1 = 9 steps about 8.9 pixels
            // apart, so the gap is filled. A step lands near x 45.6, within the radius of 50,50,
            // which turns transparent. Pixel 50,5 lies 45 rows from the line, outside the radius,
            // and stays blue.
            eraseActivity.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, point[0], point[1], 0));
        }
        assertEquals(Color.TRANSPARENT, shown.getPixel(50, 50));
        assertEquals(Color.BLUE, shown.getPixel(50, 5));
    }

    @Test
    public void backButtonClosesCropScreen() throws IOException {
        CropImageActivity1 crop = openCropScreen(writeJpeg(30, 30, null), 0);
        crop.findViewById(R.id.btn_bck).performClick();
        assertTrue(crop.isFinishing());
    }

    @Test
    public void bannerLoadsOnlineAndIsGoneOffline() throws IOException {
        String path = writeJpeg(30, 30, null);
        // With Robolectric's default connectivity, which reports a network, the banner stays
        // visible; clearing the active network before setup makes the crop screen hide it.
        assertEquals(View.VISIBLE, openCropScreen(path, 0).findViewById(R.id.ad_view).getVisibility());

        ActivityController<CropImageActivity1> offline = Robolectric.buildActivity(CropImageActivity1.class,
                new Intent().putExtra("path", path).putExtra("orientation", 0));
        // The network is cleared on the controller's activity before setup, because the screen
        // settles the banner's visibility while it is being set up.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, offline.setup().get().findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void exifRotationIsReadFromTheFile() throws IOException {
        assertEquals(90, ExifUtils.getExifRotation(writeJpeg(8, 8, "6")));
        assertEquals(180, ExifUtils.getExifRotation(writeJpeg(8, 8, "3")));
        assertEquals(270, ExifUtils.getExifRotation(writeJpeg(8, 8, "8")));
        assertEquals(0, ExifUtils.getExifRotation(writeJpeg(8, 8, "1")));
    }

    @Test
    public void exifRotationIsZeroForMissingFileNoTagAndFlippedValue() throws IOException {
        // A missing file, an untagged file and a mirrored orientation value all give 0, so callers
        // get no turn rather than an error.
        assertEquals(0, ExifUtils.getExifRotation(new File(folder.getRoot(), "missing.jpg").getPath()));
        assertEquals(0, ExifUtils.getExifRotation(writeJpeg(8, 8, null)));
        assertEquals(0, ExifUtils.getExifRotation(writeJpeg(8, 8, "2")));
    }

    @Test
    public void fitBitmapToScreenTakesTheBranchForEachShape() throws IOException {
        CropImageActivity1 crop = openCropScreen(writeJpeg(30, 30, null), 0);
        int width = crop.getResources().getDisplayMetrics().widthPixels;
        int height = crop.getResources().getDisplayMetrics().heightPixels;
        // too wide and too tall: the width check wins
        Bitmap fitted = crop.fitBitmapToScreen(Bitmap.createBitmap(width * 2, height * 4, Bitmap.Config.ARGB_8888), 0);
        // Halving width*2 by height*4 gives width by height*2: the aspect ratio is kept, and the
        // result can still be taller than the screen.
        assertEquals(width, fitted.getWidth());
        assertEquals(height * 2, fitted.getHeight());
        // too tall only: fits the height less the offset
        fitted = crop.fitBitmapToScreen(Bitmap.createBitmap(width / 2, width * 2, Bitmap.Config.ARGB_8888), 100);
        // width/2 by width*2 is 1:4, so when it is fitted to height-100 the width comes out as
        // (height-100)/4.
        assertEquals(height - 100, fitted.getHeight());
        assertEquals((height - 100) / 4, fitted.getWidth());
        // small and wide: grows to the width
        fitted = crop.fitBitmapToScreen(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888), 0);
        assertEquals(width, fitted.getWidth());
        assertEquals(width / 2, fitted.getHeight());
        // small and tall: grows to the height
        fitted = crop.fitBitmapToScreen(Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888), 0);
        assertEquals(height, fitted.getHeight());
        assertEquals(height / 2, fitted.getWidth());
        // small, neither wide nor tall enough: grows to the width
        fitted = crop.fitBitmapToScreen(Bitmap.createBitmap(70, 100, Bitmap.Config.ARGB_8888), 0);
        assertEquals(width, fitted.getWidth());
        // Scaling 70x100 to the screen width gives a height of width*100/70, which is width*10/7.
        assertEquals(width * 10 / 7, fitted.getHeight());
    }

    @Test
    public void unreadableImageThrowsIOExceptionAndClosesCropScreen() throws IOException {
        String missing = new File(folder.getRoot(), "missing.jpg").getPath();
        try {
            // ImageHelper uses no Context, so null is passed; a missing file must throw
            // IOException rather than yield a null bitmap.
            ImageHelper.getCorrectlyOrientedImage(null, missing, 0);
            fail();
        } catch (IOException expected) {
        }
        openCropScreen(writeJpeg(40, 20, null), 0);
        // An unreadable path must make the crop screen finish itself and show its toast instead of
        // crashing.
        CropImageActivity1 crop = openCropScreen(missing, 0);
        assertTrue(crop.isFinishing());
        assertEquals("Unable to load the photo", ShadowToast.getTextOfLatestToast());
    }
}
