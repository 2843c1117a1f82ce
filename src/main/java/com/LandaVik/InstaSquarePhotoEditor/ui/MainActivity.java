/*
 * Home screen. Each of three buttons opens the system picker for images, allowing several only for
 * Collage. onActivityResult copies the picked images into temporary files with addCopy and opens a
 * screen on the paths: PhotoFragment with the whole list under "selected_images", or NpCrop or
 * InstaEffect with the first file under "path". It also asks once for write access to external
 * storage, which saving needs.
 */
package com.LandaVik.InstaSquarePhotoEditor.ui;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.baseclass.BaseActivity;
import com.LandaVik.InstaSquarePhotoEditor.utility.ImageUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Home screen: picks photos and opens the Insta square, Collage or Effect screen on them.
 */
public class MainActivity extends BaseActivity {

    /**
     * The request codes tell onActivityResult which screen to open.
     */
    private static final int PICK_INSTA = 1;
    private static final int PICK_COLLAGE = 2;
    private static final int PICK_EFFECT = 3;
    /** The most photos a collage layout holds. */
    private static final int MAX_COLLAGE_IMAGES = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Save writes into the public pictures folder, which needs this grant at runtime.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    @OnClick({R.id.insta, R.id.collage, R.id.effect})
    void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Only Collage lets the picker return several images, as ClipData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, view.getId() == R.id.collage);
        switch (view.getId()) {
            case R.id.insta:
                startActivityForResult(intent, PICK_INSTA);
                break;
            case R.id.collage:
                startActivityForResult(intent, PICK_COLLAGE);
                break;
            case R.id.effect:
                startActivityForResult(intent, PICK_EFFECT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, opens nothing.
        if (resultCode != RESULT_OK || data == null) return;

        // The picked photos are copied to files, which the screens read by path.
        ArrayList<String> paths = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            // At most MAX_COLLAGE_IMAGES copies are kept; a failed copy doesn't count, so the loop
            // goes on to the next item. For example, 9 picked images give the first 6 that copy.
            for (int i = 0; i < clipData.getItemCount() && paths.size() < MAX_COLLAGE_IMAGES; i++) {
                addCopy(paths, clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            // A single pick arrives in getData rather than in ClipData.
            addCopy(paths, data.getData());
        }
        // If every copy failed, no screen opens.
        if (paths.isEmpty()) return;

        Bundle bundle = new Bundle();
        if (requestCode == PICK_COLLAGE) {
            bundle.putStringArrayList("selected_images", paths);
            launchSubActivity(PhotoFragment.class.getName(), bundle);
        } else {
            bundle.putString("path", paths.get(0));
            // Insta and Effect use only the first path.
            launchSubActivity(requestCode == PICK_INSTA ? NpCrop.class.getName() : InstaEffect.class.getName(), bundle);
        }
    }

    /**
     * Copies one picked image into a temporary file and adds its path; a failed copy is logged and
     * skipped, and try-with-resources closes the input stream.
     */
    private void addCopy(ArrayList<String> paths, Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            String path = ImageUtility.getInstance().saveTempFile(in);
            if (path != null) paths.add(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
