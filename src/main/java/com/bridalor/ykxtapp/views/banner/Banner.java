/*
 * Nothing is built until start() runs: setImages and setImageLoader fill the fields it reads, and
 * start() asks the loader for one view per image, hands those same view objects to a fresh pager
 * adapter and wires each view's tap to the listener with its index. Auto play is one
 * self-reposting Runnable on the main-thread Handler. startAutoPlay and stopAutoPlay set the
 * autoPlay flag that both the Runnable and start() check, so calling startAutoPlay before start()
 * makes start() arm it again once the pages exist.
 */
package com.bridalor.ykxtapp.views.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bridalor.ykxtapp.views.banner.listener.OnBannerListener;
import com.bridalor.ykxtapp.views.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner: a ViewPager of images, each made and filled by the image loader
 * (setImageLoader), turning to the next page every few seconds while auto play runs. A tap on a
 * page reports its position (0-based, in the order of setImages) to the OnBannerListener.
 */
public class Banner extends FrameLayout {

    /**
     * Milliseconds between automatic page turns, and also the wait before the first turn.
     */
    private static final int DELAY_TIME = 3000;

    private final ViewPager viewPager;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Turns one page forward and wraps to the first: with 3 pages and page 2 showing, (2 + 1) % 3
     * gives 0. It reposts itself only while there are at least two pages and autoPlay holds, so
     * with 0 or 1 page, or after stopAutoPlay, the chain ends.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The given list is copied into the field, so later changes to the caller's list are not seen,
     * and the pages change only on the next start().
     */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Makes one page per image through the loader and shows the first one.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        // The loader must be set before this call. Each run rebuilds every page view and the
        // adapter, so start() can be called again after setImages.
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), imageUrls.get(i), view);
            // A copy of i is captured so that each page reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(view);
        }
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Any pending task is dropped first so only one stays queued, and repeated calls do not
        // make the pages turn faster.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY_TIME);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(task);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
