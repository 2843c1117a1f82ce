/*
 * Callback pair for clicks and long clicks, each passing an untyped Object.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

public interface ICallBackClick {

    void onClick(Object obj);

    void onLongClick(Object obj);
}
