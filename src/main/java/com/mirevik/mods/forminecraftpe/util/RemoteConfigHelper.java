/*
 * Holds the app's remote settings: a table of server key names, a map of fallback values, one call
 * that pulls and activates the server copy, and a getter per setting. fetchRemoteConfig registers
 * the fallbacks from createDefaults, sets a zero minimum fetch interval, then fetches and
 * activates; when that task finishes, whether it worked or not, it sets AppUtils.isReady and calls
 * the caller's listener. Each getter first runs ensureInitialized so the shared static
 * remoteConfig is non-null, then reads its key as text. The int getters turn that text into a
 * number with Integer.parseInt. The remoteConfig field is the only mutable state, and both
 * fetchRemoteConfig and ensureInitialized write it.
 */
package com.mirevik.mods.forminecraftpe.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mirevik.mods.forminecraftpe.ads.AppOpenManager;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class directly and share one remoteConfig handle
 * across the whole process instead of creating instances.
 */
public class RemoteConfigHelper {

    /**
     * Shared FirebaseRemoteConfig handle. It stays null until ensureInitialized or
     * fetchRemoteConfig assigns it and is never set back to null here, so once assigned every
     * later getter reuses it.
     */
    private static FirebaseRemoteConfig remoteConfig;

    /**
     * Each string is the exact parameter name looked up on the server. createDefaults and the
     * matching getter both refer to the same field, so changing a string here moves the lookup and
     * its default together. A getter reading a different field would lose the default.
     */
    static String startIntKey = "startint";
    static String appUpdateKey = "app_update";
    static String purchaseGreenKey = "purchase_green";
    static String aoSplashKey = "aosplash";
    static String susDialogeAppLinkKey = "sus_dialoge_app_link";
    static String adBPdbKey = "ad_b_pdb";
    static String adRPdbKey = "ad_r_pdb";
    static String adIPdbKey = "ad_i_pdb";
    static String adNPdbKey = "ad_n_pdb";
    static String adAoPdbKey = "ad_ao_pdb";
    static String adAoPdbRecentKey = "ad_ao_pdb_recent";
    static String adBPdbBfKey = "ad_b_pdb_bf";
    static String adRPdbBfKey = "ad_r_pdb_bf";
    static String adIPdbBfKey = "ad_i_pdb_bf";
    static String adNPdbBfKey = "ad_n_pdb_bf";
    static String adAoPdbBfKey = "ad_ao_pdb_bf";
    static String allBtnClkKey = "all_btn_clk";
    static String rewardedOnOffKey = "rewarded_on_off";
    static String allModsLinkKey = "all_mods_link";
    static String mailFeedbackKey = "mail_feedback";
    static String runBtnKey = "run_btn";
    static String unlockCoinBtnKey = "unlock_coin_btn";
    static String recommendedAppsKey = "recommended_apps";
    static String recommendedAppsV10Key = "recommended_apps_v10";
    static String trendingCatKey = "trending_cat";
    static String allCategoryV11Key = "all_category_v11";
    static String moreKey = "more";
    static String oneSignalKey = "onesignal";
    static String intBnrLimitOnOffKey = "int_bnr_limit_onoff";
    static String intRequestLimitKey = "int_request_limit";
    static String bannerRequestLimitKey = "banner_request_limit";
    static String rewardCoinPointsKey = "reward_coin_points";
    static String replaceStringCoinsKey = "replace_string_coins";
    static String perDayCoinRewardKey = "perday_coin_reward";
    static String nativeCntAllListKey = "native_cnt_all_list";
    static String nativeCntYouMayAlsoKey = "native_cnt_youmayalso";
    static String unlockCoinKey = "unlock_coin";


    /**
     * Key names continue here with the same rule: the text must match the server parameter
     * exactly, including the capital letters kept in values such as hide_back_reward_Run and
     * hide_splash_purchase_Activity.
     */
    static String serverModsLinkKey = "server_mods_link";
    static String adsFreePurchaseKey = "ads_free_purchase_key";
    static String coinSkuListKey = "get_coin_sku_list";
    static String premiumPopupCntKey = "premium_popup_cnt";
    static String bannerCloseIcShowHideKey = "bnr_close_ic_showhide";
    static String exitIntKey = "exit_int";
    static String purchaseCoinListKey = "purchase_coin_list";
    static String premiumListKey = "premium_list";
    static String splashSubscriptionSkuKey = "splash_subscription_sku";
    static String adsLoadingTxtKey = "ads_loading_txt";
    static String purchaseImgListKey = "purchase_img_list";
    static String premiumModsJsonKey = "premium_mods_json";
    static String privacyPolicyKey = "privacy_policy";
    static String termsUseLinkKey = "terms_use_link";
    static String bannerOrNativeBannerKey = "banner_or_native_banner";
    static String premiumConsoleKey = "premium_console_key";
    static String getCoinApiKey = "get_coin_api";
    static String addCoinApiKey = "add_coin_api";
    static String addDeviceApiKey = "add_device_api";
    static String rewardBackDownloadCountKey = "reward_back_download_count";
    static String tryCountKey = "try_count";
    static String purchaseKeyForDialogKey = "purchase_key_for_dialog";
    static String notificationJsonKey = "notification_json";
    static String lifetimeSubscriptionJsonKey = "lifetime_subscription_json";
    static String addSubscriptionApiKey = "add_subscription_api";
    static String getSubscriptionApiKey = "get_subscription_api";
    static String hideSplashPurchaseBtnKey = "hide_splash_purchase_btn";
    static String notificationTimeKey = "notification_time";
    static String subscriptionSequenceKey = "subscription_sequence";
    static String notificationIntervalKey = "notification_interval";
    static String rewardBackRunCountKey = "reward_back_run_count";
    static String tryDialogParameterJsonKey = "try_dialog_parameter_json";
    static String hideBackRewardDownloadKey = "hide_back_reward_download";
    static String hideBackRewardRunKey = "hide_back_reward_Run";
    static String textBottomWeeklyPlanHideKey = "text_bottom_weekly_plan_hide";
    static String textBottomWeeklyPlanKey = "text_bottom_weekly_plan";
    static String splashPurchaseTextJsonKey = "splash_purchase_text_json";
    static String hideYouMayAlsoLikeRecyclerKey = "hide_you_may_also_like_recycler";
    static String innerIntCountKey = "inner_int_count";
    static String viewAllInnerIntCountKey = "view_all_inner_int_count";
    static String adIPdbStartKey = "ad_i_pdb_start";
    static String adIPdbStartBfKey = "ad_i_pdb_start_bf";
    static String hideSplashPurchaseActivityKey = "hide_splash_purchase_Activity";
    static String directAccessKey = "direct_access";
    static String catClickAdShowKey = "cat_click_ad_show";
    static String rewardOrRewardIntKey = "reward_or_rewardint";
    static String hideShowRemoveCrossKey = "hide_show_removecross";
    static String apiLinkKey = "apilink";
    static String catImageUrlKey = "cat_imageurl";
    static String allImageUrlKey = "all_image_url";
    static String adRewardIKey = "ad_reward_i";
    static String adRewardIBfKey = "ad_reward_i_bf";
    static String notificationCoinKey = "notification_coin";
    static String sliderOrAdKey = "slider_or_ad";
    static String sliderNativeOrRectangleAdKey = "slider_native_or_rectangle_ad";
    static String adSliderRectangleBannerKey = "ad_slider_rectangle_banner";
    static String gameListKey = "game_list";
    static String gameBackIntCountKey = "game_back_int_count";
    static String gameUserLifeKey = "game_user_life";
    static String gameRewardUserLifeKey = "game_reward_userlife";
    static String downloadBtnTitleOnOffKey = "download_btn_titleonoff";
    static String nativeOrSmallNativeKey = "native_or_smallnative";
    static String nativeSliderPositionKey = "nativeslider_position";
    static String searchKeywordKey = "search_keyword";
    static String backCountSubCatKey = "back_count_sub_cat";
    static String searchIntCountKey = "search_int_count";
    static String adIPdbSubCatKey = "ad_i_pdb_sub_cat";
    static String adIPdbSubCatBfKey = "ad_i_pdb_sub_cat_bf";
    static String preLoadOnOffKey = "pre_load_on_off";
    static String backCountSearchKey = "back_count_search";
    static String usrPurKey = "usr_pur";
    static String adNtvDwnldKey = "ad_ntv_dwnld";
    static String adNtvBfDwnldKey = "ad_ntv_bf_dwnld";
    static String adNtvSmallDwnloadKey = "ad_ntv_small_dwnload";
    static String adNtvSmallBfDwnloadKey = "ad_ntv_small_bf_dwnload";
    static String adSliderRectangleBfBannerKey = "ad_slider_rectangle_bf_banner";
    static String searchClickCountSubCatKey = "search_click_count_sub_cat";
    static String rateDialogOnOffKey = "rate_dialog_onoff";
    static String catAdNameKey = "cat_ad_name";
    static String subCatClickCountKey = "sub_catclick_count";
    static String downloadButtonTitleKey = "download_button_title";
    static String runButtonTitleKey = "run_button_title";
    static String bannerOrNativeHomeKey = "banner_or_native_home";
    static String gameToolbarOnOffKey = "game_toolbar_onoff";
    static String relatedOnOffKey = "related_onoff";
    static String removeAdHomeOnOffKey = "removead_home_onoff";
    static String removeAdSubCatOnOffKey = "removead_subcat_onoff";
    static String runBtnTitleOnOffKey = "run_btn_titleonoff";
    static String removeDevicePurKey = "remove_device_pur";
    static String backIntOnOffKey = "back_int_onoff";
    static String homeSliderClickAdShowKey = "home_slider_click_ad_show";
    static String downloadAdHideShowKey = "download_adhideshow";
    static String runIntHideShowKey = "run_int_hideshow";
    static String navigationHideShowJsonKey = "navigation_hidedshowjson";
    static String countShowKey = "count_show";
    static String singleSubcategoryKey = "single_subcategory";
    static String moreClickPremiumKey = "more_click_premium";
    static String moreClickFreeKey = "more_click_free";
    static String downloadSkipTimerKey = "download_skip_timer";
    static String reportUrlKey = "report_url";
    static String adsFreeDialogKey = "ads_free_dialog";
    static String downloadBannerOnOffKey = "download_banner_onoff";
    static String expandBannerHideShowKey = "expandbannerhide_show";
    static String expandableOrCollapsibleKey = "expandable_or_collapsible";
    static String adBCollapsibleBfKey = "ad_b_collapsible_bf";
    static String adBCollapsibleKey = "ad_b_collapsible";
    static String homeSliderCoinHideShowKey = "homeslider_coin_hideshow";
    static String startIntOnPrivacyKey = "startint_onprivacy";
    static String skipPurchaseColorKey = "skip_purchse_color";
    static String homeSearchHideShowKey = "home_searchhideshow";
    static String spSkipKey = "sp_skip";
    static String splashPurchaseSubscriptionPointKey = "splash_purchase_subscription_point";
    static String splashFeatureJsonKey = "splash_feature_json";
    static String spUnlockButtonKey = "sp_unlock_button";
    static String spContinueWithAdsKey = "sp_continue_with_ads";
    static String spPlanKey = "sp_plan";
    static String spPrivacyTermsKey = "sp_privacy_terms";
    static String crossBtnSkuKey = "crossbtn_sku";
    static String greenRemoveAdSkuKey = "green_remove_ad_sku";
    static String downloadRemoveAdSkuKey = "download_remove_ad_sku";
    static String homeCategoryListRemoveAdSkuKey = "home_categorylist_removead_sku";
    static String removeAdBannerTagSkuKey = "remove_ad_banner_tag_sku";
    static String downloadRemoveAdHideShowKey = "download_removead_hideshow";
    static String homeCrossHideShowKey = "home_cross_hideshow";
    static String myFileHideShowKey = "myfile_hideshow";
    static String myFavHideShowKey = "myfav_hideshow";
    static String removeAdMoreHideShowKey = "removead_more_hideshow";
    static String downloadBackSkipDialogHideShowKey = "download_back_skipdialog_hideshow";
    static String exitNativeHideShowKey = "exit_nativehideshow";
    static String subCatInterstitialHideShowKey = "subcatinthide_show";
    static String searchItemClickIntHideShowKey = "search_itemclick_inthide_show";
    static String backIntHideShowKey = "back_inthide_show";
    static String myFavAdHideShowKey = "myfav_adhideshow";
    static String myFileAdHideShowKey = "myfile_adhideshow";
    static String relatedAdHideShowKey = "related_adhideshow";
    static String homePurchaseDialogSkuKey = "home_purchase_dialog_sku";
    static String downloadRemoveAdCoinHideShowKey = "download_remove_ad_coin_hideshow";
    static String downloadRemoveAdCoinsKey = "download_remove_ad_coins";
    static String premiumRemoveAdCoinHideShowKey = "premium_remove_ad_coin_hideshow";
    static String premiumRemoveAdCoinsKey = "premium_remove_ad_coins";
    static String crossRemoveAdCoinHideShowKey = "cross_remove_ad_coin_hideshow";
    static String crossRemoveAdCoinsKey = "cross_remove_ad_coins";
    static String splashRemoveAdCoinHideShowKey = "splash_remove_ad_coin_hideshow";
    static String splashRemoveAdCoinsKey = "splash_remove_ad_coins";
    static String subCatViewAllPreHideShowKey = "subcat_viewallprehideshow";
    static String subCatViewAllFreeHideShowKey = "subcat_viewallfreehideshow";

    static String fbEventHideShowKey = "fb_event_hideshow";

    /**
     * Builds a new map on each call, and only fetchRemoteConfig calls it. Values mix Integer and
     * String objects. Remote Config hands both back through getString as text, so the Integer 30
     * stored for reward_coin_points comes back as "30" and getRewardCoinPoints parses it back to
     * 30.
     */
    private static Map<String, Object> createDefaults() {
        Map<String, Object> defaults = new HashMap<>();


        // Integer zeros like these back the int getters such as getAoSplash and getStartInt, which
        // parse "0" to 0 until the server's active config carries another number for the key.
        defaults.put(aoSplashKey, 0);
        defaults.put(startIntKey, 0);
        defaults.put(appUpdateKey, 0);
        defaults.put(purchaseGreenKey, 0);
        // Text settings start as empty text and their String getters return whatever is active
        // without trimming or checking it, so callers receive server text unchanged.
        defaults.put(susDialogeAppLinkKey, "");


        // The ad-related text keys all begin empty here. Each has its own getter that returns the
        // value as stored, with no parsing step.
        defaults.put(adBPdbKey, "");
        defaults.put(adRPdbKey, "");
        defaults.put(adIPdbKey, "");
        defaults.put(adNPdbKey, "");
        defaults.put(adAoPdbKey, "");
        defaults.put(adAoPdbRecentKey, "");
        defaults.put(adBPdbBfKey, "");
        defaults.put(adRPdbBfKey, "");
        defaults.put(adIPdbBfKey, "");
        defaults.put(adNPdbBfKey, "");
        defaults.put(adAoPdbBfKey, "");
        // Default 1, so getAllBtnClk yields 1 when the server has no value for all_btn_clk.
        defaults.put(allBtnClkKey, 1);

        defaults.put(rewardedOnOffKey, 0);
        defaults.put(allModsLinkKey, "");
        defaults.put(mailFeedbackKey, "");

        defaults.put(runBtnKey, 1);
        defaults.put(unlockCoinBtnKey, 1);
        defaults.put(recommendedAppsKey, "");
        defaults.put(recommendedAppsV10Key, "");
        defaults.put(trendingCatKey, "");
        defaults.put(allCategoryV11Key, "");
        defaults.put(moreKey, "");
        defaults.put(oneSignalKey, "");
        defaults.put(intBnrLimitOnOffKey, 1);
        // Default 1000, traced as the Integer 1000, read back as "1000", and parsed by
        // getIntRequestLimit to 1000.
        defaults.put(intRequestLimitKey, 1000);
        defaults.put(bannerRequestLimitKey, 1);

        // getRewardCoinPoints yields 30 and getPerDayCoinReward yields 5 from these fallbacks.
        defaults.put(rewardCoinPointsKey, 30);
        // Stored as the text "coin_" and returned verbatim by getReplaceStringCoins; nothing here
        // parses or splits it.
        defaults.put(replaceStringCoinsKey, "coin_");
        defaults.put(perDayCoinRewardKey, 5);

        // getNativeCountAllList parses this fallback to 6.
        defaults.put(nativeCntAllListKey, 6);
        defaults.put(nativeCntYouMayAlsoKey, 8);
        defaults.put(unlockCoinKey, 0);


        defaults.put(serverModsLinkKey, "");


        defaults.put(adsFreePurchaseKey, "");


        defaults.put(coinSkuListKey, "");
        // From here several numeric settings are stored as strings rather than Integers. The int
        // getters still work because getString returns the same text either way.
        // getPremiumPopupCnt turns "2" into 2, and getBannerCloseIcShowHide and getExitInt turn
        // "0" into 0.
        defaults.put(premiumPopupCntKey, "2");
        defaults.put(bannerCloseIcShowHideKey, "0");
        defaults.put(exitIntKey, "0");
        defaults.put(purchaseCoinListKey, "0");
        defaults.put(premiumListKey, "");
        defaults.put(splashSubscriptionSkuKey, "");
        // A display string. getAdsLoadingText returns this text when the server supplies none.
        defaults.put(adsLoadingTxtKey, "Ads loading");
        defaults.put(purchaseImgListKey, "");
        defaults.put(premiumModsJsonKey, "");
        defaults.put(privacyPolicyKey, "");
        defaults.put(termsUseLinkKey, "");
        // Default 3, so getBannerOrNativeBanner returns 3 until the server sets
        // banner_or_native_banner.
        defaults.put(bannerOrNativeBannerKey, 3);
        defaults.put(premiumConsoleKey, "");
        defaults.put(getCoinApiKey, "");
        defaults.put(addCoinApiKey, "");
        defaults.put(addDeviceApiKey, "");
        defaults.put(rewardBackDownloadCountKey, 3);
        defaults.put(tryCountKey, 3);
        defaults.put(purchaseKeyForDialogKey, "");
        defaults.put(notificationJsonKey, "");
        defaults.put(lifetimeSubscriptionJsonKey, "");
        defaults.put(addSubscriptionApiKey, "");
        defaults.put(getSubscriptionApiKey, "");
        defaults.put(hideSplashPurchaseBtnKey, 0);
        // Kept as text; getNotificationTime returns "12:30:00" as a String, and any splitting into
        // hours, minutes and seconds is left to its caller.
        defaults.put(notificationTimeKey, "12:30:00");
        defaults.put(subscriptionSequenceKey, "");
        // getNotificationInterval parses this to 1.
        defaults.put(notificationIntervalKey, 1);
        defaults.put(rewardBackRunCountKey, 1);
        defaults.put(tryDialogParameterJsonKey, "");
        defaults.put(hideBackRewardDownloadKey, 0);
        defaults.put(hideBackRewardRunKey, 0);
        defaults.put(textBottomWeeklyPlanHideKey, 0);
        defaults.put(textBottomWeeklyPlanKey, "");
        defaults.put(splashPurchaseTextJsonKey, "");
        defaults.put(hideYouMayAlsoLikeRecyclerKey, 0);
        // getInnerIntCount yields 3 from this fallback.
        defaults.put(innerIntCountKey, 3);
        defaults.put(viewAllInnerIntCountKey, 1);
        defaults.put(adIPdbStartKey, "");
        defaults.put(adIPdbStartBfKey, "");
        defaults.put(hideSplashPurchaseActivityKey, 1);
        defaults.put(directAccessKey, 0);
        defaults.put(catClickAdShowKey, 1);
        defaults.put(rewardOrRewardIntKey, 1);
        defaults.put(hideShowRemoveCrossKey, 1);
        // A full base address is the fallback here, so getApiLink returns a usable value even
        // before any successful fetch has been activated.
        defaults.put(apiLinkKey, "https://upgradeinfotech.in/projects/ModesToolbox/");
        defaults.put(catImageUrlKey, "");
        defaults.put(allImageUrlKey, "");
        defaults.put(adRewardIKey, "");
        defaults.put(adRewardIBfKey, "");
        // getNotificationCoin parses this Integer fallback to 10.
        defaults.put(notificationCoinKey, 10);
        defaults.put(sliderOrAdKey, 0);
        defaults.put(sliderNativeOrRectangleAdKey, 1);
        defaults.put(adSliderRectangleBannerKey, "");
        defaults.put(gameListKey, "");
        // The three game settings default to 3, 2 and 5, returned by getGameBackIntCount,
        // getGameUserLife and getGameRewardUserLife.
        defaults.put(gameBackIntCountKey, 3);
        defaults.put(gameUserLifeKey, 2);
        defaults.put(gameRewardUserLifeKey, 5);
        defaults.put(downloadBtnTitleOnOffKey, 1);
        defaults.put(nativeOrSmallNativeKey, 0);
        defaults.put(nativeSliderPositionKey, 0);
        defaults.put(searchKeywordKey, "");
        defaults.put(backCountSubCatKey, 3);
        defaults.put(searchIntCountKey, 3);
        defaults.put(adIPdbSubCatKey, "");
        defaults.put(adIPdbSubCatBfKey, "");
        defaults.put(preLoadOnOffKey, 1);
        defaults.put(backCountSubCatKey, 1);
        defaults.put(backCountSearchKey, 1);
        defaults.put(usrPurKey, "");
        defaults.put(adNtvDwnldKey, "");
        defaults.put(adNtvBfDwnldKey, "");
        defaults.put(adNtvSmallDwnloadKey, "");
        defaults.put(adNtvSmallBfDwnloadKey, "");
        defaults.put(adSliderRectangleBfBannerKey, "");
        defaults.put(searchClickCountSubCatKey, 0);
        defaults.put(rateDialogOnOffKey, 0);
        defaults.put(catAdNameKey, "");
        defaults.put(subCatClickCountKey, 2);
        defaults.put(downloadButtonTitleKey, "");
        defaults.put(runButtonTitleKey, "");
        defaults.put(bannerOrNativeHomeKey, 0);
        defaults.put(gameToolbarOnOffKey, 0);
        defaults.put(relatedOnOffKey, 0);
        defaults.put(removeAdHomeOnOffKey, 0);
        defaults.put(removeAdSubCatOnOffKey, 0);
        defaults.put(runBtnTitleOnOffKey, 0);
        defaults.put(removeDevicePurKey, "");
        defaults.put(backIntOnOffKey, 1);
        defaults.put(homeSliderClickAdShowKey, "");
        defaults.put(downloadAdHideShowKey, 0);
        defaults.put(runIntHideShowKey, 0);
        defaults.put(navigationHideShowJsonKey, "");
        defaults.put(countShowKey, 1);
        defaults.put(singleSubcategoryKey, "");
        defaults.put(moreClickPremiumKey, 0);
        defaults.put(moreClickFreeKey, 0);
        // Default 5000; getDownloadSkipTimer returns 5000 as an int. No unit conversion happens in
        // this class.
        defaults.put(downloadSkipTimerKey, 5000);
        defaults.put(reportUrlKey, "");
        defaults.put(adsFreeDialogKey, 0);
        defaults.put(downloadBannerOnOffKey, 0);
        defaults.put(expandBannerHideShowKey, 0);
        defaults.put(expandableOrCollapsibleKey, "");
        defaults.put(adBCollapsibleBfKey, "");
        defaults.put(adBCollapsibleKey, "");
        defaults.put(homeSliderCoinHideShowKey, 0);
        defaults.put(startIntOnPrivacyKey, 0);
        // Colour stored as text; getSkipPurchaseColor returns "#888888" unchanged, and turning it
        // into a colour value is up to the caller.
        defaults.put(skipPurchaseColorKey, "#888888");
        defaults.put(homeSearchHideShowKey, 1);
        defaults.put(spSkipKey, "");
        defaults.put(splashPurchaseSubscriptionPointKey, "");
        defaults.put(splashFeatureJsonKey, "");
        defaults.put(spUnlockButtonKey, "");
        defaults.put(spContinueWithAdsKey, "");
        defaults.put(spPlanKey, "");
        defaults.put(spPrivacyTermsKey, "");
        defaults.put(crossBtnSkuKey, "");
        defaults.put(greenRemoveAdSkuKey, "");
        defaults.put(downloadRemoveAdSkuKey, "");
        defaults.put(homeCategoryListRemoveAdSkuKey, "");
        defaults.put(removeAdBannerTagSkuKey, "");
        defaults.put(downloadRemoveAdHideShowKey, 0);
        defaults.put(homeCrossHideShowKey, 0);
        defaults.put(myFileHideShowKey, 1);
        defaults.put(myFavHideShowKey, 1);
        defaults.put(removeAdMoreHideShowKey, 0);
        defaults.put(downloadBackSkipDialogHideShowKey, 0);
        defaults.put(exitNativeHideShowKey, 0);
        defaults.put(subCatInterstitialHideShowKey, 0);
        defaults.put(searchItemClickIntHideShowKey, 0);
        defaults.put(backIntHideShowKey, 0);
        defaults.put(myFavAdHideShowKey, 1);
        defaults.put(myFileAdHideShowKey, 1);
        defaults.put(relatedAdHideShowKey, 0);
        defaults.put(homePurchaseDialogSkuKey, "");
        defaults.put(downloadRemoveAdCoinHideShowKey, 0);
        // Coin amounts for the remove-ad options are kept as the text "2000", and their getters
        // return String, not int, so a caller that needs a number parses it itself.
        defaults.put(downloadRemoveAdCoinsKey, "2000");
        defaults.put(premiumRemoveAdCoinHideShowKey, 0);
        defaults.put(premiumRemoveAdCoinsKey, "2000");
        defaults.put(crossRemoveAdCoinHideShowKey, 0);
        defaults.put(crossRemoveAdCoinsKey, "2000");
        defaults.put(splashRemoveAdCoinHideShowKey, 0);
        // Unlike the other three remove-ad coin amounts, the splash one does not default to a
        // number, so getSplashRemoveAdCoins can hand back text that cannot be parsed.
        defaults.put(splashRemoveAdCoinsKey, "");

        defaults.put(subCatViewAllPreHideShowKey, 0);
        defaults.put(subCatViewAllFreeHideShowKey, 0);

        // Registered with 1 as its fallback.
        defaults.put(fbEventHideShowKey, 1);
        // The caller receives this map directly and passes it to setDefaultsAsync.
        return defaults;
    }

    /**
     * Lazily obtains the shared instance so that any getter can run before fetchRemoteConfig. It
     * neither registers the createDefaults map nor starts a fetch; both of those happen only in
     * fetchRemoteConfig.
     */
    public static void ensureInitialized() {
        // Skipped once the field is set, so repeated getter calls cost one null check each.
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
        }
    }

    /**
     * Parses startint; the fallback 0 gives 0. A non-numeric server value makes Integer.parseInt
     * throw NumberFormatException out to the caller, as it does in the other int getters.
     */
    public static int getStartInt() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(startIntKey)); }
    /**
     * Call this before relying on server values. It reassigns remoteConfig, registers fallbacks,
     * fixes the fetch interval, then fetches and activates. The listener runs once the
     * fetch-and-activate task completes, whether it succeeded or failed, so this callback alone
     * does not tell a caller which one happened.
     */
    public static void fetchRemoteConfig(com.mirevik.mods.forminecraftpe.util.openApp.CompletionListener listener) {

        // The fallback map is built first and is later handed to setDefaultsAsync.
        Map<String, Object> defaults = createDefaults();
        // Assigned unconditionally, unlike in ensureInitialized. For the default Firebase app
        // getInstance returns the same object each time, so getters already holding the field keep
        // working.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A zero minimum interval makes each fetch go to the server rather than be answered from
        // the locally cached fetch, so every call to fetchRemoteConfig can pick up newly published
        // values.
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0) // cache value
                        .build();

        remoteConfig.setConfigSettingsAsync(configSettings); // Set config settings

        // Registers the createDefaults map. These are the values getters see for any key that the
        // active server config does not define.
        remoteConfig.setDefaultsAsync(defaults); // Set default values



        // fetchAndActivate downloads and activates in one task, so once it completes getters see
        // the new values without a separate activate call.
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
            // Set before the listener runs, so code inside onComplete already sees isReady as
            // true. It is set on failure as well as success.
            AppUtils.isReady = true; // Update status to true when fetch completes
            listener.onComplete();
            AppOpenManager appOpenManager = new AppOpenManager(openApp.getInstance());
        });
    }

    /**
     * String getters like this one return the active text directly, with no trimming, validation
     * or caching in this class.
     */
    public static String getSusDialogeAppLink() { ensureInitialized(); return remoteConfig.getString(susDialogeAppLinkKey); }
    /**
     * The eleven text getters from here each read a separate key. The plain and Bf variants are
     * distinct server parameters, so changing one on the server leaves the other untouched.
     */
    public static String getAdBPdb() { ensureInitialized(); return remoteConfig.getString(adBPdbKey); }
    public static String getAdRPdb() { ensureInitialized(); return remoteConfig.getString(adRPdbKey); }
    public static String getAdIPdb() { ensureInitialized(); return remoteConfig.getString(adIPdbKey); }
    public static String getAdNPdb() { ensureInitialized(); return remoteConfig.getString(adNPdbKey); }
    public static String getAdAoPdb() { ensureInitialized(); return remoteConfig.getString(adAoPdbKey); }
    public static String getAdAoPdbRecent() { ensureInitialized(); return remoteConfig.getString(adAoPdbRecentKey); }
    public static String getAdBPdbBf() { ensureInitialized(); return remoteConfig.getString(adBPdbBfKey); }
    public static String getAdRPdbBf() { ensureInitialized(); return remoteConfig.getString(adRPdbBfKey); }
    public static String getAdIPdbBf() { ensureInitialized(); return remoteConfig.getString(adIPdbBfKey); }
    public static String getAdNPdbBf() { ensureInitialized(); return remoteConfig.getString(adNPdbBfKey); }
    public static String getAdAoPdbBf() { ensureInitialized(); return remoteConfig.getString(adAoPdbBfKey); }

    /**
     * all_btn_clk parsed to an int; fallback 1.
     */
    public static int getAllBtnClk() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(allBtnClkKey)); }
    public static String getMailFeedback() { ensureInitialized(); return remoteConfig.getString(mailFeedbackKey); }

    /**
     * Returns the onesignal value as plain text, empty by default.
     */
    public static String getOneSignal() { ensureInitialized(); return remoteConfig.getString(oneSignalKey); }
    /**
     * Parses int_bnr_limit_onoff; the registered fallback 1 yields 1.
     */
    public static int getIntBannerLimitOnOff() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(intBnrLimitOnOffKey)); }
    /**
     * Fallback 1000 returns 1000; a server value past the int range would make Integer.parseInt
     * throw instead of wrapping.
     */
    public static int getIntRequestLimit() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(intRequestLimitKey)); }


    /**
     * Parses reward_coin_points; with only fallbacks active this returns 30.
     */
    public static int getRewardCoinPoints() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(rewardCoinPointsKey)); }
    /**
     * Returns the text for replace_string_coins unchanged, "coin_" by default.
     */
    public static String getReplaceStringCoins() { ensureInitialized(); return remoteConfig.getString(replaceStringCoinsKey); }
    /**
     * Fallback 5 yields 5 from perday_coin_reward.
     */
    public static int getPerDayCoinReward() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(perDayCoinRewardKey)); }

    /**
     * Reads native_cnt_all_list, giving 6 with the fallback in place.
     */
    public static int getNativeCountAllList() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(nativeCntAllListKey)); }

    /**
     * Text value under ads_free_purchase_key, returned unparsed.
     */
    public static String getAdsFreePurchase() { ensureInitialized(); return remoteConfig.getString(adsFreePurchaseKey); }
    /**
     * The fallback is stored as the string "2", and parsing gives 2.
     */
    public static int getPremiumPopupCnt() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(premiumPopupCntKey)); }

    /**
     * String fallback "0" parses to 0.
     */
    public static int getBannerCloseIcShowHide() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(bannerCloseIcShowHideKey)); }


    /**
     * Same as above: "0" from exit_int becomes 0.
     */
    public static int getExitInt() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(exitIntKey)); }
    public static String getPremiumList() { ensureInitialized(); return remoteConfig.getString(premiumListKey); }
    /**
     * Returns splash_subscription_sku as stored text.
     */
    public static String getSplashSubscriptionSku() { ensureInitialized(); return remoteConfig.getString(splashSubscriptionSkuKey); }
    /**
     * Returns "Ads loading" unless the server supplies other text.
     */
    public static String getAdsLoadingText() { ensureInitialized(); return remoteConfig.getString(adsLoadingTxtKey); }

    /**
     * Link text under privacy_policy, returned as is without checking its form.
     */
    public static String getPrivacyPolicy() { ensureInitialized(); return remoteConfig.getString(privacyPolicyKey); }
    public static String getTermsUseLink() { ensureInitialized(); return remoteConfig.getString(termsUseLinkKey); }
    /**
     * Yields 3 with the registered fallback.
     */
    public static int getBannerOrNativeBanner() { ensureInitialized(); return Integer.parseInt(remoteConfig.getString(bannerOrNativeBannerKey)); }

    public static String getPremiumConsole() { ensureInitialized(); return remoteConfig.getString(premiumConsoleKey); }
    /**
     * Reads the key held in the field getCoinApiKey, which is get_coin_api; the Value suffix keeps
     * the method name distinct from that field.
     */
    public static String getCoinApiKeyValue() { ensureInitialized(); return remoteConfig.getString(getCoinApiKey); }
    /**
     * Returns remove_device_pur as plain text.
     */
    public static String getRemoveDevicePurchase() {
        ensureInitialized();
        return remoteConfig.getString(removeDevicePurKey);
    }

    /**
     * Parses more_click_free; fallback 0.
     */
    public static int getMoreClickFree() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(moreClickFreeKey));
    }

    /**
     * Parses direct_access; fallback 0.
     */
    public static int getDirectAccess() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(directAccessKey));
    }

    /**
     * Text for ad_i_pdb_start, separate from the plain ad_i_pdb key.
     */
    public static String getAdIPdbStart() {
        ensureInitialized();
        return remoteConfig.getString(adIPdbStartKey);
    }

    public static String getAdIPdbStartBf() {
        ensureInitialized();
        return remoteConfig.getString(adIPdbStartBfKey);
    }

    public static String getCatImageUrl() {
        ensureInitialized();
        return remoteConfig.getString(catImageUrlKey);
    }

    public static String getAllImageUrl() {
        ensureInitialized();
        return remoteConfig.getString(allImageUrlKey);
    }

    /**
     * Fallback 10 gives 10.
     */
    public static int getNotificationCoin() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(notificationCoinKey));
    }

    /**
     * Parses aosplash; with the fallback this is 0.
     */
    public static int getAoSplash() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(aoSplashKey));
    }

    /**
     * Returns ad_slider_rectangle_banner text; its Bf counterpart is read by
     * getAdSliderRectangleBfBanner.
     */
    public static String getAdSliderRectangleBanner() {
        ensureInitialized();
        return remoteConfig.getString(adSliderRectangleBannerKey);
    }

    /**
     * Returns game_list as raw text; any list or JSON parsing happens in the caller.
     */
    public static String getGameList() {
        ensureInitialized();
        return remoteConfig.getString(gameListKey);
    }

    /**
     * Returns 3 with the fallback.
     */
    public static int getGameBackIntCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(gameBackIntCountKey));
    }

    /**
     * Returns 2 with the fallback.
     */
    public static int getGameUserLife() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(gameUserLifeKey));
    }

    /**
     * Returns 5 with the fallback.
     */
    public static int getGameRewardUserLife() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(gameRewardUserLifeKey));
    }

    public static int getBackCountSubCat() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(backCountSubCatKey));
    }

    /**
     * search_int_count parsed; fallback 3.
     */
    public static int getSearchIntCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(searchIntCountKey));
    }

    public static String getAdIPdbSubCat() {
        ensureInitialized();
        return remoteConfig.getString(adIPdbSubCatKey);
    }

    public static String getAdIPdbSubCatBf() {
        ensureInitialized();
        return remoteConfig.getString(adIPdbSubCatBfKey);
    }

    /**
     * pre_load_on_off parsed; fallback 1.
     */
    public static int getPreLoadOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(preLoadOnOffKey));
    }

    public static String getDownloadRemoveAdSku() {
        ensureInitialized();
        return remoteConfig.getString(downloadRemoveAdSkuKey);
    }

    /**
     * Parses download_removead_hideshow, 0 by default.
     */
    public static int getDownloadRemoveAdHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadRemoveAdHideShowKey));
    }

    /**
     * Parses subcat_viewallfreehideshow, 0 by default.
     */
    public static int getSubCatViewAllFreeHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(subCatViewAllFreeHideShowKey));
    }

    /**
     * Parses removead_more_hideshow, 0 by default.
     */
    public static int getRemoveAdMoreHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(removeAdMoreHideShowKey));
    }

    /**
     * Parses removead_home_onoff, 0 by default.
     */
    public static int getRemoveAdHomeOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(removeAdHomeOnOffKey));
    }

    public static String getRemoveAdBannerTagSku() {
        ensureInitialized();
        return remoteConfig.getString(removeAdBannerTagSkuKey);
    }

    /**
     * Parses ads_free_dialog, 0 by default.
     */
    public static int getAdsFreeDialog() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(adsFreeDialogKey));
    }

    /**
     * Fallback 1 yields 1 for myfav_hideshow.
     */
    public static int getMyFavHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(myFavHideShowKey));
    }

    /**
     * Fallback 1 yields 1 for myfile_hideshow.
     */
    public static int getMyFileHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(myFileHideShowKey));
    }

    /**
     * Fallback 1 yields 1 for myfile_adhideshow.
     */
    public static int getMyFileAdHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(myFileAdHideShowKey));
    }

    /**
     * Parses back_inthide_show, 0 by default.
     */
    public static int getBackIntHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(backIntHideShowKey));
    }

    public static int getSearchItemClickIntHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(searchItemClickIntHideShowKey));
    }

    /**
     * Reads subcatinthide_show; fallback 0.
     */
    public static int getSubCatInterstitialHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(subCatInterstitialHideShowKey));
    }

    public static int getExitNativeHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(exitNativeHideShowKey));
    }

    /**
     * Reads download_back_skipdialog_hideshow; fallback 0.
     */
    public static int getDownloadBackSkipDialogHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadBackSkipDialogHideShowKey));
    }

    /**
     * Fallback 1 yields 1 for myfav_adhideshow.
     */
    public static int getMyFavAdHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(myFavAdHideShowKey));
    }

    /**
     * Reads home_cross_hideshow; fallback 0.
     */
    public static int getHomeCrossHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(homeCrossHideShowKey));
    }

    public static String getHomePurchaseDialogSku() {
        ensureInitialized();
        return remoteConfig.getString(homePurchaseDialogSkuKey);
    }

    public static int getDownloadRemoveAdCoinHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadRemoveAdCoinHideShowKey));
    }

    /**
     * Returns the amount as text, "2000" by default, and does not convert it.
     */
    public static String getDownloadRemoveAdCoins() {
        ensureInitialized();
        return remoteConfig.getString(downloadRemoveAdCoinsKey);
    }

    public static int getPremiumRemoveAdCoinHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(premiumRemoveAdCoinHideShowKey));
    }

    /**
     * Same pattern as the download amount: "2000" returned as a String.
     */
    public static String getPremiumRemoveAdCoins() {
        ensureInitialized();
        return remoteConfig.getString(premiumRemoveAdCoinsKey);
    }

    public static int getCrossRemoveAdCoinHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(crossRemoveAdCoinHideShowKey));
    }

    /**
     * Same pattern again, "2000" as text for the cross option.
     */
    public static String getCrossRemoveAdCoins() {
        ensureInitialized();
        return remoteConfig.getString(crossRemoveAdCoinsKey);
    }

    public static int getSplashRemoveAdCoinHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(splashRemoveAdCoinHideShowKey));
    }

    /**
     * Returns the splash amount as text; its fallback is not numeric, so code that parses it must
     * handle that case.
     */
    public static String getSplashRemoveAdCoins() {
        ensureInitialized();
        return remoteConfig.getString(splashRemoveAdCoinsKey);
    }

    /**
     * Parses subcat_viewallprehideshow, 0 by default.
     */
    public static int getSubCatViewAllPreHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(subCatViewAllPreHideShowKey));
    }

    /**
     * Fallback 1 yields 1.
     */
    public static int getDownloadBtnTitleOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadBtnTitleOnOffKey));
    }

    /**
     * Fallback 0 yields 0.
     */
    public static int getNativeOrSmallNative() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(nativeOrSmallNativeKey));
    }

    /**
     * Parses nativeslider_position; fallback 0.
     */
    public static int getNativeSliderPosition() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(nativeSliderPositionKey));
    }

    /**
     * Returns search_keyword as raw text; splitting into separate words, if any, is the caller's
     * job.
     */
    public static String getSearchKeyword() {
        ensureInitialized();
        return remoteConfig.getString(searchKeywordKey);
    }

    /**
     * Fallback 1 yields 1 for back_count_search.
     */
    public static int getBackCountSearch() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(backCountSearchKey));
    }

    /**
     * Returns usr_pur text unchanged.
     */
    public static String getUsrPur() {
        ensureInitialized();
        return remoteConfig.getString(usrPurKey);
    }

    public static String getAdNtvDwnld() {
        ensureInitialized();
        return remoteConfig.getString(adNtvDwnldKey);
    }

    public static String getAdNtvBfDwnld() {
        ensureInitialized();
        return remoteConfig.getString(adNtvBfDwnldKey);
    }

    public static String getAdNtvSmallDwnload() {
        ensureInitialized();
        return remoteConfig.getString(adNtvSmallDwnloadKey);
    }

    public static String getAdNtvSmallBfDwnload() {
        ensureInitialized();
        return remoteConfig.getString(adNtvSmallBfDwnloadKey);
    }
    /**
     * Bf counterpart of getAdSliderRectangleBanner, reading its own key.
     */
    public static String getAdSliderRectangleBfBanner() {
        ensureInitialized();
        return remoteConfig.getString(adSliderRectangleBfBannerKey);
    }

    /**
     * Parses search_click_count_sub_cat; fallback 0.
     */
    public static int getSearchClickCountSubCat() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(searchClickCountSubCatKey));
    }

    /**
     * Parses rate_dialog_onoff; fallback 0.
     */
    public static int getRateDialogOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(rateDialogOnOffKey));
    }

    /**
     * Fallback 2 gives 2.
     */
    public static int getSubCatClickCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(subCatClickCountKey));
    }

    /**
     * Title text for the download button, returned unchanged.
     */
    public static String getDownloadButtonTitle() {
        ensureInitialized();
        return remoteConfig.getString(downloadButtonTitleKey);
    }

    /**
     * Parses banner_or_native_home; fallback 0.
     */
    public static int getBannerOrNativeHome() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(bannerOrNativeHomeKey));
    }

    public static int getRelatedOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(relatedOnOffKey));
    }

    /**
     * Parses run_btn_titleonoff; fallback 0.
     */
    public static int getRunBtnTitleOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(runBtnTitleOnOffKey));
    }


    /**
     * Parses run_int_hideshow; fallback 0.
     */
    public static int getRunIntHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(runIntHideShowKey));
    }

    /**
     * Returns the navigation settings as raw JSON text; this class does no JSON parsing.
     */
    public static String getNavigationHideShowJson() {
        ensureInitialized();
        return remoteConfig.getString(navigationHideShowJsonKey);
    }

    /**
     * Parses more_click_premium; fallback 0.
     */
    public static int getMoreClickPremium() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(moreClickPremiumKey));
    }

    /**
     * Fallback 5000 yields 5000.
     */
    public static int getDownloadSkipTimer() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadSkipTimerKey));
    }

    /**
     * Parses expandbannerhide_show; fallback 0.
     */
    public static int getExpandBannerHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(expandBannerHideShowKey));
    }

    /**
     * Returned as text, not parsed, even though the key chooses between options.
     */
    public static String getExpandableOrCollapsible() {
        ensureInitialized();
        return remoteConfig.getString(expandableOrCollapsibleKey);
    }



    public static String getAdBCollapsible() {
        ensureInitialized();
        return remoteConfig.getString(adBCollapsibleKey);
    }

    /**
     * Parses homeslider_coin_hideshow; fallback 0.
     */
    public static int getHomeSliderCoinHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(homeSliderCoinHideShowKey));
    }

    /**
     * Parses startint_onprivacy; fallback 0.
     */
    public static int getStartIntOnPrivacy() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(startIntOnPrivacyKey));
    }

    /**
     * Fallback 1 yields 1 for home_searchhideshow.
     */
    public static int getHomeSearchHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(homeSearchHideShowKey));
    }

    public static String getSpSkip() {
        ensureInitialized();
        return remoteConfig.getString(spSkipKey);
    }

    /**
     * Returns splash_purchase_subscription_point text as stored.
     */
    public static String getSplashPurchaseSubscriptionPoint() {
        ensureInitialized();
        return remoteConfig.getString(splashPurchaseSubscriptionPointKey);
    }



    public static String getSpPlan() {
        ensureInitialized();
        return remoteConfig.getString(spPlanKey);
    }

    public static String getHomeCategoryListRemoveAdSku() {
        ensureInitialized();
        return remoteConfig.getString(homeCategoryListRemoveAdSkuKey);
    }

    /**
     * Parsed with Integer.parseInt like the other int getters. The default is empty text, which
     * reads as 2: no ad on a slider click.
     */
    public static int getHomeSliderClickAdShow() {
        ensureInitialized();
        // Reads the text first instead of parsing at once, because the fallback registered for
        // this key is text rather than a number.
        String value = remoteConfig.getString(homeSliderClickAdShowKey);
        // A non-empty value goes to Integer.parseInt, so "1" returns 1, and text that is not a
        // number still throws NumberFormatException.
        return value.isEmpty() ? 2 : Integer.parseInt(value);
    }

    /**
     * Parses slider_or_ad; fallback 0.
     */
    public static int getSliderOrAd() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(sliderOrAdKey));
    }

    public static String getSpContinueWithAds() {
        ensureInitialized();
        return remoteConfig.getString(spContinueWithAdsKey);
    }

    /**
     * Fallback 3 yields 3.
     */
    public static int getInnerIntCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(innerIntCountKey));
    }

    public static String getSpPrivacyTerms() {
        ensureInitialized();
        return remoteConfig.getString(spPrivacyTermsKey);
    }

    /**
     * Returns the base address text; callers append paths to it themselves.
     */
    public static String getApiLink() {
        ensureInitialized();
        return remoteConfig.getString(apiLinkKey);
    }

    public static String getSpUnlockButton() {
        ensureInitialized();
        return remoteConfig.getString(spUnlockButtonKey);
    }

    /**
     * Raw JSON text for splash features, returned unparsed.
     */
    public static String getSplashFeatureJson() {
        ensureInitialized();
        return remoteConfig.getString(splashFeatureJsonKey);
    }

    /**
     * Fallback 1 yields 1 for back_int_onoff.
     */
    public static int getBackIntOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(backIntOnOffKey));
    }

    /**
     * Parses download_adhideshow; fallback 0.
     */
    public static int getDownloadAdHideShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadAdHideShowKey));
    }

    /**
     * Parses download_banner_onoff; fallback 0.
     */
    public static int getDownloadBannerOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(downloadBannerOnOffKey));
    }

    /**
     * Fallback 1 yields 1.
     */
    public static int getNotificationInterval() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(notificationIntervalKey));
    }

    /**
     * Parses text_bottom_weekly_plan_hide; fallback 0.
     */
    public static int getTextBottomWeeklyPlanHide() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(textBottomWeeklyPlanHideKey));
    }

    /**
     * Raw JSON text for notifications, left for the caller to parse.
     */
    public static String getNotificationJson() {
        ensureInitialized();
        return remoteConfig.getString(notificationJsonKey);
    }

    /**
     * Fallback 3 yields 3.
     */
    public static int getTryCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(tryCountKey));
    }

    /**
     * Returns "12:30:00" as a String by default; no time parsing here.
     */
    public static String getNotificationTime() {
        ensureInitialized();
        return remoteConfig.getString(notificationTimeKey);
    }

    public static String getAdBCollapsibleBf() {
        ensureInitialized();
        return remoteConfig.getString(adBCollapsibleBfKey);
    }

    /**
     * Parses game_toolbar_onoff; fallback 0.
     */
    public static int getGameToolbarOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(gameToolbarOnOffKey));
    }

    /**
     * Parses removead_subcat_onoff; fallback 0.
     */
    public static int getRemoveAdSubCatOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(removeAdSubCatOnOffKey));
    }

    /**
     * Parses app_update; fallback 0.
     */
    public static int getAppUpdate() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(appUpdateKey));
    }

    public static String getReportUrl() {
        ensureInitialized();
        return remoteConfig.getString(reportUrlKey);
    }

    /**
     * Fallback 3 yields 3.
     */
    public static int getRewardBackDownloadCount() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(rewardBackDownloadCountKey));
    }

    public static String getGreenRemoveAdSku() {
        ensureInitialized();
        return remoteConfig.getString(greenRemoveAdSkuKey);
    }

    /**
     * Parses hide_back_reward_download; fallback 0.
     */
    public static int getHideBackRewardDownload() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(hideBackRewardDownloadKey));
    }

    /**
     * Fallback 1 yields 1.
     */
    public static int getRewardOrRewardInt() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(rewardOrRewardIntKey));
    }

    /**
     * Fallback 1 yields 1 for the key whose text ends in a capital A.
     */
    public static int getHideSplashPurchaseActivity() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(hideSplashPurchaseActivityKey));
    }

    /**
     * Fallback 1 yields 1.
     */
    public static int getHideShowRemoveCross() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(hideShowRemoveCrossKey));
    }

    /**
     * Run button title as stored text.
     */
    public static String getRunButtonTitle() {
        ensureInitialized();
        return remoteConfig.getString(runButtonTitleKey);
    }

    /**
     * Text for ad_reward_i; the Bf variant below reads a separate key.
     */
    public static String getAdRewardI() {
        ensureInitialized();
        return remoteConfig.getString(adRewardIKey);
    }

    public static String getAdRewardIBf() {
        ensureInitialized();
        return remoteConfig.getString(adRewardIBfKey);
    }

    public static String getCrossBtnSku() {
        ensureInitialized();
        return remoteConfig.getString(crossBtnSkuKey);
    }

    /**
     * Returns single_subcategory text unchanged.
     */
    public static String getSingleSubcategory() {
        ensureInitialized();
        return remoteConfig.getString(singleSubcategoryKey);
    }

    public static String getAddCoinApi() {
        ensureInitialized();
        return remoteConfig.getString(addCoinApiKey);
    }

    /**
     * Returns the colour text, "#888888" by default.
     */
    public static String getSkipPurchaseColor() {
        ensureInitialized();
        return remoteConfig.getString(skipPurchaseColorKey);
    }

    public static String getAddDeviceApi() {
        ensureInitialized();
        return remoteConfig.getString(addDeviceApiKey);
    }

    /**
     * Fallback 1 yields 1.
     */
    public static int getSliderNativeOrRectangleAd() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(sliderNativeOrRectangleAdKey));
    }

    /**
     * Fallback 1 yields 1 for cat_click_ad_show.
     */
    public static int getCatClickAdShow() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(catClickAdShowKey));
    }

    /**
     * Reads the key in rewardedOnOffKey, rewarded_on_off, although the method name drops the "ed";
     * fallback 0 gives 0.
     */
    public static int getRewardOnOff() {
        ensureInitialized();
        return Integer.parseInt(remoteConfig.getString(rewardedOnOffKey));
    }
}
