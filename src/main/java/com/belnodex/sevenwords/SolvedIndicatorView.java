/*
 * Draws one numbered circle per word in equal-width cells and colors each by its place relative to
 * currentIndex: earlier cells count as solved, that cell as current and later cells as pending.
 * setup(count) must run first, because it creates the color list and count divides the width in
 * onMeasure. setCurrentColor recolors the current cell, and addSolvedColor moves currentIndex on
 * by one and stores the color in the new current cell. Both then redraw.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * This view indicates which words are already guessed.
 */
public class SolvedIndicatorView extends View {

	int count;
	int cellWidth;
	int viewHeight;
	float centerY;
	float circleRadius;
	int currentIndex;
	Paint fillPaint;
	Paint strokePaint;
	Paint textPaint;

	/**
	 * Colors are kept as 0x00RRGGBB with a zero top byte, so onDraw can add alpha arithmetically.
	 */
	ArrayList<Integer> colors;

	public SolvedIndicatorView(Context context) {
		super(context);
		initPaints();
	}

	public SolvedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public void setup(int count) {
		this.count = count;
		initColors();
	}

	private void initColors() {
		this.colors = new ArrayList<>();
		for (int idx = 0; idx < count; idx++) {
			colors.add(0xDDDDDD);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// For example, width 700 and count 7 give 100-pixel cells. With height 60 the radius is
		// min(100, 60) × 0.35 = 21, and centerY is 30.
		this.cellWidth = width / this.count;
		this.centerY = this.viewHeight / 2;
		this.circleRadius = Math.min(this.cellWidth, this.viewHeight) * .35f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int index = 0; index < count; index++) {
			float centerX = (((float) index) + .5f) * this.cellWidth;
			if (index == currentIndex) {
				// Because the stored top byte is zero, subtracting 0x34000000 gives alpha 0xCC and
				// 0x31000000 gives 0xCF. Likewise 0x67000000 gives 0x99, adding 0x77000000 gives
				// 0x77 and subtracting 0x01000000 gives 0xFF.
				fillPaint.setColor(colors.get(index) - 0x34000000);
				strokePaint.setColor(colors.get(index) - 0x31000000);
			} else if (index > this.currentIndex) {
				fillPaint.setColor(getResources().getColor(R.color.colorFill));
				strokePaint.setColor(colors.get(index) - 0x67000000);
			} else {
				fillPaint.setColor(0x77000000 + colors.get(index));
				strokePaint.setColor(colors.get(index) - 0x01000000);
			}
			canvas.drawCircle(centerX, centerY, circleRadius, fillPaint);
			canvas.drawCircle(centerX, centerY, circleRadius, strokePaint);
			drawNumber(canvas, index);
		}
	}

	private void drawNumber(Canvas canvas, int index) {
		// Labels are one-based, so cell 0 shows "1".
		String text = "" + (index + 1);
		final Rect rect = new Rect(index * this.cellWidth, 0, (index + 1) *
				this.cellWidth, this.viewHeight);
		final int height = rect.height();
		final int width = rect.width();
		this.textPaint.setTextAlign(Paint.Align.LEFT);
		// getTextBounds overwrites rect with the text's bounds, which is why the cell's width and
		// height were read first. left and bottom then center those bounds in the cell.
		this.textPaint.getTextBounds(text, 0, text.length(), rect);
		final float left = width / 2f - rect.width() / 2f - rect.left;
		final float bottom = height / 2f + rect.height() / 2f - rect.bottom;
		canvas.drawText(text, (index * this.cellWidth) + left, bottom,
				this.textPaint);
	}

	public void setCurrentColor(int color) {
		// The mask leaves plain RGB with a zero top byte, for opaque (negative) colors too.
		int intColor = color & 0xFFFFFF;
		colors.set(this.currentIndex, intColor);
		invalidate();
	}

	public void addSolvedColor(int color) {
		int intColor = color & 0xFFFFFF;
		// Because of the pre-increment, the color lands in the cell after the one just solved.
		colors.set(++this.currentIndex, intColor);
		invalidate();
	}
}
