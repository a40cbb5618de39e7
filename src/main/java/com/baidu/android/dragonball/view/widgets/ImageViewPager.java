/*
 * A ViewPager of URL images that loops by giving the adapter a large virtual page count and
 * mapping each page to an image by modulo. setImages passes the list to the inner adapter and
 * records imageCount. If sliding is allowed, it also jumps to page images.size()*50 so the user
 * can swipe backward as well as forward. The adapter reuses ImageViews that destroyItem pooled.
 * Each view's ImageHolder tag remembers the URL it last requested, so the same URL is not loaded
 * twice. The page-select and page-click callbacks report the real index, page % imageCount.
 * setAllowSlide(false) turns off the pager's touch handling.
 */
package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImageViewPager extends ViewPager {

    /**
     * 页面点击回调接口
     */
    public interface OnPageClickListener {
        void onPageClick(int index);
    }


    /**
     * 图片切换回调接口
     */
    public static interface OnPageSelectListener {
        void onPageSelect(int index, int total);
    }

    /**
     * Set as each ImageView's tag. It holds the URL last requested for that view, so a reused view
     * showing the same URL is not loaded again.
     */
    class ImageHolder {
        String url;
    }

    private ViewPagerAdapter adapter;

    /**
     * The number of real images, kept apart from the adapter's virtual count, and 0 for a null
     * list. It is the modulo divisor, so both callbacks check it before dividing.
     */
    private int imageCount;
    private OnPageSelectListener pageSelectListener;
    private OnPageClickListener pageClickListener;
    private boolean allowSlide = true;

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int index) {
            // For example, with 4 images, page 203 reports index 203 % 4 = 3. With no images it
            // reports 0.
            int realIndex = imageCount > 0 ? index % imageCount : 0;
            if (pageSelectListener != null) {
                pageSelectListener.onPageSelect(realIndex, imageCount);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    public ImageViewPager(Context context) {
        super(context);
        init();
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 设置图片切换回调接口
     * @param listener
     */
    public void setOnPageChangeListener(OnPageSelectListener listener) {
        // This overloads ViewPager's setOnPageChangeListener by parameter type. It only stores the
        // listener, which pageChangeListener calls on each page selection.
        pageSelectListener = listener;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }


    /**
     * 设置是否允许滑动
     * @param allowSlide
     */
    public void setAllowSlide(boolean allowSlide) {
        this.allowSlide = allowSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When sliding is off, both this method and onTouchEvent return false. The pager then
        // neither takes touches away from its children nor scrolls itself.
        return allowSlide ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return allowSlide ? super.onTouchEvent(event) : false;
    }

    /**
     *
     * @param images 图片路径
     */
    public void setImages(List<String> images) {
        adapter.setImages2(images);
        // Taken from the argument rather than the adapter's count, so this is the real number of
        // images.
        this.imageCount = images != null ? images.size() : 0;
        // When sliding is off, the current page is left where it is.
        if (allowSlide) {
            // For example, 6 images give page 300, which maps to image 300 % 6 = 0. A single image
            // gives page 50, and ViewPager clamps that to the only page.
            if (adapter.getCount() > 0) {
                //设置一个大的起始点
                setCurrentItem(images.size() * 50);
            } else {
                setCurrentItem(0);
            }
        }
    }


    /**
     * 初始化adapter对象
     */
    private void init() {
        // The adapter must exist before setImages runs, because setImages uses it without
        // checking. The listener registered next is an OnPageChangeListener, so that call goes to
        // ViewPager's own setter, not the OnPageSelectListener overload.
        adapter = new ViewPagerAdapter();
        setAdapter(adapter);
        // 设置Listener
        setOnPageChangeListener(pageChangeListener);
        // This listener on the pager only logs. Page clicks are reported by the listener each
        // ImageView gets in instantiateItem.
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogTool.logDebug("imageview", "xxxd");
            }
        });
    }

    /**
     * 自定义adapter,负责图片的展示逻辑
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<String> images;

        /**
         * Views removed in destroyItem are kept here, and instantiateItem takes them from the
         * front. A new ImageView is created only when this pool is empty.
         */
        private List<ImageView> recycledViews = new ArrayList<ImageView>();

        /**
         * The bc_logo drawable is shown while loading, for an empty URI and when loading fails.
         * Loaded images fade in over 300 ms.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bc_logo)
                .showImageForEmptyUri(R.drawable.bc_logo)
                .showImageOnFail(R.drawable.bc_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        public ViewPagerAdapter() {

        }

        public final void setImages2(List<String> images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every
            // existing page, so a new list replaces all visible pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((ImageView) view);
            // The removed view goes back into the pool with its tag and click listener still
            // attached.
            recycledViews.add((ImageView) view);

        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // Reused views already carry their ImageHolder tag and click listener. Only newly
            // created views have them set up here.
            if (recycledViews.size() > 0) {
                imageView = recycledViews.remove(0);
            } else {
                imageView = new ImageView(ImageViewPager.this.getContext());
                LayoutParams params = new LayoutParams();
                params.width = LayoutParams.MATCH_PARENT;
                params.height = LayoutParams.MATCH_PARENT;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setTag(new ImageHolder());
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //图片的index
                        if (pageClickListener != null) {
                            if (imageCount > 0) {
                                // Reports the real index of the pager's current page, not the
                                // position this view was created for.
                                pageClickListener.onPageClick(getCurrentItem() % imageCount);
                            } else {
                                pageClickListener.onPageClick(0);
                            }
                        }
                    }
                });
            }
            //查找图片地址
            String url = (images.size() != 0) ? images.get(position % images.size()) : null;

            // The URL is the image at position modulo the list size, or null for an empty list. A
            // load is skipped only when the holder already has the same non-null URL. A null URL
            // is therefore always passed to the loader, which shows the empty-URI placeholder.
            ImageHolder holder = (ImageHolder) imageView.getTag();
            if (url == null || !TextUtils.equals(holder.url, url)) {
                holder.url = url;
                ImageLoader.getInstance().displayImage(holder.url, imageView, options);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            // One image gives a single page. Two or more give 5000 virtual pages, as does an empty
            // non-null list, whose pages all get a null URL. For example, 3 images start at page
            // 150 of 5000.
            return images == null ? 0 : images.size() == 1 ? 1 : 5000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the view is its own key.
            return view == object;
        }
    }
}
