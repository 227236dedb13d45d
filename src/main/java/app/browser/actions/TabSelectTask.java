/*
 * Keeps the page pager and the tab bar in step, in two stages. Mode 0 moves webViewViewPager2 to
 * the tab's position and then posts a mode 1 copy to tabLayout. Mode 1 asks the activity to select
 * that position. Posting defers selectTab until the UI thread finishes its current work, so it
 * runs after the pager change. The position is read from the tab at run time, so a tab that has
 * moved is still followed.
 */
package app.browser.actions;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.miss.browser.activities.MainWebViewActivity;

import app.util.Checks;

/**
 * 标签切换任务
 */
public final class TabSelectTask implements Runnable {
    /** 0 = 切换 ViewPager2 页面, 其他 = 选中标签 (经 tabLayout.post 执行) */
    public final int mode;
    public final MainWebViewActivity activity;
    public final TabLayout.Tab tab;

    public TabSelectTask(MainWebViewActivity activity, TabLayout.Tab tab, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void run() {
        TabLayout.Tab tab = this.tab;
        MainWebViewActivity activity = this.activity;
        if (this.mode != 0) {
            Checks.checkNotNullParameter(activity, "this$0");
            Checks.checkNotNullParameter(tab, "$tab");
            int position = tab.getPosition();
            activity.selectTab(position);
            return;
        }

        Checks.checkNotNullParameter(activity, "this$0");
        Checks.checkNotNullParameter(tab, "$tab");
        ViewPager2 viewPager2 = activity.webViewViewPager2;
        if (viewPager2 == null) {
            Checks.throwUninitialized("webViewViewPager2");
            throw null;
        }
        viewPager2.setCurrentItem(tab.getPosition());
        View view = activity.tabLayout;
        if (view == null) {
            Checks.throwUninitialized("tabLayout");
            throw null;
        }
        view.post(new TabSelectTask(activity, tab, 1));
    }
}
