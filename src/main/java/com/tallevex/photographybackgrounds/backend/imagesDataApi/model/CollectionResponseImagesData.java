package com.tallevex.photographybackgrounds.backend.imagesDataApi.model;

import java.util.List;

public final class CollectionResponseImagesData {

    private List<ImagesData> items;

    private String nextPageToken;


    /**
     * A list of ImagesData records that match the request criteria.
     */
    public List<ImagesData> getItems() {
        return items;
    }


    /**
     * A list of ImagesData records that match the request criteria.
     */
    public CollectionResponseImagesData setItems(List<ImagesData> items) {
        this.items = items;
        return this;
    }


    /**
     * Continuation token used to page through large result sets.  Provide this value in a subsequent
     * request to return the next page of results.
     */
    public String getNextPageToken() {
        return nextPageToken;
    }


    /**
     * Continuation token used to page through large result sets.  Provide this value in a subsequent
     * request to return the next page of results.
     */
    public CollectionResponseImagesData setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
        return this;
    }

}
