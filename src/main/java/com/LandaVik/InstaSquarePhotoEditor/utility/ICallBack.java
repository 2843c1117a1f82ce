/*
 * Single-method callback that delivers a finished operation's result as an Object.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

public interface ICallBack {
    void onComplete(Object object);
}
