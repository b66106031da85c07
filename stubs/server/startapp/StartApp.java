/*
 * The start command's host (README "Start"): with the stand-in school backend running (SchoolTestRunner
 * starts it and points the app's server setting at it), it launches the manifest's launcher activity in
 * Robolectric and prints each screen that shows: its activity and visible texts. Given a user name and
 * password (system properties start.user, start.password), it types them into the login screen and presses
 * login, then prints the screens that follow. It does the Android host's part only: it opens the activities
 * the app starts, and idles the main looper while the app's threads and requests run.
 */
package startapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class StartApp {

    /** How long a screen may take to show the next one or its data. */
    private static final long WAIT_MS = 8000;

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        String password = System.getProperty("start.password", "");
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launcher);
        for (int shown = 0; screen != null && shown < 10; shown++) {
            Intent next = awaitNext();
            print(screen);
            if (next == null && screen.getClass().getSimpleName().equals("LoginActivity") && !user.isEmpty()) {
                EditText name = screen.findViewById(id("lk_username"));
                name.setText(user);
                ((EditText) screen.findViewById(id("lk_password"))).setText(password);
                System.out.println("   (types " + user + " and the password, presses login)");
                screen.findViewById(id("lk_login")).performClick();
                user = "";
                next = awaitNext();
                print(screen);
            }
            screen = next == null ? null : open(next);
        }
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // Unlike Android, which pauses and stops the current activity when another starts, the
        // earlier screen here stays resumed, and the intent's flags and any request for a result
        // are ignored; only the new activity is taken through its start-up lifecycle.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the app starts another activity (null when none within WAIT_MS). */
    private static Intent awaitNext() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent with no component, such as an implicit one, is taken off Robolectric's
            // queue and dropped here, where Android would resolve it to a matching activity.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getName());
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String s = text.getText().toString().trim();
            if ((text.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0 && !s.isEmpty()) {
                s = "******";
            } else if (s.isEmpty() && text.getHint() != null) {
                s = "[" + text.getHint() + "]";
            }
            if (!s.isEmpty()) {
                texts.add(s.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
