/*
 * A thumbnail URL and a full image URL, with no setters, that can travel in an Intent as a
 * Parcelable, as ImageActivity's list extra does.
 */
package com.tallevex.photographybackgrounds.backend.imagesDataApi.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ImagesData implements Parcelable {

    private String thumbUrl;

    private String imageUrl;

    public ImagesData(String thumbUrl, String imageUrl) {
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbUrl);
        dest.writeString(imageUrl);
    }

    public static final Creator<ImagesData> CREATOR = new Creator<ImagesData>() {
        @Override
        public ImagesData createFromParcel(Parcel in) {
            // Reads the strings in the order writeToParcel wrote them, thumbUrl then imageUrl;
            // Java evaluates the constructor arguments left to right, so that order holds.
            return new ImagesData(in.readString(), in.readString());
        }

        @Override
        public ImagesData[] newArray(int size) {
            return new ImagesData[size];
        }
    };
}
