/*
 * Lets the user pick an image through the system's ACTION_GET_CONTENT picker and copies the
 * returned content into the cache directory. It then reads the file's EXIF rotation and starts
 * CropImageActivity1 with the path and rotation as extras. A receiver registered in onCreate and
 * unregistered in onDestroy finishes this screen when an "ACTION_CLOSE" broadcast arrives. Back
 * starts Exit_Activity rather than closing the screen.
 */
package com.solrerex.santaclausphotosuiteditor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Start screen. It picks a photo, copies it to a file the app can read and opens the crop screen
 * with it. Back opens the exit screen; the "ACTION_CLOSE" broadcast closes this screen.
 */
public class Start_Activity_Second_Commando extends Activity {
    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    private static final int PICK_IMAGE = 1;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
        findViewById(R.id.pick).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result with no Uri starts nothing, and the
        // screen stays open.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every pick overwrites the same cache file, so it holds only the latest photo; the copy
        // gives the crop screen and ExifUtils a plain file path to open in place of the picker's
        // Uri.
        File photo = new File(getCacheDir(), "picked_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy starts no crop screen.
            e.printStackTrace();
            return;
        }
        String path = photo.getAbsolutePath();
        Intent intent = new Intent(this, CropImageActivity1.class);
        intent.putExtra("path", path);
        intent.putExtra("orientation", ExifUtils.getExifRotation(path));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Activity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
