/*
 * Draws a top bar with a scaled background, a centred title and a numeric counter, and turns taps
 * on its left or right edge into back and coin-button callbacks. onMeasure derives every zone from
 * the measured size as fractions and rebuilds the paints and background there, so nothing can be
 * drawn before the first measure. setCount redraws the new value at once, while animateTo makes
 * onDraw step the shown number one unit per frame from the old value to the new one in a given
 * colour, restoring white on arrival. Listeners are optional and each is checked for null before
 * use.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CounterBarView extends View {

	private int width;
	private int height;
	private Bitmap background;

    //Title
    private Paint titlePaint;
    private String title = "";

	//Count
	private int count = 0;
	private Paint countPaint;
	private int countLeft;
	private int countRight;
	private int countTop;
	private int countBottom;

    //Animation
	private int animValue = -100;
	private int animStep = 0;

	//Back button
	private BackListener backListener = null;
	private int backZoneRight;
	/**
	 * Where the last ACTION_DOWN landed; ACTION_UP compares it with the release point so a tap
	 * counts only when both fall in the same zone.
	 */
	float touchX;
	float touchY;

    //Add-coins button
	private CoinButtonListener coinButtonListener = null;
	private int coinZoneLeft;

	//Coin amount updated
	CoinUpdateListener coinUpdateListener = null;

	public interface BackListener {
		void onBackClick(CounterBarView me);
	}

	public interface CoinButtonListener {
		void onCoinButtonClick(CounterBarView me);
	}

    public interface CoinUpdateListener {
        void onCoinUpdated(CounterBarView me);
    }

	public CounterBarView(Context context, AttributeSet attrs) {
	   super(context, attrs);
    }

    public CounterBarView(Context context) {
        super(context);
    }

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Read size
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		//Define counter frame dimensions
		countLeft = (int)(width * 0.83f);
		countRight = (int)(width * 0.92f);
		countTop = (int)(height * 0.3f);
		countBottom = (int)(height * 0.65f);

		//Define back button zone
		backZoneRight = (int)(width * 0.2f);

		//Define coins button zone
		coinZoneLeft = (int)(width * 0.75f);

		// Runs on every measure pass, so the background is decoded and rescaled to the current
		// size each time.
		initPaints();
	}

	private void initPaints() {

		//Bar background
		background = BitmapFactory.decodeResource(getResources(), R.drawable.bar);
		background = Bitmap.createScaledBitmap(background, width, height,true);

		//Get typeface
		final float scale = this.getResources().getDisplayMetrics().density;
		final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AraAlmBon.otf");
		final Typeface bold = Typeface.create(typeface, Typeface.BOLD);

	    //Count on coin bar
	    countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    countPaint.setStyle(Paint.Style.FILL);
	    countPaint.setTextSize(12 * scale);
	    countPaint.setTypeface(bold);
	    countPaint.setColor(0xFFFFFFFF);
	    countPaint.setAntiAlias(true);
	    countPaint.setDither(true);

        //Title
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(20 * scale);
        titlePaint.setTypeface(bold);
        titlePaint.setColor(0xFFC0C7C9);
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //Background
        canvas.drawBitmap(background, 0, 0, null);
        drawTitle(canvas);

        //Count
        if(animValue == count) {
	        // The animation reached its target: clear the sentinel and restore the default white
	        // before count is drawn below.
	        animValue = -100;
            countPaint.setColor(0xFFFFFFFF);
        } else {
	        // While animating, draw the intermediate value, step it by animStep and request
	        // another frame; the return skips the final drawCount so only one number appears.
	        if(animValue != -100) {
		        drawCount(canvas, animValue);
		        try {
			        Thread.sleep(10);
		        } catch (InterruptedException e) {
		        }
		        invalidate();
		        animValue += animStep;
                return;
	        }
        }
		drawCount(canvas, count);
    }

    private void drawCount(Canvas canvas, int n) {
	    String c = "" + n;
	    Rect area = new Rect(countLeft, countTop, countRight, countBottom);
	    int rectHeight = area.height();
	    int rectWidth = area.width();
	    float x;
	    float y;
        countPaint.setTextAlign(Paint.Align.LEFT);
	    countPaint.getTextBounds(c, 0, c.length(), area);
	    // getTextBounds has replaced area with the text's own bounds, so this centres the text in
	    // the saved box size: a 40 x 30 box and text bounds left 1, width 20, height 14, bottom 0
	    // give x = 20 - 10 - 1 = 9 and baseline y = 15 + 7 - 0 = 22.
	    x = rectWidth / 2f - area.width() / 2f - area.left;
	    y = rectHeight / 2f + area.height() / 2.0f - area.bottom;
	    canvas.drawText(c, countLeft + x, countTop + y, countPaint);
    }

    private void drawTitle(Canvas canvas) {
        Rect area = new Rect(0, 0, getWidth(), getHeight());
        int rectHeight = area.height();
        int rectWidth = area.width();
        float x;
        float y;
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.getTextBounds(title, 0, title.length(), area);
        // Same centring as drawCount, but over the whole view, so the title sits in the middle of
        // the bar.
        x = rectWidth / 2f - area.width() / 2f - area.left;
        y = rectHeight / 2f + area.height() / 2f - area.bottom;
        canvas.drawText(title, x, y, titlePaint);
    }

    public void setTitle(String title) { this.title = title; }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A click fires only when both press and release are above height and inside the same edge
		// zone; back is tested first.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		} else if(event.getAction() == MotionEvent.ACTION_UP && touchY < height && event.getY() < height) {
			if(backListener != null && touchX < backZoneRight && event.getX() < backZoneRight) backListener.onBackClick(this);
			else if(coinButtonListener != null && touchX > coinZoneLeft && event.getX() > coinZoneLeft) coinButtonListener.onCoinButtonClick(this);
		}
		// Consuming every event, including ACTION_DOWN, is what lets the matching ACTION_UP reach
		// this view.
		return true;
	}

    public void setCount(int c) {
		count = c;
		invalidate();
    }

	public void animateTo(int c, int s) {
		// The animation starts from the currently stored count, e.g. count 5 and animateTo(8, s)
		// draws 5, 6, 7, then 8 in white.
		animValue = count;
		count = c;
        // A target equal to the current count gives -1 here, but onDraw finds animValue == count
        // on the first frame and ends at once.
        animStep = c - animValue > 0 ? 1 : -1;
        // s is applied directly as an ARGB colour for the counter while it runs.
        countPaint.setColor(s);
		if(coinUpdateListener != null) coinUpdateListener.onCoinUpdated(this);
        invalidate();
	}

	public void setOnBackListener(BackListener backListener) {
		this.backListener = backListener;
	}

	public void setCoinButtonListener(CoinButtonListener coinButtonListener) {
		this.coinButtonListener = coinButtonListener;
	}

    public void setOnCoinUpdatedListener(CoinUpdateListener coinUpdateListener) {
        this.coinUpdateListener = coinUpdateListener;
    }
}
