package com.solrerex.santaclausphotosuiteditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Erase screen. It shows the crop from Glob.bmp; dragging a finger over it makes the pixels it
 * passes transparent.
 */
public class EraseActivity extends Activity {
    private static final int ERASE_RADIUS = 20;
    Bitmap bitmap;
    ImageView imageView;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        bitmap = Glob.bmp.copy(Bitmap.Config.ARGB_8888, true);
        imageView = findViewById(R.id.erase_image);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch points are in view coordinates; the inverse image matrix maps them onto the bitmap.
                Matrix inverse = new Matrix();
                imageView.getImageMatrix().invert(inverse);
                float[] point = {event.getX(), event.getY()};
                inverse.mapPoints(point);
                if (event.getAction() != MotionEvent.ACTION_MOVE) {
                    lastX = point[0];
                    lastY = point[1];
                }
                // Erase along the line from the last point, so that a fast drag leaves no gaps.
                float dx = point[0] - lastX, dy = point[1] - lastY;
                int steps = (int) (Math.hypot(dx, dy) / (ERASE_RADIUS / 2)) + 1;
                for (int i = 1; i <= steps; i++) {
                    eraseAt(lastX + dx * i / steps, lastY + dy * i / steps);
                }
                lastX = point[0];
                lastY = point[1];
                imageView.invalidate();
                return true;
            }
        });
    }

    private void eraseAt(float cx, float cy) {
        for (int y = Math.max(0, (int) cy - ERASE_RADIUS); y <= Math.min(bitmap.getHeight() - 1, (int) cy + ERASE_RADIUS); y++) {
            for (int x = Math.max(0, (int) cx - ERASE_RADIUS); x <= Math.min(bitmap.getWidth() - 1, (int) cx + ERASE_RADIUS); x++) {
                if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= ERASE_RADIUS * ERASE_RADIUS) {
                    bitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }
}
