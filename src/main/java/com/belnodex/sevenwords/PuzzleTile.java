/*
 * One tile of the word grid: a scaled bitmap, an optional letter and flags for selection and
 * highlighting, all drawn onto a canvas. startSlide runs a background thread that shrinks
 * slideOffset toward zero, and draw returns true while an offset is active so the caller can keep
 * redrawing. Letters appear only after setText supplies a Paint.
 */
package com.belnodex.sevenwords;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class PuzzleTile {
    private Bitmap bitmap, originalBitmap;
    private float left, top;
    private int width, height;
    private int textColor;

    private boolean visible;
    private boolean selected;
    private boolean highlighted;

    private java.lang.Runnable animator;
    private boolean hasText;
    private Paint paint = null;

    private String text;
    // Written by the slide thread and read by draw on the UI thread.
    private volatile float slideOffset;

    /**
     * The inset is width/22 in integer math, applied to both axes. A width of 110 gives p=5, so
     * the tile starts 5 px in and is 100 px wide.
     */
    public PuzzleTile(float left, float top, int width, int height, Bitmap bitmap) {
        // Inset the tile by a small margin on every side
        final int p = width / 22;

        this.left = left + p;
        this.top = top + p;
        this.width = width - 2 * p;
        this.height = height - 2 * p;

        if (bitmap != null)
            this.bitmap = Bitmap.createScaledBitmap(bitmap, this.width, this.height, true);
        this.text = "";
        this.visible = true;
        this.hasText = false;
    }

    public String getText() {
        return text;
    }


    /**
     * The runnable is built once and reused, and each call starts a new thread on it. The offset
     * starts at width/13 and drops by a tenth every 20 ms. A width of 130 gives an offset of 10
     * with steps of 1, about 200 ms in all. A width below 13 gives an offset of 0 and no
     * animation.
     */
    public void startSlide() {
        if (animator == null) {
            animator = new Runnable() {
                @Override
                public void run() {
                    slideOffset = width / 13;
                    float f = slideOffset / 10;
                    while (slideOffset > 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        slideOffset -= f;
                    }
                    slideOffset = 0;
                }
            };
        }
        new Thread(animator).start();
    }

    public boolean draw(Canvas canvas) {
        if (!visible) return false;

        boolean animated = slideOffset != 0;
        drawSlide(canvas, slideOffset);

        if (!hasText) return animated;


        // bounds first supplies the tile size, then getTextBounds overwrites it with the text
        // extents. The text is centered by those extents: a 100 px target and 40 px text with left
        // 2 give x = 28.
        Rect bounds = new Rect((int) left, (int) top, (int) left + width, (int) top + height);
        int targetHeight = bounds.height();
        int targetWidth = bounds.width();

        paint.setTextAlign(Paint.Align.LEFT);
        // Measured on the upper-case text that is drawn.
        String upper = text.toUpperCase();
        paint.getTextBounds(upper, 0, upper.length(), bounds);
        float x = targetWidth / 2.0f - bounds.width() / 2.0f - bounds.left;
        float y = targetHeight / 2.0f + bounds.height() / 2.0f - bounds.bottom;

        // Selection wins over highlighting. The color is changed only for this call and then reset
        // to the one captured in setText, because the Paint is held by reference.
        if (isSelected()) {
            paint.setColor(0xff102e3b);
            canvas.drawText(text.toUpperCase(), left + x, top + y, paint);
            paint.setColor(textColor);
        } else if (highlighted) {
            paint.setColor(0xff4ec99e);
            canvas.drawText(text.toUpperCase(), left + x, top + y, paint);
            paint.setColor(textColor);
        } else
            canvas.drawText(text.toUpperCase(), left + x, top + y, paint);

        return animated;
    }

    private void drawSlide(Canvas canvas, float offset) {
        if (offset != 0) {
            Bitmap bm = bitmap;
            // While sliding, the bitmap is drawn shrunk by the offset on each side and centered,
            // with a new scaled copy made on every frame.
            int w = (int) (width - 2 * offset);
            int h = (int) (height - 2 * offset);
            bm = Bitmap.createScaledBitmap(bm, w, h, true);
            canvas.drawBitmap(bm, left + offset, top + offset, null);
        } else
            canvas.drawBitmap(bitmap, left, top + offset, null);
    }

    /**
     * Keeps the previous bitmap for restoreBitmap. Calling this twice means restore returns to the
     * bitmap from just before the last call, not to the first one.
     */
    public void setBitmap(Bitmap bitmap) {
        this.originalBitmap = getBitmap();
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void restoreBitmap() {
        bitmap = originalBitmap;
    }

    /**
     * Setting text clears any highlight and records the paint's current color as the base text
     * color.
     */
    public void setText(String text,Paint paint) {
        this.paint=paint;
        this.text = text;
        this.hasText = true;
        textColor = paint.getColor();
        highlighted = false;
    }


    public void highlight() {
        highlighted = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
