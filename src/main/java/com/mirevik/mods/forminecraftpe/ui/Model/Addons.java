/*
 * Serializable record for one listed item. It combines flat display fields, filled through
 * constructors and setters, with nested download, image, version and stats structures that this
 * class never assigns and that must be filled from outside it. The derived getters reach into
 * those structures: getDl, getTitle and getUrl read the first element of downloads or images,
 * while getDowload, getRate and getVersion follow stat and mcversion. These getters throw when the
 * structure they read is null or the list is empty. Apart from status and the nested numbers, all
 * values are Strings.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class Addons implements Serializable {
    public String img;
    public String name_item_home;
    public String page;


    private String category;
    public String types;
    private String titles;
    private String description;

    private String logo_link;
    private String img_link;
    public String cat_show;
    private String page_cnt;

    public String getCat_show() {
        return cat_show;
    }

    public void setCat_show(String cat_show) {
        this.cat_show = cat_show;
    }

    public void setShow_page(String show_page) {
        this.show_page = show_page;
    }

    private String show_page;

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    private String show_title;

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getLogo_link() {
        return logo_link;
    }

    public void setLogo_link(String logo_link) {
        this.logo_link = logo_link;
    }

    private String Applink;
    private String view_type;
    private String home_dsply_page;


    public String coin_name;

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public String getCoin_img() {
        return coin_img;
    }

    public void setCoin_img(String coin_img) {
        this.coin_img = coin_img;
    }

    public String coin_img;

    public String getCoin_pos() {
        return coin_pos;
    }

    public void setCoin_pos(String coin_pos) {
        this.coin_pos = coin_pos;
    }

    public String coin_pos;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int status;
    public String title;
    public String text;

    public ArrayList<Downloads> downloads;
    public ArrayList<Images> images;
    public Mcversion mcversion;
    public Stat stat;

    /**
     * Leaves every other field null, including the nested structures that the derived getters
     * depend on.
     */
    public Addons(String name_item_home, String img, String page) {
        this.name_item_home = name_item_home;
        this.img = img;
        this.page = page;
    }

    /**
     * Same as the three-argument constructor, except that page stays null.
     */
    public Addons(String name_item_home, String img) {
        this.name_item_home = name_item_home;
        this.img = img;
    }
    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }
    public String getHome_dsply_page() {
        return home_dsply_page;
    }

    public void setHome_dsply_page(String home_dsply_page) {
        this.home_dsply_page = home_dsply_page;
    }
    /**
     * Empty constructor for callers that fill the object through setters or direct field access.
     */
    public Addons() {

    }
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApplink() {
        return Applink;
    }

    public void setApplink(String applink) {
        Applink = applink;
    }
    /**
     * Returns the length field of the first download. A null downloads list throws a
     * NullPointerException, and an empty one throws an IndexOutOfBoundsException.
     */
    public long getDl() {

        return downloads.get(0).length;
    }

    public String getUrl() {

        return images.get(0).url;
    }

    /**
     * Returns the title of the first download, not the title field declared above.
     */
    public String getTitle() {

        return downloads.get(0).title;
    }

    /**
     * Reads the overall download counter from stat, unlike getDl, which returns the first file's
     * length.
     */
    public long getDowload() {

        return stat.download.count;
    }

    public float getRate() {

        return stat.rate.avg;
    }
    /**
     * Returns the tested version; the required version is stored but has no getter here.
     */
    public String getVersion() {
        return mcversion.tested;
    }

    public String getName_item_home() {
        return name_item_home;
    }

    public void setName_item_home(String name_item_home) {
        this.name_item_home = name_item_home;
    }
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
    public String getPage_cnt()
    {
        return page_cnt;
    }
    public void setPage_cnt(String page_cnt)
    {
        this.page_cnt=page_cnt;
    }
    /**
     * A non-static inner class: each instance refers to its enclosing object, and serializing it
     * also serializes that object. For serialization to succeed, it and the outer class must both
     * implement Serializable.
     */
    class Mcversion implements Serializable {
        public String required;
        public String tested;
    }

    /**
     * Groups the download, rating and review counters that getDowload and getRate read.
     */
    public class Stat implements Serializable {
        public Download download;
        public Rate rate;
        public Review review;

        class Download implements Serializable {
            public long count;
            public int ym202007;
            public int ym202008;
        }

        class Rate implements Serializable {
            public int count;
            public float avg;
        }

        class Review implements Serializable {
            public int count;
        }
    }

    /**
     * Image entry; only url is read, by getUrl.
     */
    public class Images implements Serializable {
        public String _id;
        public int height;
        public String originUrl;
        public String thumbnailUrl;
        public String url;
        public int width;
    }

    /**
     * File entry; getDl and getTitle read the length and title of the first one in the list.
     */
    public class Downloads implements Serializable {
        public String _id;
        public long length;
        public String md5;
        public String originUrl;
        public String title;
        public String url;
    }
}
