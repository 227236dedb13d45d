package app.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import B1.p_2;
import C1.k_2;
import app.connect.g_2;
import r1.f_2;
import t1.d_2;
import v1.e_2;
import X0.m_2;

/**
 * Shows the outcome for name on the layout, after switching the status holder's value to 3.
 */
public final class ShowResultSnackbar extends e_2 implements p_2 {
	public final k_2 statusHolder;
	public final k_2 messageHolder;
	public final LinearLayout layout;
	public final FragmentActivity fragmentActivity;
	public final String name;

	public ShowResultSnackbar(k_2 statusHolder, k_2 messageHolder, LinearLayout layout, FragmentActivity fragmentActivity, String name, d_2 continuation) {
		super(continuation);
		this.statusHolder = statusHolder;
		this.messageHolder = messageHolder;
		this.layout = layout;
		this.fragmentActivity = fragmentActivity;
		this.name = name;
	}

	@Override
	public final d_2 a(d_2 completion) {
		return new ShowResultSnackbar(this.statusHolder, this.messageHolder, this.layout, this.fragmentActivity, this.name, completion);
	}

	@Override
	public Object h(Object scope, Object completion) {
		return ((ShowResultSnackbar) this.a((d_2) completion)).c(f_2.c);
	}

	@Override
	public final Object c(Object result) {
		g_2.D(result);
		((m_2) this.statusHolder.a).b(3);
		// Only the exact literal "Success" takes this branch; every other message takes the
		// failure branch, whose text also contains the message.
		if (C1.e_2.a(this.messageHolder.a, "Success")) {
			m_2.i(this.layout, this.fragmentActivity.getString(2131821120, new Object[]{this.name}), -1).k();
		} else {
			// The failure bar passes -2 as its third argument, where the success bar passes -1.
			m_2.i(this.layout, this.fragmentActivity.getString(2131820795, new Object[]{this.name, this.messageHolder.a}), -2).k();
		}

		return f_2.c;
	}
}
