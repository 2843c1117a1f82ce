/*
 * Draws each collage Layout as a miniature of grey Views inside the item's LinearLayout, one per
 * Point. Each View is sized from its Point's width and height, and the Views run along the
 * layout's orientation. Tapping the miniature passes the whole Layout object to the ICallBack
 * given at construction.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.model.Layout;
import com.LandaVik.InstaSquarePhotoEditor.model.Point;
import com.LandaVik.InstaSquarePhotoEditor.utility.ICallBack;

import java.util.ArrayList;

/**
 * A small preview per collage layout; a tap hands that Layout to the callback.
 */
public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.ViewHolder> {

    private final ArrayList<Layout> layouts;
    private final ICallBack callBack;

    public LayoutAdapter(ArrayList<Layout> layouts, ICallBack callBack) {
        this.layouts = layouts;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Layout layout = layouts.get(position);
        LinearLayout preview = holder.preview;
        // Holders are recycled, so the previous layout's frame views must be removed first;
        // otherwise the miniatures would stack up.
        preview.removeAllViews();
        preview.setOrientation(layout.getOrientation());
        // Every layout fills a square, so the first frame's longer side is the square's side.
        Point first = layout.getPoints().get(0);
        // This reads the item's layout-param width, so item_layout must give a fixed pixel width.
        // For example, a 120 px item and a first point 600 wide and 300 high give a scale of 0.2,
        // so that frame is drawn 120 by 60.
        float scale = (float) preview.getLayoutParams().width / Math.max(first.getWidth(), first.getHeight());
        for (Point point : layout.getPoints()) {
            View frame = new View(preview.getContext());
            frame.setBackgroundColor(ContextCompat.getColor(preview.getContext(), R.color.grey));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (point.getWidth() * scale), (int) (point.getHeight() * scale));
            // A 1 px margin on every side leaves a 2 px gap between neighbouring frames.
            params.setMargins(1, 1, 1, 1);
            preview.addView(frame, params);
        }
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onComplete(layout);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout preview;

        ViewHolder(View itemView) {
            super(itemView);
            preview = (LinearLayout) itemView;
        }
    }
}
