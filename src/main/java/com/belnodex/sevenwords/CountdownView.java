/*
 * Draws a scaled bar image with a centered title and a number on its right side, and can count
 * that number up or down one unit per frame toward a new value. animateTo sets the start, target
 * and step. onDraw then advances the count, sleeping 10 ms and invalidating on each frame until
 * the target is reached, and afterwards drops currentValue to -100 so that later frames draw the
 * target directly. onMeasure derives the number box and two tap zones from the view size and
 * rebuilds the paints, so drawing and touch handling need a measure pass first. Taps in the left
 * zone go to the back listener and taps in the right zone to the coin listener.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CountdownView extends View {
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context) {
        super(context);
    }

    public interface BackListener {
        void onBackClicked(CountdownView view);
    }
    public interface CoinListener {
        void onCoinClicked(CountdownView view);
    }
    public interface CoinUpdateListener {
        void onCoinUpdated(CountdownView view);
    }
    private int viewWidth;
    private int viewHeight;
    /**
     * Right edge of the left tap zone, at 20% of the width; coinZone is the left edge of the right
     * zone, at 75%.
     */
    private int backZone;
    private int coinZone;
    private int numberLeft;
    private int numberTop;
    private int numberBottom;
    private int numberRight;
    private Bitmap barBitmap;
    private Paint numberPaint;
    private Paint titlePaint;
    private int targetValue;
    /**
     * Either +1 or -1, set by animateTo from the sign of the change.
     */
    private int step;
    // -100, as onDraw leaves it at the end of a count: a target set before any animateTo is drawn
    // at once.
    private int currentValue = -100;
    private String title;

    private BackListener backListener;
    private CoinListener coinListener;
    CoinUpdateListener coinUpdateListener;

    float downX;
    float downY;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The number box spans 83% to 92% of the width and 30% to 65% of the height, e.g. a 400x80
        // view gives x 332..368 and y 24..52.
        numberLeft = (int) (viewWidth * .83f);
        numberRight = (int) (viewWidth * .92f);
        numberTop = (int) (viewHeight * .3f);
        numberBottom = (int) (viewHeight * .65f);

        backZone = (int)(viewWidth * .2f);
        coinZone = (int)(viewWidth * .75f);

        // The bar bitmap is rescaled to the new size and the paints are recreated on every measure
        // pass.
        initPaints();
    }

    private void initPaints() {

        barBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bar);
        barBitmap = Bitmap.createScaledBitmap(barBitmap, viewWidth, viewHeight, true);

        float scaledPixels = getResources().getDisplayMetrics().density;
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AraAlmBon.otf");
        typeface = Typeface.create(typeface, Typeface.BOLD);
        numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setStyle(Paint.Style.FILL);
        // Text sizes are 12 and 20 density-independent units, converted to pixels with the display
        // density.
        numberPaint.setTextSize(12f*scaledPixels);
        numberPaint.setTypeface(typeface);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setAntiAlias(true);
        numberPaint.setDither(true);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(20f*scaledPixels);
        titlePaint.setTypeface(typeface);
        titlePaint.setColor(0xFFC0C7C9);
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(barBitmap, 0, 0, null);
        drawTitle(canvas);

        // Example: target 100 followed by animateTo(105) draws 100 through 104 on successive
        // frames, then draws 105 in white on the frame where currentValue reaches it.
        if (currentValue == targetValue) {
            currentValue = -100; // to prevent entering this block again
            numberPaint.setColor(Color.WHITE);
            drawNumber(canvas, targetValue);
        } else if (currentValue != -100) {
            drawNumber(canvas, currentValue);

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
            invalidate();
            currentValue += step;

        } else drawNumber(canvas, targetValue);
    }

    private void drawNumber(Canvas canvas, int number) {
        String text = number + "";

        Rect textPosition = new Rect(numberLeft, numberTop, numberRight, numberBottom);
        int heightInPixels = textPosition.height();
        int widthInPixels = textPosition.width();

        numberPaint.setTextAlign(Paint.Align.LEFT);
        // getTextBounds overwrites textPosition with the text's bounds relative to its baseline
        // origin, which is why the box size is read first.
        numberPaint.getTextBounds(text, 0, text.length(), textPosition);

        float xPosition = widthInPixels / 2.0f - textPosition.width() / 2.0f - textPosition.left;
        // Centers the glyphs vertically: a 28 px box with bounds from -20 to 0 gives y = 14 + 10 -
        // 0 = 24, so the text spans 4..24 within the box.
        float yPosition = heightInPixels / 2.0f + textPosition.height() / 2.0f - textPosition.bottom;

        canvas.drawText(text, numberLeft + xPosition, numberTop + yPosition, numberPaint);
    }

    private void drawTitle(Canvas canvas) {
        Rect textPosition = new Rect(0, 0,getWidth(), this.getHeight());
        int heightInPixels = textPosition.height();
        int widthInPixels = textPosition.width();
        titlePaint.setTextAlign(Paint.Align.LEFT);
        // setTitle must be called before the first draw, because the title's length is read here.
        titlePaint.getTextBounds(title, 0, title.length(), textPosition);

        float xPosition = widthInPixels / 2.0f - textPosition.width() / 2.0f - textPosition.left;
        float yPosition = heightInPixels / 2.0f + textPosition.height() / 2.0f - textPosition.bottom;

        canvas.drawText(title, xPosition, yPosition, titlePaint);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            // A tap counts only if both press and release fall within the view height and inside
            // the same zone, so a drag from one zone to the other triggers nothing.
            if (downY < viewHeight && event.getY() < viewHeight){
                if (backListener != null && downX < backZone && event.getX() < backZone) {
                    backListener.onBackClicked(this);
                } else if (coinListener != null && downX > coinZone && event.getX() > coinZone) {
                    coinListener.onCoinClicked(this);
                }
            }
        }
        // Consuming every event keeps ACTION_UP arriving after the ACTION_DOWN.
        return true;
    }

    public void setTargetValue(int targetValue) {
        // Unlike animateTo, this leaves currentValue and the color alone, so outside an animation
        // the new value is drawn at once.
        this.targetValue = targetValue;
        invalidate();
    }

    public void animateTo(int value, int color) {
        // The count starts from the previous target, even if an earlier animation is still showing
        // a different number. An unchanged value makes currentValue equal targetValue, so the next
        // frame draws it at once in white.
        currentValue = targetValue;
        targetValue = value;
        step = targetValue - currentValue > 0 ? 1 : -1;
        numberPaint.setColor(color);
        if (coinUpdateListener != null) coinUpdateListener.onCoinUpdated(this);
        invalidate();
    }

    public void setOnBackListener(BackListener listener) {
        backListener = listener;
    }
    public void setCoinButtonListener(CoinListener listener) {
        coinListener = listener;
    }
    public void setOnCoinUpdatedListener(CoinUpdateListener listener) {
        coinUpdateListener = listener;
    }
}
