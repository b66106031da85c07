/*
 * Opens screens the way Android would, through ActivityController, and records every controller in
 * one static list that close() tears down newest first. That includes screens opened by login(),
 * which goes through open(). Started intents are read from the shadow application, and next()
 * waits for them because server replies may start a screen later. type() clears earlier starts
 * before pressing login, so next() then sees only what that press started. cell() walks a view
 * tree to find a labelled item inside a RecyclerView.
 */
package cn.com.valnevik.appui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;

/**
 * For the start's job tests: opens the screens the app starts, as Android would, logs in through the
 * login screen as a user does, and finds the home buttons. close() ends the screens opened (their
 * banner stops turning), for an @After.
 */
public final class StartTesting {

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private StartTesting() {
    }

    /** The next activity the app started (waits for it; threads and replies may start it later). */
    public static Intent next() {
        // The one-slot array lets the lambda hand out the intent it polled; each poll takes one
        // started intent off the queue.
        final Intent[] next = new Intent[1];
        SchoolSession.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the activity the intent names, with the intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class comes from the intent's component name, so the intent must be explicit; a
            // class that cannot be found becomes an AssertionError.
            ActivityController<T> controller = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
            // Recorded before setup(), so a screen that throws while starting is still ended by
            // close().
            OPENED.add(controller);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Types the user name and password into the login screen and presses login. */
    public static void type(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.lk_username)).setText(username);
        ((TextView) login.findViewById(R.id.lk_password)).setText(password);
        // Clearing earlier starts means next() returns only what this press starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.lk_login).performClick();
    }

    /** Logs in on the login screen and opens the screen it goes on to. */
    public static <T extends Activity> T login(String username, String password) {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, username, password);
        Intent main = next();
        assertNotNull(main);
        return open(main);
    }

    /** The list cell (a direct child of a RecyclerView) showing the text, or null. */
    public static View cell(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View cell = root;
            // Climbs from the matching text to its ancestor that is a direct RecyclerView child. A
            // match outside any RecyclerView yields null, and the search goes on with later
            // siblings.
            while (cell.getParent() instanceof View && !(cell.getParent() instanceof RecyclerView)) {
                cell = (View) cell.getParent();
            }
            return cell.getParent() instanceof RecyclerView ? cell : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View cell = cell(((ViewGroup) root).getChildAt(i), text);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }

    /** Ends the screens opened, newest first. */
    public static void close() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            // Each step runs on its own, so a screen its test already paused or destroyed still
            // gets the remaining steps.
            for (Runnable step : new Runnable[]{screen::pause, screen::stop, screen::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException e) {
                    // the screen is past that step already
                }
            }
        }
        OPENED.clear();
    }
}
