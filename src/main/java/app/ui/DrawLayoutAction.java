package app.ui;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import B1.p_2;
import app.connect.g_2;
import r1.f_2;
import t1.d_2;
import v1.e_2;

/**
 * Runs as one step: a() copies the layout and canvas into a fresh instance bound to the new
 * completion, and h() runs that copy.
 */
public final class DrawLayoutAction extends e_2 implements p_2 {
	public final LinearLayout layout;
	public final Canvas canvas;

	public DrawLayoutAction(LinearLayout layout, Canvas canvas, d_2 continuation) {
		super(continuation);
		this.layout = layout;
		this.canvas = canvas;
	}

	@Override
	public final d_2 a(d_2 completion) {
		return new DrawLayoutAction(this.layout, this.canvas, completion);
	}

	@Override
	public Object h(Object scope, Object completion) {
		return ((DrawLayoutAction) this.a((d_2) completion)).c(f_2.c);
	}

	@Override
	public final Object c(Object result) {
		g_2.D(result);
		// The layout is drawn onto the canvas passed in at construction; nothing is drawn to the
		// screen here.
		this.layout.draw(this.canvas);
		return f_2.c;
	}
}
