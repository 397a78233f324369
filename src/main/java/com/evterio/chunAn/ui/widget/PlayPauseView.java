/*
 * play and pause flip one flag and invalidate; onDraw paints the matching sign from that flag, so
 * the view starts showing play because the flag defaults to false.
 */
package com.evterio.chunAn.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Audio button: while playing it shows the pause sign (two bars), while paused the play sign
 * (a triangle).
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + w / 4;
        float top = getPaddingTop() + h / 4;
        // Both signs fit a square of half the smaller inner side, placed a quarter of the way in:
        // a 100 by 100 view without padding gets a 50px square from (25, 25).
        float size = Math.min(w, h) / 2;
        if (playing) {
            // The two bars are each a third of the square wide, with a third-wide gap between
            // them.
            canvas.drawRect(left, top, left + size / 3, top + size, paint);
            canvas.drawRect(left + size * 2 / 3, top, left + size, top + size, paint);
        } else {
            path.reset();
            // The triangle points right: its tip sits at the square's right side at half its
            // height.
            path.moveTo(left, top);
            path.lineTo(left + size, top + size / 2);
            path.lineTo(left, top + size);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
