/*
 * Coroutine step run after a save: it reads two shared refs, the saving bar and a message, and
 * uses the message to pick one of two bars on the layout. create() copies the captured fields into
 * an instance bound to the completion, and invoke() runs that copy.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.util.Checks;
import kotlin.jvm.internal.Ref;
import com.google.android.material.snackbar.Snackbar;

/**
 * Shows the outcome for name on the layout, after dismissing the saving bar.
 */
public final class ShowResultSnackbar extends SuspendLambda implements Function2<Object, Object, Object> {
	public final Ref.ObjectRef savingSnackbar;
	public final Ref.ObjectRef messageHolder;
	public final LinearLayout layout;
	public final FragmentActivity fragmentActivity;
	public final String name;

	public ShowResultSnackbar(Ref.ObjectRef savingSnackbar, Ref.ObjectRef messageHolder, LinearLayout layout, FragmentActivity fragmentActivity, String name, Continuation continuation) {
		super(2, continuation);
		this.savingSnackbar = savingSnackbar;
		this.messageHolder = messageHolder;
		this.layout = layout;
		this.fragmentActivity = fragmentActivity;
		this.name = name;
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new ShowResultSnackbar(this.savingSnackbar, this.messageHolder, this.layout, this.fragmentActivity, this.name, completion);
	}

	@Override
	public Object invoke(Object scope, Object completion) {
		return ((ShowResultSnackbar) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		((Snackbar) this.savingSnackbar.element).dismiss();
		// Only a message equal to the string "Success" counts as success; any other value takes
		// the failure branch and becomes the second format argument.
		if (Checks.areEqual(this.messageHolder.element, "Success")) {
			// The success text gets only name as its argument.
			Snackbar.make(this.layout, this.fragmentActivity.getString(2131821120, new Object[]{this.name}), Snackbar.LENGTH_SHORT).show();
		} else {
			// The failure bar stays until dismissed, where the success bar shows briefly.
			Snackbar.make(this.layout, this.fragmentActivity.getString(2131820795, new Object[]{this.name, this.messageHolder.element}), Snackbar.LENGTH_INDEFINITE).show();
		}

		return Unit.INSTANCE;
	}
}
