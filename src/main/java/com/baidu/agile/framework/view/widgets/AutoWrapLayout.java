/*
 * ViewGroup that flows its children left to right and wraps to a new line when the next child
 * would overflow the width. It supports optional fixed columns, a line limit and dividers drawn
 * between items and between lines. onMeasure does the work: it measures each child, records its
 * position in childLefts and childTops, counts in visibleItemCount the children before the
 * cut-off, and collects divider rectangles. onLayout places children from those arrays and hides
 * the rest, and onDraw strokes the dividers. The constructors that take attributes read the
 * settings from XML.
 */
package com.baidu.agile.framework.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.tools.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AutoWrapLayout extends ViewGroup {

	/**
	 * Each Rect keeps left and top as usual. A horizontal divider stores its length in right and
	 * its thickness in bottom; a vertical one stores its thickness in right and its length in
	 * bottom. onDraw reads them that way.
	 */
	private List<Rect> horizontalDividers;
	private List<Rect> verticalDividers;

	private Paint horizontalDividerPaint;
	private Paint verticalDividerPaint;
	private int verticalDividerWidth = 0;
	private int horizontalDividerWidth = 0;

	private int horizontalSpacing;
	private int verticalSpacing;
	/**
	 * Zero or less means no limit; a positive value caps the number of lines measured.
	 */
	private int maxLines = 0;

	/**
	 * Number of leading children that were either placed or are GONE; onLayout hides every child
	 * that is not GONE at or past this index.
	 */
	private int visibleItemCount = 0;
	private int verticalDividerTopInset = 0;
	private int verticalDividerBottomInset = 0;
	private int horizontalDividerLeftInset = 0;
	private int horizontalDividerRightInset = 0;
	private int[] childLefts;
	private int[] childTops;
	private boolean stretchLastLine = false;

	private int itemWidth = 0;
	private int columns = 0;

	/**
	 * Null until setPaddingProvider is called, and while null, clearItemPadding leaves children's
	 * padding as it is.
	 */
	private IPaddingProvider paddingProvider;
	private IMoreLinesStateListener moreLinesListener;
	private boolean hasMoreLines = false;

	public AutoWrapLayout(Context context) {
		super(context);
		initLists();
	}

	public AutoWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLists();
		readAttributes(context, attrs);
	}

	public AutoWrapLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLists();
		readAttributes(context, attrs);
	}

	/**
	 * 设定子孩子的padding值
	 */
	public void setPaddingProvider(IPaddingProvider paddingProvider) {
		// Null selects the all-zero provider, which sets children's padding to 0, unlike the
		// initial null, which leaves padding untouched.
		if (paddingProvider != null) {
			this.paddingProvider = paddingProvider;
		} else {
			this.paddingProvider = noPaddingProvider;
		}
		
		requestLayout();
		invalidate();
	}

	public void setMaxLines(int lines) {
		this.maxLines = lines;
		requestLayout();
		invalidate();
	}

	public void setMoreLinesChangeListener(IMoreLinesStateListener listener) {
		moreLinesListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (horizontalDividerPaint != null) {
			for (int i = 0; i < horizontalDividers.size(); i++) {
				Rect item = horizontalDividers.get(i);
				// Draws from (left, top) across a length of right pixels, with the stroke width
				// set on the paint.
				canvas.drawLine(item.left, item.top, item.left + item.right,
						item.top, horizontalDividerPaint);
			}
		}

		if (verticalDividerPaint != null) {
			for (int i = 0; i < verticalDividers.size(); i++) {
				Rect item = verticalDividers.get(i);
				canvas.drawLine(item.left, item.top, item.left, item.top
						+ item.bottom, verticalDividerPaint);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		// Positions come from the arrays filled in onMeasure. Children cut off by maxLines are
		// made INVISIBLE, not GONE, so the next measure pass still measures them and can place
		// them again. GONE children are left as they are.
		for (int currentIndex = 0; currentIndex < childCount; currentIndex++) {
			View item = getChildAt(currentIndex);
			if (item.getVisibility() == View.GONE) {
				continue;
			}
			// Placed children take indexes 0 to visibleItemCount - 1 with no gaps, because
			// measuring stops at the first child that overflows the last allowed line.
			if (currentIndex < visibleItemCount) {
				int left = childLefts[currentIndex];
				int top = childTops[currentIndex];

				item.setVisibility(View.VISIBLE);
				if (item.getVisibility() != View.GONE) {
					item.layout(left, top, left + item.getMeasuredWidth(), top
							+ item.getMeasuredHeight());
				}
			} else {
				item.setVisibility(View.INVISIBLE);
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);

		int childCount = getChildCount();

		// 空间不足时忽略对应的padding
		if (maxWidth - paddingLeft - paddingRight <= 0) {
			// Example: width 20 with left padding 15 and right padding 10 drops the right padding
			// (20 - 25 <= 0) but keeps the left (20 - 15 > 0), leaving 5 for children.
			paddingRight = 0;
		}
		if (maxWidth - paddingLeft <= 0) {
			paddingLeft = 0;
		}

		// A size of 0 skips the flow layout entirely and falls back to the default measurement.
		if (maxWidth > 0) {
			int usedSpace = 0;
			int usedLines = 0;
			int usedHeight = 0;
			// totalHeight ends as the bottom of the lowest placed line, measured from the view's
			// top and including the top padding.
			int totalHeight = getPaddingTop();
			int lineTop = totalHeight;
			View lastChildNeedsClear = null;

			childLefts = new int[childCount];
			childTops = new int[childCount];

			horizontalDividers.clear();
			verticalDividers.clear();

			visibleItemCount = 0;
			hasMoreLines = false;

			int workingWidth = maxWidth - paddingLeft - paddingRight;
			int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(workingWidth,
					MeasureSpec.AT_MOST);
			int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);

			if (columns > 0) {
				int spaceForAllDividers = verticalDividerWidth;
				// Fixed columns give each child an exact width of the working width minus one
				// divider width, divided evenly; for example 301 wide, divider 1 and 3 columns
				// gives 100 each.
				int size = ((workingWidth - spaceForAllDividers) / columns);
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size,
						MeasureSpec.EXACTLY);
			}
			// A positive itemWidth is passed as an exact height for every child.
			if (itemWidth > 0) {
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth,
						MeasureSpec.EXACTLY);
			}

			for (int currentIndex = 0; currentIndex < childCount; currentIndex++) {
				View item = getChildAt(currentIndex);
				if (item.getVisibility() != View.GONE) {
					boolean needsToClear = false;

					// 把padding设为paddingProvider给的值
					clearItemPadding(item);

					// 让孩子决定自己想要的高度和宽度
					item.measure(childWidthMeasureSpec, childHeightMeasureSpec);

					// Spacing and divider are added after each child, so they never count against
					// the child that ends a line. Example: width 300, spacing 10, divider 1 and
					// 100-wide children: the first two sit at 0 and 111, usedSpace becomes 222,
					// and the third wraps because 222 + 100 > 300.
					boolean nextChildWillBreak = (usedSpace
							+ item.getMeasuredWidth() > workingWidth);
					if (nextChildWillBreak) {
						if (lastChildNeedsClear != null) {
							if (stretchLastLine) {
								// The last child of the finished line is re-measured at an exact
								// width: its own width plus the width left on the line plus one
								// spacing.
								int finalSpecWidth = (workingWidth - (usedSpace))
										+ horizontalSpacing
										+ lastChildNeedsClear.getMeasuredWidth();
								lastChildNeedsClear.measure(
										MeasureSpec.makeMeasureSpec(finalSpecWidth,
												MeasureSpec.EXACTLY),
										childHeightMeasureSpec);
							}
							clearItemPadding(lastChildNeedsClear);
							lastChildNeedsClear = null;
						}

						usedSpace = 0;
						usedLines += 1;
						// the same child is measured again on the new line
						currentIndex -= 1;
						// The gap between lines is verticalSpacing plus the divider thickness, and
						// the divider added next is centred in that gap.
						lineTop += (usedHeight + (verticalSpacing)
								+ horizontalDividerWidth);

						horizontalDividers.add(new Rect(
								horizontalDividerLeftInset, lineTop
										- verticalSpacing / 2
										- horizontalDividerWidth / 2,
								workingWidth - horizontalDividerLeftInset
										- horizontalDividerRightInset,
								horizontalDividerWidth));

						usedHeight = 0;
						// With maxLines 2, the second wrap makes usedLines 2, so measuring stops
						// and later children stay outside visibleItemCount.
						if ((maxLines) > 0 && usedLines > maxLines - 1) {
							hasMoreLines = true;
							break;
						}
						continue;
					} else {
						childLefts[currentIndex] = usedSpace + paddingLeft;
						usedHeight = Math
								.max(item.getMeasuredHeight(), usedHeight);

						if (usedSpace > 0) {
							// Uses the tallest height on this line so far, minus both insets, and
							// the divider is centred in the spacing before this child.
							int dividerHeight = (usedHeight - verticalDividerBottomInset
									- verticalDividerTopInset);
							verticalDividers.add(new Rect(usedSpace
									+ paddingLeft - horizontalSpacing / 2
									- verticalDividerWidth / 2,
									verticalDividerTopInset + lineTop,
									verticalDividerWidth, dividerHeight));
						}

						usedSpace += item.getMeasuredWidth() + (horizontalSpacing)
								+ verticalDividerWidth;

						childTops[currentIndex] = lineTop;
						totalHeight = lineTop + usedHeight;
						visibleItemCount += 1;
						needsToClear = true;
					}

					lastChildNeedsClear = needsToClear ? item
							: lastChildNeedsClear;
				} else {
					// GONE children take no space but still count, so indexes keep lining up with
					// onLayout.
					visibleItemCount += 1;
				}
			}

			// The final line gets the same stretch and padding pass as each earlier line.
			if (lastChildNeedsClear != null) {
				if (stretchLastLine) {
					int finalSpecWidth = (workingWidth - usedSpace)
							+ horizontalSpacing+ lastChildNeedsClear.getMeasuredWidth();
					lastChildNeedsClear.measure(MeasureSpec.makeMeasureSpec(
							finalSpecWidth, MeasureSpec.EXACTLY),
							childHeightMeasureSpec);
				}
				clearItemPadding(lastChildNeedsClear);
			}
			// Width follows the parent's spec, while height is forced to the laid-out content plus
			// the bottom padding.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(totalHeight
					+ getPaddingBottom(), MeasureSpec.EXACTLY));

			// Called after every measure pass that had a positive width, whether or not
			// hasMoreLines changed.
			if (moreLinesListener != null) {
				moreLinesListener.onMoreLinesChanged();
			}
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void initLists() {
		horizontalDividers = new ArrayList<Rect>();
		verticalDividers = new ArrayList<Rect>();
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.autoWrapLayout);

		// Attributes are read by index in the styleable's order; the divider thicknesses default
		// to 1 pixel and everything else to 0 or false.
		horizontalSpacing = (int) (a.getDimension(0, 0));

		verticalSpacing = (int) (a.getDimension(1, 0));

		verticalDividerTopInset = (int) (a.getDimension(2, 0));

		verticalDividerBottomInset = (int) (a.getDimension(3, 0));

		horizontalDividerLeftInset = (int) (a.getDimension(9, 0));

		horizontalDividerRightInset = (int) (a.getDimension(10, 0));

		verticalDividerWidth = (int) (a.getDimension(13, 1));

		horizontalDividerWidth = (int) (a.getDimension(12, 1));

		columns = a.getInteger(8, 0);

		maxLines = a.getInt(6, 0);

		itemWidth = (int) (a.getDimension(11, 0));

		stretchLastLine = a.getBoolean(7, false);

		// A divider kind is drawn only when its drawable is given, and the drawable is tiled as a
		// shader so the stroke shows its pattern.
		Drawable b = a.getDrawable(4);

		if (b != null) {
			horizontalDividerPaint = createDividerPaint(b);
			horizontalDividerPaint.setStrokeWidth(horizontalDividerWidth);
		}

		b = a.getDrawable(5);
		if (b != null) {
			verticalDividerPaint = createDividerPaint(b);
			verticalDividerPaint.setStrokeWidth(verticalDividerWidth);
		}
		// A ViewGroup draws itself only when told to, and the dividers are drawn in onDraw.
		setWillNotDraw(horizontalDividerPaint == null && verticalDividerPaint == null);
		a.recycle();
	}

	private static Paint createDividerPaint(Drawable b) {
		Bitmap sourceBitmap = SystemUtil.drawableToBitmap(b);
		Paint result = new Paint(Paint.ANTI_ALIAS_FLAG);
		result.setShader(new BitmapShader(sourceBitmap, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT));
		return result;
	}

	/**
	 * Applies the provider's four padding values to the view, and does nothing when there is no
	 * provider.
	 */
	private void clearItemPadding(View view) {
		if (paddingProvider != null) {
			int l = paddingProvider.getItemPaddingLeft();
			int r = paddingProvider.getItemPaddingRight();
			int t = paddingProvider.getItemPaddingTop();
			int b = paddingProvider.getItemPaddingBottom();
			view.setPadding(l, t, r, b);
		}
	}

	public interface IPaddingProvider {
		int getItemPaddingLeft();

		int getItemPaddingTop();

		int getItemPaddingRight();

		int getItemPaddingBottom();
	}

	private static final IPaddingProvider noPaddingProvider = new IPaddingProvider() {
		@Override
		public final int getItemPaddingLeft() {
			return 0;
		}

		@Override
		public final int getItemPaddingTop() {
			return 0;
		}

		@Override
		public final int getItemPaddingRight() {
			return 0;
		}

		@Override
		public final int getItemPaddingBottom() {
			return 0;
		}
	};

	public interface IMoreLinesStateListener {
		void onMoreLinesChanged();
	}
}
