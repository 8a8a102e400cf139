/*
 * Feeds a RecyclerView grid of image thumbnails from a list it shares with its owner, plus one
 * trailing spinner row while hasMore is true. getItemCount adds that extra slot, and
 * getItemViewType maps any position at or past the list size to the progress type.
 * onCreateViewHolder and onBindViewHolder then build and fill the matching holder. Thumbnails load
 * through Glide at a fixed square size, and a tap opens ImageActivity with the tapped position,
 * the whole list and the title. Because the list is kept by reference, the owner appends to it and
 * must call notifyDataSetChanged before new rows appear.
 */
package com.tallevex.photographybackgrounds.adapters;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.tallevex.photographybackgrounds.ImageActivity;
import com.tallevex.photographybackgrounds.R;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as passed, not copied, so items the owner appends show up after a notify call.
     */
    private List<ImagesData> images;
    private Fragment fragment;
    private RecyclerView recyclerView;
    private String title;

    private final int TYPE_ITEM = 1;
    private final int TYPE_PROGRESS = 0;

    /**
     * Side length in pixels used for both the cell and the Glide request. The grid fragment passes
     * screen width divided by columns, for example 1080 / 3 = 360.
     */
    private int imageSize;

    private boolean hasMore = true;
    private static String TAG = "CategoryListAdapter";

    public CategoryListAdapter(List<ImagesData> images, Fragment fragment, RecyclerView recyclerView,
                               int imageSize, String title) {
        this.images = images;
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.imageSize = imageSize;
        this.title = title;
    }


    @Override
    public int getItemViewType(int position) {
        // With 20 images and hasMore true, the count is 21, so positions 0 to 19 are items and
        // position 20 is TYPE_PROGRESS.
        return (position >= images.size()) ? TYPE_PROGRESS : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.grid_item_view, viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, not captured when the view is
                    // created, because the same view is rebound to other rows as the grid
                    // recycles.
                    int position = recyclerView.getChildAdapterPosition(view);
                    Intent intent;
                    intent = new Intent(fragment.getActivity(), ImageActivity.class);
                    intent.putExtra("position", position);
                    // The cast needs the backing list to be an ArrayList at runtime; the grid
                    // fragment passes one.
                    intent.putExtra("list", (ArrayList<ImagesData>) images);
                    intent.putExtra("title", title);
                    fragment.startActivity(intent);
                }
            });
            viewHolder = new ImageViewHolder(view);
        } else {
            View v =
                    LayoutInflater.from(viewGroup.getContext().getApplicationContext())
                            .inflate(R.layout.progress_item_grid, viewGroup, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    /**
     * Only sets the flag; getItemCount reads it the next time the RecyclerView asks for the count.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImagesData imagesData = images.get(position);
            // Sizing the view before the image arrives keeps every cell square while the
            // placeholder is shown.
            imageViewHolder.image.getLayoutParams().height = imageSize;
            imageViewHolder.image.getLayoutParams().width = imageSize;
            Glide
                    .with(fragment)
                    .load(imagesData.getThumbUrl())
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.collection_picture_mask)
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(imageViewHolder.image) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            // The per-cell spinner stays visible until Glide delivers the
                            // drawable.
                            imageViewHolder.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // The wheel is restarted each time the spinner row is bound.
            progressViewHolder.progressWheel.spin();
        }
    }

    // One extra progress row is shown while more pages may follow
    @Override
    public int getItemCount() {
        return (hasMore) ? images.size() + 1 : images.size();
    }

    /**
     * Holds the thumbnail, its spinner and the wrapping layout looked up once per inflated cell.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        protected ImageView image;
        protected ProgressBar progressBar;
        protected RelativeLayout imageLayout;

        public ImageViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.progressBar = view.findViewById(R.id.progressBar);
            this.imageLayout = view.findViewById(R.id.imageLayout);
        }
    }

    /**
     * The spinner row's holder; its R.id.progressBar is a ProgressWheel here, unlike the
     * ProgressBar in item cells.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressWheel progressWheel;

        public ProgressViewHolder(View v) {
            super(v);
            progressWheel = v.findViewById(R.id.progressBar);
        }
    }
}
