/*
 * Holds one content item, either parsed from JSON by Gson or built as a simple home-screen entry,
 * with plain getters and setters over its fields. Several naming schemes sit side by side:
 * lowercase annotated fields such as name, price and description, capitalized fields such as Name,
 * Price and Description, and the nested Stat, Mcversion, Images and Downloads objects. Lowercase
 * and capitalized fields are filled from different JSON keys, so it matters which field a getter
 * reads. Serializable is applied to the nested classes too, so a whole item can be written with
 * Java serialization.
 */
package com.mirevik.mods.forminecraftpe.ui.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Addons implements Serializable{

    /**
     * These fields have no annotation, so Gson matches each one to a JSON key equal to its exact
     * name, case included. Category1 and AppLink therefore need keys with that capitalization.
     */
    String img_url, logo_link, Category1, SubCategory1, AppLink;

    /**
     * Nested statistics block read by getRate and getDownload. Both need stat and the inner object
     * they use to be present.
     */
    public static class Stat implements Serializable {
        public Download download;
        public Rate rate;
        public Review review;

        /**
         * The count is a long, so download totals above Integer.MAX_VALUE still fit, and
         * getDownload returns it unchanged.
         */
        static class Download implements Serializable {
            public long count;
        }

        /**
         * Holds an average and a vote count; getRate returns only avg.
         */
        static class Rate implements Serializable {
            public float avg;
            public int count;
        }

        static class Review implements Serializable {
            public int count;
        }
    }

    /**
     * Game version strings, stored exactly as received.
     */
    public static class Mcversion implements Serializable {
        public String required;
        public String tested;

    }
    /**
     * One image entry: its address plus height and width, kept as received.
     */
    public static class Images implements Serializable {
        public String url;

        public int height;
        public int width;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * One downloadable file entry. The md5 and originUrl values are only stored; nothing in this
     * class checks them.
     */
    public static class Downloads implements Serializable {

        public String title;
        public String md5;
        public String url;
        public long length;
        public String originUrl;
    }

    /**
     * Matched by field name like the fields above; getUrl and getImg_link read these.
     */
    String img_link, url;
    String downloadurls;
    String category;
    /**
     * Each annotated lowercase field maps to the JSON key given in its annotation. Some of them
     * (name, price, description, likes, category) are not what the similarly named getters return.
     */
    @SerializedName("priority")
    private String priority;
    @SerializedName("position")
    private String position;
    @SerializedName("description")
    private String description;
    @SerializedName("support_version")
    private String support_version;
    @SerializedName("remoteId")
    private int remoteId;
    @SerializedName("pack")
    private String pack;
    @SerializedName("deeping")
    private String deeping;
    @SerializedName("price")
    private String price;
    @SerializedName("type")
    private String type;
    @SerializedName("comments")
    private String comments;
    @SerializedName("likes")
    private String likes;
    @SerializedName("installs")
    private String installs;
    /**
     * This public lowercase size is a separate field from Size, which is the one getSize returns.
     */
    @SerializedName("size")
    public String size;
    @SerializedName("filesize")
    private String filesize;
    @SerializedName("name")
    private String name;
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * Gson fills this from key "id" by field name; getid and setid read and write it.
     */
    private String id;
    public String title;
    public String page;
    /**
     * Fields used by the home-screen constructors and their getters. Any field not passed in stays
     * null.
     */
    public String name_item_home,url_key,img,types,count,cat_show,btn_click;
    public String text;
    /**
     * If the key is missing, this stays at the int default of 0.
     */
    @SerializedName("innerId")
    private int innerId;
    /**
     * Capitalized fields filled from JSON keys of the same capitalized names. getName,
     * getDescription, getPrice, getSize and getCategory return these, not the lowercase fields.
     */
    private String Name, SubImages, Description, DisplayImage, Version, Size, Price, SubCategory, Category;
    private String DownloadCount, Title_for_path, Likes;
    private String Seen;
    /**
     * Left at 0 unless set through setStatus or by a "status" key.
     */
    public int status;

    public int getInnerId() {
        return innerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    /**
     * Null until deserialized or assigned; getRate and getDownload dereference stat without
     * checking.
     */
    public Stat stat;
    public Mcversion mcversion;
    public ArrayList<Images> images;
    public ArrayList<Downloads> downloads;


    /**
     * Gson can create instances through this no-argument constructor, leaving every field at its
     * default.
     */
    public Addons (){
    }

    /**
     * Sets only the folder name and image link; page stays null.
     */
    public Addons(String name_item_home, String img){ //"Folder Name"||"Image Link"
        this.name_item_home = name_item_home;
        this.img = img;
    }
    public Addons(String name_item_home, String img, String page){ //"Folder Name"||"Folder Url"||"Page Name"
        this.name_item_home = name_item_home;
        this.img = img;
        this.page = page;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg(){
        return img;
    }
    public void setImg(String img){
        this.img = img;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getUrl_key() {
        return url_key;
    }

    public void setUrl_key(String url_key) {
        this.url_key = url_key;
    }

    public String getName_item_home() {
        return name_item_home;
    }

    public void setName_item_home(String name_item_home) {
        this.name_item_home = name_item_home;
    }

    public String getTitle() {
        return title;
    }

    public String getDeeping() {
        return deeping;
    }

    public void setDeeping(String deeping) {
        this.deeping = deeping;
    }

    public String getSupport_version() {
        return support_version;
    }

    public void setSupport_version(String support_version) {
        this.support_version = support_version;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getInstalls() {
        return installs;
    }

    public void setInstalls(String installs) {
        this.installs = installs;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    /**
     * Returns the capitalized Name (key "Name"), not the lowercase name field mapped from key
     * "name".
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getid() {
        return id;
    }

    @SerializedName("id")
    public void setid(String id) {
        this.id = id;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(int remoteId) {
        this.remoteId = remoteId;
    }

    public String getDownloadurls() {
        return downloadurls;
    }

    public void setDownloadurls(String downloadurls) {
        this.downloadurls = downloadurls;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCat_show() {
        return cat_show;
    }

    public void setCat_show(String cat_show) {
        this.cat_show = cat_show;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    /**
     * Returns the capitalized Category; the lowercase category field is filled separately from key
     * "category".
     */
    public String getCategory() {
        return Category;
    }

    @SerializedName("Category")
    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategory1() {
        return SubCategory1;
    }

    public void setSubCategory1(String subCategory1) {
        SubCategory1 = subCategory1;
    }

    public String getCategory1() {
        return Category1;
    }

    public void setCategory1(String category1) {
        Category1 = category1;
    }

    public String getSubImages() {
        return SubImages;
    }

    @SerializedName("SubImages")
    public void setSubImages(String subImages) {
        SubImages = subImages;
    }

    public String getDescription() {
        return Description;
    }

    @SerializedName("Description")
    public void setDescription(String description) {
        Description = description;
    }

    public String getDisplayImage() {
        return DisplayImage;
    }

    @SerializedName("DisplayImage")
    public void setDisplayImage(String displayImage) {
        DisplayImage = displayImage;
    }

    public String getVersion() {
        return Version;
    }

    @SerializedName("Version")
    public void setVersion(String version) {
        Version = version;
    }

    public String getSize() {
        return Size;
    }

    @SerializedName("Size")
    public void setSize(String size) {
        Size = size;
    }

    /**
     * Returns Price from key "Price"; the annotated lowercase price from key "price" is not read
     * here.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    @SerializedName("SubCategory")
    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public String getDownloadCount() {
        return DownloadCount;
    }

    @SerializedName("DownloadCount")
    public void setDownloadCount(String downloadCount) {
        DownloadCount = downloadCount;
    }

    public String getTitle_for_path() {
        return Title_for_path;
    }

    @SerializedName("Title_for_path")
    public void setTitle_for_path(String title_for_path) {
        Title_for_path = title_for_path;
    }

    /**
     * Returns Likes from key "Likes", not the lowercase likes field.
     */
    public String getLikes() {
        return Likes;
    }

    @SerializedName("Likes")
    public void setLikes(String likes) {
        Likes = likes;
    }

    public String getSeen() {
        return Seen;
    }

    public void setSeen(String seen) {
        Seen = seen;
    }

    public String getLogo_link() {
        return logo_link;
    }

    public void setLogo_link(String logo_link) {
        this.logo_link = logo_link;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getBtn_click() {
        return btn_click;
    }

    public void setBtn_click(String btn_click) {
        this.btn_click = btn_click;
    }

    /**
     * Reads stat.rate.avg directly, so it throws NullPointerException when stat or stat.rate is
     * null. With avg 4.5 it returns 4.5f and ignores the vote count.
     */
    public float getRate() {
        return stat.rate.avg;
    }

    /**
     * Reads stat.download.count directly and throws NullPointerException when stat or
     * stat.download is null.
     */
    public long getDownload() {
        return stat.download.count;
    }

    public String getAppLink() {
        return AppLink;
    }

    public void setAppLink(String appLink) {
        AppLink = appLink;
    }

    /**
     * Lists 16 values, mostly the capitalized fields plus id; a null value prints as 'null' inside
     * the quotes. Lowercase fields and nested objects are left out.
     */
    @Override
    public String toString() {
        return "ContentObj{" +
                "Name='" + Name + '\'' +
                ", Category='" + Category + '\'' +
                ", SubCategory='" + SubCategory + '\'' +
                ", Category1='" + Category1 + '\'' +
                ", SubCategory1='" + SubCategory1 + '\'' +
                ", DisplayImage='" + DisplayImage + '\'' +
                ", SubImages='" + SubImages + '\'' +
                ", Title_for_path='" + Title_for_path + '\'' +
                ", Size='" + Size + '\'' +
                ", DownloadCount='" + DownloadCount + '\'' +
                ", Likes='" + Likes + '\'' +
                ", Version='" + Version + '\'' +
                ", Price='" + Price + '\'' +
                ", Description='" + Description + '\'' +
                ", id='" + id + '\'' +
                ", Seen='" + Seen + '\'' +
                '}';
    }
}
