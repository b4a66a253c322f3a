// Stand-in for the device that hosts the app: starts the back-end stand-in and runs the launcher activity in Robolectric.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here, in place of a device: starts the back-end stand-in, has Robolectric create
 * the app's Application (ApplicationContext) with the providers a device would start, launches the
 * launcher activity as the launcher intent would, lets the splash delay pass and the routing run,
 * and prints which screen opened with its visible texts. Robolectric boots through a JUnit runner,
 * so main() hands this class to one. Run it with `mvn -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        AdviserServer.start();
        int status = 0;
        for (Failure failure : new JUnitCore().run(Launch.class).getFailures()) {
            System.out.println(failure.getTrace());
            status = 1;
        }
        System.exit(status);
    }

    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pritavia.redvision.firebaseinitprovider");
        String app = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Launched " + screen.getClass().getSimpleName());
        // The splash waits its delay on its own thread, then starts the next screen.
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(visibleTexts(screen.getWindow().getDecorView()));
    }

    /** The texts (or, where empty, the hints) of the shown text views under the view, a line each. */
    public static String visibleTexts(View view) {
        StringBuilder lines = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                lines.append("  ").append(shown).append('\n');
            }
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lines.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lines.toString();
    }
}
