// Stand-in for WaveDrawable (com.race604.drawable.wave): draws the wrapped drawable only up to its
// level (0..10000 shows that fraction from the bottom), or whole when indeterminate. The fill edge
// is flat, so the wave settings have nothing to shape.
package com.race604.drawable.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class WaveDrawable extends Drawable {
    private final Drawable mDrawable;
    private boolean mIndeterminate;

    public WaveDrawable(Context context, int drawableResId) {
        mDrawable = context.getDrawable(drawableResId);
    }

    public void setWaveAmplitude(int amplitude) {
    }

    public void setWaveLength(int length) {
    }

    public void setWaveSpeed(int speed) {
    }

    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Indeterminate mode here only draws the whole drawable and animates nothing, while the
        // library's indeterminate mode keeps the wave level moving.
        int level = mIndeterminate ? 10000 : getLevel();
        canvas.save();
        canvas.clipRect(b.left, b.bottom - b.height() * level / 10000, b.right, b.bottom);
        mDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mDrawable.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }
}
