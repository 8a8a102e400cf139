// Stand-in for the support library's Fragment, which no reachable registry serves: a small lifecycle
// (attach, create, view into its container, start, stop, destroy) driven by its FragmentManager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int CREATED = 1, STARTED = 2;

    private Bundle arguments;
    FragmentActivity activity;
    Fragment parent;
    int containerId;
    String tag;
    private int state;
    private FragmentManager childFragmentManager;

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public Fragment getParentFragment() {
        return parent;
    }

    public FragmentManager getChildFragmentManager() {
        if (childFragmentManager == null) {
            childFragmentManager = new FragmentManager(activity, this);
            childFragmentManager.moveTo(state);
        }
        return childFragmentManager;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    void moveTo(int newState) {
        if (state < CREATED && newState >= CREATED) {
            onAttach(activity);
            // onCreate always gets a null state here, unlike the support library, which passes the
            // saved state when the activity is recreated.
            onCreate(null);
            if (containerId != 0) {
                ViewGroup container = (ViewGroup) activity.findViewById(containerId);
                View view = onCreateView(LayoutInflater.from(activity), container, null);
                if (view != null) {
                    container.addView(view);
                }
            }
        }
        if (state < STARTED && newState >= STARTED) {
            onStart();
        }
        if (state >= STARTED && newState < STARTED) {
            onStop();
        }
        // Going below CREATED calls only onDestroy and onDetach. The view stays in its container
        // and onDestroyView is never called, whereas the support library calls it and removes the
        // view.
        if (state >= CREATED && newState < CREATED) {
            onDestroy();
            onDetach();
        }
        state = newState;
        if (childFragmentManager != null) {
            childFragmentManager.moveTo(newState);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onLowMemory() {
    }
}
