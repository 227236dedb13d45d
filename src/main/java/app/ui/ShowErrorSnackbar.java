package app.ui;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import B1.p_2;
import app.connect.g_2;
import r1.f_2;
import t1.d_2;
import v1.e_2;
import X0.m_2;

/**
 * Replaces the current bar with an error bar on the pager that names text and the exception.
 */
public final class ShowErrorSnackbar extends e_2 implements p_2 {
	public final m_2 snackbar;
	public final ViewPager2 pager;
	public final Activity activity;
	public final String text;
	public final Exception error;

	public ShowErrorSnackbar(m_2 snackbar, ViewPager2 pager, Activity activity, String text, Exception error, d_2 continuation) {
		super(continuation);
		this.snackbar = snackbar;
		this.pager = pager;
		this.activity = activity;
		this.text = text;
		this.error = error;
	}

	@Override
	public final d_2 a(d_2 completion) {
		return new ShowErrorSnackbar(this.snackbar, this.pager, this.activity, this.text, this.error, completion);
	}

	@Override
	public Object h(Object scope, Object completion) {
		return ((ShowErrorSnackbar) this.a((d_2) completion)).c(f_2.c);
	}

	@Override
	public final Object c(Object result) {
		g_2.D(result);
		m_2 bar = this.snackbar;
		bar.b(3);
		Activity context = this.activity;
		// The exception object itself is a format argument, so its string form appears in the
		// message. The third argument is -2.
		m_2.i(this.pager, context.getString(2131820795, new Object[]{this.text, this.error}), -2).k();
		return f_2.c;
	}
}
