/*
 * Drives the login screen's button through Robolectric: blank fields must raise a toast and stop,
 * and filled fields must reach loginToMain trimmed. The subclass records each loginToMain call
 * instead of leaving the screen, so the test can count them.
 */
package testlibrary.hylk.com.loginlibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.com.valnevik.appui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LK_DA_LoginActivityTest {

    public static class Login extends LK_DA_LoginActivity {
        final List<String> logins = new ArrayList<>();

        @Override
        public void loginToMain(String username, String password) {
            logins.add(username + "/" + password);
        }
    }

    /**
     * Fills both fields and clicks the button, the path a user takes, so the screen's own click
     * handler does the checking.
     */
    private static void type(Login login, String user, String pass) {
        ((EditText) login.findViewById(R.id.lk_username)).setText(user);
        ((EditText) login.findViewById(R.id.lk_password)).setText(pass);
        login.findViewById(R.id.lk_login).performClick();
    }

    @Test
    public void theButtonLogsInWithTrimmedValuesAndRefusesAnEmptyUserOrPassword() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        // A username of only spaces counts as empty even with a password present; neither refusal
        // may reach loginToMain.
        type(login, "  ", "secret");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "teacher1", "   ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.logins.isEmpty());

        // Surrounding spaces are stripped before the values arrive, giving teacher1/secret.
        type(login, " teacher1 ", " secret ");
        assertEquals(1, login.logins.size());
        assertEquals("teacher1/secret", login.logins.get(0));
    }
}
