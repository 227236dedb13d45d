package app.ui;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Runs as one step: create() copies the layout and canvas into a fresh instance bound to the new
 * completion, and invoke() runs that copy.
 */
public final class DrawLayoutAction extends SuspendLambda implements Function2<Object, Object, Object> {
	public final LinearLayout layout;
	public final Canvas canvas;

	public DrawLayoutAction(LinearLayout layout, Canvas canvas, Continuation continuation) {
		super(2, continuation);
		this.layout = layout;
		this.canvas = canvas;
	}

	@Override
	public final Continuation create(Continuation completion) {
		return new DrawLayoutAction(this.layout, this.canvas, completion);
	}

	@Override
	public Object invoke(Object scope, Object completion) {
		return ((DrawLayoutAction) this.create((Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		ResultKt.throwOnFailure(result);
		// The layout is drawn onto the canvas passed in at construction; nothing is drawn to the
		// screen here.
		this.layout.draw(this.canvas);
		return Unit.INSTANCE;
	}
}
