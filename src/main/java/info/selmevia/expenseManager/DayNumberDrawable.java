package info.selmevia.expenseManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import info.selmevia.expenseManagercn.R;

/**
 * Draws a calendar box icon with a day number centred over it.
 */
public final class DayNumberDrawable extends Drawable {

	// currently rendered String
	private String text = "1";

	// paint object used to render the text.
	private final Paint paint;

	/**
	 * Static, so every instance shares the size set by the most recently built one.
	 */
	private static float textSize = 18f;

	private final Rect textBounds = new Rect();

	private static Typeface typeface;

	/**
	 * Static icon bitmap; each new instance decodes it again and replaces it for all instances.
	 */
	private static Bitmap icon;

	public DayNumberDrawable(final Context context) {
		textSize = context.getResources().getDimension(
				R.dimen.today_icon_text_size);
		paint = new Paint();
		paint.setAlpha(255);
		paint.setColor(0xFF424242);
		typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
		paint.setTypeface(typeface);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);

		icon = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_action_calbox);
	}

	/**
	 * Sets the number rendered by this {@link DayNumberDrawable} and
	 * invalidates the drawable.
	 * 
	 * @param number
	 *            The Number to render
	 */
	public void setText(final int number) {
		// Only the text changes here; invalidateSelf asks the host to redraw with it.
		text = Integer.toString(number);
		invalidateSelf();
	}

	@Override
	public void draw(final Canvas canvas) {
		if (icon != null)
			canvas.drawBitmap(icon, -icon.getWidth() / 2.51f, 0, paint);

		// measure the text
		paint.getTextBounds(text, 0, text.length(), textBounds);

		// text height, used to center it vertically
		int textHeight = textBounds.bottom - textBounds.top;

		// get the rectangle that this drawable is allowed to draw into
		final Rect bounds = getBounds();
		// The text baseline sits halfway between the text height and the bottom edge, so the
		// glyphs sit about in the middle: for height 40 and text height 12 the baseline is at
		// 26.5.
		canvas.drawText(text, (bounds.right / 2), (textHeight + bounds.bottom + 1f) / 2f, paint);
	}

	@Override
	public int getOpacity() {
		// UNKNOWN avoids any claim about transparency, since the text and icon cover only part of
		// the bounds.
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void setAlpha(final int alpha) {
		paint.setAlpha(alpha);
	}

	/**
	 * Colour filters are ignored; only alpha reaches the paint.
	 */
	@Override
	public void setColorFilter(final ColorFilter cf) {
	}

}
