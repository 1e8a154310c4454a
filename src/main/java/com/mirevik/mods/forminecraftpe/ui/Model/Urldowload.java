/*
 * Callback with onClickitem taking a title, link and dpos, the same shape as ClickedOnRun.
 */
package com.mirevik.mods.forminecraftpe.ui.Model;

public interface Urldowload {
    void onClickitem(String title,String link,int dpos);
}
