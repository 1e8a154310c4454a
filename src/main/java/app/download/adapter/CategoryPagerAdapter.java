/*
 * Builds one tab page per comma-separated title, each a SubCategoryFragment for the category at
 * the same index in the comma-separated category string. The constructor splits both strings once;
 * getCount, getPageTitle and getItem then index those arrays in parallel, so the category string
 * needs at least as many entries as the title string.
 */
package app.download.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragments.SubCategoryFragment;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    Context context;
    String titlesRaw;
    String[] titles;
    String[] categories;
    String category;
    String subCategory;
    String source;

    public CategoryPagerAdapter(Context context, FragmentManager fm, String catS, String title, String cat, String subCat, String source) {
        // Only the visible page's fragment is moved to the resumed state; the others stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        String[] categoryArray = catS.split(",");
        this.categories = new String[categoryArray.length];
        for (int j = 0; j < categoryArray.length; j++) {
            categories[j] = categoryArray[j];
        }
        String[] titleArray = title.split(",");
        this.titles = new String[titleArray.length];
        for (int k = 0; k < titleArray.length; k++) {
            titles[k] = titleArray[k];
        }
        this.titlesRaw = title;
        this.category = cat;
        this.subCategory = subCat;
        this.source = source;
    }

    /**
     * The page count follows the titles: titles "A,B,C" with categories "x,y,z" give three pages,
     * and page 1 loads category "y".
     */
    @Override
    public int getCount() {
        if (categories == null) {
            return 0;
        } else {
            return titles.length;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        if ( categories.length > 0) {
            return SubCategoryFragment.newInstance(position, category, categories[position], subCategory, source);
        } else {
            return null;
        }
    }


}
