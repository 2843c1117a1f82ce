package com.LandaVik.gallery.utility;

/**
 *
 * Interface used as an asynchronous answer for functions declared as interface
 *
 */
public interface ICallBack {

    /**
     * Result is untyped Object, so receivers must cast it themselves.
     */
    void onComplete(Object result);

}
