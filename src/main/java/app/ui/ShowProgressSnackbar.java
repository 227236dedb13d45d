package app.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SnackbarContentLayout;

import B1.p_2;
import C1.j_2;
import C1.k_2;
import app.connect.g_2;
import r1.f_2;
import t1.d_2;
import v1.e_2;
import X0.m_2;

/**
 * Rewrites the text of an existing bar in place, so repeated progress updates reuse one bar
 * instead of stacking new ones.
 */
public final class ShowProgressSnackbar extends e_2 implements p_2 {
	public final long total;
	public final m_2 snackbar;
	public final Activity activity;
	public final String title;
	public final String subtitle;
	public final j_2 progress;
	public final k_2 status;

	public ShowProgressSnackbar(long total, m_2 snackbar, Activity activity, String title, String subtitle, j_2 progress, k_2 status, d_2 continuation) {
		super(continuation);
		this.total = total;
		this.snackbar = snackbar;
		this.activity = activity;
		this.title = title;
		this.subtitle = subtitle;
		this.progress = progress;
		this.status = status;
	}

	@Override
	public final d_2 a(d_2 completion) {
		return new ShowProgressSnackbar(this.total, this.snackbar, this.activity, this.title, this.subtitle, this.progress, this.status, completion);
	}

	@Override
	public Object h(Object scope, Object completion) {
		return ((ShowProgressSnackbar) this.a((d_2) completion)).c(f_2.c);
	}

	@Override
	public final Object c(Object result) {
		g_2.D(result);
		long totalSize = this.total;
		m_2 bar = this.snackbar;
		String subtitleText = this.subtitle;
		String titleText = this.title;
		Activity context = this.activity;
		ViewGroup barView = bar.i_2;
		String message;
		// A total of -1 is a sentinel: only the title and subtitle are shown, and the division
		// below is skipped.
		if (totalSize == -1L) {
			message = context.getString(2131821125, new Object[]{titleText, subtitleText});
			((SnackbarContentLayout) barView.getChildAt(0)).getMessageView().setText(message);
		} else {
			// Multiplying before dividing keeps the integer percent from truncating to 0, e.g. 250
			// * 100 / 1000 = 25. Any total other than -1 must not be 0.
			message = context.getString(2131821124, new Object[]{new Long(this.progress.a * 100L / this.total), titleText, this.status.a, subtitleText});
			((SnackbarContentLayout) barView.getChildAt(0)).getMessageView().setText(message);
		}

		// Returns the bar itself instead of f_2.c.
		return bar;
	}
}
