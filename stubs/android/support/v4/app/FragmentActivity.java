// Stand-in for the support library's FragmentActivity, which no reachable registry serves: dispatches
// its lifecycle to the fragments of its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.moveTo(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.moveTo(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.moveTo(Fragment.CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.moveTo(0);
    }
}
