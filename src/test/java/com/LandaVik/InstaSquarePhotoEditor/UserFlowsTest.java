/*
 * Drives the app end to end under Robolectric: the home screen's pickers, and the screens
 * SubActivity hosts, each chosen by the intent action and found again as the fragment tagged with
 * that class name. The static helpers write solid-colour temp PNGs, open or follow screens, run
 * the main looper and read pixels, and RulesTest imports them too. Clicks, loaders and fragment
 * changes post work to the main looper, so each step that acts is followed by idle(). Work on a
 * loader's background thread is polled with waitFor.
 */
package com.LandaVik.InstaSquarePhotoEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.LandaVik.InstaSquarePhotoEditor.adapter.ApplyFilterAsync;
import com.LandaVik.InstaSquarePhotoEditor.component.StickerView1;
import com.LandaVik.InstaSquarePhotoEditor.model.FilterHelper;
import com.LandaVik.InstaSquarePhotoEditor.ui.DoneFragment;
import com.LandaVik.InstaSquarePhotoEditor.ui.EditLayout;
import com.LandaVik.InstaSquarePhotoEditor.ui.InstaEffect;
import com.LandaVik.InstaSquarePhotoEditor.ui.MainActivity;
import com.LandaVik.InstaSquarePhotoEditor.ui.NpCrop;
import com.LandaVik.InstaSquarePhotoEditor.ui.PhotoFragment;
import com.LandaVik.InstaSquarePhotoEditor.ui.StickerFragment;
import com.LandaVik.InstaSquarePhotoEditor.ui.SubActivity;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/**
 * One test for each thing a user does with the app, each driving it as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFlowsTest {

    @Before
    public void setUpDevice() {
        // As on a device, the pictures folder lies in external storage, where FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // GPUImage needs the device to report OpenGL ES 2.0.
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setDeviceConfigurationInfo(info);
    }

    static String photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("test", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colour read back from the file equals the colour written,
            // and the quality of 100 has no effect on PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    static SubActivity open(String screen, Bundle extras) {
        // The action names the screen to show, and the extras carry its input, such as the photo
        // path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(screen).putExtras(extras);
        // setup() takes the activity through create, start, resume and becoming visible, and
        // idle() then runs what those steps posted.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return sub;
    }

    static Bundle path(String path) {
        Bundle bundle = new Bundle();
        // "path" is the key the screens read their photo from, and the same key carries edit
        // results and the share screen's input.
        bundle.putString("path", path);
        return bundle;
    }

    static void idle() {
        // Advances the paused main looper's clock by 500 ms, running every task that is posted or
        // falls due within that time, including short delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static <T extends Fragment> T screen(SubActivity sub, Class<T> type) {
        return type.cast(sub.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    static int pixel(ImageView view, float x, float y) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // x and y are fractions of the bitmap, scaled to the last pixel index: 0.5 on a 40 px side
        // picks (int) (0.5 × 39) = 19. The drawable must be a BitmapDrawable.
        return bitmap.getPixel((int) (x * (bitmap.getWidth() - 1)), (int) (y * (bitmap.getHeight() - 1)));
    }

    /** A ButterKnife listener takes the next click only once the main looper has run. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void clickItem(RecyclerView recyclerView, int position) {
        // A RecyclerView that was never laid out has no view holders, so it is laid out at 1000 ×
        // 1000 first; a position outside the laid-out rows gives a null holder and a
        // NullPointerException.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 1000);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The screen that the activity started, opened as the app opens it. */
    static SubActivity next(Activity activity) {
        // Builds the activity from the intent the app itself started, so the action and extras are
        // exactly what the app sent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SubActivity sub = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return sub;
    }

    /** Waits for the loader's background thread. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each of up to 100 rounds sleeps 50 ms so the background thread can work, then idles so
        // results it posted reach the main thread: about 5 s real time in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeOpensInstaSquareOnPickedPhoto() throws Exception {
        // With storage writes denied, the home screen must ask for the permission as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        click(home, R.id.insta);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A file URI as the picker's result makes the home screen start NpCrop.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(40, 20, Color.RED)))));
        NpCrop npCrop = screen(next(home), NpCrop.class);
        assertTrue(npCrop.isVisible());
    }

    @Test
    public void hostShowsScreenWithTitleStickersAndDoneReachesScreen() throws Exception {
        SubActivity sub = open(EditLayout.class.getName(), path(photo(40, 40, Color.GRAY)));
        assertEquals("Edit", sub.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, sub.findViewById(R.id.adView).getVisibility());
        assertEquals(9, SubActivity.listarray.size());
        assertEquals(2, SubActivity.listarray.get(0).size());

        // The done menu item finishes the screen with RESULT_OK once the looper runs.
        shadowOf(sub).clickMenuItem(R.id.action_done);
        idle();
        assertTrue(sub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
    }

    @Test
    public void editBrightensCommitsAndReturnsSavedPhoto() throws Exception {
        String source = photo(40, 40, Color.rgb(100, 100, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class).setAction(EditLayout.class.getName()).putExtras(path(source));
        // A rotation creates the screen again from the same file.
        ActivityController<SubActivity> controller = Robolectric.buildActivity(SubActivity.class, intent).setup().recreate();
        SubActivity sub = controller.get();
        idle();
        EditLayout edit = screen(sub, EditLayout.class);
        click(sub, R.id.brightness);
        SeekBar bar = sub.findViewById(R.id.brightseekbar);
        edit.onProgressChanged(bar, 200, true);
        // The first onDoneClick closes the brightness panel, and the next one returns the saved
        // photo as the result.
        edit.onDoneClick();
        idle();
        assertEquals(View.GONE, sub.findViewById(R.id.brightnesslayout).getVisibility());

        edit.onDoneClick();
        Intent result = shadowOf(sub).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("path"));
        // 200 on the bar gives 100 + (200 − 127) = 173, the same rule that RulesTest checks at
        // 150.
        assertEquals(173, Color.red(saved.getPixel(5, 5)));
        controller.pause().stop().destroy();
        // Destroying the screen removes the photo it was handed, so the input file is gone
        // afterwards.
        assertFalse(new File(source).exists());
    }

    @Test
    public void collageFillsFramesThenRotatesSelectedAndSaves() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        images.add(photo(40, 20, Color.RED));
        images.add(photo(40, 20, Color.BLUE));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selected_images", images);
        final SubActivity sub = open(PhotoFragment.class.getName(), bundle);
        final ImageView first = sub.findViewById(R.id.image1);
        // Frames load on a loader's background thread, and image2 may not exist yet, so it is
        // checked for null before its drawable is read.
        waitFor(() -> first.getDrawable() != null && sub.findViewById(R.id.image2) != null
                && ((ImageView) sub.findViewById(R.id.image2)).getDrawable() != null);
        assertEquals(Color.RED, pixel(first, .5f, .5f));

        first.performClick();
        // Clicking a frame selects it, which sets the image tools bar's tag to true.
        assertTrue((Boolean) sub.findViewById(R.id.llBottomToolsImage).getTag());
        click(sub, R.id.bEffect);
        View panel = sub.findViewById(R.id.llBottomfilterList);
        // The filter panel's bottom, after its translation, must not reach below the top of the
        // tools bar.
        assertTrue(panel.getBottom() + panel.getTranslationY() <= sub.findViewById(R.id.llBottomToolsImage).getTop());
        click(sub, R.id.bRotate);
        Bitmap turned = ((BitmapDrawable) ((ImageView) sub.findViewById(R.id.image1)).getDrawable()).getBitmap();
        // The selected 40 × 20 photo, turned a quarter, is 40 high.
        assertEquals(40, turned.getHeight());

        shadowOf(sub).clickMenuItem(R.id.action_done);
        idle();
        // Done saves the collage and starts the share screen, DoneFragment, with the path of a
        // file that exists.
        Intent share = shadowOf(sub).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), share.getAction());
        assertTrue(new File(share.getStringExtra("path")).exists());
    }

    static void touch(View view, int action, int x, int y) {
        // Down time, event time and meta state are 0; dispatchTouchEvent routes the event through
        // touch listeners and onTouchEvent as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void stickerPickerHandsPickedStickerToScreen() throws Exception {
        SubActivity sub = open(NpCrop.class.getName(), path(photo(40, 40, Color.RED)));
        NpCrop npCrop = screen(sub, NpCrop.class);
        click(sub, R.id.sticker);
        StickerFragment picker = (StickerFragment) npCrop.getChildFragmentManager().findFragmentByTag(StickerFragment.class.getName());
        ViewPager pager = picker.getView().findViewById(R.id.viewpager);
        assertEquals(8, pager.getAdapter().getCount());
        // The picker dialog must be wider than half the screen without exceeding it.
        int width = picker.getDialog().getWindow().getDecorView().getWidth(), screen = sub.getWindow().getDecorView().getWidth();
        assertTrue(width > screen / 2 && width <= screen);

        // Item 1 on the first page's list adds one sticker to the photo and closes the picker.
        clickItem((RecyclerView) picker.getChildFragmentManager().getFragments().get(0).getView(), 1);
        ViewGroup stickers = sub.findViewById(R.id.stickerview);
        assertEquals(1, stickers.getChildCount());
        assertFalse(picker.isAdded());

        // A drag from the sticker's middle, where a device first draws it, moves it.
        StickerView1 sticker = (StickerView1) stickers.getChildAt(0);
        // Drawing once before touching places the sticker as a device's first draw does.
        Bitmap shown = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        int x = sticker.getWidth() / 2, y = sticker.getHeight() / 2;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_MOVE, x + 200, y);
        touch(sticker, MotionEvent.ACTION_UP, x + 200, y);
        shown.eraseColor(Color.TRANSPARENT);
        sticker.draw(new Canvas(shown));
        // After a 200 px drag to the right, the old middle is transparent and the point 200 px
        // right is opaque, so the sticker followed the drag; the sticker must be wider than x +
        // 200 for getPixel not to throw.
        assertEquals(0, Color.alpha(shown.getPixel(x, y)));
        assertEquals(255, Color.alpha(shown.getPixel(x + 200, y)));
    }

    @Test
    public void instaSquareShowsWholePhotoEditsAndSaves() throws Exception {
        SubActivity sub = open(NpCrop.class.getName(), path(photo(40, 20, Color.RED)));
        click(sub, R.id.edit);
        Intent edit = shadowOf(sub).getNextStartedActivity();
        assertEquals(EditLayout.class.getName(), edit.getAction());
        assertTrue(new File(edit.getStringExtra("path")).exists());

        // The edit result hands back a green photo, which the saved square must then show.
        shadowOf(sub).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("path", photo(40, 20, Color.GREEN)));
        idle();
        shadowOf(sub).clickMenuItem(R.id.action_done);
        idle();
        Intent share = shadowOf(sub).getNextStartedActivity();
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(saved.getWidth(), saved.getHeight());
        // A 40 × 20 photo shown whole in a square leaves white bands, so the pixel at (2, 2) is
        // white and the middle is the returned green.
        assertEquals(Color.WHITE, saved.getPixel(2, 2));
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.green(middle) > 200 && Color.red(middle) < 50);

        sub.onBackPressed();
        assertTrue(sub.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void effectHandsChosenFilterToLoader() throws Exception {
        SubActivity sub = open(InstaEffect.class.getName(), path(photo(90, 160, Color.RED)));
        assertEquals("Effect", sub.getSupportActionBar().getTitle().toString());
        RecyclerView filters = sub.findViewById(R.id.rvFilter);
        View bar = sub.findViewById(R.id.edit);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The filter list must have height, and the edit bar's bottom must lie inside the window.
        assertTrue(filters.getHeight() > 0 && at[1] + bar.getHeight() <= sub.getWindow().getDecorView().getHeight());
        assertEquals(4, filters.getAdapter().getItemCount());
        clickItem(filters, 1);
        assertTrue(sub.getSupportLoaderManager().getLoader(2) instanceof ApplyFilterAsync);
        Object handed = ReflectionHelpers.getField(sub.getSupportLoaderManager().getLoader(2), "filter");
        // The loader's private filter field must carry exactly the colour matrix that FilterHelper
        // gives for item 1, since a tolerance of 0 demands equal values.
        assertArrayEquals((float[]) ReflectionHelpers.getField(FilterHelper.getFilter(sub, 1), "colorMatrix"),
                (float[]) ReflectionHelpers.getField(handed, "colorMatrix"), 0f);
    }

    @Test
    public void shareScreenShowsAndSendsSavedImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // saveBitmap writes the bitmap and returns the file's path, which is the input
        // DoneFragment.getBundle takes.
        String saved = ImageUtility.getInstance().saveBitmap(bitmap, null);
        SubActivity sub = open(DoneFragment.class.getName(), DoneFragment.getBundle(saved));
        assertNotNull(((ImageView) sub.findViewById(R.id.image)).getDrawable());
        click(sub, R.id.share);
        Intent chooser = shadowOf(sub).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content URI, as FileProvider gives, not a file URI.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
