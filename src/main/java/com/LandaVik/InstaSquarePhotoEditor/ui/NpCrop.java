/*
 * Insta square screen. It decodes the photo at path upright and shows it in a frame whose height
 * is getFrameHeight, and it stacks sticker views over it. Edit sends a copy of the shown photo to
 * EditLayout and, when a result comes back, reloads from the returned path. onDoneClick draws the
 * frame with its stickers into a bitmap, saves it as a JPEG and opens DoneFragment. InstaEffect
 * extends this class: it overrides getFrameHeight and calls setPhoto with filtered bitmaps.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.baseclass.BaseActivity;
import com.LandaVik.InstaSquarePhotoEditor.component.StickerView1;
import com.LandaVik.InstaSquarePhotoEditor.utility.AppUtilityMethods;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;

/**
 * Insta square screen: the whole photo of the "path" argument, uncropped, on a white square, with
 * stickers from StickerFragment and the Edit screen for the photo. Save opens the share screen.
 */
public class NpCrop extends Fragment {
    @BindView(R.id.square) FrameLayout square;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.stickerview) RelativeLayout stickerview;
    /**
     * The file the photo was loaded from; it is replaced by Edit's result.
     */
    String path;
    /**
     * The bitmap on screen; getFrameHeight overrides and Edit read it.
     */
    Bitmap photo;
    ImageUtility imageUtility;
    /**
     * The one sticker in edit mode, or null.
     */
    private StickerView1 mCurrentView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "path"; MainActivity puts it there.
        path = getArguments().getString("path");
        imageUtility = ImageUtility.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SubActivity) getActivity()).showAdView();
        View view = inflater.inflate(R.layout.npcrop, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once the views are bound, since setPhoto sizes the square.
        setPhoto(imageUtility.checkExifAndManageRotation(path));
    }

    /**
     * Assigns photo before calling getFrameHeight, because InstaEffect's override divides by the
     * photo's size.
     */
    void setPhoto(Bitmap bitmap) {
        photo = bitmap;
        image.setImageBitmap(photo);
        square.getLayoutParams().height = getFrameHeight();
        // Needed so the changed height takes effect in the next layout pass.
        square.requestLayout();
    }

    /**
     * The square's side: the screen width.
     */
    int getFrameHeight() {
        // The screen width, so the frame is square unless an override shortens it.
        return AppUtilityMethods.getInstance().getDisplayMetrics(getActivity()).widthPixels;
    }

    @OnClick({R.id.sticker, R.id.edit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker:
                // The sticker picker is shown as a dialog in the child fragment manager.
                new StickerFragment().show(getChildFragmentManager(), StickerFragment.class.getName());
                break;
            case R.id.edit:
                // EditLayout deletes the file it is given, so it gets a copy.
                Intent intent = new Intent(getActivity(), SubActivity.class);
                intent.setAction(EditLayout.class.getName());
                // The copy is a PNG of the bitmap on screen, so in InstaEffect the filtered photo
                // is what gets edited.
                intent.putExtra("path", imageUtility.saveTempBitmap(photo));
                getActivity().startActivityForResult(intent, SubActivity.PHOTO_EDIT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SubActivity.PHOTO_EDIT && resultCode == Activity.RESULT_OK) {
            // Later reloads and filters start from the edited file.
            path = data.getStringExtra("path");
            setPhoto(imageUtility.checkExifAndManageRotation(path));
        }
    }

    /**
     * sticker is a path inside the app's assets; if it can't be opened, the error is logged and no
     * sticker is added.
     */
    public void addSticker(String sticker) {
        final StickerView1 stickerView = new StickerView1(getActivity());
        try (InputStream in = getActivity().getAssets().open(sticker)) {
            stickerView.setImageDrawable(Drawable.createFromStream(in, null));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                stickerview.removeView(stickerView);
                // Clears the field so no removed view stays the current one.
                if (mCurrentView == stickerView) mCurrentView = null;
            }

            @Override
            public void onEdit(StickerView1 stickerView) {
                setCurrentEdit(stickerView);
            }

            @Override
            public void onTop(StickerView1 stickerView) {
            }
        });
        // The sticker view fills the sticker layer, so the sticker can be moved anywhere over it.
        stickerview.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // A new sticker becomes the one being edited.
        setCurrentEdit(stickerView);
    }

    /**
     * Turns off edit mode on the previous sticker first, so only one sticker is ever in edit mode.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Saves the square with its stickers and opens the share screen.
     */
    public void onDoneClick() {
        // Edit mode is turned off before drawing, so the saved image has no sticker in edit mode.
        if (mCurrentView != null) mCurrentView.setInEdit(false);
        // The square must already be laid out: a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
        // draw also draws the children, so the photo and every sticker go into the bitmap.
        square.draw(new Canvas(bitmap));
        // A null name makes saveBitmap generate an IMG_ file name; it returns null on failure.
        String finalImage = imageUtility.saveBitmap(bitmap, null);
        // Freed right away, since only the saved file is used from here on.
        bitmap.recycle();
        if (finalImage != null) {
            ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName(), DoneFragment.getBundle(finalImage));
        } else {
            AppUtilityMethods.getInstance().showSnackbar(square, getString(R.string.image_could_not_be_saved));
        }
    }

    public void onBackPressed() {
        // Ends the host activity, with the slide animation replacing the default transition.
        getActivity().supportFinishAfterTransition();
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
