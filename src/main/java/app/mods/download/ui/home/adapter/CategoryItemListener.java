package app.mods.download.ui.home.adapter;

import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;

/**
 * Receives a category tap: the tapped category, a route code (0 is the plain tap) and the count.
 */
public interface CategoryItemListener {
    /**
     * Called once per tap. categoryList is the single tapped category, not a list.
     */
    void clickListener(CategoryModel categoryList, int code, int count);
}
