package com.baidu.agile.framework.view.widgets.ExpandableTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.dragonball.R;

/**
 * Shows either the full text or a shortened copy, and switches between them on every click.
 */
public class ExpandableTextView extends TextView {

	/**
	 * Starts true, and true selects the trimmed text, so long text first appears shortened.
	 */
	private boolean expanded = true;
	private int trimLength;
	private CharSequence fullText;
	private CharSequence trimmedText;
	private BufferType bufferType;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExpandableTextView);
		// Defaults to 100 when the attribute is absent.
		this.trimLength = a.getInt(R.styleable.ExpandableTextView_trimLength,
				100);
		a.recycle();
		setTextContents(fullText, bufferType);
		refreshText();
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle the state on every click.
				expanded = !expanded;
				// Set the text, it will get collapsed, or expanded as needed.
				refreshText();
				requestFocusFromTouch();
			}
		});
	}

	private void refreshText() {
		super.setText(getDisplayableText(), bufferType);
	}

	private CharSequence getDisplayableText() {
		// if expanded, use the trimmed text to close it up, otherwise reveal the whole fullText.
		return expanded ? trimmedText : fullText;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Both copies are rebuilt before drawing, so the display always matches the current trim
		// length.
		setTextContents(text, type);
		// Show the text for the current state
		refreshText();
	}

	private void setTextContents(CharSequence text, BufferType type) {
		fullText = text;
		// Depends on fullText being assigned on the line above.
		trimmedText = getTrimmedText();
		bufferType = type;
	}

	private CharSequence getTrimmedText() {
		// Only text longer than trimLength is cut; null, or text of exactly trimLength characters,
		// is kept as is. With trimLength 100, a 150-character text becomes 101 characters followed
		// by ".....".
		if (fullText != null && fullText.length() > trimLength) {
			// Keep the first trimLength + 1 characters and append an ellipsis
			return new SpannableStringBuilder(fullText, 0, trimLength + 1)
					.append(".....");
		} else {
			return fullText;
		}
	}

	public CharSequence getOriginalText() {
		return fullText;
	}

	public void setTrimLength(int trimLength) {
		this.trimLength = trimLength;
		// Reuses the stored text and buffer type so the trimmed copy is recut at the new length.
		setTextContents(fullText, bufferType);
		refreshText();
	}

	public int getTrimLength() {
		return this.trimLength;
	}
}
