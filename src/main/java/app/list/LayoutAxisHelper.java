package app.list;

import android.graphics.Rect;
import android.view.View;

import app.list.J;
import app.list.K_2;

/**
 * Orientation 0 measures along left/right; any other value measures along top/bottom.
 */
public final class LayoutAxisHelper {
	public final int orientation;
	public final J layoutManager;

	public LayoutAxisHelper(J layout, int orientation) {
		this.orientation = orientation;
		this.layoutManager = layout;
	}

	public final int getDecoratedEnd(View view) {
		switch (this.orientation) {
			case 0:
				K_2 layoutparams = (K_2)view.getLayoutParams();
				Rect decorInsets = ((K_2)view.getLayoutParams()).b;
				// The end includes the decoration inset and the margin, e.g. right 100 + inset 4 +
				// margin 6 = 110.
				return view.getRight() + decorInsets.right + layoutparams.rightMargin;
			default:
				layoutparams = (K_2)view.getLayoutParams();
				decorInsets = ((K_2)view.getLayoutParams()).b;
				return view.getBottom() + decorInsets.bottom + layoutparams.bottomMargin;
		}
	}

	public final int getDecoratedStart(View view) {
		switch (this.orientation) {
			case 0:
				K_2 layoutparams = (K_2)view.getLayoutParams();
				Rect decorInsets = ((K_2)view.getLayoutParams()).b;
				// The start subtracts the inset and the margin, e.g. left 40 - 4 - 6 = 30.
				return view.getLeft() - decorInsets.left - layoutparams.leftMargin;
			default:
				layoutparams = (K_2)view.getLayoutParams();
				decorInsets = ((K_2)view.getLayoutParams()).b;
				return view.getTop() - decorInsets.top - layoutparams.topMargin;
		}
	}

	/**
	 * On axis 0, layoutManager.n minus F(); otherwise o minus D(). For example, n = 500 and F() =
	 * 16 gives 484.
	 */
	public final int getEndAfterPadding() {
		switch (this.orientation) {
			case 0:
				J manager = this.layoutManager;
				return manager.n - manager.F();
			default:
				manager = this.layoutManager;
				return manager.o - manager.D();
		}
	}

	public final int getStartAfterPadding() {
		switch (this.orientation) {
			case 0:
				return this.layoutManager.E();
			default:
				return this.layoutManager.G();
		}
	}
}
