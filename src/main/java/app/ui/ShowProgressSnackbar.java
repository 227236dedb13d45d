/*
 * Coroutine step that rewrites the message of an already shown snackbar in place. create() copies
 * the captured values and shared refs into a new instance for the completion and invoke() runs it,
 * so progress and status are read only when the step runs.
 */
package app.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SnackbarContentLayout;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import com.google.android.material.snackbar.Snackbar;

public final class ShowProgressSnackbar extends SuspendLambda implements Function2<Object, Object, Object> {
	public final long total;
	public final Snackbar snackbar;
	public final Activity activity;
	public final String title;
	public final String subtitle;
	public final Ref.LongRef progress;
	public final Ref.ObjectRef status;

	public ShowProgressSnackbar(long total, Snackbar snackbar, Activity activity, String title, String subtitle, Ref.LongRef progress, Ref.ObjectRef status, Continuation continuation) {
		super(2, continuation);
		this.total = total;
		this.snackbar = snackbar;
		this.activity = activity;
		this.title = title;
		this.subtitle = subtitle;
		this.progress = progress;
		this.status = status;
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new ShowProgressSnackbar(this.total, this.snackbar, this.activity, this.title, this.subtitle, this.progress, this.status, completion);
	}

	@Override
	public Object invoke(Object scope, Object completion) {
		return ((ShowProgressSnackbar) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		long totalSize = this.total;
		Snackbar bar = this.snackbar;
		String subtitleText = this.subtitle;
		String titleText = this.title;
		Activity context = this.activity;
		// The bar's first child is cast to SnackbarContentLayout, and its message view receives
		// the text.
		ViewGroup barView = (ViewGroup) bar.getView();
		String message;
		// A total of -1 selects the message built from title and subtitle alone, with no
		// percentage.
		if (totalSize == -1L) {
			message = context.getString(2131821125, new Object[]{titleText, subtitleText});
			((SnackbarContentLayout) barView.getChildAt(0)).getMessageView().setText(message);
		} else {
			// The percentage uses long division after scaling, so progress 250 of total 1000 gives
			// 25 and 999 of 1000 gives 99; a total of 0 throws ArithmeticException.
			message = context.getString(2131821124, new Object[]{this.progress.element * 100L / this.total, titleText, this.status.element, subtitleText});
			((SnackbarContentLayout) barView.getChildAt(0)).getMessageView().setText(message);
		}

		// Returns the bar itself instead of Unit.INSTANCE.
		return bar;
	}
}
