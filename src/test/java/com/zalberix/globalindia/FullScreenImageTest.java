/*
 * Opens the full-screen image for entry 1 of the loaded home feed and checks that a synthetic
 * two-finger spread enlarges TouchImageView's horizontal scale by more than ten percent. touch
 * builds multi-pointer events at a fixed y, and scale reads the image matrix.
 */
package com.zalberix.globalindia;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.TransitionDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.zalberix.globalindia.activity.FullScreenImageActivity;
import com.zalberix.globalindia.activity.HomeActivity;
import com.zalberix.globalindia.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenImageTest {

    @Test
    public void showsTheEntryImageAndPinchZoomsIt() throws Exception {
        Feeds.serve();
        Robolectric.setupActivity(HomeActivity.class);
        // Position 1 must exist in the static newsList before the full-screen screen looks it up.
        Feeds.waitFor(() -> HomeActivity.newsList.size() > 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("PIC_NAME_POSITION", 1);
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().visible().get();
        TouchImageView image = (TouchImageView) activity.findViewById(R.id.full_imageView);
        // Glide cross-fades from the placeholder to the loaded picture.
        Feeds.waitFor(() -> image.getDrawable() instanceof TransitionDrawable && image.getWidth() > 0);

        // Read after layout and image load, so it is the fitted scale that the first pinch starts
        // from.
        float before = scale(image);
        // Two fingers on a line spread from 80 px apart to 280 px apart.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 120));
        // The pointer index shifted into the action marks pointer 1 as the one going down.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 1, 120, 200));
        // The midpoint stays at x 160 on every event, so the zoom's focus does not move while the
        // finger span grows 3.5 times overall; only a ten percent gain is required.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 2, 80, 240));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 3, 50, 270));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 4, 20, 300));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 5, 20, 300));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 6, 20));
        assertTrue(before + " -> " + scale(image), scale(image) > before * 1.1f);
    }

    private static float scale(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the horizontal scale; the pinch scales both axes by the same factor.
        return values[Matrix.MSCALE_X];
    }

    private static MotionEvent touch(int action, long time, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow array order, so the finger whose x is at index i keeps id i
            // across events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 200;
        }
        // Event times advance ten milliseconds per step, measured from a down time of 0.
        return MotionEvent.obtain(0, time * 10, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
