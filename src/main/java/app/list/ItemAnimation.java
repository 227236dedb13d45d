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
	 * The holder's RecyclerView recycles it only when it is not scrap and not invalid. A
	 * holder with no RecyclerView is left untouched.
	 */
	public static void recycleIfUnused(ViewHolder holder) {
		int flags = holder.mFlags;
		if (!holder.isScrap()) {
			if ((flags & ViewHolder.FLAG_INVALID) == 0) {
				RecyclerView parentView = holder.mOwnerRecyclerView;
				if (parentView != null) {
					parentView.mRecycler.recycleViewHolderInternal(holder);
				}
			}
		}
	}

	public abstract boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, ItemAnimator.ItemHolderInfo preLayoutInfo, ItemAnimator.ItemHolderInfo postLayoutInfo);

	public abstract void animateRemove(ViewHolder holder);

	/**
	 * Does nothing while owner is null.
	 */
	public final void endAnimation(ViewHolder holder) {
		RecyclerView animatorOwner = this.owner;
		if (animatorOwner != null) {
			boolean recycle = true;
			holder.setIsRecyclable(true);
			// The shadowed holder is dropped only if the shadowing one is already null, which is then cleared either way.
			if (holder.mShadowedHolder != null && holder.mShadowingHolder == null) {
				holder.mShadowedHolder = null;
			}

			holder.mShadowingHolder = null;
			// Holders that are not recyclable skip the view removal and recycling below.
			if ((holder.mFlags & ViewHolder.FLAG_NOT_RECYCLABLE) == 0) {
				RecyclerView host = animatorOwner;
				host.startInterceptRequestLayout();
				ChildHelper helper = host.mChildHelper;
				ChildHelper.Callback callback = helper.mCallback;
				ViewGroup parent = host;
				View itemView = holder.itemView;
				int index = parent.indexOfChild(itemView);
				// A view that is not a child of the parent still leaves the hidden views.
				if (index == -1) {
					if (helper.mHiddenViews.remove(itemView)) callback.onLeftHiddenState(itemView);
				} else {
					ChildHelper.Bucket buckets = helper.mBucket;
					// If the bucket's bit at index is clear the view is kept, the holder is not recycled, and
					// stopInterceptRequestLayout below receives true.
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
					ViewHolder viewHolder = RecyclerView.getChildViewHolderInt(itemView);
					Recycler recycler = host.mRecycler;
					recycler.unscrapView(viewHolder);
					recycler.recycleViewHolderInternal(viewHolder);
				}

				host.stopInterceptRequestLayout(!recycle);
				// The view is detached here only when it was kept above and its holder is temporarily detached.
				if (!recycle && holder.isTmpDetached()) {
					host.removeDetachedView(itemView, false);
				}
			}

		}
	}

	public abstract void runPendingAnimations();

	public abstract boolean isRunning();
}
