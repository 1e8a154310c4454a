/*
 * Handles the asynchronous reply to a category request for HomeActivity. On success it drops the
 * store categories for purchased users, stores the remaining list in the activity and binds a new
 * CategoryAdapter, whose item taps go through the inner listener. On failure it only informs the
 * user. Both paths dismiss the activity's static loading dialog. On a tap, the listener uses the
 * category's sub-category value, the Purchased flag and a remote-config switch to decide whether
 * to open SubCategoryActivity, open SinglePageActivity or only log an analytics event.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.download.adapter.CategoryAdapter;
import app.mods.download.ui.home.adapter.CategoryItemListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

class CategoryCallback implements Callback<List<CategoryModel>> {
    private final HomeActivity homeActivity;
    /**
     * Passed unchanged to the adapter and into every tap forwarded by it.
     */
    final int count;

    CategoryCallback(HomeActivity homeActivity, int count) {
        this.homeActivity = homeActivity;
        this.count = count;
    }


    @Override
    public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {

        ArrayList<CategoryModel> categoryModels = new ArrayList<>();
        ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<>();

        // The body is cast straight to ArrayList; an error status has no body and leaves the list
        // empty.
        if (response.body() != null) categoryModelArrayList = (ArrayList<CategoryModel>) response.body();

        // With the Purchased flag set, a reply of [Maps, Remove ads, Skins] leaves [Maps, Skins].
        // Names must match exactly, case included. Without the flag every item is kept.
        for (int i = 0; i < categoryModelArrayList.size(); i++) {
            // Purchased users don't see the store categories
            if (homeActivity.purchasePrefs.getBoolean("Purchased", false) && (categoryModelArrayList.get(i).getCatName().equals("Remove ads") || categoryModelArrayList.get(i).getCatName().equals("Get Coins"))) {

            } else {
                categoryModels.add(categoryModelArrayList.get(i));

            }

        }

        // Replaces the activity's list. The click listener reads homeActivity.categories at tap
        // time, so the positions it receives index into this filtered list.
        homeActivity.categories = categoryModels;


        // The failure callback below dismisses the dialog too.
        HomeActivity.loadingDialog.dismiss();

        // Taps from this adapter always pass code 0, so only the first branch of the listener is
        // reached this way.
        homeActivity.categoryAdapter = new CategoryAdapter(homeActivity, homeActivity.categories, count, position -> new CategoryClickListener().clickListener(homeActivity.categories.get(position), 0, count));
        homeActivity.categoryList.setAdapter(homeActivity.categoryAdapter);


    }

    @Override
    public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
        // Failure is printed, the dialog dismissed and the user told; categories and the adapter
        // stay unchanged.
        System.out.println(t.getMessage());
        HomeActivity.loadingDialog.dismiss();
        Toast.makeText(homeActivity, "Please try after sometime", Toast.LENGTH_SHORT).show();
    }

    private class CategoryClickListener implements CategoryItemListener {
        @Override
        public void clickListener(CategoryModel category, int code, int count) {

            // With code 0, a non-empty sub-category string opens the sub-category screen whatever
            // the purchase state. An empty one lets the purchase state and remote config decide.
            if (code == 0) {
                if (!category.getSubCategory().equals("")) {

                    Intent homeIntent = new Intent(homeActivity, SubCategoryActivity.class);
                    // The list goes into the extra as a Serializable. The position is found with
                    // indexOf, which returns the first element equal to the tapped one.
                    homeIntent.putExtra("list", (java.io.Serializable) homeActivity.categories);
                    homeIntent.putExtra("position", homeActivity.categories.indexOf(category));
                    homeActivity.startActivity(homeIntent);
                } else {
                    if (homeActivity.purchasePrefs.getBoolean("Purchased", false)) {

                        Intent homeIntent = new Intent(homeActivity, SinglePageActivity.class);
                        homeIntent.putExtra("list", (java.io.Serializable) homeActivity.categories);
                        homeIntent.putExtra("position", homeActivity.categories.indexOf(category));
                        homeActivity.startActivity(homeIntent);

                    } else {

                        // The remote-config value is logged as a string before it is tested. When
                        // it is 1, this listener opens nothing.
                        homeActivity.bundle.putString("pkenable_cat_ad_fatch",String.valueOf(RemoteConfigHelper.getCatClickAdShow()));
                        AppUtils.setEventBundle(homeActivity, homeActivity.bundle);

                        if (RemoteConfigHelper.getCatClickAdShow() != 1) {

                            // An ad is preloaded before the single page is opened.
                            new AdManager().preloadAd(homeActivity);

                            Intent homeIntent = new Intent(homeActivity, SinglePageActivity.class);
                            homeIntent.putExtra("list", (java.io.Serializable) homeActivity.categories);
                            homeIntent.putExtra("position", homeActivity.categories.indexOf(category));
                            homeActivity.startActivity(homeIntent);

                        }

                    }

                }

            } else {
                // Any other code skips the sub-category test. Purchased users get the single page,
                // and others only the analytics event.
                if (homeActivity.purchasePrefs.getBoolean("Purchased", false)) {

                    Intent homeIntent = new Intent(homeActivity, SinglePageActivity.class);
                    homeIntent.putExtra("list", (java.io.Serializable) homeActivity.categories);
                    homeIntent.putExtra("position", homeActivity.categories.indexOf(category));
                    homeActivity.startActivity(homeIntent);

                } else {

                    homeActivity.bundle.putString("pkenable_cat_ad_fatch",String.valueOf(RemoteConfigHelper.getCatClickAdShow()));
                    AppUtils.setEventBundle(homeActivity, homeActivity.bundle);

                }
            }
        }

    }

}
