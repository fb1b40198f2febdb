/*
 * Binds PuzzleActivity2's view fields to views found under a given root, and clears them again, in
 * the shape of a Butter Knife binding. The constructor looks up each id and casts it to the
 * field's type. unbind nulls the same fields and may run only once.
 */
package com.belnodex.sevenwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

public class PuzzleActivity2_ViewBinding implements Unbinder {
	private PuzzleActivity2 target;

	public PuzzleActivity2_ViewBinding(PuzzleActivity2 target, View source) {
		this.target = target;

		// Each lookup throws if the id is missing or the view has another type. The quoted string
		// names the field in that error message.
		target.topBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.barView, "field 'topBar'", CounterBarView.class);
		target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.solvedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.numSolvedView, "field 'solvedView'", ProgressDotsView.class);
		target.wordField = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wordField, "field 'wordField'", TextView.class);
		target.hintBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hintBtn, "field 'hintBtn'", ImageView.class);
		target.shareBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shareBtn, "field 'shareBtn'", ImageView.class);
		target.puzzleView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vp, "field 'puzzleView'", WordGridView.class);
	}

	@Override
	public void unbind() {
		PuzzleActivity2 target = this.target;
		// A second call throws, because the first call set target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.topBar = null;
		target.image = null;
		target.solvedView = null;
		target.wordField = null;
		target.hintBtn = null;
		target.shareBtn = null;
		target.puzzleView = null;
	}
}
