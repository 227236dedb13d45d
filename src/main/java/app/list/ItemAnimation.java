// In RecyclerView's package: it works on the package-private parts of RecyclerView and ChildHelper.
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class ItemAnimation {
	public long removeDuration;
	public long changeDuration;
	public long moveDuration;
	public long addDuration;
	public RecyclerView owner;
	public ArrayList pendingRemovals;

	/**
	 * G() is called on the holder's RecyclerView only when g() is false and flag bit 4 is clear. A
	 * holder with no RecyclerView is left untouched.
	 */
	public static void recycleIfUnused(ViewHolder listener) {
		int flags = listener.mFlags;
		if (!listener.isScrap()) {
			if ((flags & 4) == 0) {
				RecyclerView parentView = listener.mOwnerRecyclerView;
				if (parentView != null) {
					parentView.mRecycler.recycleViewHolderInternal(listener);
				}
			}
		}
	}

	public abstract boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, ItemAnimator.ItemHolderInfo preLayoutInfo, ItemAnimator.ItemHolderInfo postLayoutInfo);

	public abstract void animateRemove(ViewHolder listener);

	/**
	 * Does nothing while owner is null.
	 */
	public final void endAnimation(ViewHolder listener) {
		RecyclerView animatorOwner = this.owner;
		if (animatorOwner != null) {
			boolean recycle = true;
			listener.setIsRecyclable(true);
			// h is dropped only if i is already null; i is then cleared either way.
			if (listener.mShadowedHolder != null && listener.mShadowingHolder == null) {
				listener.mShadowedHolder = null;
			}

			listener.mShadowingHolder = null;
			// Holders with flag bit 16 set skip the view removal and recycling below.
			if ((listener.mFlags & 16) == 0) {
				RecyclerView host = animatorOwner;
				host.startInterceptRequestLayout();
				ChildHelper helper = host.mChildHelper;
				ChildHelper.Callback callback = helper.mCallback;
				ViewGroup mActivity = host;
				View itemView = listener.itemView;
				int index = mActivity.indexOfChild(itemView);
				// A view that is not a child of the parent is still passed to w().
				if (index == -1) {
					if (helper.mHiddenViews.remove(itemView)) callback.onLeftHiddenState(itemView);
				} else {
					ChildHelper.Bucket buckets = helper.mBucket;
					// If d(index) is false the view is kept, the holder is not recycled, and f0
					// below receives true.
					if (buckets.get(index)) {
						buckets.remove(index);
						if (helper.mHiddenViews.remove(itemView)) callback.onLeftHiddenState(itemView);
						callback.removeViewAt(index);
					} else {
						recycle = false;
					}
				}

				// The view was removed from the hidden children, so its holder goes back to the recycler.
				if (recycle) {
					ViewHolder pool = RecyclerView.getChildViewHolderInt(itemView);
					Recycler recycler = host.mRecycler;
					recycler.unscrapView(pool);
					recycler.recycleViewHolderInternal(pool);
				}

				host.stopInterceptRequestLayout(!recycle);
				// The view is detached here only when it was kept above and k() is true.
				if (!recycle && listener.isTmpDetached()) {
					host.removeDetachedView(itemView, false);
				}
			}

		}
	}

	public abstract void runPendingAnimations();

	public abstract boolean isRunning();
}
