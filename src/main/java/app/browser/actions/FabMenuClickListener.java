/*
 * Routes taps on the floating action menu's buttons, and on related buttons, to browser actions on
 * the owning MainWebViewActivity. Each listener instance is bound to one integer action code, and
 * onClick switches on it. The code can gate the paid feature on a stored expiry time, open
 * purchase or customer service, or open a signed navigation URL in a new tab. It can also open the
 * bookmarks screen, or show the image-save or bookmark-save dialog using the current tab's favicon
 * as PNG bytes. The first four branches close the menu afterwards; the last three leave it as it
 * is.
 */
package app.browser.actions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.ui.dialogs.BookmarkSaveDialog;
import app.ui.dialogs.ImageSaveDialog;
import app.util.Checks;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.miss.browser.R;
import com.miss.browser.activities.BookmarksActivity;
import com.miss.browser.activities.MainWebViewActivity;
import com.miss.browser.dialog.ConfirmDialog;
import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayOutputStream;

/**
 * Stateless apart from its two final fields, so one instance per button can be created up front
 * and reused for every click.
 */
public final class FabMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 gates the paid feature, 1 opens purchase, 2 opens the
     * signed navigation URL, 3 contacts customer service, 4 opens bookmarks, 5 shows the
     * image-save dialog, and any other value shows the bookmark-save dialog.
     */
    public final int action;
    public final MainWebViewActivity activity;

    public FabMenuClickListener(MainWebViewActivity mainWebViewActivity, int action) {
        this.action = action;
        this.activity = mainWebViewActivity;
    }

    @Override
    public final void onClick(View view) {

        // Every branch ends in a return or a throw, so no case falls through into the next one.
        switch (this.action){

            case 0 :

                MainWebViewActivity mainWebViewActivity = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity, "this$0");
                SharedPreferences sharedPreferences = mainWebViewActivity.sharedPreferences;
                if (sharedPreferences == null) {
                    // An unset preferences field fails here, before any preference is read; the
                    // following throw only marks that this branch cannot continue.
                    Checks.throwUninitialized("sharedPreferences");
                    throw null;
                }
                // The expiry is stored in epoch seconds, and a missing key reads as 0.
                int expireTime = sharedPreferences.getInt("expire_time", 0);
                // Compares against the current time divided by 1000. With the default 0, or any
                // stored value at or before now, the feature counts as expired or never bought,
                // and the dialog path runs.
                if (expireTime <= System.currentTimeMillis() / 1000) {

                    // the trial is offered only while has_try is unset
                    if (sharedPreferences.getInt("has_try", 0) == 0) {

                        // While has_try is still 0, the secondary button offers the one-time
                        // trial.
                        ConfirmDialog dialog = new ConfirmDialog(mainWebViewActivity, 0);
                        dialog.setTitleText("魔法须知");
                        dialog.setMessageText("使用魔法的时间过期,或者没有购买");
                        dialog.setPrimaryButtonText("购买");
                        dialog.setSecondaryButtonText("试用一个小时");
                        // Codes 4 and 5 in MainWebViewCallbacks open purchase and start the trial
                        // request.
                        dialog.primaryListener = new MainWebViewCallbacks(mainWebViewActivity, 4);
                        dialog.secondaryListener = new MainWebViewCallbacks(mainWebViewActivity, 5);
                        dialog.show();

                    } else {
                        // Once the trial has been used, the secondary button becomes contact
                        // customer service, wired to codes 6 and 7.
                        ConfirmDialog dialog = new ConfirmDialog(mainWebViewActivity, 0);
                        dialog.setTitleText("魔法须知");
                        dialog.setMessageText("使用魔法的时间过期,或者没有购买");
                        dialog.setPrimaryButtonText("购买");
                        dialog.setSecondaryButtonText("联系客服");
                        dialog.primaryListener = new MainWebViewCallbacks(mainWebViewActivity, 6);
                        dialog.secondaryListener = new MainWebViewCallbacks(mainWebViewActivity, 7);
                        dialog.show();
                    }
                } else {
                    // The domain is boxed in an ObjectRef so FetchApiTask receives a mutable
                    // holder; a missing key yields an empty string. Mode 0 here differs from the
                    // trial path, which passes 1.
                    ObjectRef apiDomain = new ObjectRef();
                    apiDomain.element = sharedPreferences.getString("api_domain", "");
                    mainWebViewActivity.runOnUiThread(new FetchApiTask(mainWebViewActivity,apiDomain,0));
                }

                // Runs after either the dialog or the fetch branch, so the menu closes whatever
                // the expiry check decided.
                FloatingActionMenu floatingActionMenu = mainWebViewActivity.fabMenu;
                if (floatingActionMenu == null) {
                    Checks.throwUninitialized("fabMenu");
                    throw null;
                } else {
                    floatingActionMenu.close(true);
                    return;
                }

            case 1:

                MainWebViewActivity mainWebViewActivity2 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity2, "this$0");
                mainWebViewActivity2.openPurchase();
                FloatingActionMenu floatingActionMenu2 = mainWebViewActivity2.fabMenu;
                if (floatingActionMenu2 == null) {
                    Checks.throwUninitialized("fabMenu");
                    throw null;
                } else {
                    floatingActionMenu2.close(true);
                    return;
                }

            case 2:
                {
                    MainWebViewActivity mainWebViewActivity3 = this.activity;
                    Checks.checkNotNullParameter(mainWebViewActivity3, "this$0");
                    // Builds navUrl?user_id=…&instance_id=…&t=…&sign=…, appending the values as
                    // read with no encoding.
                    StringBuilder stringBuilder = new StringBuilder();
                    SharedPreferences sharedPreferences3 = mainWebViewActivity3.sharedPreferences;
                    if (sharedPreferences3 == null) {
                        Checks.throwUninitialized("sharedPreferences");
                        throw null;
                    }
                    String navUrl = sharedPreferences3.getString("nav_url", "");
                    int userId = sharedPreferences3.getInt("user_id", 0);
                    String instanceId = sharedPreferences3.getString("user_instance_id", "");
                    stringBuilder
                            .append(navUrl)
                            .append("?user_id=")
                            .append(userId)
                            .append("&instance_id=")
                            .append(instanceId);
                    // The timestamp is in seconds and is used both in the t parameter and in the
                    // signed string, so both carry the same value.
                    long currentTimeMillis = System.currentTimeMillis() / 1000;
                    stringBuilder.append("&t=" + currentTimeMillis);
                    // For example, user 42, instance abc and t 100 give the sign input 42_abc_100
                    // followed by the fixed literal suffix. That string is passed to computeSign,
                    // and the result is appended as sign.
                    String signInput = userId + "_" + instanceId + "_" + currentTimeMillis + "_SIGN_SECRET";
                    stringBuilder.append("&sign=" + MainWebViewActivity.computeSign(signInput));

                    String signedNavUrl = stringBuilder.toString();
                    Checks.checkNotNullExpressionValue(signedNavUrl, "toString(...)");

                    // The signed URL opens in a new tab; the two true flags are passed straight to
                    // addNewTab.
                    mainWebViewActivity3.addNewTab(signedNavUrl, true, true);

                    FloatingActionMenu floatingActionMenu3 = mainWebViewActivity3.fabMenu;
                    if (floatingActionMenu3 == null) {
                        Checks.throwUninitialized("fabMenu");
                        throw null;
                    } else {
                        floatingActionMenu3.close(true);
                        return;
                    }

                }

            case 3:

                MainWebViewActivity mainWebViewActivity4 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity4, "this$0");
                mainWebViewActivity4.contactCustomerService();
                FloatingActionMenu floatingActionMenu4 = mainWebViewActivity4.fabMenu;
                if (floatingActionMenu4 == null) {
                    Checks.throwUninitialized("fabMenu");
                    throw null;
                } else {
                    floatingActionMenu4.close(true);
                    return;
                }

            case 4:

                MainWebViewActivity mainWebViewActivity5 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity5, "this$0");

                // Opens BookmarksActivity with the current page's title, URL and favicon so it can
                // be bookmarked into the folder from the static currentFolderId.
                Checks.checkNotNull(mainWebViewActivity5.currentWebView);
                Bitmap favoriteIcon = mainWebViewActivity5.currentWebView.getFavoriteIcon();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality argument of 0 and the image is
                // not degraded.
                favoriteIcon.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                Intent intent = new Intent(mainWebViewActivity5.getApplicationContext(), BookmarksActivity.class);
                intent.putExtra("current_folder_id", MainWebViewActivity.currentFolderId);
                Checks.checkNotNull(mainWebViewActivity5.currentWebView);
                intent.putExtra("current_title", mainWebViewActivity5.currentWebView.getTitle());
                Checks.checkNotNull(mainWebViewActivity5.currentWebView);
                intent.putExtra("current_url", mainWebViewActivity5.currentWebView.getUrl());
                intent.putExtra("current_favorite_icon_byte_array", byteArray);
                // Unlike cases 0 to 3, this branch and the two below do not close the menu.
                mainWebViewActivity5.startActivity(intent);
                return;

            case 5:
                MainWebViewActivity mainWebViewActivity6 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity6, "this$0");
                Checks.checkNotNull(mainWebViewActivity6.currentWebView);
                Bitmap favoriteIcon2 = mainWebViewActivity6.currentWebView.getFavoriteIcon();
                // Fails early if the tab has no favicon bitmap, before compressing it.
                Checks.checkNotNullParameter(favoriteIcon2, "favoriteIconBitmap");
                ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                favoriteIcon2.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream2);
                byte[] byteArray2 = byteArrayOutputStream2.toByteArray();
                Bundle bundle2 = new Bundle();
                // ImageSaveDialog reads its PNG bytes from argument key A.
                bundle2.putByteArray("A", byteArray2);
                ImageSaveDialog imageSaveDialog = new ImageSaveDialog();
                imageSaveDialog.setArguments(bundle2);
                // The fragment tag comes from a string resource, so the dialog can be found again
                // through the fragment manager.
                imageSaveDialog.show(mainWebViewActivity6.getSupportFragmentManager(), mainWebViewActivity6.getString(R.string.down_the_dialog_tag));
                return;

            default:

                MainWebViewActivity mainWebViewActivity7 = this.activity;
                Checks.checkNotNullParameter(mainWebViewActivity7, "this$0");
                // Each currentWebView read is checked separately because the field is read again
                // for the URL, title and favicon.
                Checks.checkNotNull(mainWebViewActivity7.currentWebView);
                String url = mainWebViewActivity7.currentWebView.getUrl();
                Checks.checkNotNull(url);
                Checks.checkNotNull(mainWebViewActivity7.currentWebView);
                String title = mainWebViewActivity7.currentWebView.getTitle();
                Checks.checkNotNull(title);
                Checks.checkNotNull(mainWebViewActivity7.currentWebView);
                Bitmap favoriteIcon3 = mainWebViewActivity7.currentWebView.getFavoriteIcon();
                Checks.checkNotNullParameter(favoriteIcon3, "favoriteIconBitmap");
                ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
                favoriteIcon3.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream3);
                byte[] byteArray3 = byteArrayOutputStream3.toByteArray();
                Bundle bundle3 = new Bundle();
                // BookmarkSaveDialog expects URL in A, title in B and PNG favicon bytes in C; the
                // keys must match what that dialog reads.
                bundle3.putString("A", url);
                bundle3.putString("B", title);
                bundle3.putByteArray("C", byteArray3);
                BookmarkSaveDialog bookmarkSaveDialog = new BookmarkSaveDialog();
                bookmarkSaveDialog.setArguments(bundle3);
                bookmarkSaveDialog.show(mainWebViewActivity7.getSupportFragmentManager(), mainWebViewActivity7.getString(R.string.down_the_dialog_tag2));
                return;

        }

    }
}
