/*
 * PagerAdapter that shows a fixed list of prebuilt Views as pages, with optional per-page titles.
 * instantiateItem adds a page's View to the pager and returns that same View as its key, which
 * isViewFromObject compares by identity. destroyItem removes the View again.
 */
package com.ralbetor.deli.module.home.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
  /**
   * The pager adds these Views directly as children, so each View can be shown by only one pager
   * at a time.
   */
  List<View> viewList;
  private String[] titles;

  public GuidePagerAdapter(List<View> viewList) {
    this.viewList = viewList;
  }
    /**
     * Titles are read by page position, so the array needs at least as many entries as there are
     * views.
     */
    public GuidePagerAdapter(List<View> viewList,String[] titles) {
        this.viewList = viewList;
        this.titles = titles;
    }

  @Override
  public int getCount() {
    return viewList.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(View container, int position, Object object) {
    ((ViewPager) container).removeView(viewList.get(position));
  }

  /**
   * Returns the page View itself as the key object, which is what isViewFromObject expects.
   */
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    container.addView(viewList.get(position));
    return viewList.get(position);
  }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles, this falls back to PagerAdapter's default title, which is null.
        if(titles != null){
            return titles[position];
        }else{
            return super.getPageTitle(position);
        }

    }
}
