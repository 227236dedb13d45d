package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import O.m_2;
import O.s_2;
import app.list.P_2;
import app.list.Y_2;
import app.list.c_2;
import app.list.z_2;

public abstract class ItemAnimation {
	public long removeDuration;
	public long changeDuration;
	public long moveDuration;
	public long addDuration;
	public z_2 owner;
	public ArrayList pendingRemovals;

	/**
	 * G() is called on the holder's RecyclerView only when g() is false and flag bit 4 is clear. A
	 * holder with no RecyclerView is left untouched.
	 */
	public static void recycleIfUnused(Y_2 listener) {
		int flags = listener.j;
		if (!listener.g()) {
			if ((flags & 4) == 0) {
				RecyclerView parentView = listener.r;
				if (parentView != null) {
					parentView.G(listener);
				}
			}
		}
	}

	public abstract boolean animateChange(Y_2 oldHolder, Y_2 newHolder, s_2 preLayoutInfo, s_2 postLayoutInfo);

	public abstract void animateRemove(Y_2 listener);

	/**
	 * Does nothing while owner is null.
	 */
	public final void endAnimation(Y_2 listener) {
		z_2 animatorOwner = this.owner;
		if (animatorOwner != null) {
			boolean recycle = true;
			listener.o(true);
			// h is dropped only if i is already null; i is then cleared either way.
			if (listener.h != null && listener.i == null) {
				listener.h = null;
			}

			listener.i = null;
			// Holders with flag bit 16 set skip the view removal and recycling below.
			if ((listener.j & 16) == 0) {
				RecyclerView host = animatorOwner.a;
				host.e0();
				m_2 helper = host.j;
				z_2 callback = (z_2)helper.b;
				ViewGroup mActivity = callback.a;
				View itemView = listener.a;
				int index = mActivity.indexOfChild(itemView);
				// A view that is not a child of the parent is still passed to w().
				if (index == -1) {
					helper.w(itemView);
				} else {
					c_2 buckets = (c_2)helper.c;
					// If d(index) is false the view is kept, the holder is not recycled, and f0
					// below receives true.
					if (buckets.d(index)) {
						buckets.f(index);
						helper.w(itemView);
						callback.h(index);
					} else {
						recycle = false;
					}
				}

				// The view was removed from the hidden children, so its holder goes back to the recycler.
				if (recycle) {
					Y_2 pool = RecyclerView.J(itemView);
					P_2 recycler = host.g;
					recycler.k(pool);
					recycler.h(pool);
				}

				host.f0(!recycle);
				// The view is detached here only when it was kept above and k() is true.
				if (!recycle && listener.k()) {
					host.removeDetachedView(itemView, false);
				}
			}

		}
	}

	public abstract void runPendingAnimations();

	public abstract boolean isRunning();
}
