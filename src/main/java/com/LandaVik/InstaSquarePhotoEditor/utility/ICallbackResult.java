/*
 * Result callback: onSuccess carries an Object, and onFailure carries a reason string.
 */
package com.LandaVik.InstaSquarePhotoEditor.utility;

public interface ICallbackResult {
    void onSuccess(Object result);

    void onFailure(String failureReason);
}
