// Starts one of the browser's screens under Robolectric (the Android host here), with the account
// server stand-in from stubs/ running and api_domain pointed at it; saves a PNG of the screen under
// target/ and prints the screen's texts. Run it as the README says:
//   mvn -B -q test -Dtest=StartApp [-Dstart.activity=ViewHeadersActivity] [-Dstart.url=https://example.org/]
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

import stubs.AccountServer;

/**
 * NATIVE graphics mode makes draw render real pixels into the bitmap, which the PNG below needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; the finally block stops the server even if the
        // screen fails to start.
        HttpServer server = AccountServer.start(0);
        try {
            // commit writes synchronously, so the activity sees the server's host and port when it
            // reads api_domain during startup.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("api_domain", "127.0.0.1:" + server.getAddress().getPort()).commit();
            String name = System.getProperty("start.activity", "MainWebViewActivity");
            String url = System.getProperty("start.url", "");
            // The simple name must name a class in com.miss.browser.activities; asSubclass throws
            // ClassCastException if it is not an Activity.
            Class<? extends Activity> screen = Class.forName("com.miss.browser.activities." + name).asSubclass(Activity.class);
            // The url extra is always set, but the intent data only when a URL was given.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url);
            if (!url.isEmpty()) {
                intent.setData(Uri.parse(url));
            }
            Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
            // Twenty rounds of draining plus 100 ms of real sleep, about 2 s, give work on other
            // threads time to post back to the main looper.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view has zero width or height, so this relies on
            // visible() having laid it out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if
            // target/ does not exist.
            String file = "target/screen-" + name + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen of " + name + " saved as " + file + "; its texts:");
            printTexts(root);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Walks depth first; a view that is not VISIBLE is skipped together with all its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Real text is printed as is, and a hint only when the text is empty, in brackets to
            // tell the two apart.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        // Only content given through loadDataWithBaseURL is printed; pages loaded by URL leave
        // this null.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
            System.out.println(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
