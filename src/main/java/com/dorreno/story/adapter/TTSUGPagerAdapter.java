/*
 * Feeds a ViewPager one centre-fitted ImageView per drawable id in the list. Each page is created
 * on demand and removed when the pager releases it, and a null list gives no pages.
 */
package com.dorreno.story.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * One pager page per drawable id: the images of the TTS guide.
 */
public class TTSUGPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Integer> images;

    public TTSUGPagerAdapter(Context context, List<Integer> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the whole
        // check.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(images.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem; a page that comes back gets a new ImageView.
        container.removeView((View) object);
    }
}
