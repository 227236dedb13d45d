/*
 * Coroutine step that replaces a snackbar with an error report: create() copies the captured
 * values into a new instance bound to the completion, invoke() runs that copy, and invokeSuspend()
 * dismisses the current bar and shows a new one on the pager.
 */
package app.ui;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.google.android.material.snackbar.Snackbar;

public final class ShowErrorSnackbar extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Snackbar snackbar;
	public final ViewPager2 pager;
	public final Activity activity;
	public final String text;
	public final Exception error;

	public ShowErrorSnackbar(Snackbar snackbar, ViewPager2 pager, Activity activity, String text, Exception error, Continuation continuation) {
		super(2, continuation);
		this.snackbar = snackbar;
		this.pager = pager;
		this.activity = activity;
		this.text = text;
		this.error = error;
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new ShowErrorSnackbar(this.snackbar, this.pager, this.activity, this.text, this.error, completion);
	}

	@Override
	public Object invoke(Object scope, Object completion) {
		return ((ShowErrorSnackbar) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		// Rethrows if the resumed result holds a failure, so in that case nothing is dismissed or
		// shown.
		ResultKt.throwOnFailure(result);
		Snackbar bar = this.snackbar;
		// The old bar is dismissed before the error bar is made, and the new bar anchors to the
		// pager rather than to the old bar.
		bar.dismiss();
		Activity context = this.activity;
		// The exception object itself is a format argument, so its string form appears in the
		// message. The bar stays until dismissed.
		Snackbar.make(this.pager, context.getString(2131820795, new Object[]{this.text, this.error}), Snackbar.LENGTH_INDEFINITE).show();
		return Unit.INSTANCE;
	}
}
