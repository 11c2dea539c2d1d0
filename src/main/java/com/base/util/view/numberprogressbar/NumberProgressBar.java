package com.base.util.view.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar: the reached part, the percent text after it, then the rest.
 */
public class NumberProgressBar extends View {
    private static final int REACHED_COLOR = Color.parseColor("#3F8EFC");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    private int max = 100;
    private int progress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(2);
        textOffset = dp(3);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    /**
     * Values below 1 are ignored (an unknown download size).
     */
    public void setMax(int max) {
        // Re-clamps the current progress to the new max.
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    /**
     * Clamped to 0..max.
     */
    public void setProgress(int progress) {
        // Example: with max 100, -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the text or the bar, whichever is higher, plus the padding.
        int height = (int) Math.ceil(Math.max(textPaint.descent() - textPaint.ascent(), barHeight))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Long math, so progress times 100 cannot overflow int. Rounds down to a whole percent: 2
        // of 3 gives 66%. max is never 0, because setMax refuses it.
        String text = progress * 100L / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float barTop = centerY - barHeight / 2;
        float barBottom = centerY + barHeight / 2;

        // The bar leaves room for the text and a gap on each side. Example: width 300, text 30 and
        // offsets 3 give 264 px, scaled by progress/max.
        float reachedEnd = left + (right - left - textWidth - textOffset * 2) * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, barTop, reachedEnd, barBottom, reachedPaint);
        }
        // At 0 the text sits at the left edge with no gap in front.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Centres the text vertically. Ascent is negative, so the baseline moves down.
        float textBaseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, textStart, textBaseline, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // Near 100% the text can reach the right edge, and then no grey part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, barTop, right, barBottom, unreachedPaint);
        }
    }
}
