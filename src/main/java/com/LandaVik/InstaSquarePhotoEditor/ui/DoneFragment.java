/*
 * Share screen. It takes a saved image path from the "path" argument, which getBundle builds,
 * shows the decoded file and, on Share, sends it to a chooser through a FileProvider content URI.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.LandaVik.InstaSquarePhotoEditor.R;

import java.io.File;

/**
 * Share screen: shows the saved image of the "path" argument and shares it.
 */
public class DoneFragment extends Fragment {
    @BindView(R.id.image) ImageView image;
    String path;

    /**
     * Builds the arguments this fragment reads in onCreateView; NpCrop passes it the path of the
     * saved JPEG.
     */
    public static Bundle getBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SubActivity) getActivity()).showAdView();
        // The arguments must contain "path"; without arguments getArguments() returns null and
        // this line throws.
        path = getArguments().getString("path");
        View view = inflater.inflate(R.layout.donefragment, container, false);
        ButterKnife.bind(this, view);
        // Decodes the file at full size; if it can't be read, decodeFile returns null and the
        // ImageView stays empty.
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        return view;
    }

    @OnClick(R.id.share)
    void onShareClick() {
        // The authority is the package name plus ".fileprovider"; getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file's folder.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app chosen by the user read the content URI without any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
