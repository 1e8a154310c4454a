/*
 * Declares the server's GET endpoints for Retrofit, each a path under "v1.1/" resolved against the
 * base URL that ApiFactory sets. Every method returns a Call that parses a JSON list into model
 * objects. Query parameters are appended in declaration order, and Retrofit leaves out any String
 * @Query whose value is null.
 */
package app.network;

import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.Models.DownloadModel;
import com.mirevik.mods.forminecraftpe.ui.Models.LikeModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

import java.util.List;

public interface ModsApi {

    /**
     * Sends one integer vote value for a mod together with "v"; the reply is parsed as a LikeModel
     * list.
     */
    @GET("v1.1/like_dislike.php")
    Call<List<LikeModel>> likeDislike(
            @Query("mod_id") String modId,
            @Query("like_dislike") int likeDislike,
            @Query("v") String v
    );

    @GET("v1.1/latest_mod.php")
    Call<List<Addons>> latestMods(@Query("q") String q);

    @GET("v1.1/fav.php")
    Call<List<Addons>> favoriteMods(
            @Query("favids") String favIds,
            @Query("v") String v
    );

    /**
     * Example: searchMods("x", 20, 40, "1") requests
     * v1.1/search_mod_new.php?search_mode=x&set_limit=20&set_offset=40&v=1.
     */
    @GET("v1.1/search_mod_new.php")
    Call<List<Addons>> searchMods(
            @Query("search_mode") String searchMode,
            @Query("set_limit") int setLimit,
            @Query("set_offset") int setOffset,
            @Query("v") String v
    );

    @GET("v1.1/search_mode_subCat.php")
    Call<List<Addons>> searchModsSubCat(
            @Query("search_mode") String searchMode,
            @Query("cat") String cat,
            @Query("sub_cat") String subCat,
            @Query("set_limit") int setLimit,
            @Query("set_offset") int setOffset,
            @Query("v") String v
    );

    @GET("v1.1/download_pack.php")
    Call<List<DownloadModel>> downloadPack(@Query("modesID") String modesId);

    /**
     * newMods and subCategory take the same parameters in the same order; int parameters such as
     * isPremium and fromWhere are always sent, even when 0.
     */
    @GET("v1.1/new.php")
    Call<List<Addons>> newMods(
            @Query("category") String category,
            @Query("sub_cat") String subCat,
            @Query("v") String v,
            @Query("set_limit") int setLimit,
            @Query("set_offset") int setOffset,
            @Query("isPremium") int isPremium,
            @Query("from_where") int fromWhere,
            @Query("searchWord") String searchWord
    );

    @GET("v1.1/category.php")
    Call<List<CategoryModel>> category(@Query("q") String q);


    @GET("v1.1/sub_category.php")
    Call<List<Addons>> subCategory(
            @Query("category") String category,
            @Query("sub_cat") String subCat,
            @Query("v") String v,
            @Query("set_limit") int setLimit,
            @Query("set_offset") int setOffset,
            @Query("isPremium") int isPremium,
            @Query("from_where") int fromWhere,
            @Query("searchWord") String searchWord
    );

    @GET("v1.1/cat_clickcount.php")
    Call<List<CategoryModel>> categoryClickCount(
            @Query("cat_id") String catId,
            @Query("v") String v
    );


    /**
     * Here set_limit and set_offset come before v, so Java callers must pass arguments in a
     * different order than for newMods and subCategory.
     */
    @GET("v1.1/sub_skin.php")
    Call<List<Addons>> subSkin(
            @Query("category") String category,
            @Query("sub_cat") String subCat,
            @Query("set_limit") int setLimit,
            @Query("set_offset") int setOffset,
            @Query("v") String v,
            @Query("isPremium") int isPremium,
            @Query("from_where") int fromWhere,
            @Query("searchWord") String searchWord
    );

    @GET("v1.1/top_slider_mods.php")
    Call<List<Addons>> topSliderMods(@Query("q") String q);


    /**
     * addDownloadCount and addViewCount both take mod_id and v and reply with LikeModel lists.
     */
    @GET("v1.1/add_download_count.php")
    Call<List<LikeModel>> addDownloadCount(
            @Query("mod_id") String modId,
            @Query("v") String v
    );

    @GET("v1.1/add_view_count.php")
    Call<List<LikeModel>> addViewCount(
            @Query("mod_id") String modId,
            @Query("v") String v
    );

}
