/*
 * Lays out an AutoWrapLayout with fixed-size children and checks where each child lands, how lines
 * wrap, and that drawing is switched on by a divider attribute.
 */
package com.baidu.agile.framework.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.baidu.android.dragonball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wrapping layout of the search tags and the feed labels. */
@RunWith(RobolectricTestRunner.class)
public class AutoWrapLayoutTest {

    private static View item(Context context) {
        // Every child measures 80x30, whatever spec it is given.
        return new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(80, 30);
            }
        };
    }

    private static void layOut(View view, int widthMeasureSpec) {
        // The height is left UNSPECIFIED, so the layout picks its own height from its lines.
        view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void wrappedLineStartsAtTheLeftPaddingAndChildrenKeepGoneAndTheProvidersPadding() {
        Context context = RuntimeEnvironment.getApplication();
        AutoWrapLayout layout = new AutoWrapLayout(context);
        // With width 200 and left padding 20, each line has 180 px for children.
        layout.setPadding(20, 0, 0, 0);
        layout.setPaddingProvider(new AutoWrapLayout.IPaddingProvider() {
            public int getItemPaddingLeft() { return 5; }
            public int getItemPaddingTop() { return 0; }
            public int getItemPaddingRight() { return 0; }
            public int getItemPaddingBottom() { return 0; }
        });
        // A GONE child at index 0 takes no room, so child 1 is placed first at the left padding.
        View gone = item(context);
        gone.setVisibility(View.GONE);
        layout.addView(gone);
        for (int i = 0; i < 3; i++) {
            layout.addView(item(context));
        }
        layOut(layout, MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));

        assertEquals(20, layout.getChildAt(1).getLeft());
        // 20 + 80: child 2 follows child 1 on the same line.
        assertEquals(100, layout.getChildAt(2).getLeft());
        // the third item does not fit in 180 and starts the second line
        assertEquals(20, layout.getChildAt(3).getLeft());
        // Child 3 would span 180..260, past the 200 width, so it starts a new line. That line is
        // one child height (30) lower, at the left padding again.
        assertEquals(30, layout.getChildAt(3).getTop());
        assertEquals(View.GONE, gone.getVisibility());
        // The provider's left padding of 5 ends up on the children themselves.
        assertEquals(5, layout.getChildAt(1).getPaddingLeft());
    }

    @Test
    public void zeroWidthIsMeasuredAndADividerIsDrawn() {
        Context context = RuntimeEnvironment.getApplication();
        // The horizontal_divider attribute should make the layout draw, which the willNotDraw
        // assertion checks.
        AutoWrapLayout layout = new AutoWrapLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontal_divider, "@drawable/btn_clear").build());
        layout.addView(item(context));
        // A zero, UNSPECIFIED width must still measure and lay out without failing.
        layOut(layout, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertFalse(layout.willNotDraw());
    }
}
