/*
 * Shows a list of BannerInfo entries as a swipeable, auto-advancing picture carousel with page
 * dots and a clear button. setBanners builds one view per entry in the inner adapter and, for two
 * or more entries, adds copies of the last and first entry at the ends. The page-change listener
 * then jumps silently off those copies, moves the highlighted dot and schedules the shared
 * auto-play task. The view stays hidden until the first picture finishes loading, when its height
 * is scaled to that picture's aspect ratio at screen width. Tapping a page opens its site URL.
 */
package com.baidu.android.dragonball.business.banner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.bean.BannerInfo;
import com.baidu.android.dragonball.business.poi.PoiDataManager;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.baidu.android.dragonball.utils.ActivityUtil;
import com.baidu.android.sdk.tools.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends RelativeLayout
        implements View.OnClickListener {

    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private ImageView clearButton;

    /**
     * Delay in milliseconds between automatic page turns; setBanners replaces it only with
     * positive values.
     */
    private long autoPlayInterval = 3_000;

    /**
     * One dot per real banner; stays null until setDotCount is given a count above one.
     */
    private List<ImageView> dots;
    private BannerPagerAdapter adapter;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.merge_view_banner, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        dotContainer = (LinearLayout) findViewById(R.id.dots);

        //点击清除banner
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiDataManager.getInstance().clearBanners();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // No dots means a single banner or none yet, which needs neither dot updates nor
                // auto-play.
                if (dots == null) {
                    return;
                }
                if (dots.size() == 1) {
                    return;
                }

                // Example with three banners: pages are [copy of 3, 1, 2, 3, copy of 1]. Landing
                // on page 0 jumps without animation to page 3, landing on page 4 jumps to page 1;
                // the jump fires this listener again for the real page, which then updates the
                // dots and the timer.
                if (adapter.isLooping()) {
                    if (position == 0) {
                        viewPager.setCurrentItem(adapter.getCount() - 2, false);
                        return;
                    } else if (position == adapter.getCount() - 1) {
                        viewPager.setCurrentItem(1, false);
                        return;
                    }
                }

                // Page 1 is the first real banner, so the dot index is the page minus one.
                int dotIndex = position - 1;
                if (dots != null
                        && dots.size() > dotIndex) {
                    for (int i = 0; i < dots.size(); i++) {
                        dots.get(i).setImageResource(i == dotIndex
                                ? R.drawable.ic_banner_dot_on
                                : R.drawable.ic_banner_dot_off);
                    }
                }

                View view = ((BannerPagerAdapter) viewPager.getAdapter())
                        .getView(position);
                // Keeps a single pending turn: any earlier scheduled turn is dropped before the
                // next one is queued.
                viewPager.removeCallbacks(autoPlayTask);
                if (view != null) {
                    // The next page wraps among the real pages: with five pages, 5 - 2 = 3, so
                    // page 1 schedules 2, page 2 schedules 3 and page 3 schedules 3 % 3 + 1 = 1.
                    autoPlayTask.page = position % (adapter.getCount() - 2) + 1;
                    viewPager.postDelayed(autoPlayTask, autoPlayInterval);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Hidden until the image listener sees the first picture load.
        setVisibility(GONE);
    }

    /**
     * Builds or refreshes the pages and dots; the dot count treats null as zero banners. With more
     * than one banner it moves to page 1, the first real banner, because page 0 is the wrap-around
     * copy.
     */
    public final void setBanners(List<BannerInfo> bannerInfos, long autoPlayInterval) {
        int count = bannerInfos != null ? bannerInfos.size() : 0;
        if (autoPlayInterval > 0) {
            this.autoPlayInterval = autoPlayInterval;
        }
        setDotCount(count);
        // The adapter is created once; later calls rebuild its views and notify the pager, which
        // recreates every page because getItemPosition returns POSITION_NONE.
        if (adapter == null) {
            adapter = new BannerPagerAdapter(bannerInfos);
            viewPager.setAdapter(adapter);
        } else {
            adapter.setItems(bannerInfos);
            adapter.notifyDataSetChanged();
        }
        if (count > 1) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Dots are rebuilt from scratch on each call; with one banner or none the container stays
     * empty.
     */
    private void setDotCount(int count) {
        dotContainer.removeAllViews();
        if (count > 1) {
            dots = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                // 2 dp converted to pixels on each side, so neighbouring dots sit 4 dp apart.
                int padding = SystemUtil.dip2px(getContext(), 2.0F);
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(R.drawable.ic_banner_dot_off);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                params.rightMargin = padding;
                dot.setLayoutParams(params);
                dots.add(dot);
                dotContainer.addView(dot);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-play after reattachment, computing the next page from the current one with
        // the same wrap rule as onPageSelected.
        if (adapter != null && adapter.isLooping()) {
            viewPager.removeCallbacks(autoPlayTask);
            autoPlayTask.page = viewPager.getCurrentItem() % (adapter.getCount() - 2) + 1;
            viewPager.postDelayed(autoPlayTask, autoPlayInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(autoPlayTask);
        // Clearing the loaded flag lets the next completed picture load size and show the banner
        // again.
        imageListener.reset();
    }

    @Override
    public void onClick(View v) {
        // Only page views carry a BannerInfo tag, set in setItems. An isEmbedded value of 1 opens
        // the site URL inside the app with the banner title; any other value hands the URL to
        // whichever activity handles ACTION_VIEW.
        if (v.getTag() != null
                && v.getTag() instanceof BannerInfo) {
            BannerInfo bannerInfo = (BannerInfo) v.getTag();
            if (bannerInfo.getIsEmbedded() == 1) {
                ActivityUtil.openWebPage(getContext(), bannerInfo.getTitle(),
                        bannerInfo.getSiteUrl());
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(bannerInfo.getSiteUrl()));
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Holds prebuilt page views instead of inflating per position: instantiateItem attaches the
     * stored view and destroyItem detaches it, so each view object is reused across scrolls.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private List<View> views;
        private boolean looping;

        /**
         * Every page's picture loads through the shared imageListener, so whichever picture
         * completes first drives the banner's sizing.
         */
        private View createItemView(BannerInfo bannerInfo) {
            View itemView = View.inflate(getContext(), R.layout.item_view_pager, null);
            ImageView pictureView = (ImageView) itemView.findViewById(R.id.picture);
            ImageLoader.getInstance().displayImage(
                    bannerInfo.getPictureUrl(),
                    pictureView, ImageLoaderOptions.cacheOptions, imageListener);
            return itemView;
        }

        public BannerPagerAdapter(List<BannerInfo> items) {
            setItems(items);
        }

        public final void setItems(List<BannerInfo> items) {
            looping = false;
            if (items == null) {
                views = null;
            }
            List<View> views = new ArrayList<>();

            // Each view gets its banner as tag and the outer view as click listener, which onClick
            // uses to open the banner.
            for (BannerInfo bannerInfo : items) {
                View view = createItemView(bannerInfo);
                view.setTag(bannerInfo);
                view.setOnClickListener(BannerView.this);
                views.add(view);
            }
            // copies of the last and first page at both ends allow endless scrolling
            if (views.size() > 1) {
                // Edge copies get no tag or click listener; they are shown only until
                // onPageSelected jumps to the matching real page.
                views.add(0, createItemView(items.get(items.size() - 1)));
                views.add(createItemView(items.get(0)));
                looping = true;
            }
            this.views = views;
        }

        public final boolean isLooping() {
            return looping;
        }

        /**
         * Returns null for positions outside the list instead of letting views.get throw.
         */
        public final View getView(int position) {
            try {
                if (views != null) {
                    return views.get(position);
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @Override
        public int getCount() {
            return views != null ?
                    views.size()
                    : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(((View) object));
        }
    }

    /**
     * One shared task: each posting overwrites its target page, and removeCallbacks with this
     * instance cancels any pending turn.
     */
    private BannerAutoPlayTask autoPlayTask = new BannerAutoPlayTask();

    private class BannerAutoPlayTask implements Runnable {
        /**
         * Target page, set just before each posting.
         */
        int page;

        @Override
        public void run() {
            viewPager.setCurrentItem(page, true);
        }
    }

    private DefauleListener imageListener = new DefauleListener();

    private class DefauleListener implements ImageLoadingListener {

        /**
         * Lets sizing and showing happen once per attachment even when several pictures finish;
         * compareAndSet admits only the first completion.
         */
        private AtomicBoolean loaded = new AtomicBoolean(false);

        public final void reset() {
            loaded.set(false);
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (loaded.compareAndSet(false, true)) {
                WindowManager wm = (WindowManager) getContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                // Example: a 1080 px wide screen and a 720 x 240 bitmap give a scale of 1.5 and a
                // banner height of 360 px.
                int screenWidth = wm.getDefaultDisplay().getWidth();
                int width = screenWidth;
                double proportion = 1.0 * width / bitmap.getWidth();

                int height = (int) (bitmap.getHeight() * proportion);
                // This params type assumes the parent is an AbsListView. Once the list has laid the
                // banner out, its own params are kept: they mark the banner as a header (or its
                // row type), so that the list never hands it to the adapter as another row.
                ViewGroup.LayoutParams params = getLayoutParams() != null ? getLayoutParams()
                        : new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
                params.height = height;
                setLayoutParams(params);
                // Showing only now keeps an empty banner from taking up space in the list.
                clearButton.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }
}
