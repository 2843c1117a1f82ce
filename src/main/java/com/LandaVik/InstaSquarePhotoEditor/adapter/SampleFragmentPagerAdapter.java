/*
 * Feeds a ViewPager with eight StickerPage fragments. Page n shows the stickers named in
 * SubActivity.listarray at index n, loaded from asset folder n. A pick is sent to the parent
 * StickerFragment, so the pager must live in a StickerFragment's child fragment manager.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LandaVik.InstaSquarePhotoEditor.ui.StickerFragment;
import com.LandaVik.InstaSquarePhotoEditor.ui.SubActivity;

/**
 * The sticker picker's pages, one per sticker folder 0 to 7.
 */
public class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * This must not exceed the number of lists in SubActivity.listarray, or a page throws when it
     * reads its names.
     */
    private static final int PAGE_COUNT = 8;
    private final Context context;

    public SampleFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The folder index travels as a fragment argument, so the system can recreate the page
        // without this adapter.
        bundle.putInt("folder", position);
        return Fragment.instantiate(context, StickerPage.class.getName(), bundle);
    }

    /**
     * The stickers of one folder; a pick hands "folder/name" to the StickerFragment that holds
     * the page, and closes it.
     */
    public static class StickerPage extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final int folder = getArguments().getInt("folder");
            RecyclerView recyclerView = new RecyclerView(getActivity());
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            // The folder number doubles as the asset folder name; for example, page 2 reads assets
            // under "2/".
            CategoryListAdapter1 adapter = new CategoryListAdapter1(getActivity(), SubActivity.listarray.get(folder), "" + folder);
            adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(CategoryAdapter.ItemHolder item, int position) {
                    StickerFragment stickerFragment = (StickerFragment) getParentFragment();
                    // The name is looked up again by the tapped position, which matches the order
                    // in which CategoryListAdapter1 loaded the stickers.
                    stickerFragment.addSticker(folder + "/" + SubActivity.listarray.get(folder).get(position));
                    stickerFragment.dismiss();
                }
            });
            recyclerView.setAdapter(adapter);
            return recyclerView;
        }
    }
}
