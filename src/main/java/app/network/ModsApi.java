package app.network;

import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.Models.DownloadModel;
import com.mirevik.mods.forminecraftpe.ui.Models.LikeModel;

import j.a0.f_2;
import j.a0.t;
import j.d_2;

import java.util.List;

/**
 * Every endpoint is a GET under "v1.1/" with query parameters. Most calls also send "v", and paged
 * lists take set_limit and set_offset as the page size and start index.
 */
public interface ModsApi {

    /**
     * The like_dislike int is sent to the server as it is; this side does not check its values.
     */
    @f_2("v1.1/like_dislike.php")
    d_2<List<LikeModel>> likeDislike(
            @t("mod_id") String modId,
            @t("like_dislike") int likeDislike,
            @t("v") String v
    );

    @f_2("v1.1/latest_mod.php")
    d_2<List<Addons>> latestMods(@t("q") String q);

    /**
     * favids carries every favourite id in a single query string.
     */
    @f_2("v1.1/fav.php")
    d_2<List<Addons>> favoriteMods(
            @t("favids") String favIds,
            @t("v") String v
    );

    @f_2("v1.1/search_mod_new.php")
    d_2<List<Addons>> searchMods(
            @t("search_mode") String searchMode,
            @t("set_limit") int setLimit,
            @t("set_offset") int setOffset,
            @t("v") String v
    );

    @f_2("v1.1/search_mode_subCat.php")
    d_2<List<Addons>> searchModsSubCat(
            @t("search_mode") String searchMode,
            @t("cat") String cat,
            @t("sub_cat") String subCat,
            @t("set_limit") int setLimit,
            @t("set_offset") int setOffset,
            @t("v") String v
    );

    /**
     * The parameter name "modesID" must match what the server expects, including its capitals.
     */
    @f_2("v1.1/download_pack.php")
    d_2<List<DownloadModel>> downloadPack(@t("modesID") String modesId);

    /**
     * newMods, subCategory and subSkin take the same filters, but subSkin puts the paging
     * arguments before "v", so positional callers must follow each method's own order.
     */
    @f_2("v1.1/new.php")
    d_2<List<Addons>> newMods(
            @t("category") String category,
            @t("sub_cat") String subCat,
            @t("v") String v,
            @t("set_limit") int setLimit,
            @t("set_offset") int setOffset,
            @t("isPremium") int isPremium,
            @t("from_where") int fromWhere,
            @t("searchWord") String searchWord
    );

    @f_2("v1.1/category.php")
    d_2<List<CategoryModel>> category(@t("q") String q);


    @f_2("v1.1/sub_category.php")
    d_2<List<Addons>> subCategory(
            @t("category") String category,
            @t("sub_cat") String subCat,
            @t("v") String v,
            @t("set_limit") int setLimit,
            @t("set_offset") int setOffset,
            @t("isPremium") int isPremium,
            @t("from_where") int fromWhere,
            @t("searchWord") String searchWord
    );

    @f_2("v1.1/cat_clickcount.php")
    d_2<List<CategoryModel>> categoryClickCount(
            @t("cat_id") String catId,
            @t("v") String v
    );


    @f_2("v1.1/sub_skin.php")
    d_2<List<Addons>> subSkin(
            @t("category") String category,
            @t("sub_cat") String subCat,
            @t("set_limit") int setLimit,
            @t("set_offset") int setOffset,
            @t("v") String v,
            @t("isPremium") int isPremium,
            @t("from_where") int fromWhere,
            @t("searchWord") String searchWord
    );

    @f_2("v1.1/top_slider_mods.php")
    d_2<List<Addons>> topSliderMods(@t("q") String q);


    /**
     * The download and view counters reply in the same LikeModel list shape as likeDislike.
     */
    @f_2("v1.1/add_download_count.php")
    d_2<List<LikeModel>> addDownloadCount(
            @t("mod_id") String modId,
            @t("v") String v
    );

    @f_2("v1.1/add_view_count.php")
    d_2<List<LikeModel>> addViewCount(
            @t("mod_id") String modId,
            @t("v") String v
    );

}
