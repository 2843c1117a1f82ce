/*
 * Shows a dialog with a tab strip above a view pager of sticker pages, and passes chosen stickers
 * to the hosting fragment. onCreateView inflates the layout, makes the window background
 * transparent and binds the views. onViewCreated then fills the pager and tabs, using the icons
 * SubActivity loaded into its static drawablearray, so that activity's onCreate must have run
 * first. addSticker hands the sticker string to the parent fragment when it is an NpCrop or an
 * InstaEffect, and otherwise drops it.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.adapter.SampleFragmentPagerAdapter;

public class StickerFragment extends DialogFragment {


    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.sliding_tabs)
    TabLayout sliding_tabs;
    @BindView(R.id.stickerview)
    LinearLayout stickerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stickerfragment, container, false);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Binding looks up each annotated view inside rootView, so it has to come after the
        // inflate call.
        ButterKnife.bind(this, rootView);


        getDialog().setTitle("Stickers");


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewpager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager(), getActivity()));
        // setupWithViewPager builds the tabs from the adapter, so the icon loop below has to run
        // after this call.
        sliding_tabs.setupWithViewPager(viewpager);

        for (int i = 0; i < 8; i++) {
            sliding_tabs.getTabAt(i).setIcon(SubActivity.drawablearray.get(i));

            TabLayout.Tab tab = sliding_tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tabl);
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StickerFragment.this.dismiss();
            }
        });


    }

    public void addSticker(String sticker) {

        if (getParentFragment() instanceof NpCrop)
            ((NpCrop) getParentFragment()).addSticker(sticker);
        else if (getParentFragment() instanceof InstaEffect)
            ((InstaEffect) getParentFragment()).addSticker(sticker);

    }


}
