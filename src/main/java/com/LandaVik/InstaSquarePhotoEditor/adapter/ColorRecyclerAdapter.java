/*
 * Reuses RecyclerAdapter's list and click handling but treats each item as a colour resource id.
 * It draws each item as a flat ColorDrawable instead of an image resource and reports taps to its
 * own listener type.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.util.List;

/**
 * A row of colour swatches, from colour resource ids.
 */
public class ColorRecyclerAdapter extends RecyclerAdapter {

    public interface OperationListener {
        void onClick(ColorRecyclerAdapter adapter, int position);
    }

    private OperationListener operationListener;

    public ColorRecyclerAdapter(Context context, List<Integer> colors, String type) {
        super(context, colors, type);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void bind(ImageView swatch, int item) {
        // ContextCompat resolves the id to an ARGB value, so the items must be colour resource
        // ids, not drawable ids.
        swatch.setImageDrawable(new ColorDrawable(ContextCompat.getColor(context, item)));
    }

    @Override
    protected void onItemClick(int position) {
        // Because this override does not call super, RecyclerAdapter's own OperationListener is
        // never notified for this adapter.
        if (operationListener != null) operationListener.onClick(this, position);
    }
}
