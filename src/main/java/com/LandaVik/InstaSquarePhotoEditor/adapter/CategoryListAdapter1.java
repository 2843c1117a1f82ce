/*
 * Builds CategoryAdapter's drawable list by opening and decoding each named file under the given
 * asset folder. Every sticker is read up front, on the thread that constructs the adapter.
 */
package com.LandaVik.InstaSquarePhotoEditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The stickers of one asset folder (folder/name), shown as CategoryAdapter shows its icons.
 */
public class CategoryListAdapter1 extends CategoryAdapter {

    public CategoryListAdapter1(Context context, ArrayList<String> names, String folder) {
        super(context, loadStickers(context, names, folder));
    }

    /**
     * Returns one entry per name, in the same order; for example, folder "3" and name "a.png" open
     * asset "3/a.png".
     */
    private static ArrayList<Drawable> loadStickers(Context context, ArrayList<String> names, String folder) {
        ArrayList<Drawable> stickers = new ArrayList<>();
        for (String name : names) {
            try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                stickers.add(Drawable.createFromStream(in, null));
            } catch (IOException e) {
                // an empty place keeps the positions matching the names
                stickers.add(null);
                e.printStackTrace();
            }
        }
        return stickers;
    }
}
