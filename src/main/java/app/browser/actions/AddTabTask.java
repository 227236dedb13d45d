/*
 * Builds a new WebViewFragment tab for a URL and inserts it either right after the selected tab or
 * at the end, depending on afterCurrent. The insertion index comes from the activity's TabLayout.
 * The fragment is then added at that index in the shared TabManager list, the adapter is told
 * about the one new item, and only then is the activity asked to show the tab. Both the activity's
 * tabLayout and the static MainWebViewActivity.tabManager must already be set up before run is
 * called.
 */
package app.browser.actions;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.miss.browser.activities.MainWebViewActivity;

import app.tabs.TabManager;
import app.util.Checks;
import app.web.WebViewFragment;

import java.util.LinkedList;

/**
 * 在当前标签之后或末尾插入新标签页
 */
public final class AddTabTask implements Runnable {
    public final boolean afterCurrent;
    public final MainWebViewActivity activity;
    public final String url;
    public final boolean activateTab;

    public AddTabTask(boolean afterCurrent, MainWebViewActivity activity, String url, boolean activateTab) {
        this.afterCurrent = afterCurrent;
        this.activity = activity;
        this.url = url;
        this.activateTab = activateTab;
    }

    @Override
    public void run() {
        Checks.checkNotNullParameter(this.activity, "this$0");
        Checks.checkNotNullParameter(this.url, "$urlString");
        int position;
        if (afterCurrent) {
            TabLayout tabLayout = this.activity.tabLayout;
            if (tabLayout == null) {
                Checks.throwUninitialized("tabLayout");
                throw null;
            }
            // With three tabs and index 1 selected, the new tab goes to index 2; if TabLayout
            // reports no selection (-1), it goes to index 0.
            position = tabLayout.getSelectedTabPosition() + 1;
        } else {
            TabLayout tabLayout = this.activity.tabLayout;
            if (tabLayout == null) {
                Checks.throwUninitialized("tabLayout");
                throw null;
            }
            // Appending uses the tab count, so with three tabs the new one lands at index 3.
            position = tabLayout.getTabCount();
        }
        TabManager tabManager = MainWebViewActivity.tabManager;
        Checks.checkNotNull(tabManager);
        LinkedList fragmentList = tabManager.tabs;
        Bundle bundle = new Bundle();
        bundle.putBoolean("A", true);
        bundle.putInt("C", position);
        bundle.putString("F", this.url);
        bundle.putBoolean("B", tabManager.incognito);
        androidx.fragment.app.Fragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        // Inserting into tabs at the same index keeps the fragment list aligned with tab
        // positions; notifyItemRangeInserted must follow so the adapter knows the item exists
        // before showTab refers to that position.
        fragmentList.add(position, fragment);
        tabManager.adapter.notifyItemRangeInserted(position, 1);

        this.activity.showTab(position, activateTab);
    }
}
