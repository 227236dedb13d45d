package app.ui;

import android.app.Activity;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Ref;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import com.google.android.material.snackbar.Snackbar;

/**
 * Replaces the current bar with one on the pager that reports whether result.element succeeded.
 */
public final class ShowPagerSnackbar extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Snackbar snackbar;
	public final Ref.BooleanRef result;
	public final ViewPager2 pager;
	public final Activity activity;
	public final String text;

	public ShowPagerSnackbar(Snackbar snackbar, Ref.BooleanRef result, ViewPager2 pager, Activity activity, String text, Continuation continuation) {
		super(2, continuation);
		this.snackbar = snackbar;
		this.result = result;
		this.pager = pager;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new ShowPagerSnackbar(this.snackbar, this.result, this.pager, this.activity, this.text, completion);
	}

	@Override
	public Object invoke(Object scope, Object completion) {
		return ((ShowPagerSnackbar) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object resultValue) {
		ResultKt.throwOnFailure(resultValue);
		Snackbar bar = this.snackbar;
		// The old bar is dismissed before the new bar is created.
		bar.dismiss();
		boolean succeeded = this.result.element;
		Activity context = this.activity;
		ViewPager2 target = this.pager;
		String message;
		if (succeeded) {
			message = context.getString(2131820768);
			// The success text takes no arguments and shows briefly.
			Snackbar.make(target, message, Snackbar.LENGTH_SHORT).show();
		} else {
			message = context.getString(2131821120, new Object[]{this.text});
			// The failure text includes text and shows for longer.
			Snackbar.make(target, message, Snackbar.LENGTH_LONG).show();
		}
		return Unit.INSTANCE;
	}
}
