/*
 * Renders one POI row: the first picture's thumbnail, the title, a formatted interest count, the
 * recommendation text and a coloured price. Every constructor inflates the layout and caches the
 * child views. setData fills them and ignores a null POI.
 */
package com.baidu.android.dragonball.business.topics;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.dragonball.R;
import com.baidu.android.dragonball.business.poi.bean.Picture;
import com.baidu.android.dragonball.business.poi.bean.PoiResponseBo;
import com.baidu.android.dragonball.imageloader.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicPoiItemView extends LinearLayout {
    public TopicPoiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopicPoiItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public TopicPoiItemView(Context context) {
        super(context);
        initViews(context);
    }

    private ImageView thumbView;
    private TextView titleView;
    private TextView priceView;
    private TextView interestedView;
    private TextView descView;

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.topic_poi_item, this);
        thumbView = (ImageView) findViewById(R.id.thumb);
        titleView = (TextView) findViewById(R.id.poi_title);
        priceView = (TextView) findViewById(R.id.price);
        interestedView = (TextView) findViewById(R.id.interested_view);
        descView = (TextView) findViewById(R.id.desc);
    }

    public void setData(PoiResponseBo poi) {
        if (poi != null) {
            Context context = getContext();
            List<Picture> pictureList = poi.getPicture();
            // Only the first picture is used. With no pictures, or a null first picture, thumbView
            // keeps whatever image it already had.
            if (pictureList != null && pictureList.size() > 0) {
                Picture picture = pictureList.get(0);
                if (picture != null) {
                    ImageLoader.getInstance().displayImage(picture.getThumbURL(), thumbView, ImageLoaderOptions.stretchedOptions);
                }
            }
            titleView.setText(poi.getTitle());
            // The interest count is substituted into the interested_format string resource.
            interestedView.setText(context.getString(R.string.interested_format, poi.getInterestedCount()));
            descView.setText(poi.getRecDesc());
            String priceTitle = context.getString(R.string.poi_cost_in_rmb);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(priceTitle);
            // The span starts after the label, so only the price value is coloured. For a
            // 4-character label, "￥88" spans offsets 4 to 7.
            int priceStart = spannableString.length();
            int poiCost = poi.getCostNum();
            // A negative cost shows 未知. Otherwise the amount is prefixed with the fullwidth yen
            // sign.
            String price = poiCost < 0 ? "未知" : "\uFFE5" + poiCost;
            spannableString.append(price);
            int priceEnd = spannableString.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.topic_poi_item_price_color));
            // With an exclusive-exclusive span, text inserted at either edge later would not take
            // the colour.
            spannableString.setSpan(colorSpan, priceStart, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        }
    }
}
