/*
 * Draws a row of numbered circles, one equal-width slot each, shading the steps before, at and
 * after currentIndex differently. Each dot's colour is stored without alpha, and onDraw adds the
 * alpha by integer arithmetic depending on whether the dot is passed, current or still ahead.
 * setup sets the number of dots and resets every colour to a grey; the attribute constructor calls
 * it with 8, while the single-argument one leaves count and dotColors unset until setup runs.
 * setCurrentColor recolours the current dot and advanceWithColor moves to the next one and colours
 * it.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ProgressDotsView extends View {

	Paint textPaint;
	Paint fillPaint;
	Paint strokePaint;

	int count;
	int currentIndex = 0;
	int filledCount = 0;

	int height;
	int slotWidth;

	float centerY;
	float radius;

	ArrayList<Integer> dotColors;

	public ProgressDotsView(Context context, AttributeSet attrs) {
	   super(context, attrs); 

	   initPaints();
	   initDots();
    }

    public ProgressDotsView(Context context) {
        super(context); 
        initPaints();
    }

	private void initDots() { setup(8); }

	public void setup(int count) {
		this.count = count;
		resetDots();
	}

	private void resetDots() {
		// A new list is built on each reset, with one alpha-free grey entry per dot.
		dotColors = new ArrayList<>();
		for(int i = 0; i < count; i++)
			dotColors.add(0xDDDDDD);
	}

	private void initPaints() {

	    // level paint source
	    textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    final float scale = this.getResources().getDisplayMetrics().density;
	    float textSizeDp = 13;
	    textPaint.setTextSize(textSizeDp * scale);
	    textPaint.setAntiAlias(true);
	    textPaint.setDither(true);
	    final Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "AraAlmBon.otf");
	    final Typeface bold = Typeface.create(typeface, Typeface.BOLD);
	    textPaint.setTypeface(bold);
	    textPaint.setColor(0xFFDDDDDD);
	    textPaint.setTextAlign(Paint.Align.CENTER);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

	    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	    strokePaint.setStyle(Paint.Style.STROKE);
	    strokePaint.setStrokeWidth(scale);
	    strokePaint.setAntiAlias(true);
	    strokePaint.setDither(true);
	}

	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//Read size
		int width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		//Define slot dimensions
		slotWidth = width / count;
		// Slots come from integer division, e.g. width 400 and 8 dots give 50 px slots; the radius
		// is 35% of the smaller of slot width and height, 17.5 for a 60 px tall view.
		centerY = height / 2;
		radius = Math.min(slotWidth, height) * 0.35f;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for(int i = 0; i < count; i++) {
	        float centerX = (0.5f + i) * slotWidth;
	        if( i == currentIndex ) {
		        // Colours hold no alpha byte, so subtracting 0x34000000 wraps the top byte to
		        // 0xCC: the current dot gets fill alpha 0xCC and stroke alpha 0xCF.
		        fillPaint.setColor(dotColors.get(i) - 0x34000000);
		        strokePaint.setColor(dotColors.get(i) - 0x31000000);
	        } else if( i > currentIndex ) {
		        // Dots ahead use the colorFill resource and a stroke at alpha 0x99, from 0x00 -
		        // 0x67 wrapped.
		        fillPaint.setColor(getResources().getColor(R.color.colorFill));
		        strokePaint.setColor(dotColors.get(i) - 0x67000000);
	        } else {
		        // Passed dots: adding 0x77000000 gives fill alpha 0x77, and subtracting 0x01000000
		        // gives an opaque 0xFF stroke.
		        fillPaint.setColor(dotColors.get(i) + 0x77000000);
		        strokePaint.setColor(dotColors.get(i) - 0x01000000);
	        }
	        canvas.drawCircle(centerX, centerY, radius, fillPaint);
	        canvas.drawCircle(centerX, centerY, radius, strokePaint);
	        drawLabel(canvas, i);
        }
    }

	private void drawLabel(Canvas canvas, int i) {
		String label = "" + (1 + i);
		Rect area = new Rect(slotWidth * i, 0, slotWidth * (i + 1), height);
		int rectHeight = area.height();
		int rectWidth = area.width();
		float x;
		float y;
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.getTextBounds(label, 0, label.length(), area);
		// getTextBounds replaced area with the label's bounds, so the label is centred within its
		// own slot, the x offset being added to the slot's left edge below.
		x = rectWidth / 2f - area.width() / 2f - area.left;
		y = rectHeight / 2f + area.height() / 2.0f - area.bottom;
		canvas.drawText(label, i * slotWidth + x, y, textPaint);
	}

	public void setCurrentColor(int color) {
		// Masking drops any alpha so the arithmetic in onDraw starts from a zero top byte.
		color = color & 0xFFFFFF;
		dotColors.set(currentIndex, color);
		invalidate();
	}

    public void advanceWithColor(int color) {
		color = color & 0xFFFFFF;
	    // currentIndex is raised before the set, so the colour lands on the next dot; with the
	    // last dot current, the index passes the end and ArrayList.set throws.
	    dotColors.set(++currentIndex, color);
		invalidate();
    }
}
