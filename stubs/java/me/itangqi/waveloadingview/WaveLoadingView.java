// Stand-in for WaveLoadingView (me.itangqi.waveloadingview): a circle filled from the bottom in the
// wave colour up to the progress value (0..100), with a border and the top title if set. The fill
// edge is flat, so there is no wave to animate.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    public enum ShapeType { CIRCLE }

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private String mTopTitle;
    private int mProgress;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mTitlePaint.setStyle(Paint.Style.STROKE);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The shape is ignored and this stub always draws a circle; the library also offers triangle,
     * square and rectangle shapes.
     */
    public void setShapeType(ShapeType shapeType) {
    }

    public void setTopTitle(String topTitle) {
        mTopTitle = topTitle;
        invalidate();
    }

    /**
     * This stub draws no centre or bottom title, so their colour and size are dropped; the library
     * draws both titles.
     */
    public void setCenterTitleColor(int color) {
    }

    public void setBottomTitleSize(float size) {
    }

    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAmplitudeRatio(int ratio) {
    }

    public void setWaveColor(int color) {
        mWavePaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setTopTitleStrokeColor(int color) {
        mTitlePaint.setColor(color);
        invalidate();
    }

    public void setTopTitleStrokeWidth(float width) {
        mTitlePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setAnimDuration(long duration) {
    }

    public void startAnimation() {
    }

    public void pauseAnimation() {
    }

    public void resumeAnimation() {
    }

    public void cancelAnimation() {
    }

    public void setProgressValue(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        canvas.drawRect(cx - r, cy + r - 2 * r * mProgress / 100f, cx + r, cy + r, mWavePaint);
        canvas.restore();
        if (mBorderPaint.getStrokeWidth() > 0) {
            canvas.drawCircle(cx, cy, r - mBorderPaint.getStrokeWidth() / 2, mBorderPaint);
        }
        if (mTopTitle != null && mTopTitle.length() > 0) {
            canvas.drawText(mTopTitle, cx, cy - r / 2, mTitlePaint);
        }
    }
}
