/*
 * App-wide constants: an app name, an extra key and two image sizes.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

public interface Constants {
    String APP_NAME = "Insta_Square_Size";
    String SELECTED_IMAGES = "SELECTED_IMAGES";
    int IMAGE_SIZE = 1000;
    int CAPTURED_IMAGE_SIZE = 2000;
}
