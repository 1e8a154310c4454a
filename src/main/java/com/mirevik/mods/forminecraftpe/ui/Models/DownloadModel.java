/*
 * Holds one downloadable file record as five strings (id, url, ModsId, Title, Size), which Gson
 * maps from JSON keys of the same names.
 */
package com.mirevik.mods.forminecraftpe.ui.Models;

import com.google.gson.annotations.SerializedName;

public class DownloadModel {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("ModsId")
    private String ModsId;
    @SerializedName("Title")
    private String Title;

    @SerializedName("Size")
    private String Size;

    /**
     * Builds a record in code, storing each argument as given with no checks, so null values pass
     * straight through.
     */
    public DownloadModel(String id, String url, String modsId, String title, String size) {
        this.id = id;
        this.url = url;
        ModsId = modsId;
        Title = title;
        Size = size;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getModsId() {
        return ModsId;
    }

    public void setModsId(String modsId) {
        ModsId = modsId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }


}
