/*
 * Image view that, after drawing its image, paints a filled circle at its top right corner with
 * the badge text centred in it. showPoint sets the text and hidePoint clears it; both setters,
 * like setTextColor, call invalidate so the change shows on the next draw. A null or empty text
 * draws no badge.
 */
package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Icon with a red badge in its top right corner that shows a number (such as a comment count).
 */
public class NumImageView extends AppCompatImageView {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String point;

    public NumImageView(Context context) {
        this(context, null);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.parseColor("#FF4A4A"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 9sp in pixels, so it follows the user's font scale; the badge size is
        // derived from it in onDraw.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Colour of the badge text, such as "#E34652".
     */
    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, so callers
        // pass a "#RRGGBB" or "#AARRGGBB" form.
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void showPoint(String text) {
        point = text;
        invalidate();
    }

    public void hidePoint() {
        point = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(point)) {
            return;
        }
        // The radius is 0.8 times the text size, e.g. 27 px text gives a 21.6 px radius; the
        // centre sits one radius from the right and top edges, so the circle touches both.
        float radius = textPaint.getTextSize() * 0.8f;
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        // ascent is negative and descent positive, so half their sum moves the baseline until the
        // text's middle sits on cy, e.g. ascent -25 and descent 7 put the baseline 9 px below the
        // centre.
        canvas.drawText(point, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
