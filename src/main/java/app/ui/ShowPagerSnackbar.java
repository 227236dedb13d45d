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
 * Replaces the current bar with one on the pager that reports whether result.a succeeded.
 */
public final class ShowPagerSnackbar extends e_2 implements p_2 {
	public final m_2 snackbar;
	public final C1.h result;
	public final ViewPager2 pager;
	public final Activity activity;
	public final String text;

	public ShowPagerSnackbar(m_2 snackbar, C1.h result, ViewPager2 pager, Activity activity, String text, d_2 continuation) {
		super(continuation);
		this.snackbar = snackbar;
		this.result = result;
		this.pager = pager;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final d_2 a(d_2 completion) {
		return new ShowPagerSnackbar(this.snackbar, this.result, this.pager, this.activity, this.text, completion);
	}

	@Override
	public Object h(Object scope, Object completion) {
		return ((ShowPagerSnackbar) this.a((d_2) completion)).c(f_2.c);
	}

	@Override
	public final Object c(Object resultValue) {
		g_2.D(resultValue);
		m_2 bar = this.snackbar;
		// The old bar gets b(3) before the new bar is created.
		bar.b(3);
		boolean succeeded = this.result.a;
		Activity context = this.activity;
		ViewPager2 target = this.pager;
		String message;
		if (succeeded) {
			message = context.getString(2131820768);
			// The success text takes no arguments and passes -1 as the third argument.
			m_2.i(target, message, -1).k();
		} else {
			message = context.getString(2131821120, new Object[]{this.text});
			// The failure text includes text and passes 0 as the third argument instead of -1.
			m_2.i(target, message, 0).k();
		}
		return f_2.c;
	}
}
