/*
 * Keeps a mutable list of tab fragments and a ViewPager2 adapter that reads that list directly, so
 * pager position n is always tabs.get(n). Whoever changes tabs must then notify adapter, or the
 * pager keeps showing the old set.
 */
package app.tabs;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.LinkedList;

/**
 * Holds the tab fragments in tab order and the adapter that shows them in the pager.
 */
public final class TabManager {
    public final LinkedList<Fragment> tabs = new LinkedList<>();
    public boolean incognito;
    public final FragmentStateAdapter adapter;

    public TabManager(FragmentActivity activity) {
        adapter = new FragmentStateAdapter(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Hands back the fragment already in the list rather than building a new one.
                return tabs.get(position);
            }

            @Override
            public int getItemCount() {
                return tabs.size();
            }

            // Tabs are inserted in the middle, so each fragment keeps its own id.
            @Override
            public long getItemId(int position) {
                return System.identityHashCode(tabs.get(position));
            }

            // Must agree with getItemId: an id counts as present only while a fragment in tabs
            // maps to it, so fragments of removed tabs get dropped.
            @Override
            public boolean containsItem(long itemId) {
                for (Fragment tab : tabs) {
                    if (System.identityHashCode(tab) == itemId) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
