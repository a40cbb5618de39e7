/*
 * Abstract base for tags on a picture: a RelativeLayout with package-private hooks for a tag's
 * type, value, position and data. Its nested TagViewData holds one tag's type, value, text and
 * position, the position as fractions of the container.
 */
package com.baidu.android.dragonball.business.superplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class TagView extends RelativeLayout {

    abstract void setTagPosition(float x, float y);

    abstract int getTagType();

    abstract long getTagValue();

    abstract void setTagViewData(TagViewData data);

    abstract TagViewData getTagViewData();
    
    /**
     * Returns null unless overridden; the editor measures tag text through this view's paint, so
     * the tags it places need an override.
     */
    public TextView getTagContentView() {
        return null;
    }

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Has no equals override, so lists find entries by identity.
     */
    public static class TagViewData {

        // 1: free text tag, 2: friend tag, 3: location tag
        private int tagType;
        private long tagValue;
        private float x;   // fraction of the container width
        private float y;   // fraction of the container height
        private String tagText;

        public final float getX() {
            return x;
        }

        public final void setX(float x) {
            this.x = x;
        }

        public final float getY() {
            return y;
        }

        public final void setY(float y) {
            this.y = y;
        }

        public final String getText() {
            return tagText;
        }

        public final void setText(String text) {
            this.tagText = text;
        }

        public final int getTagType() {
            return tagType;
        }

        public final void setTagType(int tagType) {
            this.tagType = tagType;
        }

        public final long getTagValue() {
            return tagValue;
        }

        public final void setTagValue(long tagValue) {
            this.tagValue = tagValue;
        }

        public TagViewData() {

        }

        /**
         * Full constructor; x and y are fractions, e.g. 0.5 and 0.5 for the container's center.
         */
        public TagViewData(int tagType, long tagValue, String tagText, float x, float y) {
            super();
            this.tagType = tagType;
            this.tagValue = tagValue;
            this.tagText = tagText;
            this.x = x;
            this.y = y;
        }

    }

}
