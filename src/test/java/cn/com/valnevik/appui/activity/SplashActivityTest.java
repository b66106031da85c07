/*
 * Checks which screen the splash screen starts for a stored user. If the server accepts the stored
 * login, it goes to the main screen; if not, it goes to the login screen with the name kept and
 * the password cleared.
 */
package cn.com.valnevik.appui.activity;

import static cn.com.valnevik.appui.activity.StartTesting.next;
import static cn.com.valnevik.appui.activity.StartTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class SplashActivityTest {

    @After
    public void close() {
        StartTesting.close();
    }

    /**
     * Opens the splash, checks the version text it shows, and returns the intent it starts,
     * waiting for it because the stored login is checked with the server first.
     */
    private static Intent splash() {
        SplashActivity splash = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        assertEquals("1.0.0.01_20190601_2", ((TextView) splash.findViewById(R.id.lk_da_splash_tv_version)).getText().toString());
        return next();
    }

    /** A stored user is logged in again and lands on the main screen; a refused stored login goes to the login screen. */
    @Test
    public void aStoredUserIsLoggedInAgainUnlessTheServerRefuses() {
        SchoolSession.login("yuanzhang", "yz123456");
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());

        // Changing only the stored password makes the server refuse the re-login, so the splash
        // falls back to the login screen and the session is marked logged out.
        DemoApplication.getInstance().setPassword("changed elsewhere");
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        assertFalse(DemoApplication.getInstance().isLogin());
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertFalse(login.isFinishing());
        assertEquals("yuanzhang", ((TextView) login.findViewById(R.id.lk_username)).getText().toString());
        assertTrue(((TextView) login.findViewById(R.id.lk_password)).getText().toString().isEmpty());
    }
}
