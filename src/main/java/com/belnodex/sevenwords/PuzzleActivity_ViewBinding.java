/*
 * Fills PuzzleActivity's bound view fields from the source view by id, casting each view to its
 * field type, and clears them again on unbind. Some ids do not match the field names: shareBtn
 * comes from R.id.shortcut and apartWordView from R.id.radio.
 */
package com.belnodex.sevenwords;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

public class PuzzleActivity_ViewBinding implements Unbinder {
	private PuzzleActivity target;

	public PuzzleActivity_ViewBinding(PuzzleActivity target, View source) {
		this.target = target;

		// Each lookup throws, naming the field in the message, if the id is missing or the view
		// has the wrong type.
		target.barView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.barView, "field 'barView'", CountdownView.class);
		target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		target.numSolvedView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.numSolvedView, "field 'numSolvedView'", SolvedIndicatorView.class);
		target.wordField = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.wordField, "field 'wordField'", TextView.class);
		target.hintBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.hintBtn, "field 'hintBtn'", ImageView.class);
		target.shareBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.shortcut, "field 'shareBtn'", ImageView.class);
		target.apartWordView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.radio, "field 'apartWordView'", WordBoard.class);
	}

	@Override
	public void unbind() {
		PuzzleActivity target = this.target;
		// A second unbind throws, since the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.barView = null;
		target.image = null;
		target.numSolvedView = null;
		target.wordField = null;
		target.hintBtn = null;
		target.shareBtn = null;
		target.apartWordView = null;
	}
}
