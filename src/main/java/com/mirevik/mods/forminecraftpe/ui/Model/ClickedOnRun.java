/*
 * Callback interface that receives an item's title, link and dpos.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

public interface ClickedOnRun {
    void onClickitemRun(String title,String link,int dpos);
}
