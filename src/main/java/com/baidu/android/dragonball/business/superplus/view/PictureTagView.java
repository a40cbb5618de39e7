/*
 * Concrete tag view: it inflates a layout with a text label and an icon, and keeps the tag's type,
 * value, text and position in one TagViewData that the editor reads and updates. The icon follows
 * the tag type, and setTagViewData swaps in a caller's data object, so changes made through this
 * view land in that object.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.agile.framework.log.LogTool;
import com.baidu.android.dragonball.R;

public class PictureTagView extends TagView {

    private static final String TAG = "PictureTagView";
    private Context context;
    private TextView tagTextView;
    private ImageView tagIconView;
    private TagViewData tagViewData;

    public PictureTagView(Context context) {
        super(context);
        this.context = context;
        initTagData();
    }

    public PictureTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTagData();
    }

    /**
     * Builds a filled tag: type 1 text, 2 friend, 3 location, with the value as the id; a null
     * text is not stored but is still passed to the label.
     */
    public PictureTagView(Context context, String text, int tagType, long value) {
        super(context);
        this.context = context;

        LogTool.logDebug(TAG, "init");
        tagViewData = new TagViewData();
        tagViewData.setTagType(tagType);
        tagViewData.setTagValue(value);
        if (text != null) {
            tagViewData.setText(text);
        }
        inflateViews();
        setTagViewIcon(tagType);
        setTagViewText(text);
    }

    /**
     * Empty tag with default data (type 0, value 0, position 0, 0), to be filled later by
     * setTagViewData.
     */
    private void initTagData() {
        LogTool.logDebug(TAG, "init");
        tagViewData = new TagViewData();
        inflateViews();
    }

    private void inflateViews() {
        // Attached to this view, so the two child views are found under it.
        LayoutInflater.from(context).inflate(R.layout.picture_tag_item_view, this);
        tagTextView = (TextView) findViewById(R.id.tag_content_view);
        tagIconView = (ImageView) findViewById(R.id.trigon_view);
    }

    public void setTagViewText(String text) {
        tagTextView.setText(text);
    }

    public void setTagIcon(Bitmap bitmap) {
        tagIconView.setImageBitmap(bitmap);
    }

    public void setTagIcon(Drawable drawable) {
        tagIconView.setImageDrawable(drawable);
    }

    public void setTagIcon(int resId) {
        tagIconView.setImageResource(resId);
    }

    public ImageView getTagIconView() {
        return tagIconView;
    }

    @Override
    public TextView getTagContentView() {
        return tagTextView;
    }

    /**
     * Types other than 1 to 3 leave the icon as it was.
     */
    public void setTagViewIcon(int tagType) {
        switch (tagType) {
            // free text tag
            case 1:
                tagIconView.setImageResource(R.drawable.tag_8);
                break;
            // friend tag
            case 2:
                tagIconView.setImageResource(R.drawable.tag_6);
                break;
            // location tag
            case 3:
                tagIconView.setImageResource(R.drawable.tag_7);
                break;
            default:
                break;
        }
    }

    @Override
    public int getTagType() {
        return tagViewData.getTagType();
    }

    @Override
    public long getTagValue() {
        return tagViewData.getTagValue();
    }

    /**
     * Stores fractions of the container size, not pixels; the caller sets the view's own layout.
     */
    @Override
    public final void setTagPosition(float x, float y) {
        tagViewData.setX(x);
        tagViewData.setY(y);
    }

    public void setTagValue(long value) {
        tagViewData.setTagValue(value);
    }

    public String getTagText() {
        return tagViewData.getText();
    }

    /**
     * Keeps the given object itself, so later setTagPosition calls write into it; null is ignored
     * and the old data is kept.
     */
    @Override
    public void setTagViewData(TagViewData data) {
        if (data != null) {
            this.tagViewData = data;
            setTagViewIcon(data.getTagType());
            setTagViewText(data.getText());
        }
    }

    @Override
    public TagViewData getTagViewData() {
        return tagViewData;
    }
}
