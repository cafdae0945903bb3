/*
 * Full-screen image preview. Callers launch it through the two static helpers, which put a list of
 * image URLs or paths, and optionally a start index, into the intent. getIntentData reads them
 * back, and setupViewPager shows them in a ViewPager through ImageBrowseAdapter, opening at the
 * given position.
 */
package com.normeno.app.note.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.normeno.app.note.R;
import com.normeno.app.note.ui.adapter.ImageBrowseAdapter;
import com.normeno.lib.base.activity.BaseCompatActivity;
import com.normeno.lib.widgets.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowseActivity extends BaseCompatActivity {

    @BindView(R.id.imageBrowseViewPager)
    ViewPager imageBrowseViewPager;

    /**
     * Null when the extra is absent; then no adapter is set and the pager stays empty.
     */
    private ArrayList<String> imageList;
    /**
     * Defaults to 0, which launchWithImage relies on because it sends no index.
     */
    private int startIndex;

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            imageList = intent.getStringArrayListExtra("imageList");
            startIndex = intent.getIntExtra("index", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browse;
    }

    @Override
    protected void initData() {

    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void initView(Bundle savedInstanceState) {
        new TitleBar.TitleBarBuilder(this)
                .setTitle("预览")
                .build();
        setupViewPager();
    }

    private void setupViewPager() {
        if (imageList != null && imageList.size() > 0) {
            ImageBrowseAdapter adapter = new ImageBrowseAdapter(this, imageList);
            imageBrowseViewPager.setAdapter(adapter);
            imageBrowseViewPager.setCurrentItem(startIndex);
        }
    }

    public static void launchWithImage(Context context, String url) {
        // A null or empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(url);
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        intent.putStringArrayListExtra("imageList", paths);
        context.startActivity(intent);
    }

    public static void launchWithImages(Context context, List<String> paths, int index) {
        if (paths == null || paths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("imageList", (ArrayList) paths);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

}
