/*
 * Holds a purchase key and a discount, both as unparsed Strings; the no-argument constructor
 * leaves both null until the setters fill them.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

public class SplashSubscriptionModel {
    String purchase_key;


    String discount;

    public SplashSubscriptionModel(String purchase_key, String discount) {
        this.purchase_key = purchase_key;
        this.discount = discount;

    }

    public SplashSubscriptionModel() {

    }


    public String getPurchase_key() {
        return purchase_key;
    }

    public void setPurchase_key(String purchase_key) {
        this.purchase_key = purchase_key;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

}
