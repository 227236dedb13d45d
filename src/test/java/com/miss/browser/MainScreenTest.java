package com.miss.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.miss.browser.activities.MainWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void startsWithUrlBoxTabsAndDrawer() {
        MainWebViewActivity activity = Robolectric.buildActivity(MainWebViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.urlEditText);
        assertEquals(1, activity.tabLayout.getTabCount());
        assertNotNull(activity.currentWebView);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar_layout).getVisibility());
    }
}
