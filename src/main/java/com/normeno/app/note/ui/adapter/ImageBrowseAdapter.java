/*
 * Shows a list of image URLs as swipeable pages in a ViewPager, one zoomable photo view per page.
 * The pager calls instantiateItem to build a page, which loads its URL with Glide and returns the
 * view itself as the page key. isViewFromObject matches pages by that identity, and destroyItem
 * removes the same view.
 */
package com.normeno.app.note.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

import java.util.ArrayList;

public class ImageBrowseAdapter extends PagerAdapter {
    /**
     * Only the reference is stored, not a copy, so the page count follows this list and callers
     * must notify the adapter after changing it.
     */
    private ArrayList<String> imageUrls;
    private Activity activity;

    public ImageBrowseAdapter(Activity activity, ArrayList<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        EasePhotoView imageView = new EasePhotoView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Caps pinch zoom at two and a half times; CENTER_INSIDE shows the whole image without
        // enlarging small ones.
        imageView.setMaxScale(2.5f);
        Glide.with(activity).load(imageUrls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    /**
     * 如果返回 POSITION_NONE，意味着该对象需要被 destroyed 且被重新创建（DataSet 数据有修改的情况下）
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
