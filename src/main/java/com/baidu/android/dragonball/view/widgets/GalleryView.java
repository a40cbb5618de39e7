/*
 * Shows a list of image URLs in a ScaleGallery that can be scrolled as if it never ends. init
 * inflates the layout, finds the gallery and attaches the inner adapter, which reads the images
 * field directly. showImages replaces that list, notifies the adapter, and moves the selection far
 * into a large virtual range so the user can scroll both ways. The adapter maps each virtual
 * position to a real image by taking it modulo the list size, and loads it through ImageLoader
 * with the shared options.
 */
package com.baidu.android.dragonball.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.baidu.agile.framework.view.widgets.ScaleGallery;
import com.baidu.agile.framework.view.widgets.ScaleImageView;
import com.baidu.android.dragonball.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GalleryView extends RelativeLayout {
    /**
     * Shared by all instances. Images are cached in memory and on disk, stretched exactly to the
     * view, decoded as RGB_565 and faded in over 100 ms. The view is reset before each load, so a
     * reused view does not keep showing its previous image.
     */
    private final static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .resetViewBeforeLoading(true)
            .displayer(new FadeInBitmapDisplayer(100))
            .build();

    public GalleryView(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalleryView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_gallery, this);
        adapter = new GalleryAdapter();
        gallery = (ScaleGallery) findViewById(R.id.view_gallery_contentview);
        gallery.setAdapter(adapter);
    }

    public ScaleGallery getGallery() {
        return gallery;
    }

    private GalleryAdapter adapter;
    private ScaleGallery gallery;
    private List<String> images;

    private class GalleryAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // Two or more images give Integer.MAX_VALUE positions, a strip that is effectively
            // unbounded. One image gives 1, so it does not loop, and a null list gives 0.
            return images == null ? 0 : images.size() > 1 ? Integer.MAX_VALUE : images.size();
        }

        @Override
        public Object getItem(int position) {
            if (images != null) {
                // A virtual position maps to a real index by modulo. For example, with 3 images,
                // position 604 gives 604 % 3 = 1.
                return images.get(position % images.size());
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return images == null ? 0 : position % images.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled ScaleImageView is reused as it is. Only newly created views get
            // fill-parent Gallery layout params.
            ScaleImageView innerView = (ScaleImageView) convertView;
            if (innerView == null) {
                innerView = new ScaleImageView(getContext());
                innerView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                        Gallery.LayoutParams.FILL_PARENT));
            }
            ImageLoader.getInstance().displayImage(images.get(position % images.size()), innerView,
                    displayOptions);
            return innerView;
        }
    }

    /**
     *
     * @param images
     *            图片url列表
     */
    public final void showImages(List<String> images, int defaultPosition) {
        this.images = images;
        adapter.notifyDataSetChanged();
        // The selection starts 200 full cycles in, plus defaultPosition. For example, 4 images and
        // defaultPosition 2 give 802, which maps back to image 802 % 4 = 2 and leaves 800
        // positions to scroll left. The images argument must not be null, because its size is read
        // here.
        gallery.setSelection(200 * this.images.size() + defaultPosition);
    }
}
