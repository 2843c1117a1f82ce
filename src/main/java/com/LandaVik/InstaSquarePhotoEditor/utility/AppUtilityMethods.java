/*
 * Lazily created singleton with small helpers: it reads the screen's display metrics from a
 * Context, draws random integers from one shared Random and shows long Snackbars.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Random;

/**
 * Small app-wide helpers: screen metrics, random numbers and messages.
 */
public class AppUtilityMethods {

    private static AppUtilityMethods appUtilityMethods;
    private final Random random = new Random();

    /**
     * Created on first use and then shared, together with its Random.
     */
    public static AppUtilityMethods getInstance() {
        if (appUtilityMethods == null) {
            appUtilityMethods = new AppUtilityMethods();
        }
        return appUtilityMethods;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * A random number from min to max, both included.
     */
    public int randInt(int min, int max) {
        // For example, randInt(1, 3) calls nextInt(3), giving 0 to 2, then adds 1 for 1 to 3; a
        // max below min makes the bound zero or less, and nextInt throws IllegalArgumentException.
        return random.nextInt(max - min + 1) + min;
    }

    public void showSnackbar(View view, String text) {
        // The Snackbar is attached to the nearest suitable parent of view and shown for
        // LENGTH_LONG.
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }
}
