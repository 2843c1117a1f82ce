/*
 * Effect screen built on NpCrop. It reuses NpCrop's photo loading, stickers, Edit and Save, adds a
 * horizontal filter list and limits the frame height to the photo's aspect ratio. A tap on a
 * filter looks up its InstaFilter in FilterHelper and runs it on the file at path through
 * ApplyFilterAsync in a loader. When the loader finishes, setPhoto replaces the shown photo, so
 * Save and Edit work on the filtered image.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.adapter.ApplyFilterAsync;
import com.LandaVik.InstaSquarePhotoEditor.adapter.RecyclerFilter;
import com.LandaVik.InstaSquarePhotoEditor.helper.Helper;
import com.LandaVik.InstaSquarePhotoEditor.model.FilterHelper;
import com.LandaVik.InstaSquarePhotoEditor.model.PhotoFrame;
import com.LandaVik.InstaSquarePhotoEditor.utility.ICCallBack;

import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.insta.InstaFilter;

/**
 * Effect screen: the Insta square screen's stickers, Edit and Save for the photo as it is, with
 * the collage's filter list in place of the square.
 */
public class InstaEffect extends NpCrop {
    @BindView(R.id.rvFilter) RecyclerView rvFilter;
    GPUImage gpuImage;
    InstaFilter imageFilter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One GPUImage per view, passed to every filter run.
        gpuImage = new GPUImage(getActivity());
        rvFilter.setVisibility(View.VISIBLE);
        rvFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the titles and thumbnails in Helper's order, so the position it reports
        // is a valid FilterHelper index.
        rvFilter.setAdapter(new RecyclerFilter(getActivity(), Arrays.asList(Helper.TITLESfilter), Arrays.asList(Helper.imagefilter), new ICCallBack() {
            @Override
            public void onClick(int position) {
                // Position 0 gives a null filter, which is passed on unchanged to the loader.
                imageFilter = FilterHelper.getFilter(getActivity(), position);
                applyFilter();
            }
        }));
    }

    /**
     * The photo's height at the screen width, at most the square's side, so that the filter list
     * and the bar stay on screen.
     */
    @Override
    int getFrameHeight() {
        int side = super.getFrameHeight();
        // photo is set by setPhoto before it calls this. For example, with side 1080, a 4000×3000
        // photo gives 1080 * 3000 / 4000 = 810, while a 3000×4000 photo gives 1440, capped at
        // 1080.
        return Math.min(side, side * photo.getHeight() / photo.getWidth());
    }

    /**
     * Runs the chosen filter on the photo at path, through the loader that the collage uses.
     */
    private void applyFilter() {
        // The filter always reads the file at path, not the photo already shown, so filters
        // replace each other instead of stacking; after Edit, path points to the edited file.
        final PhotoFrame photoFrame = new PhotoFrame(null, null, null);
        photoFrame.imagePath = path;
        final ArrayList<PhotoFrame> photoFrames = new ArrayList<>();
        photoFrames.add(photoFrame);
        // restartLoader with id 2 replaces any earlier loader with that id, so a new tap
        // supersedes the previous one, and forceLoad starts the work at once.
        getActivity().getSupportLoaderManager().restartLoader(2, null, new LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public Loader<Object> onCreateLoader(int id, Bundle args) {
                return new ApplyFilterAsync(getActivity(), photoFrames, 0, imageFilter, gpuImage);
            }

            @Override
            public void onLoadFinished(Loader<Object> loader, Object data) {
                // The fragment may have been detached by the time the result arrives; nothing is
                // shown then.
                if (getActivity() == null) return;
                // If the loader produced no bitmap, the current photo stays.
                if (photoFrame.bitmap != null) setPhoto(photoFrame.bitmap);
                // Destroying the loader stops it from redelivering its result on a later lifecycle
                // change.
                getActivity().getSupportLoaderManager().destroyLoader(2);
            }

            @Override
            public void onLoaderReset(Loader<Object> loader) {
            }
        }).forceLoad();
    }
}
