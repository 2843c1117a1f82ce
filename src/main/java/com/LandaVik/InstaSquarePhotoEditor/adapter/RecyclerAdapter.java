/*
 * Base swatch list shared by the colour adapters: it holds resource ids and inflates item_swatch,
 * whose root must be an ImageView. Binding and taps both go through two protected hooks, bind and
 * onItemClick. Subclasses override one or both to change what an item means or who hears a tap.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.LandaVik.InstaSquarePhotoEditor.R;

import java.util.List;

/**
 * A row of drawable swatches; a tap hands the adapter and the position to the OperationListener.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    public interface OperationListener {
        void onClick(RecyclerAdapter adapter, int position);
    }

    protected final Context context;
    private final List<Integer> items;
    private OperationListener operationListener;

    public RecyclerAdapter(Context context, List<Integer> items, String type) {
        this.context = context;
        this.items = items;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_swatch, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each item is unboxed to an int here, so a null entry in the list throws.
        bind(holder.swatch, items.get(position));
        holder.swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the tap happens, so it follows any moves or
                // removals made after binding.
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected void bind(ImageView swatch, int item) {
        // By default, the item is treated as a drawable resource id.
        swatch.setImageResource(item);
    }

    protected void onItemClick(int position) {
        if (operationListener != null) operationListener.onClick(this, position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView swatch;

        ViewHolder(View itemView) {
            super(itemView);
            swatch = (ImageView) itemView;
        }
    }
}
