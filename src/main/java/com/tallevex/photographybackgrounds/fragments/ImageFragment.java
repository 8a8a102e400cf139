/*
 * Shows one full-size image. newInstance packs a position and an ImagesData into the argument
 * bundle, and onCreate unpacks it. onCreateView starts a Glide load of the image URL, hides the
 * spinner when the image arrives, and reports the image view and position to the host activity. A
 * tap on the image is reported too. onAttach casts the activity to OnFragmentInteractionListener
 * and fails at once if it does not implement it, and onDetach drops that reference.
 */
package com.tallevex.photographybackgrounds.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.tallevex.photographybackgrounds.R;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ImageFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageFragment extends Fragment {

    private int position;
    private ImagesData imageData;

    private OnFragmentInteractionListener listener;
    private Context context;

    public ImageFragment() {
    }


    /**
     * Values go through the arguments bundle, which Android restores when it re-creates the
     * fragment. The keys "param1" and "param2" must match the ones read in onCreate.
     */
    public static ImageFragment newInstance(int position, ImagesData imageData) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("param1", position);
        args.putParcelable("param2", imageData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("param1");
            // Stays null when no arguments were set, in which case onCreateView cannot read an
            // image URL.
            imageData = getArguments().getParcelable("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        context = getActivity().getApplicationContext();
        final ImageView imageView = view.findViewById(R.id.image);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);

        String image = imageData.getImageUrl();

        Log.i("ImageFtagment", "aaa IMAGE:" + image);

        Glide
                .with(this)
                .load(image)
                .crossFade()
                .into(new GlideDrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        progressBar.setVisibility(View.GONE);
                        // Reported only once the drawable is set, so the listener receives a view
                        // that already shows the image.
                        listener.onImageLoaded(imageView, position);
                    }
                });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click may arrive after onDetach has cleared the listener.
                if (listener != null) {
                    listener.onImageClicked();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity named, so the message shows which host lacks the
            // interface.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a detached activity.
        listener = null;
    }

    public interface OnFragmentInteractionListener {
        void onImageLoaded(ImageView image, int position);

        void onImageClicked();
    }
}
