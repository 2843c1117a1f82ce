package com.LandaVik.InstaSquarePhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.LandaVik.InstaSquarePhotoEditor.ui.MainActivity;
import com.LandaVik.InstaSquarePhotoEditor.ui.NpCrop;
import com.LandaVik.InstaSquarePhotoEditor.ui.SubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    static String photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("test", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void homeOpensInstaSquareOnPickedPhoto() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.insta).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(40, 20, Color.RED)))));
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertEquals(NpCrop.class.getName(), screen.getAction());

        SubActivity sub = Robolectric.buildActivity(SubActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NpCrop npCrop = (NpCrop) sub.getSupportFragmentManager().findFragmentByTag(NpCrop.class.getName());
        assertTrue(npCrop.isVisible());
    }
}
