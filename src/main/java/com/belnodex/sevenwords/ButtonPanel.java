/*
 * A panel, white by default or drawn from a background resource, that stacks image buttons in a
 * vertical LinearLayout and reports presses on its top-right corner as a close event. onMeasure
 * sets the height to 1.03 times the width and derives the padding and the close hit size from
 * that, so onTouchEvent only has a hit area after a measure pass has run. Buttons are added either
 * as stacked rows through addButton or as a single bottom-aligned button through setButton, which
 * also widens the side padding from the next measure pass on.
 */
package com.belnodex.sevenwords;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ButtonPanel extends RelativeLayout {

    LinearLayout container;
    LinearLayout.LayoutParams buttonParams = null;
    int topPadding;
    int horizontalPadding;
    int bottomPadding;
    /**
     * Set by setButton and read on each measure pass to choose 30% instead of 8% side padding.
     */
    boolean singleButton = false;
    /**
     * Side of the square in the top-right corner that counts as the close button, 19% of the
     * measured height.
     */
    int closeSize;
    int width;
    CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public ButtonPanel(Context context) {
        super(context);
        this.setBackgroundColor(Color.WHITE);

        initContainer();
    }

    public ButtonPanel(Context context, int backgroundRes) {
        super(context);
        this.setBackgroundResource(backgroundRes);
        initContainer();
    }

    public void setOnXClickedListener(CloseListener listener) {
        closeListener = listener;
    }

    private void initContainer() {
        container = new LinearLayout(this.getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);

        super.addView(container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The height follows the width and ignores the height spec, e.g. a 500 px width gives a
        // 515 px height.
        int height = (int) (width * 1.03f);
        setMeasuredDimension(width, height);

        if (singleButton) horizontalPadding = (int) (width * .3f);
        else horizontalPadding = (int) (width * .08f);

        topPadding = (int) (height * .33f);
        bottomPadding = (int) (height * .12f);

        setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);

        closeSize = (int) (height * .19f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires on press, not release: with width 500 and closeSize 97, a down at x > 403 and y <
        // 97 calls onClose, and the event is still passed to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            if (event.getX() > getWidth() - closeSize && event.getY() < closeSize)
                if (closeListener != null) closeListener.onClose();

        return super.onTouchEvent(event);
    }

    public void addButton(Button button) {
        // when buttons are above each other
        if (buttonParams == null) {
            // All buttons share one params object with weight .33 out of a sum of 1, so three rows
            // fill about 99% of the padded height and fewer rows leave space below.
            container.setWeightSum(1);
            buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, .33f);
        }
        button.setLayoutParams(buttonParams);
        container.addView(button);
    }

    public void setButton(Button button) {
        //when only 1 button is in center
        singleButton = true;

        if (buttonParams == null) {
            container.setWeightSum(1);
            buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, .33f);
        }
        button.setLayoutParams(buttonParams);
        container.setGravity(Gravity.BOTTOM);
        container.addView(button);
    }
}
