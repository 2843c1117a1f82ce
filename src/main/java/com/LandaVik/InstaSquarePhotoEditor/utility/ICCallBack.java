/*
 * Single-method callback that reports a click as an integer position.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

public interface ICCallBack {
    void onClick(int pos);
}
