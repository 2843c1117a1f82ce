/*
 * Holds the done and delete menu state in fields and reapplies it whenever the menu is created or
 * a setter runs. The done action is routed to whichever NpCrop, EditLayout or PhotoFragment is
 * currently visible. Navigation helpers either swap a fragment, named by its class, into
 * R.id.container, or start a SubActivity whose intent action carries that class name.
 */
package com.LandaVik.InstaSquarePhotoEditor.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.LandaVik.InstaSquarePhotoEditor.R;
import com.LandaVik.InstaSquarePhotoEditor.ui.EditLayout;
import com.LandaVik.InstaSquarePhotoEditor.ui.NpCrop;
import com.LandaVik.InstaSquarePhotoEditor.ui.PhotoFragment;
import com.LandaVik.InstaSquarePhotoEditor.ui.SubActivity;

/**
 * The options menu (done and delete) and the screen handling that the activities share. The menu
 * state is kept, so the screens may set it before the menu exists.
 */
public class BaseActivity extends AppCompatActivity {

    private Menu menu;
    /**
     * Until a screen changes these, the done item shows with the tick icon and the delete item is
     * hidden.
     */
    private boolean menuDone = true;
    private boolean menuDelete = false;
    private int doneIcon = R.drawable.ic_done;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        updateMenu();
        return true;
    }

    private void updateMenu() {
        if (menu == null) return;
        MenuItem done = menu.findItem(R.id.action_done);
        done.setVisible(menuDone);
        done.setIcon(doneIcon);
        menu.findItem(R.id.action_delete).setVisible(menuDelete);
    }

    public void showMenuDone(boolean show) {
        menuDone = show;
        updateMenu();
    }

    public void showMenuDelete(boolean show) {
        menuDelete = show;
        updateMenu();
    }

    /**
     * This only swaps the icon. The item id stays action_done, so a tap still reaches the visible
     * screen's onDoneClick.
     */
    public void setDoneIconSave() {
        doneIcon = R.drawable.ic_save;
        updateMenu();
    }

    public void setDoneIconDone() {
        doneIcon = R.drawable.ic_done;
        updateMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the Back key, so it pops the back stack or closes
        // the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_done) {
            // The visible screen saves or commits its work.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Fragments that are hidden or on the back stack are skipped, so only the screen
                // on display reacts. If two of these types were visible at once, each would
                // receive onDoneClick.
                if (!fragment.isVisible()) continue;
                if (fragment instanceof NpCrop) ((NpCrop) fragment).onDoneClick();
                else if (fragment instanceof EditLayout) ((EditLayout) fragment).onDoneClick();
                else if (fragment instanceof PhotoFragment) ((PhotoFragment) fragment).onDoneClick();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean checkInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // This reports only whether some network is connected, not whether a server is reachable;
        // getActiveNetworkInfo returns null when there is no active network.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Shows the Fragment whose class is named tag, with bundle as its arguments, in the container
     * under that tag. With a backStackName the screen it replaces comes back on Back.
     */
    public void replaceFragment(String tag, String backStackName, Bundle bundle) {
        // tag must be a fully qualified Fragment class name, because it is both the class
        // instantiated and the tag the fragment is stored under.
        Fragment fragment = Fragment.instantiate(this, tag, bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag);
        // With a null backStackName, the replaced fragment is removed for good, so Back does not
        // return to it.
        if (backStackName != null) transaction.addToBackStack(backStackName);
        // commit runs asynchronously, and it throws if called after the activity has saved its
        // state.
        transaction.commit();
    }

    /**
     * Opens the screen whose class is named tag in a new SubActivity, with bundle as its
     * arguments.
     */
    public void launchSubActivity(String tag, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        // SubActivity receives the screen's class name only through the intent action.
        intent.setAction(tag);
        intent.putExtras(bundle);
        startActivity(intent);
        // This must follow startActivity directly so the new screen slides in instead of using the
        // default transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
