/*
 * Carries an item's download count, like count and Seen value as strings. Gson maps the keys
 * DownloadCount and Likes onto lowercase fields.
 */
package com.mirevik.mods.forminecraftpe.ui.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LikeModel {

    public LikeModel(){}

    /**
     * Sets only likes; downloadCount and Seen stay null.
     */
    public LikeModel(String likes) {
        this.likes = likes;
    }

    private
    @SerializedName("DownloadCount")
    @Expose
    String downloadCount;

    private @SerializedName("Likes") @Expose String likes;

    /**
     * Has no SerializedName, so the key is "Seen". Expose only takes effect if the Gson instance
     * is built to exclude fields without it.
     */
    private @Expose String Seen;

    public String getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getSeen() {
        return Seen;
    }

    public void setSeen(String seen) {
        Seen = seen;
    }
}
