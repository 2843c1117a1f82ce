/*
 * Keeps RecyclerAdapter's image-resource binding and only changes the click target, so listeners
 * receive a ColorRecyclerAdapter1 rather than the base type.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;

import java.util.List;

/**
 * A row of drawable swatches, as RecyclerAdapter, for listeners that take this adapter.
 */
public class ColorRecyclerAdapter1 extends RecyclerAdapter {

    public interface OperationListener {
        void onClick(ColorRecyclerAdapter1 adapter, int position);
    }

    private OperationListener operationListener;

    public ColorRecyclerAdapter1(Context context, List<Integer> drawables, String type) {
        super(context, drawables, type);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onItemClick(int position) {
        // Because super is not called, a listener set through RecyclerAdapter.setOperationListener
        // on this adapter receives no taps.
        if (operationListener != null) operationListener.onClick(this, position);
    }
}
