/*
 * Plain holder for one entry with a title, image URL, description, type, purchase key, coin_cnt, a
 * watch_shown flag and a discount. coin_cnt and discount are kept as Strings and never parsed
 * here. The no-argument constructor leaves every String null and watch_shown false.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

public class PremiumModel {

    String title;
    String imageUrl;
    String description;

    String type;

    String purchase_key;

    String coin_cnt;
    boolean watch_shown;

    String discount;

    /**
     * Takes all eight values in declaration order. Seven are Strings, so call sites must keep the
     * positions straight: for example, coin_cnt comes before watch_shown, and discount comes last.
     */
    public PremiumModel(String title, String imageUrl, String description,String type,String purchase_key,String coin_cnt,boolean watch_shown,String discount) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.description = description;
        this.type = type;
        this.purchase_key = purchase_key;
        this.coin_cnt = coin_cnt;
        this.watch_shown = watch_shown;
        this.discount = discount;
    }

    public PremiumModel() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPurchase_key() {
        return purchase_key;
    }

    public void setPurchase_key(String purchase_key) {
        this.purchase_key = purchase_key;
    }

    public String getCoin_cnt() {
        return coin_cnt;
    }

    public void setCoin_cnt(String coin_cnt) {
        this.coin_cnt = coin_cnt;
    }

    public boolean isWatch_shown() {
        return watch_shown;
    }

    public void setWatch_shown(boolean watch_shown) {
        this.watch_shown = watch_shown;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
