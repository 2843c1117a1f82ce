/*
 * Hosts one editor screen, chosen by the launching intent's action, and loads sticker data that
 * the rest of the UI shares. onCreate binds the views, sets the default font and loads the ad. It
 * then lists asset folders "0" to "8" into static lists collected in listarray, and decodes the
 * first eight images of folder "8" into drawablearray, which StickerFragment reads as tab icons.
 * The action, a fragment class name, is kept in tag and sent with the extras to replaceFragment.
 * onPrepareOptionsMenu uses the same tag to set the title and the menu state, and onActivityResult
 * and onBackPressed forward to whichever tagged fragment is visible.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.baseclass.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SubActivity extends BaseActivity {


    public static final int CAMERA_REQUEST = 103;
    /**
     * Each list holds the file names of one asset folder: listImages1 for folder "0" through
     * listImages9 for folder "8". Every onCreate rebuilds all of them.
     */
    public static ArrayList<String> listImages1;
    public static ArrayList<String> listImages2;
    public static ArrayList<String> listImages3;
    public static ArrayList<String> listImages4;
    public static ArrayList<String> listImages5;
    public static ArrayList<String> listImages6;
    public static ArrayList<String> listImages7;
    public static ArrayList<String> listImages8;
    public static ArrayList<String> listImages9;
    public static final int PHOTO_EDIT = 101;
    public static final int ADD_TEXT = 102;
    /**
     * Holds the nine folder lists in folder order, so index i matches asset folder i. It stays
     * empty if listing any folder throws, because the adds come only after all nine listings
     * succeed.
     */
    public static ArrayList<ArrayList<String>> listarray;
    /**
     * Package-private so that StickerFragment can read the eight tab icons that onCreate fills in.
     */
    static ArrayList<Drawable> drawablearray;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Scratch array for the eight decoded icons before they are copied into drawablearray.
     */
    Drawable[] drawable = new Drawable[8];
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    /**
     * Intent action naming the fragment class that is shown; onPrepareOptionsMenu compares it
     * against class names.
     */
    private String tag;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply the font configured in
        // onCreate to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Sets the banner's visibility directly from the caller's flag, unlike showAdView, which
     * decides from connectivity.
     */
    public void checkAddView(boolean check) {

        if (check)
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);




        // Binding fills adView and toolbar, so it must come before either of them is used below.
        ButterKnife.bind(this);

        // Sets the process-wide default font path and attribute that the wrapped context applies.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/HelveticaNeueLTStd-Th.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();
         adView.loadAd(adRequest);

        // Visibility depends on checkInternet; the ad request above is sent in either case.
        showAdView();

        // New list objects on every creation, so entries never pile up across activity
        // recreations.
        listarray = new ArrayList<>();
        drawablearray = new ArrayList<>();

        try {

            // Folder names are the digit strings "0" to "8"; the file order is whatever
            // AssetManager.list returns.
            String[] images1 = getAssets().list("0");
            String[] images2 = getAssets().list("1");
            String[] images3 = getAssets().list("2");
            String[] images4 = getAssets().list("3");
            String[] images5 = getAssets().list("4");
            String[] images6 = getAssets().list("5");
            String[] images7 = getAssets().list("6");
            String[] images8 = getAssets().list("7");
            String[] images9 = getAssets().list("8");


            listImages1 = new ArrayList<String>(Arrays.asList(images1));
            listImages2 = new ArrayList<String>(Arrays.asList(images2));
            listImages3 = new ArrayList<String>(Arrays.asList(images3));
            listImages4 = new ArrayList<String>(Arrays.asList(images4));
            listImages5 = new ArrayList<String>(Arrays.asList(images5));
            listImages6 = new ArrayList<String>(Arrays.asList(images6));
            listImages7 = new ArrayList<String>(Arrays.asList(images7));
            listImages8 = new ArrayList<String>(Arrays.asList(images8));
            listImages9 = new ArrayList<String>(Arrays.asList(images9));

            listarray.add(listImages1);
            listarray.add(listImages2);
            listarray.add(listImages3);
            listarray.add(listImages4);
            listarray.add(listImages5);
            listarray.add(listImages6);
            listarray.add(listImages7);
            listarray.add(listImages8);
            listarray.add(listImages9);

        } catch (final IOException e) {
            e.printStackTrace();
        }

        // listImages9 must be non-null and hold at least eight names; only IOException is caught
        // here.
        // Tab icons come from the first eight images in asset folder "8"
        try (InputStream inputstream1 = getAssets().open("8/" + listImages9.get(0));
             InputStream inputstream2 = getAssets().open("8/" + listImages9.get(1));
             InputStream inputstream3 = getAssets().open("8/" + listImages9.get(2));
             InputStream inputstream4 = getAssets().open("8/" + listImages9.get(3));
             InputStream inputstream5 = getAssets().open("8/" + listImages9.get(4));
             InputStream inputstream6 = getAssets().open("8/" + listImages9.get(5));
             InputStream inputstream7 = getAssets().open("8/" + listImages9.get(6));
             InputStream inputstream8 = getAssets().open("8/" + listImages9.get(7))) {

            // A null source name is allowed here; a stream that cannot be decoded yields a null
            // entry rather than an exception.
            drawable[0] = Drawable.createFromStream(inputstream1, null);
            drawable[1] = Drawable.createFromStream(inputstream2, null);
            drawable[2] = Drawable.createFromStream(inputstream3, null);
            drawable[3] = Drawable.createFromStream(inputstream4, null);
            drawable[4] = Drawable.createFromStream(inputstream5, null);
            drawable[5] = Drawable.createFromStream(inputstream6, null);
            drawable[6] = Drawable.createFromStream(inputstream7, null);
            drawable[7] = Drawable.createFromStream(inputstream8, null);

            for (int i = 0; i < 8; i++) {
                drawablearray.add(drawable[i]);
            }

        } catch (IOException e) {
            e.printStackTrace();

        }

        // The toolbar becomes the action bar before getSupportActionBar is called here and in
        // onPrepareOptionsMenu.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The launching intent must set its action to a fragment class name, since
        // onPrepareOptionsMenu calls tag.equals on it.
        tag = getIntent().getAction();
        Bundle bundle = getIntent().getExtras();

        // The lookups in onActivityResult and onBackPressed search for fragments by the same
        // class-name strings that are used as tag.
        replaceFragment(tag, null, bundle);


    }

    public void showAdView() {

        if (checkInternet())
            adView.setVisibility(View.VISIBLE);
        else
            adView.setVisibility(View.GONE);


    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        // Each branch matches tag against one fragment class name. Only the DoneFragment screen
        // hides the done item, and no branch shows delete. A tag that matches none leaves the menu
        // as the superclass prepared it.
        if (tag.equals(NpCrop.class.getName())) {
            showMenuDone(true);
            showMenuDelete(false);
            setDoneIconSave();
            getSupportActionBar().setTitle(getResources().getString(R.string.insta));
        } else if (tag.equals(EditLayout.class.getName())) {
            showMenuDone(true);
            showMenuDelete(false);
            setDoneIconDone();
            getSupportActionBar().setTitle(getResources().getString(R.string.edit));
        } else if (tag.equals(InstaEffect.class.getName())) {
            showMenuDone(true);
            showMenuDelete(false);
            setDoneIconSave();
            getSupportActionBar().setTitle(getResources().getString(R.string.effect));
        } else if (tag.equals(PhotoFragment.class.getName())) {
            showMenuDone(true);
            showMenuDelete(false);
            setDoneIconSave();
            getSupportActionBar().setTitle(getResources().getString(R.string.collage));
        } else if (tag.equals(DoneFragment.class.getName())) {
            showMenuDone(false);
            showMenuDelete(false);
            setDoneIconSave();
            getSupportActionBar().setTitle(getResources().getString(R.string.share));
        }


        // Returning true lets the prepared menu be displayed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both editors are looked up by class-name tag. NpCrop takes the result if both are
        // visible, and the result is not forwarded when neither is visible.
        final NpCrop npCrop = (NpCrop) getSupportFragmentManager().findFragmentByTag(NpCrop.class.getName());
        final InstaEffect insta = (InstaEffect) getSupportFragmentManager().findFragmentByTag(InstaEffect.class.getName());

        if (npCrop != null && npCrop.isVisible()) {

            npCrop.onActivityResult(requestCode, resultCode, data);


        } else if (insta != null && insta.isVisible()) {

            insta.onActivityResult(requestCode, resultCode, data);

        }


    }

    @Override
    public void onBackPressed() {
        final NpCrop npCrop = (NpCrop) getSupportFragmentManager().findFragmentByTag(NpCrop.class.getName());
        final EditLayout edit = (EditLayout) getSupportFragmentManager().findFragmentByTag(EditLayout.class.getName());
        final InstaEffect insta = (InstaEffect) getSupportFragmentManager().findFragmentByTag(InstaEffect.class.getName());
        final PhotoFragment photo = (PhotoFragment) getSupportFragmentManager().findFragmentByTag(PhotoFragment.class.getName());

        // Fragments are checked in a fixed order, and the first visible one handles the back
        // press; PhotoFragment's handler is named onBackPress. Only when none is visible does the
        // activity run its normal back handling.
        if (npCrop != null && npCrop.isVisible()) {
            npCrop.onBackPressed();

        } else if (edit != null && edit.isVisible()) {

            edit.onBackPressed();

        } else if (insta != null && insta.isVisible()) {

            insta.onBackPressed();

        } else if (photo != null && photo.isVisible()) {

            photo.onBackPress();

        } else {
            super.onBackPressed();
            // overridePendingTransition applies to the transition that the back press just
            // started, so it follows super.onBackPressed.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        }


    }
}
