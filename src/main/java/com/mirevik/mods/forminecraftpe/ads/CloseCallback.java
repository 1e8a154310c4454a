/*
 * Listener handed to CoinHelper.addCoins when coins are granted after a purchase. It keeps the
 * CloseClickListener that created it and ignores the result string.
 */
package com.mirevik.mods.forminecraftpe.ads;

import com.mirevik.mods.forminecraftpe.util.CoinHelper;

class CloseCallback implements CoinHelper.CoinAddListener {
    final CloseClickListener closeClickListener;

    CloseCallback(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    @Override
    public void onCoinsAdded(String result) {
    }
}
