/*
 * Shows one background full screen. It reads a title, a position and a list of ImagesData from the
 * starting intent, then places an ImageFragment for the item at that position in the content view.
 * Clicks the fragment reports show or hide the action bar.
 */
package com.tallevex.photographybackgrounds;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;
import com.tallevex.photographybackgrounds.fragments.ImageFragment;

import java.util.ArrayList;

public class ImageActivity extends FragmentActivity implements ImageFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // Defaults to 0 when the intent has no position; the list extra has no default, so without
        // it, or with a position outside it, list.get throws.
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<ImagesData> list = getIntent().getParcelableArrayListExtra("list");
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ImageFragment.newInstance(position, list.get(position))).commit();
    }

    @Override
    public void onImageLoaded(ImageView image, int position) {
    }

    // Hides the action bar, or brings it back, so that the background can be seen full screen
    @Override
    public void onImageClicked() {
        ActionBar actionBar = getActionBar();
        if (actionBar.isShowing()) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }
}
