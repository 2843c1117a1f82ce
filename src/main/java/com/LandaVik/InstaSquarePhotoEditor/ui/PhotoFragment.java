/*
 * Builds a square photo collage from the image paths passed in the "selected_images" argument, and
 * lets the user edit it with layouts, filters, borders, backgrounds and stickers before saving it
 * as one bitmap. The list photoFrames is the shared state: setLayout inflates a layout and binds
 * up to six PhotoFrame slots to its views, setImages assigns paths to empty slots, and applyFilter
 * runs a loader whose completion calls setLayout again, which posts setAllImagesRunnable to push
 * each slot's bitmap into its view. Tapping a frame toggles its selection, which switches between
 * the main and image tool bars, and the image tools act on the selected slot. Stickers live in a
 * separate overlay sized to match the collage, so saveImage captures both by drawing the root
 * layout.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.adapter.ApplyFilterAsync;
import com.LandaVik.InstaSquarePhotoEditor.adapter.CategoryAdapter;
import com.LandaVik.InstaSquarePhotoEditor.adapter.CategoryListAdapter1;
import com.LandaVik.InstaSquarePhotoEditor.adapter.ColorRecyclerAdapter1;
import com.LandaVik.InstaSquarePhotoEditor.adapter.LayoutAdapter;
import com.LandaVik.InstaSquarePhotoEditor.adapter.RecyclerFilter;
import com.LandaVik.InstaSquarePhotoEditor.baseclass.BaseActivity;
import com.LandaVik.InstaSquarePhotoEditor.component.StickerView1;
import com.LandaVik.InstaSquarePhotoEditor.component.TouchImageView;
import com.LandaVik.InstaSquarePhotoEditor.helper.Helper;
import com.LandaVik.InstaSquarePhotoEditor.model.BG;
import com.LandaVik.InstaSquarePhotoEditor.model.Background;
import com.LandaVik.InstaSquarePhotoEditor.model.FilterHelper;
import com.LandaVik.InstaSquarePhotoEditor.model.Layout;
import com.LandaVik.InstaSquarePhotoEditor.model.Layouts;
import com.LandaVik.InstaSquarePhotoEditor.model.PhotoFrame;
import com.LandaVik.InstaSquarePhotoEditor.model.Point;
import com.LandaVik.InstaSquarePhotoEditor.utility.AppUtilityMethods;
import com.LandaVik.InstaSquarePhotoEditor.utility.ICCallBack;
import com.LandaVik.InstaSquarePhotoEditor.utility.ICallBack;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;
import com.LandaVik.InstaSquarePhotoEditor.widget.colorpicker.ColorPickerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.insta.InstaFilter;

public class PhotoFragment extends Fragment{
    @BindView(R.id.ll_root)
    RelativeLayout llRoot;

    @BindView(R.id.ll_root1)
    LinearLayout llroot1;

    @BindView(R.id.stickerview)
    RelativeLayout stickertext;



    /**
     * Layout currently shown; it is first set by setBottomLayoutList and later replaced by a
     * layout-list click or by random(). setLayout needs it non-null.
     */
    private Layout layout;

    protected RecyclerView rvFramesCategory, rvFrames;
    protected RelativeLayout rvFramesCont;
    @BindView(R.id.liststicker)
    RelativeLayout liststicker;
    /**
     * Image paths from the fragment arguments; their count also decides which layouts
     * getLayoutList offers.
     */
    private ArrayList<String> images;
    /**
     * One entry per frame slot, indexed like the layout's points. Entries are reused across layout
     * changes, so paths, bitmaps and flip or rotate state stay with the slot index.
     */
    private ArrayList<PhotoFrame> photoFrames;

    /**
     * Collage container inside the inflated layout; it is replaced each time setLayout runs.
     */
    LinearLayout llImgCont;

    /**
     * Current background: with type 1, resIds holds a colour int; with type 2, it holds a drawable
     * resource id. setLayout and getShapeDrawable branch on this type.
     */
    private BG backGroundColor;

    /**
     * Starting border width and corner radius, pushed into the two seek bars in onViewCreated and
     * then updated by seekBarChangeListener.
     */
    private int padding = 5, radius = 0;
    private boolean galleryOpenedForSingleImage;

    @BindView(R.id.colorPickerControl)
    View colorPickerControl;

    @BindView(R.id.colorPicker)
    ColorPickerView colorPickerView;

    @BindView(R.id.sticker)
    TextView sticker;
    @BindView(R.id.sbBorderMargin)
    SeekBar sbBorderMargin;

    @BindView(R.id.sbBorderRadius)
    SeekBar sbBorderRadius;

    @BindView(R.id.rvBottomLayout)
    RecyclerView rvBottomLayout;

    @BindView(R.id.rvBottomFilter)
    RecyclerView rvBottomFilter;

    @BindView(R.id.rvBottomBgListMain)
    RecyclerView rvBottomBgListMain;

    @BindView(R.id.llBottomBorder)
    View llBottomBorder;

    @BindView(R.id.llBottomToolsMain)
    View llBottomToolsMain;

    @BindView(R.id.llBottomToolsImage)
    View llBottomToolsImage;

    @BindView(R.id.llBottomfilterList)
    View llBottomfilterList;

    @BindView(R.id.llBottomLayoutList)
    View llBottomLayoutList;

    @BindView(R.id.llBottomBgListMain)
    View llBottomBgListMain;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Called by the layout list adapter with the chosen Layout, which is then rebuilt on screen at
     * once.
     */
    private ICallBack itemClickBottomLayout = new ICallBack() {
        @Override
        public void onComplete(Object object) {
            layout = (Layout) object;
            setLayout();
        }
    };

    /**
     * Used only to defer setAllImagesRunnable after a layout has been inflated.
     */
    private Handler handler;
    private DisplayMetrics metrics;
    /**
     * Index of the sticker category last tapped, read again inside the nested item listener to
     * build the asset path.
     */
    int positioncategory=0;
    int positionlist=0;
    private ImageUtility imageUtility;

    /**
     * Fetches the image paths and the resource arrays for the adapters. If the argument is
     * missing, images stays null. The selection colour is resolved here because it is used for
     * every selected frame's outline.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("selected_images"))
            images = getArguments().getStringArrayList("selected_images");
        photoFrames = new ArrayList<>();
        handler = new Handler();
        imageUtility = ImageUtility.getInstance();
        piclist = Arrays.asList(Helper.bgsmall);
        filterimage = Arrays.asList(Helper.imagefilter);
        filtertext=Arrays.asList(Helper.TITLESfilter);

        SELECTION_COLOR = ContextCompat.getColor(getActivity(), R.color.colorAccent);
    }

    /**
     * The sticker category list is rebuilt on each resume, not only once when the view is created.
     */
    @Override
    public void onResume() {
        super.onResume();
        setRecyclerView();

    }




    /**
     * Sets up the host activity's action bar and menu, inflates the view and binds the ButterKnife
     * fields. It also prepares the sticker recycler views and creates the GPUImage instance that
     * every applyFilter call passes to the loader.
     */
    @Override
    public @Nullable
    View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SubActivity) getActivity()).showAdView();
        ((BaseActivity) getActivity()).showMenuDone(true);
        ((BaseActivity) getActivity()).setDoneIconSave();
        ((BaseActivity) getActivity()).showMenuDelete(false);
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.collage);

        final View view = inflater.inflate(R.layout.frag_photo, container, false);
        // Created here, before any sticker can be added, so the touch listener and saveImage can
        // test its size.
        mStickerViews = new ArrayList<>();

        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        rvFrames = view.findViewById(R.id.rvFrames);
        rvFramesCategory = view.findViewById(R.id.rvFramesCategory);
        rvFramesCont = view.findViewById(R.id.rvFramesCont);
        rvFramesCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new GridLayoutManager(getActivity(),3));
         gpuImage=new GPUImage(getActivity());
    // A touch on the sticker overlay takes the current sticker out of edit mode. Returning false
    // lets the event continue to the views below.
    stickertext.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (mStickerViews != null && mStickerViews.size() > 0) {
                mCurrentView.setInEdit(false);
            }
            return false;
        }
    });

        return view;
    }

    /**
     * The category row shows first. Tapping a category fills the grid with that category's items
     * and slides the list panel in. Tapping an item adds that item as a sticker and slides the
     * panel out again.
     */
    private void setRecyclerView() {

        CategoryAdapter categoryadapter = new CategoryAdapter(getActivity(),SubActivity.drawablearray);
        categoryadapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryAdapter.ItemHolder item, int position) {
                 positioncategory = position;
                if (liststicker.getVisibility() == View.VISIBLE) {
                    liststicker.setVisibility(View.VISIBLE);
                } else {
                    showFilters(liststicker);
                }


                rvFrames.setVisibility(View.VISIBLE);
                CategoryListAdapter1 listadapter1=new CategoryListAdapter1(getActivity(), SubActivity.listarray.get(positioncategory),""+positioncategory);
                listadapter1.setOnItemClickListener(new CategoryListAdapter1.OnItemClickListener() {
                    @Override
                    public void onItemClick(CategoryListAdapter1.ItemHolder item, int position1) {
                        positionlist=position1;
                        // Asset path is "<category index>/<item name>"; for example, category 2
                        // with item "a.png" gives "2/a.png".
                        String imgpath=positioncategory+"/"+SubActivity.listarray.get(positioncategory).get(positionlist);
                        addSticker(imgpath);
                        hideFilters(liststicker);
                        rvFramesCategory.setVisibility(View.VISIBLE);
                    }
                });
                rvFrames.setAdapter(listadapter1);
            }
        });
        rvFramesCategory.setVisibility(View.VISIBLE);
        rvFramesCategory.setAdapter(categoryadapter);
        // The panel starts GONE; showFilters makes it visible again when its animation starts.
        liststicker.setVisibility(View.GONE);

    }

    private void addSticker(String path) {


        addStickerView(path);

    }
/**
 * Drawable arrays for the background list and the filter thumbnails, and string resources for the
 * filter titles, all filled in onCreate.
 */
List<Integer> piclist,filterimage;
   List<Integer> filtertext;
    /**
     * Loads the asset as a drawable, wires the edit, delete and bring-to-top callbacks, adds the
     * view full-size to the sticker overlay, plays a shrink-in animation and makes the new sticker
     * the one being edited.
     */
    public void addStickerView(String path) {
        final StickerView1 stickerView = new StickerView1(getActivity());
        // The try-with-resources block closes the asset stream. If the open fails, the sticker is
        // still added, but without a drawable.
        try (InputStream istr = getActivity().getAssets().open(path)) {
            stickerView.setImageDrawable(Drawable.createFromStream(istr,null));
       } catch (IOException e) {
            e.printStackTrace();
        }
        stickerView.setOperationListener(new StickerView1.OperationListener() {
            @Override
            public void onDeleteClick() {
                if (mStickerViews.size() > 0) {
                    stickerView.setInEdit(false);
                }
                // Delete plays a 500 ms grow to 1.5x around the centre. The sticker is then
                // dropped from the list and from the overlay.
                Animation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
                animation.setFillAfter(true);
                animation.setDuration(500);
                stickerView.startAnimation(animation);
                mStickerViews.remove(stickerView);
                stickertext.removeView(stickerView);
            }

            // Edit mode moves from the previous sticker to the touched one, so only one sticker
            // shows its edit state at a time.
            @Override
            public void onEdit(StickerView1 stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mStickerViews unless it is already last. Only the
            // list order changes here.
            @Override
            public void onTop(StickerView1 stickerView) {
                int position = mStickerViews.indexOf(stickerView);
                if (position == mStickerViews.size() - 1) {
                    return;
                }
                StickerView1 stickerTemp = (StickerView1) mStickerViews.remove(position);
                mStickerViews.add(mStickerViews.size(), stickerTemp);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        stickertext.addView(stickerView, lp);
        mStickerViews.add(stickerView);

        // Starts at 1.8x scale and shrinks to normal size over 500 ms around the view's centre.
        Animation animation = new ScaleAnimation(1.8f, 1f, 1.8f, 1f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        stickerView.startAnimation(animation);
        setCurrentEdit(stickerView);

    }
    /**
     * Clears edit mode on the previous sticker before marking the new one, keeping a single
     * sticker in edit.
     */
    private void setCurrentEdit(StickerView1 stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Recycles every frame bitmap still alive, to free their memory when the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (photoFrames != null) {
            for (int i = 0; i < photoFrames.size(); i++) {
                Bitmap bitmap = photoFrames.get(i).bitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        super.onDestroy();
    }
    int SELECTION_COLOR;

    /**
     * The order matters. Metrics and a background must exist before setLayout reads them, and
     * setBottomLayoutList assigns the default layout. setImages runs after setLayout because it
     * fills the slots that setLayout creates.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        metrics = AppUtilityMethods.getInstance().getDisplayMetrics(getActivity());

        // A background is only chosen when none is held yet.
        if (backGroundColor == null) getRandomBackground();

        setBottomLayoutList();
        setBottomFilterList();
        setBottomBgListMain();

        sbBorderMargin.setOnSeekBarChangeListener(seekBarChangeListener);
        sbBorderRadius.setOnSeekBarChangeListener(seekBarChangeListener);

        // Any listener call fired by setProgress here loops over photoFrames, which is still empty
        // before setLayout.
        sbBorderMargin.setProgress(padding);
        sbBorderRadius.setProgress(radius);

        // The hue picker starts at the current colour when the background is a colour. For a
        // drawable background, it starts at a random RGB colour.
        if (backGroundColor.type == 1) {
            colorPickerView.setSelectedColor(backGroundColor.resIds);
        } else {
            int r = AppUtilityMethods.getInstance().randInt(0, 254);
            int g = AppUtilityMethods.getInstance().randInt(0, 254);
            int b = AppUtilityMethods.getInstance().randInt(0, 254);

            colorPickerView.setSelectedColor(Color.rgb(r, g, b));
        }
        colorPickerView.setBackgroundColor(getResources().getColor(R.color.black_alpha));
        colorPickerView.showOnlyHue();
        colorPickerView.setListener(new ColorPickerView.OnColorChanged() {
            @Override
            public void onColorPickerSelection(int color) {
                // Picking the same colour again does nothing. Otherwise the background becomes a
                // type 1 colour, and the frame overlays are rebuilt to match it.
                if (backGroundColor.resIds == color) return;
                backGroundColor = new BG(color, 1);
                llImgCont.setBackgroundColor(Color.TRANSPARENT);
                llImgCont.setBackgroundResource(Color.TRANSPARENT);
                llImgCont.setBackgroundColor(backGroundColor.resIds);
                setCornerRadius();
            }
        });

        setLayout();
        setImages(images);

        view.findViewById(R.id.main).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false        ;
            }
        });

    }
/**
 * Shared with every filter loader created by applyFilter.
 */
GPUImage gpuImage;
    /**
     * Filter chosen in the filter list; it stays null until the user picks one.
     */
    InstaFilter imageFilter;
    /**
     * Each path goes into the first slot whose imagePath is null. Extra paths are dropped: 3
     * images with 2 slots fill slots 0 and 1 and ignore the third. The loader is then started with
     * position -1.
     */
    private void setImages(ArrayList<String> images) {

        // each image goes into the next frame that has no image yet
        for (int i = 0; i < images.size(); i++) {


            for (int j = 0; j < photoFrames.size(); j++) {
                PhotoFrame photoFrame = photoFrames.get(j);
                if (photoFrame.imagePath == null) {
                    photoFrame.imagePath = images.get(i);
                    break;
                }
            }
        }

        applyFilter(-1);
    }


    /**
     * Every sticker view added to the overlay, in insertion order or as reordered by onTop.
     */
    private ArrayList<View> mStickerViews;
    /**
     * Sticker currently in edit mode.
     */
    private StickerView1 mCurrentView;

    /**
     * Returns the first slot flagged as selected, or null. singleTapListener keeps at most one
     * flag set.
     */
    private PhotoFrame getSelectedPhotoFrame() {
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            if (photoFrame.isSelected) {
                return photoFrame;
            }
        }

        return null;
    }

    private int getSelectedPhotoFramePosition() {
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            if (photoFrame.isSelected) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Counts slots with no image path; saveImage refuses to save while this is above zero.
     */
    private int getEmptyFramesCount() {
        int count = 0;
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            if (photoFrame.imagePath == null) {
                count++;
            }
        }

        return count;
    }

    /**
     * Stores the path on the selected slot, then reruns the loader for that slot's index only.
     */
    private void setSelectedImage(String imagepath) {
        PhotoFrame photoFrame = getSelectedPhotoFrame();
        if (photoFrame != null) {
            photoFrame.imagePath = imagepath;
        }

        int position = getSelectedPhotoFramePosition();
        if (position != -1) {
            applyFilter(position);
        }
    }

    /**
     * Runs later from the handler. It does nothing once the fragment is detached. setCornerRadius
     * first gives every frame the unselected overlay, and then setAllImages puts the selection
     * outline back on the selected frame.
     */
    private Runnable setAllImagesRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null) return;
            setCornerRadius();
            setAllImages();
        }
    };

    /**
     * Pushes each slot's bitmap into its view; slots with no bitmap keep what they show.
     */
    private void setAllImages() {
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            if (photoFrame.bitmap != null) {
                photoFrame.imageViewTouch.setImageBitmap(photoFrame.bitmap);
            }

            if (photoFrame.isSelected) {
                ((FrameLayout) photoFrame.childFrameLayout).setForeground(getShapeDrawable(true, photoFrame.childFrameLayout));
            }
        }

        if (getEmptyFramesCount() == 0) {

        }
    }


    /**
     * Panel buttons go through the toggle helpers, so a second tap on the same button closes that
     * panel. Effects uses the image variant because it is opened from the image tool bar.
     */
    @OnClick({R.id.sticker, R.id.colorPickerControl, R.id.bClose, R.id.bRotate, R.id.bHFlip, R.id.bVFlip, R.id.bEffect, R.id.bLayout, R.id.bBorder, R.id.bBG, R.id.bRandom})
    protected void onClick(View view) {
        switch (view.getId()) {
          case R.id.sticker:
          toggleShowHideBottomView(rvFramesCont, true);
          break;
            case R.id.colorPickerControl:
                toggleShowHideBottomView(colorPickerView, false);
                break;

            case R.id.bClose:
                deselect();
                break;

            case R.id.bRotate:
                rotate();
                break;

            case R.id.bHFlip:
                hFlip();
                break;

            case R.id.bVFlip:
                vFlip();
                break;

            case R.id.bEffect:
                toggleShowHideImageBottomView(llBottomfilterList, true);
                break;

            case R.id.bLayout:
                toggleShowHideBottomView(llBottomLayoutList, true);
                break;

            case R.id.bBorder:
                toggleShowHideBottomView(llBottomBorder, true);
                break;

            case R.id.bBG:
                toggleShowHideBottomView(llBottomBgListMain, true);
                break;

            case R.id.bRandom:
                resetTabs(false);
                random();
                break;
        }
    }


    /**
     * Hides every panel and the image tools bar. The main tools bar is hidden only when
     * hideToolsMain is true.
     */
    private void resetTabs(boolean hideToolsMain) {
        hideView(llBottomBgListMain);
        hideView(llBottomfilterList);
        hideView(llBottomLayoutList);
        if (hideToolsMain) hideView(llBottomToolsMain);
        hideView(llBottomToolsImage);
        hideView(llBottomBorder);
        hideView(rvFramesCont);
    }private void resetImageTabs(boolean hideToolsImage) {
        hideView(llBottomBgListMain);
        hideView(llBottomfilterList);
        hideView(llBottomLayoutList);
        if (hideToolsImage) hideView(llBottomToolsImage);
        hideView(llBottomToolsMain);
        hideView(llBottomBorder);
        hideView(rvFramesCont);
    }

    /**
     * The tag records the shown state, which the toggles and onBackPress read. Only a GONE view is
     * made visible, and then it slides back to its resting position.
     */
    private void showView(View view) {
        if (view.getVisibility() == View.GONE)
            view.setVisibility(View.VISIBLE);

        view.animate().translationY(0);
        view.setTag(true);
    }

    /**
     * Slides the view down by its own height but leaves it VISIBLE; only the tag records that it
     * is hidden.
     */
    private void hideView(View view) {
        view.animate().translationY(view.getHeight());
        view.setTag(false);
    }

    /**
     * Shows v if its tag says hidden or it is GONE, after first hiding the other panels when reset
     * is true. Otherwise it closes v. With reset, resetTabs closes v along with the rest, which is
     * why the colour picker, absent from resetTabs, is toggled with reset false.
     */
    private void toggleShowHideBottomView(View v, boolean reset) {
        boolean isShown = false;
        if (v.getTag() instanceof Boolean)
            isShown = (boolean) v.getTag();

        if (!isShown || v.getVisibility() == View.GONE) {
            if (reset) resetTabs(false);
            showView(v);
        } else {
            if (reset) resetTabs(false);
            else hideView(v);
        }
    }

    /**
     * Same as toggleShowHideBottomView, but resets through resetImageTabs, which hides the main
     * tools bar instead of the image tools bar.
     */
    private void toggleShowHideImageBottomView(View v, boolean reset) {
        boolean isShown = false;
        if (v.getTag() instanceof Boolean)
            isShown = (boolean) v.getTag();

        if (!isShown || v.getVisibility() == View.GONE) {
            if (reset) resetImageTabs(false);
            showView(v);
        } else {
            if (reset) resetImageTabs(false);
            else hideView(v);
        }
    }


    /**
     * Rebuilds the collage view from the current layout: it replaces the inflated content, forces
     * a square size, applies the background and orientation, and binds up to six slots. It then
     * applies the border and defers the bitmap refresh.
     */
    private void setLayout() {

        final View view = getActivity().getLayoutInflater().inflate(layout.getLayoutRes(), null);

        llroot1.removeAllViews();
        llroot1.addView(view,0);

        // Frees the old container's drawing cache before the reference is replaced.
        if (llImgCont != null) {
            llImgCont.destroyDrawingCache();
            llImgCont.setDrawingCacheEnabled(false);
        }

        llImgCont = view.findViewById(R.id.ll_img_cont);

        // Height is set to the screen width, so the collage is square; for example, on a 1080 px
        // wide screen it is 1080 x 1080. The sticker overlay gets the same height, so stickers
        // cover the collage.
        ViewGroup.LayoutParams params = llImgCont.getLayoutParams();
        params.height = metrics.widthPixels;
        ViewGroup.LayoutParams params1 = stickertext.getLayoutParams();
        params1.height = metrics.widthPixels;
        stickertext.setLayoutParams(params1);
        llImgCont.setLayoutParams(params);


        if (backGroundColor.type == 1) {
            llImgCont.setBackgroundColor(backGroundColor.resIds);
        } else {
            llImgCont.setBackgroundResource(backGroundColor.resIds);
        }

        llImgCont.setOrientation(layout.getOrientation());


        llImgCont.setDrawingCacheEnabled(true);

        // Each point with an index below the point count binds its slot to image1..image6,
        // fl1..fl6 and flChild1..flChild6. A layout with 3 points binds slots 0 to 2.
        ArrayList<Point> points = layout.getPoints();
        if (points.size() > 0) {
            addToPhotoFrames(points.get(0), 0, view.findViewById(R.id.image1), view.findViewById(R.id.fl1), view.findViewById(R.id.flChild1));
        }

        if (points.size() > 1) {
            addToPhotoFrames(points.get(1), 1, view.findViewById(R.id.image2), view.findViewById(R.id.fl2), view.findViewById(R.id.flChild2));
        }

        if (points.size() > 2) {
            addToPhotoFrames(points.get(2), 2, view.findViewById(R.id.image3), view.findViewById(R.id.fl3), view.findViewById(R.id.flChild3));
        }

        if (points.size() > 3) {
            addToPhotoFrames(points.get(3), 3, view.findViewById(R.id.image4), view.findViewById(R.id.fl4), view.findViewById(R.id.flChild4));
        }

        if (points.size() > 4) {
            addToPhotoFrames(points.get(4), 4, view.findViewById(R.id.image5), view.findViewById(R.id.fl5), view.findViewById(R.id.flChild5));
        }

        if (points.size() > 5) {
            addToPhotoFrames(points.get(5), 5, view.findViewById(R.id.image6), view.findViewById(R.id.fl6), view.findViewById(R.id.flChild6));
        }

        setBorderSize();

        // Posting defers the overlay and bitmap refresh to a later message instead of running it
        // inside this call.
        handler.postDelayed(setAllImagesRunnable, 10);
    }


    /**
     * Sizes the outer frame from the point, and sets its gravity when the parent is a
     * LinearLayout. It gives the inner frame a grey fill, routes taps on the image and inner frame
     * to singleTapListener, and then updates slot i or appends it.
     */
    private void addToPhotoFrames(Point point, int i, TouchImageView imageView, View frameLayout, View childFrameLayout) {

        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        params.height = point.getHeight();
        params.width = point.getWidth();


        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = point.getGravity();
        }

        childFrameLayout.setBackgroundColor(getResources().getColor(R.color.grey));
        imageView.setOnClickListener(singleTapListener);
        childFrameLayout.setOnClickListener(singleTapListener);

        // Reusing the existing entry keeps its path and bitmap when only the views change.
        if (photoFrames.size() > i) {
            PhotoFrame photoFrame = photoFrames.get(i);
            photoFrame.imageViewTouch = imageView;
            photoFrame.frameLayout = frameLayout;
            photoFrame.childFrameLayout = childFrameLayout;
        } else {
            photoFrames.add(new PhotoFrame(imageView, frameLayout, childFrameLayout));
        }
    }

    /**
     * The border is padding on every side of each outer frame, so adjacent frames are spaced by
     * twice the value.
     */
    private void setBorderSize() {
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            photoFrame.frameLayout.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Resets every frame's foreground to the unselected overlay for the current radius and
     * background, including the selected one.
     */
    private void setCornerRadius() {
        for (int i = 0; i < photoFrames.size(); i++) {
            PhotoFrame photoFrame = photoFrames.get(i);
            ((FrameLayout) photoFrame.childFrameLayout).setForeground(getShapeDrawable(false, photoFrame.childFrameLayout));
        }
    }

    /**
     * Selected frames get an outline in SELECTION_COLOR with a width argument of 5. Unselected
     * frames get an overlay built from the background drawable and the frame's size when the
     * background is type 2, or from the background colour otherwise.
     */
    private Drawable getShapeDrawable(boolean isSelected, View frameView) {
        return isSelected
                ? imageUtility.getShapeDrawableForColor(getResources(), radius, SELECTION_COLOR, 5f)
                : backGroundColor.type == 2 ? imageUtility.getShapeDrawableForDrawables(getResources(), radius, backGroundColor.resIds,
                R.color.white, 1f, frameView.getWidth(), frameView.getHeight())
                : imageUtility.getShapeDrawableForColor(getResources(), radius, backGroundColor.resIds, 0.1f);
    }

    /**
     * The margin bar updates padding and re-pushes bitmaps and the selection outline. The radius
     * bar rebuilds the frame overlays.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbBorderMargin) {
                padding = progress;
                setBorderSize();
                setAllImages();
            } else if (seekBar == sbBorderRadius) {
                radius = progress;
                setCornerRadius();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Toggles the selection of the tapped frame and clears every other one. A second tap on a
     * selected frame deselects it. The bottom bar then switches: image tools while a frame is
     * selected, main tools when none is.
     */
    private View.OnClickListener singleTapListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < photoFrames.size(); i++) {
                PhotoFrame photoFrame = photoFrames.get(i);

                TouchImageView imageViewTouch = photoFrame.imageViewTouch;
                View childFrameLayout = photoFrame.childFrameLayout;

                // A slot matches when either its image view or its inner frame is the tapped view.
                if ((imageViewTouch == view || childFrameLayout == view) && !photoFrame.isSelected) {
                    ((FrameLayout) childFrameLayout).setForeground(getShapeDrawable(true, photoFrame.childFrameLayout));
                    photoFrame.isSelected = true;
                } else {
                    ((FrameLayout) childFrameLayout).setForeground(getShapeDrawable(false, photoFrame.childFrameLayout));
                    photoFrame.isSelected = false;
                }
            }

            if (getSelectedPhotoFrame() == null) {
                resetTabs(false);
                showView(llBottomToolsMain);
            } else {
                resetTabs(true);
                showView(llBottomToolsImage);
            }
        }
    };
    /**
     * Back closes the first open panel in this order, then goes from the image tools back to the
     * main tools. Only when nothing is open does it finish the activity with a slide-out
     * transition.
     */
    void onBackPress()
    {
        // The tag is null until a panel has first been shown or hidden, so each test checks for
        // null before casting.
        if (llBottomBgListMain.getTag() != null && (boolean) llBottomBgListMain.getTag()) {
            resetTabs(false);
        } else if (llBottomfilterList.getTag() != null && (boolean) llBottomfilterList.getTag()) {
            resetImageTabs(false);
        } else if (llBottomLayoutList.getTag() != null && (boolean) llBottomLayoutList.getTag()) {
            resetTabs(false);
        } else if (llBottomBorder.getTag() != null && (boolean) llBottomBorder.getTag()) {
            resetTabs(false);
        } else if (rvFramesCont.getTag() != null && (boolean) rvFramesCont.getTag()) {
            resetTabs(false);

        }else if (llBottomToolsImage.getTag() != null && (boolean) llBottomToolsImage.getTag()) {
            hideView(llBottomToolsImage);
            showView(llBottomToolsMain);
        }
        else {
            getActivity().supportFinishAfterTransition();
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
    /**
     * Done in the menu saves the collage.
     */
    public void onDoneClick() {

        saveImage();

    }

    /**
     * Precondition: a frame is selected, as when the image tools bar was shown by
     * singleTapListener. The flipped copy is made before the old bitmap is recycled, and the flag
     * records the total flip state.
     */
    private void hFlip() {
        PhotoFrame photoFrame = getSelectedPhotoFrame();
        if (photoFrame.bitmap != null) {
            photoFrame.hFlip = !photoFrame.hFlip;
            Bitmap bitmap = imageUtility.hFlipBitmap(photoFrame.bitmap);
            photoFrame.bitmap.recycle();
            photoFrame.bitmap = bitmap;
            photoFrame.imageViewTouch.setImageBitmap(photoFrame.bitmap);
        }
    }

    /**
     * Same steps as hFlip, along the vertical axis.
     */
    private void vFlip() {
        PhotoFrame photoFrame = getSelectedPhotoFrame();
        if (photoFrame.bitmap != null) {
            photoFrame.vFlip = !photoFrame.vFlip;
            Bitmap bitmap = imageUtility.vFlipBitmap(photoFrame.bitmap);
            photoFrame.bitmap.recycle();
            photoFrame.bitmap = bitmap;
            photoFrame.imageViewTouch.setImageBitmap(photoFrame.bitmap);
        }
    }

    /**
     * Each call turns the bitmap a further 90 degrees. The counter cycles through 0, 90, 180, 270
     * and back to 0, so four taps return it to 0.
     */
    private void rotate() {
        PhotoFrame photoFrame = getSelectedPhotoFrame();
        if (photoFrame.bitmap != null) {

            int rotateAngle = 90;
            if (photoFrame.rotate == 270) photoFrame.rotate = 0;
            else photoFrame.rotate += 90;

            Bitmap bitmap = imageUtility.rotateBitmap(photoFrame.bitmap, rotateAngle);
            photoFrame.bitmap.recycle();
            photoFrame.bitmap = bitmap;
            photoFrame.imageViewTouch.setImageBitmap(photoFrame.bitmap);
        }
    }

    /**
     * Asks the Layouts singleton for the layouts that match the number of selected images; for
     * example, 3 images gives the 3-image layouts.
     */
    private ArrayList<Layout> getLayoutList() {
        int layoutCount = images.size();
        Layouts layouts = Layouts.getInstance(AppUtilityMethods.getInstance().getDisplayMetrics(getActivity()));
        return layouts.getLayouts(layoutCount);
    }

    private void setBottomLayoutList() {
        rvBottomLayout.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Layout> layouts = getLayoutList();
        // The first layout in the list is the default; setLayout in onViewCreated relies on this
        // assignment.
        layout = layouts.get(0);
        LayoutAdapter layoutRecyclerAdapter = new LayoutAdapter(layouts, itemClickBottomLayout);
        rvBottomLayout.setAdapter(layoutRecyclerAdapter);
    }

    /**
     * Tapping a filter scrolls the list to it, stores it in imageFilter and reruns the loader for
     * the selected slot, or with -1 when no slot is selected.
     */
    private void setBottomFilterList() {
        rvBottomFilter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        RecyclerFilter mFilter = new RecyclerFilter(getActivity(),  filtertext,filterimage,


             new ICCallBack() {

                    @Override
                    public void onClick(final int position) {

                        rvBottomFilter.scrollToPosition(position);
                        imageFilter  =   FilterHelper.getFilter(getActivity(), position);

                        applyFilter(getSelectedPhotoFramePosition());
                    }
                });
                rvBottomFilter.setAdapter(mFilter);
            }

            /**
             * Tapping an entry closes the colour picker, switches to a type 2 drawable background
             * and rebuilds the frame overlays.
             */
            private void setBottomBgListMain() {
                rvBottomBgListMain.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                ColorRecyclerAdapter1 colorRecyclerAdapter = new ColorRecyclerAdapter1(getActivity(), piclist,"B");
                colorRecyclerAdapter.setOperationListener(new ColorRecyclerAdapter1.OperationListener() {
                    @Override
                    public void onClick(ColorRecyclerAdapter1 adapter, int position) {
                        hideView(colorPickerView);
                        // The adapter displays piclist, read from bgsmall, while the chosen
                        // background is read from bg at the same position.
                        backGroundColor = new BG(Helper.bg[position], 2);
                        llImgCont.setBackgroundResource(backGroundColor.resIds);
                        setCornerRadius();
                    }



                });
                rvBottomBgListMain.setAdapter(colorRecyclerAdapter);
            }

    /**
     * Shows the progress bar and runs loader id 1 with the slot list, the position, the current
     * filter and the shared GPUImage. restartLoader replaces any earlier loader with that id, and
     * forceLoad starts the work.
     */
    private void applyFilter(final int position) {

        progressBar.setVisibility(View.VISIBLE);
        getActivity().getSupportLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<Object>() {
            @Override
            public Loader<Object> onCreateLoader(int id, Bundle args) {
                return new ApplyFilterAsync(getActivity(), photoFrames, position, imageFilter,gpuImage);
            }

            @Override
            public void onLoadFinished(Loader<Object> loader, Object data) {
                // The result is dropped if the fragment has been detached meanwhile.
                if (getActivity() == null) return;

                progressBar.setVisibility(View.GONE);
                // Rebuilding the layout posts setAllImagesRunnable, which shows the bitmaps held
                // in the slots.
                setLayout();
                // The loader is destroyed after each run, so hasRunningLoaders in saveImage sees
                // only a load still in progress.
                getActivity().getSupportLoaderManager().destroyLoader(1);
            }

            @Override
            public void onLoaderReset(Loader<Object> loader) {
                if (getActivity() != null) getActivity().getSupportLoaderManager().destroyLoader(1);
            }
        }).forceLoad();

    }


    /**
     * Picks a random layout for the current image count and a random background, then rebuilds the
     * collage.
     */
    private void random() {
        ArrayList<Layout> allLayouts = getLayoutList();

        int rNo = AppUtilityMethods.getInstance().randInt(0, allLayouts.size() - 1);
        layout = allLayouts.get(rNo);

        getRandomBackground();

        setLayout();
    }

    /**
     * First picks colour (1) or drawable (2). Colour builds an RGB value from three random
     * channels, and drawable takes a random entry from the Background singleton.
     */
    private void getRandomBackground() {
        int type = AppUtilityMethods.getInstance().randInt(1, 2);

        if (type == 1) {

            int r = AppUtilityMethods.getInstance().randInt(0, 254);
            int g = AppUtilityMethods.getInstance().randInt(0, 254);
            int b = AppUtilityMethods.getInstance().randInt(0, 254);

            backGroundColor = new BG(Color.rgb(r, g, b), 1);

        } else {

            ArrayList<BG> bgDrawable = Background.getInstance().bgsDrawable;

            int rNo = AppUtilityMethods.getInstance().randInt(0, bgDrawable.size() - 1);
            backGroundColor = bgDrawable.get(rNo);

        }
    }

    /**
     * Returns true when it closed something: a selected frame is deselected by replaying its tap,
     * or an open panel is closed by isShowing. Returns false when nothing was open.
     */
    public boolean deselect() {

        PhotoFrame selectedPhotoFrame = getSelectedPhotoFrame();
        if (selectedPhotoFrame != null) {
            // Tapping an already selected frame clears it and brings back the main tools.
            singleTapListener.onClick(selectedPhotoFrame.childFrameLayout);
        } else if (isShowing(llBottomBgListMain)
                || isShowing(llBottomfilterList)
                || isShowing(llBottomLayoutList)
                || isShowing(llBottomBorder)
                ) {

        } else {

            return false;
        }
        return true;

    }

    public boolean isAnyFrameFilled() {

        for (int i = 0; i < photoFrames.size(); i++) {
            if (photoFrames.get(i).bitmap != null) return true;
        }

        return false;
    }

    /**
     * Side effect: when v is open, it closes all panels and shows the main tools. The
     * short-circuit in deselect means only the first open panel triggers this.
     */
    private boolean isShowing(View v) {
        boolean isShowing = false;
        if (v.getTag() != null && (Boolean) v.getTag()) {
            resetTabs(false);
            showView(llBottomToolsMain);
            isShowing = true;
        }
        return isShowing;
    }

    /**
     * Saves only when no loader is running and every slot has an image. Before capture, it clears
     * sticker edit and frame selection, because drawing the root captures whatever they show.
     */
    public void saveImage() {
        if (mStickerViews != null && mStickerViews.size() > 0) {
            mCurrentView.setInEdit(false);
        }
        if (!getActivity().getSupportLoaderManager().hasRunningLoaders()) {
            int emptyFrameCount = getEmptyFramesCount();
            if (emptyFrameCount > 0) {
                // The message is the count of empty slots followed by a string resource.
                AppUtilityMethods.getInstance().showSnackbar(llImgCont, String.valueOf(emptyFrameCount) + " " + getContext().getString(R.string.frames_are_empty));

            } else if (llRoot != null) {
                deselect();
                llRoot.destroyDrawingCache();
                // The old cache is destroyed and caching is re-enabled, so getDrawingCache renders
                // the current state.
                llRoot.setDrawingCacheEnabled(true);
                Bitmap bitmap = llRoot.getDrawingCache();

                if (bitmap != null) {
                    // On a non-null path, DoneFragment opens with it and the method returns. If
                    // the bitmap or path is null, the method falls through to the error snackbar.
                    String finalImage = imageUtility.saveBitmap(bitmap, null);
                    llRoot.destroyDrawingCache();
                    llRoot.setDrawingCacheEnabled(false);
                    if (finalImage != null) {
                        ((BaseActivity) getActivity()).launchSubActivity(DoneFragment.class.getName()
                                , DoneFragment.getBundle(finalImage));
                        return;
                    }
                }
                AppUtilityMethods.getInstance().showSnackbar(llImgCont, getContext().getString(R.string.image_could_not_be_saved));
            }
        }
    }


        /**
         * Slides the view up from its own height to 0 in 200 ms and makes it visible when the
         * animation starts. Unlike showView, it sets no tag.
         */
        private void showFilters (final View mFilterLayout){
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", mFilterLayout.getHeight(), 0f);
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mFilterLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }

        /**
         * Slides the view down by its height in 200 ms and sets it GONE when the animation ends or
         * is cancelled, so the panel stops taking touches.
         */
        private void hideFilters (final View mFilterLayout){
            ObjectAnimator animator = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0f, mFilterLayout.getHeight());
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mFilterLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mFilterLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }


    }
