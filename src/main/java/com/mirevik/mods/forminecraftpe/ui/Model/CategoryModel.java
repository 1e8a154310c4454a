/*
 * Gson-mapped category record whose annotated fields take their values from JSON keys such as
 * cat_name, offset_m and limit_m. Every value is kept as a String, even offset, limit, position
 * and isActive, which look numeric or boolean. Each field has a plain getter and setter with no
 * validation or conversion.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryModel implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_img")
    @Expose
    private String catImg;

    @SerializedName("offset_m")
    @Expose
    private String offsetM;

    @SerializedName("limit_m")
    @Expose
    private String limitM;

    @SerializedName("position")
    @Expose
    private String position;

    @SerializedName("sub_category")
    @Expose
    private String subCategory;

    @SerializedName("isActive")
    @Expose
    private String isActive;
    /**
     * Has no annotations, so Gson maps it under the key AdCount unless Expose filtering is on.
     * With filtering on, it is skipped, as are isAd, tag, subcategorytitle and tagimage.
     */
    private String AdCount;
    @Expose
    private String count;
    String isAd;
    String tag;

    public String getSubcategorytitle() {
        return subcategorytitle;
    }

    public void setSubcategorytitle(String subcategorytitle) {
        this.subcategorytitle = subcategorytitle;
    }

    String subcategorytitle;

    public String getTagimage() {
        return tagimage;
    }

    public void setTagimage(String tagimage) {
        this.tagimage = tagimage;
    }

    String tagimage;


    public String getAdCount() {
        return AdCount;
    }

    public void setAdCount(String adCount) {
        AdCount = adCount;
    }

    public String getIsAd() {
        return isAd;
    }

    public void setIsAd(String isAd) {
        this.isAd = isAd;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImg() {
        return catImg;
    }

    public void setCatImg(String catImg) {
        this.catImg = catImg;
    }

    public String getOffsetM() {
        return offsetM;
    }

    public void setOffsetM(String offsetM) {
        this.offsetM = offsetM;
    }

    public String getLimitM() {
        return limitM;
    }

    public void setLimitM(String limitM) {
        this.limitM = limitM;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
