/*
 * Turns the JSON text of one page of images into a CollectionResponseImagesData. Each entry of the
 * items array becomes an ImagesData made from its thumbUrl and imageUrl, and nextPageToken is
 * copied over.
 */
package com.tallevex.photographybackgrounds.Utility.network;

import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.CollectionResponseImagesData;
import com.tallevex.photographybackgrounds.backend.imagesDataApi.model.ImagesData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImagesJsonParser {

    /**
     * Reads a page of the backgrounds API; its items stay null when the page has none.
     */
    public static CollectionResponseImagesData parseImagesData(String response) {
        CollectionResponseImagesData collection = new CollectionResponseImagesData();
        // Any JSONException, from text that is not an object or from an entry lacking either URL,
        // is printed and the collection is returned as far as it got. A failure inside the loop
        // leaves both items and the token unset.
        try {
            JSONObject json = new JSONObject(response);
            JSONArray items = json.optJSONArray("items");
            if (items != null) {
                List<ImagesData> images = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    images.add(new ImagesData(item.getString("thumbUrl"), item.getString("imageUrl")));
                }
                collection.setItems(images);
            }
            // With a null fallback, a missing key gives null rather than an empty string.
            collection.setNextPageToken(json.optString("nextPageToken", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return collection;
    }
}
