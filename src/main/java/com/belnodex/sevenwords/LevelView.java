/*
 * Draws a level card whose height is fixed at 0.644 of the given width: a scaled frame bitmap and,
 * for levels up to Settings.startLevel, that level's picture from the assets, inset by one margin
 * on each side. setData picks and loads the picture and requests a redraw, while onMeasure sizes
 * the frame and the inset, so the picture is drawn only after a measure pass. Pictures are loaded
 * from "pics/<n>.min" and rescaled to the inner area on each draw.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;


import java.io.IOException;

public class LevelView extends View {

	private int width;
	private int height;
	private float margin;
	private Bitmap frameBitmap;

	private int badgeSize;

	private int innerWidth;
	private int innerHeight;
	private Bitmap pictureBitmap;

	String levelText = "";
	private boolean hasPicture;

	public LevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LevelView(Context context) {
	    super(context);
	}
	
	public void setData(int n) {
		levelText = "" + n;
		//Only levels up to startLevel have a picture
		if(n <= Settings.startLevel) {
			try {
				pictureBitmap = BitmapFactory.decodeStream(getContext().getAssets().open("pics/" + n + ".min"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			hasPicture = true;
		}
		else hasPicture = false;
		invalidate();
	}

	@Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		width = MeasureSpec.getSize(widthMeasureSpec);
		height = (int) (width * 0.644f);
		// The margin is 1/15 of the height and the picture is 13 margins tall, leaving one margin
		// above and below; width 1000 gives height 644, margin about 42.9 and a picture about 914
		// x 558.
		margin = height * 0.06666f;

		badgeSize = (int) (margin * 15);

		innerWidth = (int) (width - margin * 2);
		innerHeight = (int) (13 * margin);

		setMeasuredDimension(width, height);

		frameBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.level);
        frameBitmap = Bitmap.createScaledBitmap(frameBitmap, width, height,true);
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(frameBitmap, 0, 0, null);
	    if(!hasPicture) return;

	    Bitmap scaled = Bitmap.createScaledBitmap(pictureBitmap, innerWidth, innerHeight, true);
        canvas.drawBitmap(scaled, margin, margin, null);
    }
}
