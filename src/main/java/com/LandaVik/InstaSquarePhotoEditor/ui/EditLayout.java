/*
 * Loads a photo from the "path" argument, scales it to fit a square the width of the screen, and
 * lets the user apply a light-leak overlay, a colored vignette, brightness, contrast, saturation
 * and temperature. Two bitmaps hold the state: photoOriginal is the committed image and photoEdit
 * is the preview shown in the ImageView. Every effect is rendered from a fresh copy of
 * photoOriginal, so moving a slider back and forth never stacks changes. onDoneClick commits the
 * preview and returns to the tool strip, and onBackPressed discards it the same way. With no panel
 * open, done saves photoOriginal to a temp file and returns its path as the activity result, while
 * back cancels.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.adapter.ColorRecyclerAdapter;
import com.LandaVik.InstaSquarePhotoEditor.adapter.RecyclerAdapter;
import com.LandaVik.InstaSquarePhotoEditor.baseclass.BaseActivity;
import com.LandaVik.InstaSquarePhotoEditor.helper.AdjustHSBHelper;
import com.LandaVik.InstaSquarePhotoEditor.helper.ColorFilterGenerator;
import com.LandaVik.InstaSquarePhotoEditor.helper.Helper;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class EditLayout extends Fragment implements SeekBar.OnSeekBarChangeListener{
    @BindView(R.id.bottomlayout1) HorizontalScrollView bottomlayout1;
    @BindView(R.id.brightnesslayout) LinearLayout brightnesslayout;
    @BindView(R.id.brightseekbar) SeekBar brightseekbar;
    @BindView(R.id.colorRecycle) RecyclerView colorRecycle;
    @BindView(R.id.colorbitmap) RelativeLayout colorbitmapview;
    @BindView(R.id.contrastlayout) LinearLayout contrastlayout;
    @BindView(R.id.contrastseek) SeekBar contrastseek;
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.leaklayout) LinearLayout leakLayout;
    @BindView(R.id.leakrecycler) RecyclerView leakrecycler;
    @BindView(R.id.leakseekbar) SeekBar leakseekbar;
    @BindView(R.id.sharplayout) LinearLayout sharplayout;
    @BindView(R.id.sharpseek) SeekBar sharpseek;
    @BindView(R.id.templayout) LinearLayout templayout;
    @BindView(R.id.tempseek) SeekBar tempseek;
    @BindView(R.id.vignettelayout) LinearLayout vignettelayout;
    /**
     * Thumbnail resources for the leak picker. The full-size overlay is looked up separately by
     * the same index in Helper.leak.
     */
    List<Integer> leaksmall;
    List<Integer> colorlist;
    String path;
    ImageUtility imageUtility;
    /**
     * photoOriginal is the committed image and photoEdit is the current preview. Effect helpers
     * recycle the bitmap they are given, so they are always handed a copy of photoOriginal, never
     * the field itself.
     */
    Bitmap photoOriginal,photoEdit;
    /**
     * Screen width in pixels. It is passed as both bounds to resize, so the photo fits a square
     * whose side is the screen width.
     */
    int width;
    int height;
    View view;
    private AdjustHSBHelper helper;
    /**
     * Selects the adjustment in helper.handleBitmap: 2 for brightness and 1 for saturation, as set
     * in onProgressChanged.
     */
    private int type;
    boolean leakapply = false;
    /**
     * Index into Helper.leak of the last picked overlay. It is kept so that releasing the strength
     * slider re-renders the same overlay. Before any pick it is 0, the first overlay.
     */
    int leakposition = 0;
    int colorPosition = 0;
    /**
     * Paint alpha for the leak overlay, on the 0 to 255 scale of Paint.setAlpha.
     */
    int alphavalue = 100;
    /**
     * The starting 127 matches the setProgress(127) calls in onViewCreated, which is the middle of
     * a 0 to 255 slider.
     */
    int progressbrightness = 127,progresssaturation = 127,progresshue = 127;
    int progressContrast = 127;
    int progressTemperature = 50;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding "path", since
        // getArguments() is used without a null check.
        path = getArguments().getString("path");
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        imageUtility = ImageUtility.getInstance();
        // With a 1080-pixel-wide screen, a 4000x3000 photo becomes 1080x810 and a 3000x4000 photo
        // becomes 810x1080.
        photoOriginal = resize(imageUtility.checkExifAndManageRotation(path),width,width);
        // The preview starts as a separate mutable copy, so edits never touch photoOriginal until
        // done commits them.
        photoEdit = photoOriginal.copy(photoOriginal.getConfig(), true);
        leaksmall= Arrays.asList(Helper.leaksmall);
        colorlist = Arrays.asList(Helper.colorarray);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity)getActivity()).showMenuDone(true);
        ((BaseActivity)getActivity()).showMenuDelete(false);
        ((SubActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.edit));
        ((SubActivity)getActivity()).showAdView();
        // The inflated root is kept in a field because getMainView uses it to find the tool
        // buttons.
        view  = inflater.inflate(R.layout.editlayout,container,false);
        ButterKnife.bind(this,view);
        return view;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        image.setImageBitmap(photoEdit);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        leakrecycler.setLayoutManager(linearLayoutManager);
        LinearLayoutManager colorlinear= new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        colorRecycle.setLayoutManager(colorlinear);
        final RecyclerAdapter leakadapter = new RecyclerAdapter(getActivity(),leaksmall,"L-");
        leakadapter.setOperationListener(new RecyclerAdapter.OperationListener() {
            @Override
            public void onClick(RecyclerAdapter adapter, int position) {
                leakposition = position;
                // A copy is passed because leakApply recycles its input, and photoOriginal must
                // stay usable for the next pick or slider change.
                photoEdit = leakApply(photoOriginal.copy(photoOriginal.getConfig(),true),leakposition,alphavalue);
                image.setImageBitmap(photoEdit);
            }
        });
        leakrecycler.setAdapter(leakadapter);
        leakseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Rendering happens only when the thumb is released, so one drag causes one
                // decode, scale and blend pass rather than one per step.
                alphavalue = seekBar.getProgress();
                photoEdit = leakApply(photoOriginal.copy(photoOriginal.getConfig(),true),leakposition,alphavalue);
                image.setImageBitmap(photoEdit);
            }
        });
        final ColorRecyclerAdapter coloradapter = new ColorRecyclerAdapter(getActivity(),colorlist,"C");
        coloradapter.setOperationListener(new ColorRecyclerAdapter.OperationListener() {
            @Override
            public void onClick(ColorRecyclerAdapter adapter, int position) {
                // The picked entry of Helper.colorarray is treated as a color resource id, which
                // vignetteApply resolves with ContextCompat.getColor.
                photoEdit = vignetteApply(photoOriginal.copy(photoOriginal.getConfig(),true), Helper.colorarray[position]);
                image.setImageBitmap(photoEdit);
            }
        });
        colorRecycle.setAdapter(coloradapter);

        // The fragment itself handles these four sliders in onProgressChanged, while the leak
        // slider has its own listener above.
        brightseekbar.setOnSeekBarChangeListener(this);
        sharpseek.setOnSeekBarChangeListener(this);
        contrastseek.setOnSeekBarChangeListener(this);
        tempseek.setOnSeekBarChangeListener(this);
        // Maximums are set before progress values so that 127 and 50 land in range. Progress set
        // from code reaches onProgressChanged with fromUser false, so no render runs during setup.
        brightseekbar.setMax(255);
        sharpseek.setMax(255);
        contrastseek.setMax(255);
        tempseek.setMax(100);
        brightseekbar.setProgress(127);
        sharpseek.setProgress(127);
        contrastseek.setProgress(127);
        tempseek.setProgress(50);
        // The helper must exist before the first user drag, because onProgressChanged uses it
        // without a null check.
        helper= new AdjustHSBHelper();

    }

    private void showFilters(final View mFilterLayout) {

        // The panel slides up from one panel-height below its place to its resting position. If
        // the view has not been laid out, its height is 0, so it appears without moving.
        ObjectAnimator mShowAction = ObjectAnimator.ofFloat(mFilterLayout, "translationY",
                mFilterLayout.getHeight(), 0);
        mShowAction.setDuration(200);
        mShowAction.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Visibility is switched on at the start, so the panel is seen while it slides in.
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
        mShowAction.start();
    }

    private void hideFilters(final View mFilterLayout) {

        // The panel slides down by its own height. It becomes GONE only when the 200 ms animation
        // ends or is cancelled, so for that time it still counts as VISIBLE in the checks in
        // onDoneClick and onBackPressed.
        ObjectAnimator mHideAction = ObjectAnimator.ofFloat(mFilterLayout, "translationY", 0,
                mFilterLayout.getHeight());
        mHideAction.setDuration(200);
        mHideAction.addListener(new Animator.AnimatorListener() {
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
        mHideAction.start();
    }
    public void onDoneClick(){
            setBackgroundColorTransparent();
            // The panels are tested in a fixed order, and the first visible one is the one
            // committed. Only one panel is expected to be open, because every tool button hides
            // the strip before showing its panel.
            if(leakLayout.getVisibility() == View.VISIBLE){
                // Commit means photoOriginal becomes a copy of the preview, so the next effect
                // builds on top of this one.
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(leakLayout);
                showFilters(bottomlayout1);
            }else if(vignettelayout.getVisibility() == View.VISIBLE){
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(vignettelayout);
                showFilters(bottomlayout1);
            }else if(brightnesslayout.getVisibility() == View.VISIBLE){
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(brightnesslayout);
                showFilters(bottomlayout1);
            }else if(contrastlayout.getVisibility() == View.VISIBLE){
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(contrastlayout);
                showFilters(bottomlayout1);
            }else if(sharplayout.getVisibility() == View.VISIBLE){
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(sharplayout);
                showFilters(bottomlayout1);
            }else if(templayout.getVisibility() == View.VISIBLE){
                photoOriginal = photoEdit.copy(photoEdit.getConfig(),true);
                hideFilters(templayout);
                showFilters(bottomlayout1);
            } else {

                // With no panel open, the committed photoOriginal is saved rather than photoEdit.
                // The saved path is returned with RESULT_OK.
                String imagepath = ImageUtility.getInstance().saveTempBitmap(photoOriginal);
                Intent intent = new Intent();
                intent.putExtra("path",imagepath);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().supportFinishAfterTransition();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }

    }
    private void visiblity(){

    }

    /**
     * This has three cases. If the width is over the bound, the width is set to the bound:
     * 4000x3000 with bound 1080 gives 1080x810. If only the height is over, the height is set to
     * the bound: 800x2000 gives 432x1080. If both fit, the image is scaled up to the bound width:
     * 540x405 gives 1080x810. A height still over the bound is then set to the bound: 300x600 gives
     * 540x1080. The aspect ratio is kept in every case.
     */
    public Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        // Get current dimensions; maxWidth and maxHeight are the bounding box
        int width = image.getWidth();
        int height = image.getHeight();
        float new_width = width;
        float new_height = height;
        float ratio1 = (float) width / (float) height;
        float ratio2 = (float) height / (float) width;

        if (width > maxWidth) {
            // Scale width to fit
            new_width = maxWidth;
            // Scale height to maintain aspect ratio
            new_height = (new_width * ratio2);
        }else if (height > maxHeight) {
            // Scale height to fit instead
            new_height = maxHeight;
            // Scale width to maintain aspect ratio
            new_width = (new_height * ratio1);

        }else{
            new_width = maxWidth;
            // Scale height to maintain aspect ratio
            new_height = (new_width * ratio2);
        }
        if (new_height > maxHeight) {
            // A height still over the bound is set to it, so the image stays inside the box
            new_height = maxHeight;
            new_width = (new_height * ratio1);
        }

        // The int casts drop fractions. For example, 1000x3000 within 1080x1080 gives 360.0x1080,
        // but a ratio of 0.333333 times 1080 may fall just below 360 and become 359.
        return Bitmap.createScaledBitmap(image, (int) new_width, (int) new_height,false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both working bitmaps are recycled here, so nothing may use them after destruction.
        if(photoEdit != null && !photoEdit.isRecycled()){
            photoEdit.recycle();
        }
        if(photoOriginal != null && !photoOriginal.isRecycled()){
            photoOriginal.recycle();
        }
        // The source file is kept while the screen may be created again from it, after a rotation
        // or a process restore, and deleted once the screen is left.
        if(getActivity().isFinishing()){
            File f = new File(path);
            if(f.exists()){
                f.delete();
            }
        }
    }

    /**
     * Each tool button first clears every highlight, then marks itself in the accent color, then
     * swaps the tool strip for its own panel. The sharpness button opens the panel whose slider
     * sets saturation in onProgressChanged.
     */
    @OnClick({R.id.leak, R.id.brightness, R.id.contrast, R.id.sharpness, R.id.temperature, R.id.vignette})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.leak:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.leak).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(leakLayout);
                break;
            case R.id.brightness:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.brightness).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(brightnesslayout);
                break;
            case R.id.contrast:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.contrast).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(contrastlayout);
                break;
            case R.id.sharpness:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.sharpness).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(sharplayout);
                break;
            case R.id.temperature:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.temperature).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(templayout);
                break;
            case R.id.vignette:
                setBackgroundColorTransparent();
                getMainView().findViewById(R.id.vignette).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                hideFilters(bottomlayout1);
                showFilters(vignettelayout);
                break;

        }
    }
    private View getMainView() {
        return view;
    }
    /**
     * Resets all six tool buttons to transparent, so at most one is highlighted after a click, and
     * none after done or back.
     */
    private void setBackgroundColorTransparent()
    {
        getMainView().findViewById(R.id.leak).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));

        getMainView().findViewById(R.id.brightness).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));

        getMainView().findViewById(R.id.contrast).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        getMainView().findViewById(R.id.sharpness).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        getMainView().findViewById(R.id.temperature).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));
        getMainView().findViewById(R.id.vignette).setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.transparent));



    }
    //*********Leak Effect**************//

    public Bitmap leakApply(Bitmap bmp1,int position,int alpha){
        // The output has the input's size and config. The overlay is decoded from Helper.leak at
        // the given position and stretched to exactly that size, so position must be a valid
        // index.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), Helper.leak[position]);
        bmp2 = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), true);
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        // LIGHTEN keeps the lighter value of photo and overlay per channel, weighted by the paint
        // alpha. At alpha 0 the overlay has no effect, and at 255 it applies fully.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        Canvas canvas = new Canvas(bmOverlay);

        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, 0,0, paint);

        // The caller's bitmap is recycled, so the caller must pass a throwaway copy and use only
        // the returned bitmap.
        if (bmp1 != null && !bmp1.isRecycled()) {
            bmp1.recycle();
        }
        if (bmp2 != null && !bmp2.isRecycled()) {
            bmp2.recycle();
        }
        return bmOverlay;
    }
    //Vignette

    public Bitmap getBitmapFromView(View drawView, int width, int height) {
        // Snapshots whatever the view currently draws, copies it out before the cache is turned
        // off, and scales the copy to the requested size.
        drawView.setDrawingCacheEnabled(true);
        Bitmap bmpWithBorder = Bitmap.createBitmap(drawView.getDrawingCache());
        drawView.setDrawingCacheEnabled(false);
        return Bitmap.createScaledBitmap(bmpWithBorder, width, height, true);
    }

    //Vignette
    public Bitmap vignetteApply(Bitmap bitmap, int colorRes){
        int desiredwidth = bitmap.getWidth();
        int desiredheight = bitmap.getHeight();
        Bitmap bitmapBorder = BitmapFactory.decodeResource(getResources(), R.drawable.vignette);
        // The helper view is painted in the chosen color and then captured, which yields a solid
        // bitmap of that color at the photo's size.
        colorbitmapview.setBackgroundColor(ContextCompat.getColor(getActivity(),colorRes));
        Bitmap colorbitmap = getBitmapFromView(colorbitmapview,desiredwidth,desiredheight);

        Bitmap scaledBorder = Bitmap.createScaledBitmap(bitmapBorder,desiredwidth ,desiredheight , false);
        Bitmap sourceBitmapScaled = Bitmap.createBitmap(desiredwidth, desiredheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sourceBitmapScaled);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The vignette mask is drawn first. Drawing the solid color with SRC_IN then keeps the
        // color only where the mask has alpha, giving a colored vignette shaped by the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledBorder, 0, 0 , null);
        canvas.drawBitmap(colorbitmap, 0, 0, paint);
        // The xfermode is cleared before the final draw, so the vignette composites over the photo
        // with the default SRC_OVER.
        paint.setXfermode(null);
        Bitmap working = Bitmap.createScaledBitmap(bitmap, desiredwidth, desiredheight, false);
        Canvas mycanvas=new Canvas(working);
        mycanvas.drawBitmap(sourceBitmapScaled, 0, 0, null);
        // The input and every intermediate bitmap are recycled, so only the returned bitmap stays
        // valid. Callers pass a copy of photoOriginal for this reason.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
        if(scaledBorder != null && !scaledBorder.isRecycled()){
            scaledBorder.recycle();
        }
        if(bitmapBorder != null && !bitmapBorder.isRecycled()){
            bitmapBorder.recycle();
        }
        if(colorbitmap != null && !colorbitmap.isRecycled()){
            colorbitmap.recycle();
        }
        if(sourceBitmapScaled != null && !sourceBitmapScaled.isRecycled()){
            sourceBitmapScaled.recycle();
        }
        return working;
    }
    public void onBackPressed(){
        setBackgroundColorTransparent();
        if(leakLayout.getVisibility() == View.VISIBLE){
            // Discard means the preview is rebuilt from photoOriginal and shown again, so the open
            // panel's effect disappears. The panels are checked in the same order as in
            // onDoneClick.
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(leakLayout);
            showFilters(bottomlayout1);
        }else if(vignettelayout.getVisibility() == View.VISIBLE){
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(vignettelayout);
            showFilters(bottomlayout1);
        }else if(brightnesslayout.getVisibility() == View.VISIBLE){
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(brightnesslayout);
            showFilters(bottomlayout1);
        }else if(contrastlayout.getVisibility() == View.VISIBLE){
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(contrastlayout);
            showFilters(bottomlayout1);
        }else if(sharplayout.getVisibility() == View.VISIBLE){
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(sharplayout);
            showFilters(bottomlayout1);
        }else if(templayout.getVisibility() == View.VISIBLE){
            photoEdit = photoOriginal.copy(photoOriginal.getConfig(),true);
            image.setImageBitmap(photoEdit);
            hideFilters(templayout);
            showFilters(bottomlayout1);
        } else {
            // With no panel open, the screen closes with RESULT_CANCELED. Because the activity is
            // finishing, onDestroy also deletes the source file.
            Intent returnIntent = new Intent();
            getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
            getActivity().supportFinishAfterTransition();
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user render. The setProgress(20) clamps below come back with fromUser
        // false, so they do not loop.
        if(fromUser) {
            switch (seekBar.getId()) {
                case R.id.brightseekbar:
                    // Brightness and contrast never go below 20. A drag to 5 moves the thumb back
                    // to 20, and the image is rendered at 20.
                    if(progress < 20){
                        progress = 20;
                        seekBar.setProgress(20);
                    }
                    progressbrightness = progress;
                    type = 2;
                    helper.setBrightness(progress);
                    // Each step renders from a fresh copy of photoOriginal, so dragging back to
                    // 127 returns to the committed look instead of compounding changes.
                    photoEdit = helper.handleBitmap(photoOriginal.copy(photoOriginal.getConfig(),true), type);
                    break;
                case R.id.contrastseek:
                    if(progress < 20){
                        progress = 20;
                        seekBar.setProgress(20);
                    }
                    progressContrast = progress;
                    // contrastBitmap recycles the copy it is given and returns a new ARGB_8888
                    // bitmap.
                    photoEdit = contrastBitmap(photoOriginal.copy(photoOriginal.getConfig(),true), progressContrast);
                    break;
                case R.id.sharpseek:
                    // This slider's value is stored and applied as saturation (type 1) through the
                    // shared helper.
                    progresssaturation = progress;
                    type = 1;
                    helper.setSaturation(progress);
                    photoEdit = helper.handleBitmap(photoOriginal.copy(photoOriginal.getConfig(),true), type);
                    break;
                case R.id.tempseek:
                    progressTemperature = progress;
                    // Temperature runs from 0 to 100, with 50 as neutral, as worked out in
                    // doTemperature.
                    photoEdit = doTemperature(photoOriginal.copy(photoOriginal.getConfig(),true), progressTemperature);
                    break;
            }
            // One shared update shows whichever preview the matching case produced.
            image.setImageBitmap(photoEdit);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    //Contrast Effect
    public Bitmap contrastBitmap(Bitmap src,int percent) {
        // The output is always ARGB_8888, whatever the source config is. The slider passes percent
        // in the range 20 to 255.
        Bitmap bmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(ColorFilterGenerator.adjustContrast(percent));
        canvas.drawBitmap(src, 0, 0, paint);
        if(src != null && !src.isRecycled()){
            src.recycle();
        }
        return bmp;
    }

    //Temperature Effect
    public static Bitmap doTemperature(Bitmap bmp,int progressTemp) {
        float setProgressTemp = 220f;
        // Progress 50 gives temp 0 and no change. Progress 100 gives 50/220, about 0.227, and
        // progress 0 gives about -0.227.
        float temp = (progressTemp - 50) / setProgressTemp;
        // temp sits in the alpha column, so each channel gains a share of the pixel's alpha. For
        // an opaque pixel at progress 100, red rises by about 58, green by about 29 and blue by
        // about 14, which warms the image, while values below 50 cool it by the same amounts.
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        1f, 0f, 0f, temp, 0f,
                        0f, 1f, 0f, temp/2, 0f,
                        0f, 0f, 1f, temp/4, 0f,
                        0f, 0f, 0f, 1f, 0f

                });
        // The result keeps the input's size and config. The input is recycled after drawing, so
        // callers pass a copy.
        Bitmap ret = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bmp, 0, 0, paint);
        if(bmp != null && !bmp.isRecycled()){
            bmp.recycle();
        }
        return ret;
    }

}
