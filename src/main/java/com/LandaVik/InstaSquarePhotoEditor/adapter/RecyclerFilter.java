/*
 * Binds two parallel lists index for index: string resource ids for the names and drawable
 * resource ids for the thumbnails. Taps are reported as a position through ICCallBack.onClick. The
 * item count comes from titles alone, so images must hold at least as many entries or binding
 * throws.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.utility.ICCallBack;

import java.util.List;

/**
 * The filter list: a thumbnail and a name per filter; a tap hands the position to the callback.
 */
public class RecyclerFilter extends RecyclerView.Adapter<RecyclerFilter.ViewHolder> {

    private final Context context;
    private final List<Integer> titles;
    private final List<Integer> images;
    private final ICCallBack callBack;

    public RecyclerFilter(Context context, List<Integer> titles, List<Integer> images, ICCallBack callBack) {
        this.context = context;
        this.titles = titles;
        this.images = images;
        this.callBack = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.thumbnail.setImageResource(images.get(position));
        // Passing an Integer selects the setText(int) resource overload, so titles must be string
        // resource ids, not plain numbers to display.
        holder.title.setText(titles.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is required, because a null ICCallBack from the constructor throws
                // on the first tap. The position is read at tap time, not at bind time.
                callBack.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // item_filter must contain views with the ids thumbnail and title.
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
        }
    }
}
