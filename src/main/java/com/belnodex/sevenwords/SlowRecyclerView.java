/*
 * Keeps the horizontal fling speed but cuts the vertical fling speed to 30%.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SlowRecyclerView extends RecyclerView {
	Context context;

	public SlowRecyclerView(Context context) {
		super(context);
		this.context = context;

	}

	public SlowRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public SlowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		// For example, 5000 px/s becomes 1500. The cast truncates toward zero.
		int newVelocityY = (int) (0.3 * velocityY);
		return super.fling(velocityX, newVelocityY);
	}
}
