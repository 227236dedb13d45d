/*
 * Measures child views along one axis of a RecyclerView layout manager: orientation 0 uses left
 * and right edges, and any other value uses top and bottom. Start and end include each child's
 * decoration insets and margins, while the padding methods give the usable span inside the
 * manager's padding.
 */
package app.list;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

public final class LayoutAxisHelper {
	public final int orientation;
	public final LayoutManager layoutManager;

	public LayoutAxisHelper(LayoutManager layout, int orientation) {
		this.orientation = orientation;
		this.layoutManager = layout;
	}

	public final int getDecoratedEnd(View view) {
		switch (this.orientation) {
			case 0:
				LayoutParams layoutparams = (LayoutParams)view.getLayoutParams();
				Rect decorInsets = decorInsets(view);
				// Example: right 300, right inset 4 and right margin 8 give 312.
				return view.getRight() + decorInsets.right + layoutparams.rightMargin;
			default:
				layoutparams = (LayoutParams)view.getLayoutParams();
				decorInsets = decorInsets(view);
				return view.getBottom() + decorInsets.bottom + layoutparams.bottomMargin;
		}
	}

	public final int getDecoratedStart(View view) {
		switch (this.orientation) {
			case 0:
				LayoutParams layoutparams = (LayoutParams)view.getLayoutParams();
				Rect decorInsets = decorInsets(view);
				// Insets and margins are subtracted here, so left 100, inset 4 and margin 8 give
				// 88.
				return view.getLeft() - decorInsets.left - layoutparams.leftMargin;
			default:
				layoutparams = (LayoutParams)view.getLayoutParams();
				decorInsets = decorInsets(view);
				return view.getTop() - decorInsets.top - layoutparams.topMargin;
		}
	}

	/**
	 * On axis 0, the width minus the right padding; otherwise the height minus the bottom padding.
	 * For example, a width of 500 and a padding of 16 give 484.
	 */
	public final int getEndAfterPadding() {
		switch (this.orientation) {
			case 0:
				LayoutManager manager = this.layoutManager;
				return manager.getWidth() - manager.getPaddingRight();
			default:
				manager = this.layoutManager;
				return manager.getHeight() - manager.getPaddingBottom();
		}
	}

	/**
	 * Mirrors getEndAfterPadding, returning just the leading padding for the axis.
	 */
	public final int getStartAfterPadding() {
		switch (this.orientation) {
			case 0:
				return this.layoutManager.getPaddingLeft();
			default:
				return this.layoutManager.getPaddingTop();
		}
	}

	// The item's decoration insets, as its layout manager measures them.
	private Rect decorInsets(View view) {
		// A new Rect is made on each call, so callers may keep the result without a later call
		// changing it.
		Rect insets = new Rect();
		this.layoutManager.calculateItemDecorationsForChild(view, insets);
		return insets;
	}
}
