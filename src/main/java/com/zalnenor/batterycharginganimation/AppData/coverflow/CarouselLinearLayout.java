/*
 * A LinearLayout that remembers a scale factor and applies it, centred, to its canvas during
 * drawing. setScaleBoth stores the factor and asks for a redraw.
 */
package com.zalnenor.batterycharginganimation.AppData.coverflow;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselLinearLayout extends LinearLayout {

	private float scale = 1f;

	public CarouselLinearLayout(Context context)
	{
		super(context);
	}

	public CarouselLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setScaleBoth(float scale)
	{
		this.scale = scale;
		// Invalidating makes the new factor take effect on the next draw.
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cWidth = getWidth();
		int cHeight = getHeight();
		// The pivot is half the size, using integer division, so a width of 301 gives 150. The
		// scale is set after the layout's own drawing, so it only affects what is drawn on this
		// canvas afterwards.
		canvas.scale(this.scale, this.scale, cWidth/2, cHeight/2);
	}

}
