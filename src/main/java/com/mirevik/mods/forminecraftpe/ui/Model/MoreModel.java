/*
 * Plain holder for one entry's title, disc, several links, cat_show and is_in_india, with
 * package-private fields plus getters and setters. The five-argument constructor takes applink
 * before acclink and imglink, which is not the order the fields are declared in. logolink,
 * cat_show and is_in_india are set only through setters, and is_in_india stays 0 until one is
 * called.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

public class MoreModel {
       String title;

       String disc,acclink,imglink;

       String applink;

       String logolink;

       String cat_show;

       int is_in_india;

       /**
        * Arguments run title, disc, applink, acclink, imglink. All five are Strings, so swapping
        * two link arguments at a call site still compiles and goes unnoticed.
        */
       public MoreModel(String title, String disc, String applink,String acclink,String imglink) {
              this.title = title;
              this.disc = disc;
              this.applink = applink;
              this.acclink=acclink;
              this.imglink=imglink;

       }

       public MoreModel() {

       }

       public String getTitle() {
              return title;
       }

       public void setTitle(String title) {
              this.title = title;
       }

       public String getDisc() {
              return disc;
       }

       public void setDisc(String disc) {
              this.disc = disc;
       }

       public String getAcclink() {
              return acclink;
       }

       public void setAcclink(String acclink) {
              this.acclink = acclink;
       }

       public String getApplink() {
              return applink;
       }

       public void setApplink(String applink) {
              this.applink = applink;
       }

       public String getImglink() {
              return imglink;
       }

       public void setImglink(String imglink) {
              this.imglink = imglink;
       }

       public String getLogolink() {
              return logolink;
       }

       public void setLogolink(String logolink) {
              this.logolink = logolink;
       }

       public String getCat_show() {
              return cat_show;
       }

       public void setCat_show(String cat_show) {
              this.cat_show = cat_show;
       }

       public int getIs_in_india() {
              return is_in_india;
       }

       public void setIs_in_india(int is_in_india) {
              this.is_in_india = is_in_india;
       }
}
