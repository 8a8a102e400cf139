/*
 * Start screen: on creation it builds an ImageGridFragment and gives it the app name under the
 * "title" argument before committing. It then adds the fragment to the activity's root content
 * view through the support fragment manager.
 */
package com.tallevex.photographybackgrounds;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.tallevex.photographybackgrounds.fragments.ImageGridFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle args = new Bundle();
        args.putString("title", getString(R.string.app_name));
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
