/*
 * Robolectric tests for the app.list helpers and for ItemAnimation. ItemAnimation is used without
 * an import, so it shares this package. Being in androidx.recyclerview.widget also lets the tests
 * read package-private fields such as mChildHelper, mRecycler and mOwnerRecyclerView. laidOutList
 * builds a real 500 by 400 list of three fixed-size items with padding, margins and decoration
 * offsets, and lays it out at once so tests can check exact pixels. Recorder logs every callback
 * it gets into a shared list and unregisters itself on onChanged. That shows dispatch goes on
 * while an observer removes itself.
 */
package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

import app.list.DataObservable;
import app.list.DataObserver;
import app.list.LayoutAxisHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own started activity
     * as Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static class Recorder extends DataObserver {
        final List<String> calls;
        final DataObservable source;

        Recorder(List<String> calls, DataObservable source) {
            this.calls = calls;
            this.source = source;
        }

        /**
         * Removes itself while the observable is still dispatching. The test expects the other
         * observer to be called anyway.
         */
        public void onChanged() {
            calls.add("changed " + this);
            source.unregisterObserver(this);
        }

        public void onItemRangeChanged(int start, int count, Preference preference) {
            calls.add("range changed " + start + " " + count);
        }

        public void onItemRangeInserted(int start, int count) {
            calls.add("inserted " + start + " " + count);
        }

        public void onItemRangeRemoved(int start, int count) {
            calls.add("removed " + start + " " + count);
        }
    }

    @Test
    public void observableDispatchesToEveryObserverEvenWhenOneLeaves() {
        List<String> calls = new ArrayList<>();
        DataObservable observable = new DataObservable();
        Recorder first = new Recorder(calls, observable);
        Recorder second = new Recorder(calls, observable);
        observable.registerObserver(first);
        observable.registerObserver(second);
        // Each dispatch reaches both observers, so each entry appears twice in the expected list.
        observable.dispatchItemRangeInserted(2, 3);
        observable.dispatchItemRangeRemoved(1, 1);
        observable.dispatchItemRangeChanged(0, 4, null);
        assertEquals(List.of("inserted 2 3", "inserted 2 3", "removed 1 1", "removed 1 1", "range changed 0 4", "range changed 0 4"), calls);
        calls.clear();
        observable.dispatchChanged();
        // Both get onChanged even though each leaves during the loop. Second before first shows
        // that dispatch runs from the last registered observer to the first.
        assertEquals(List.of("changed " + second, "changed " + first), calls);
        // Both removals took effect, so no observer is left.
        assertEquals(false, observable.anyObserverRegistered());
    }

    private static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    /**
     * Padding is 16 left, 8 top, 12 right and 4 bottom. Each item is 100 by 50, with margins of 6
     * and decoration offsets of 4 on every side. A decorated item therefore spans 50 + 2×6 + 2×4 =
     * 70 along the vertical axis.
     */
    private RecyclerView laidOutList(int orientation) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setPadding(16, 8, 12, 4);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(4, 4, 4, 4);
            }
        });
        list.setAdapter(new RecyclerView.Adapter<Holder>() {
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(100, 50);
                params.setMargins(6, 6, 6, 6);
                item.setLayoutParams(params);
                return new Holder(item);
            }

            public void onBindViewHolder(Holder holder, int position) {
            }

            public int getItemCount() {
                return 3;
            }
        });
        // Measures and lays out at once, exactly 500 by 400, so children are placed without
        // waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 400);
        return list;
    }

    @Test
    public void axisHelperMeasuresDecoratedItemsAndPadding() {
        RecyclerView vertical = laidOutList(RecyclerView.VERTICAL);
        // The asserts below pin axis 1 to top and bottom and axis 0 to left and right.
        LayoutAxisHelper along = new LayoutAxisHelper(vertical.getLayoutManager(), 1);
        View second = vertical.getChildAt(1);
        // The second item's top is 8 + 70 + 4 + 6 = 88. Its decorated start is 78 because both the
        // offset and the margin are counted.
        assertEquals(second.getTop() - 10, along.getDecoratedStart(second));
        assertEquals(second.getBottom() + 10, along.getDecoratedEnd(second));
        // Decorated items touch: the first spans 8 to 78 and the second starts at 78.
        assertEquals(along.getDecoratedEnd(vertical.getChildAt(0)), along.getDecoratedStart(second));
        assertEquals(8, along.getStartAfterPadding());
        // 400 minus the bottom padding of 4.
        assertEquals(396, along.getEndAfterPadding());
        LayoutAxisHelper across = new LayoutAxisHelper(vertical.getLayoutManager(), 0);
        // The item's left is 16 + 4 + 6 = 26. Stepping back over the offset and the margin lands
        // on the left padding.
        assertEquals(16, across.getDecoratedStart(second));
        assertEquals(second.getRight() + 10, across.getDecoratedEnd(second));
        assertEquals(16, across.getStartAfterPadding());
        // 500 minus the right padding of 12.
        assertEquals(488, across.getEndAfterPadding());
    }

    /**
     * A do-nothing animation whose only state is owner. A null owner shows what endAnimation does
     * without a list.
     */
    private static ItemAnimation animation(RecyclerView owner) {
        ItemAnimation animation = new ItemAnimation() {
            public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                         RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
                return false;
            }

            public void animateRemove(RecyclerView.ViewHolder holder) {
            }

            public void runPendingAnimations() {
            }

            public boolean isRunning() {
                return false;
            }
        };
        // The test sets the field directly, which sharing the package allows.
        animation.owner = owner;
        return animation;
    }

    @Test
    public void endedAnimationRemovesAndRecyclesAHiddenView() {
        RecyclerView list = laidOutList(RecyclerView.VERTICAL);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        // Not recyclable, yet the holder still ends up in mCachedViews below.
        holder.setIsRecyclable(false);
        // Marks the child hidden: it stays attached to the list but leaves the visible child
        // count.
        list.mChildHelper.hide(holder.itemView);
        // With no owner, nothing happens and the view stays attached.
        animation(null).endAnimation(holder);
        assertSame(list, holder.itemView.getParent());

        // With the owner set, the hidden view is detached, taken off the hidden list and put in
        // the recycler's cache.
        animation(list).endAnimation(holder);
        assertNull(holder.itemView.getParent());
        assertEquals(0, list.mChildHelper.mHiddenViews.size());
        assertEquals(List.of(holder), list.mRecycler.mCachedViews);
    }

    @Test
    public void endedAnimationKeepsAViewThatIsNotHidden() {
        RecyclerView list = laidOutList(RecyclerView.VERTICAL);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(1));
        // This child was never hidden, so it stays attached and nothing is cached.
        animation(list).endAnimation(holder);
        assertSame(list, holder.itemView.getParent());
        assertEquals(0, list.mRecycler.mCachedViews.size());
    }

    @Test
    public void unusedHolderIsRecycledUnlessInvalid() {
        RecyclerView list = laidOutList(RecyclerView.VERTICAL);
        RecyclerView.ViewHolder invalid = list.getAdapter().createViewHolder(list, 0);
        // A newly created holder has no owner, so the test sets it to this list.
        invalid.mOwnerRecyclerView = list;
        // 4 is RecyclerView's invalid flag for a ViewHolder.
        invalid.addFlags(4);
        ItemAnimation.recycleIfUnused(invalid);
        // Neither the cache nor the pool for view type 0 received it.
        assertEquals(0, list.mRecycler.mCachedViews.size() + list.getRecycledViewPool().getRecycledViewCount(0));
        RecyclerView.ViewHolder unused = list.getAdapter().createViewHolder(list, 0);
        unused.mOwnerRecyclerView = list;
        ItemAnimation.recycleIfUnused(unused);
        // A valid holder that is not in use goes to the view cache.
        assertEquals(List.of(unused), list.mRecycler.mCachedViews);
    }
}
