/*
 * Shows one image per drawable in a RecyclerView and forwards taps to an optional listener,
 * together with the holder and its current adapter position. Without a listener, taps do nothing.
 * Subclasses supply the drawables through the constructor.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LandaVik.InstaSquarePhotoEditor.R;

import java.util.ArrayList;

/**
 * Sticker category icons; a tap hands the item and its position to the OnItemClickListener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    protected final Context context;
    private final ArrayList<Drawable> drawables;
    private OnItemClickListener onItemClickListener;

    public CategoryAdapter(Context context, ArrayList<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // A null drawable in the list binds an empty image but keeps its position, so positions
        // still line up with the source list.
        holder.image.setImageDrawable(drawables.get(position));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time through getAdapterPosition rather than captured
                // while binding, so a moved row reports where it is now; during a pending layout
                // change it can be NO_POSITION (-1).
                if (onItemClickListener != null) onItemClickListener.onItemClick(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawables.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        ItemHolder(View itemView) {
            super(itemView);
            // The root view of item_sticker must itself be an ImageView, or this cast throws.
            image = (ImageView) itemView;
        }
    }
}
