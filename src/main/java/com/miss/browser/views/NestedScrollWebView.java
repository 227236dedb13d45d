/*
 * Adds two per-tab values to WebView. The page icon is a 32 by 32 grey square until set, and the
 * cookie flag starts true. Both are plain fields with getters and setters; the flag is only stored
 * here.
 */
package com.miss.browser.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * The WebView of one tab; it keeps the page's icon and whether the tab accepts cookies.
 */
public class NestedScrollWebView extends WebView {
    private Bitmap favoriteIcon;
    private boolean acceptCookies = true;

    public NestedScrollWebView(Context context) {
        super(context);
        // A plain grey square stands for a page that has sent no icon.
        favoriteIcon = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        favoriteIcon.eraseColor(Color.GRAY);
    }

    public Bitmap getFavoriteIcon() {
        return favoriteIcon;
    }

    /**
     * Stores the value as given, so after a null, getFavoriteIcon returns null.
     */
    public void setFavoriteIcon(Bitmap favoriteIcon) {
        this.favoriteIcon = favoriteIcon;
    }

    public boolean getAcceptCookies() {
        return acceptCookies;
    }

    public void setAcceptCookies(boolean acceptCookies) {
        this.acceptCookies = acceptCookies;
    }
}
