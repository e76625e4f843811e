/*
 * Base drawable that owns one Paint for subclasses to draw with; alpha and color-filter changes go
 * to that paint.
 */
package widget.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * @Note 带画笔的 Drawable
 */
public abstract class PaintDrawable extends Drawable {
	
	/**
	 * Starts as an anti-aliased fill; subclasses may change its style or color.
	 */
	public Paint paint;
	
	public PaintDrawable() {
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(0xffaaaaaa);
	}
	
	@Override
	public int getOpacity() {
		// Always reports TRANSLUCENT, whatever alpha is set, so the drawable is never treated as
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
	
	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}
}
