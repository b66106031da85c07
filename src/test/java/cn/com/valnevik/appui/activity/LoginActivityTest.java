/*
 * Drives the login screen end to end against the test school server. It covers a launch through
 * the splash screen to the teacher's home grid, the form's refusals, and what a teacher's or a
 * group user's login stores. Screens are opened through StartTesting, which keeps its opened
 * controllers in a static list, so close() must run after every test. Server-side expectations are
 * read from SchoolServer's shared state under its lock and then compared with what the app stored
 * or shows.
 */
package cn.com.valnevik.appui.activity;

import static cn.com.valnevik.appui.activity.StartTesting.cell;
import static cn.com.valnevik.appui.activity.StartTesting.next;
import static cn.com.valnevik.appui.activity.StartTesting.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.activity.NewYouErAttendanceActivity;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.SymptomMessage;
import cn.com.valnevik.appui.jyhd.lkcj.dao.SymptomDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class LoginActivityTest {

    @After
    public void close() {
        StartTesting.close();
    }

    /**
     * Opens the login screen directly, skipping the splash, for tests that only exercise the form.
     */
    private static LoginActivity loginScreen() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Launcher → splash → login screen → the teacher's main screen → 幼儿考勤 from the home grid. */
    @Test
    public void aTeacherStartsTheAppLogsInAndOpensAHomeButton() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no stored user, the screen opened from the launcher goes on to the login screen,
        // which next() then returns.
        open(launcher);
        LoginActivity login = open(next());
        StartTesting.type(login, "laoshi", "ls123456");
        MainActivity main = open(next());
        // laoshi is user 2 on the test server; MainActivityTest leaves the same id out of the
        // expected colleagues.
        assertEquals(2, UserInfoUtils.getInstance().getUserID());
        // The grid fills after a server reply, so the cell is awaited before it is clicked;
        // looking it up at once could return null.
        SchoolSession.await(() -> cell(main.getWindow().getDecorView(), "幼儿考勤") != null);
        cell(main.getWindow().getDecorView(), "幼儿考勤").performClick();
        assertEquals(NewYouErAttendanceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldOrAParentAccountStaysOnTheLoginScreen() {
        LoginActivity login = loginScreen();
        // Empty fields are refused without a server call, so the toast is read right away with no
        // waiting.
        StartTesting.type(login, "laoshi", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        StartTesting.type(login, "", "ls123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        StartTesting.type(login, "laoshi", "wrong");
        // A wrong password and a parent account are refused by the server's reply, so these toasts
        // are awaited instead of read at once.
        SchoolSession.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        StartTesting.type(login, "jiazhang", "jz123456");
        SchoolSession.await(() -> "您的帐号是家长用户！".equals(ShadowToast.getTextOfLatestToast()));
        // After every refusal the screen stays open, its progress dialog is closed, nothing was
        // started and no login is recorded.
        assertFalse(login.isFinishing());
        assertFalse(login.pd.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(DemoApplication.getInstance().isLogin());

        // without a network the progress dialog closes again and leaves the form usable
        shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The missing network is detected before any request, which is why the toast can be read
        // immediately.
        StartTesting.type(login, "laoshi", "ls123456");
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertFalse(login.pd.isShowing());
    }

    /** A teacher's login downloads the health-check base data of the kindergarten and the teacher's classes. */
    @Test
    public void aTeacherFirstDownloadsTheHealthCheckData() {
        // laoshi2 belongs to kindergarten 101 and has teacher id 3; its login should leave the
        // symptom table and the prefs filled before the main screen opens.
        MainActivity main = StartTesting.login("laoshi2", "ls223456");
        SchoolState state = SchoolServer.start().state();
        List<String> symptoms = new ArrayList<>();
        // The server state is shared with the server's threads, so it is read only while holding
        // its lock.
        synchronized (state) {
            for (SchoolState.Symptom s : state.symptoms) {
                if (s.kgId == 101) {
                    symptoms.add(s.name);
                }
            }
        }
        List<String> stored = new ArrayList<>();
        SymptomDao_cj dao = new SymptomDao_cj(main);
        for (SymptomMessage.Symptom s : dao.query()) {
            stored.add(s.SymptomName);
        }
        dao.close();
        // Lists are compared in order: the locally stored symptoms must match the server's
        // kindergarten-101 symptoms one by one.
        assertEquals(symptoms, stored);
        assertEquals("大一班", ((LoginInfoDTO.ClassinfolistBean) AccessInfo.getInstance().queryInfo("CLASSINFO")).getClassname());
        assertEquals(101, PrefUtils.getInt(main, "kgId", 0));
        assertEquals(3, PrefUtils.getInt(main, "teacherId", 0));
        assertEquals("laoshi2", DemoApplication.getInstance().getUserName());
    }

    /** A group user downloads nothing and goes straight to the main screen with the group's buttons. */
    @Test
    public void aGroupUserGoesStraightOn() {
        MainActivity main = StartTesting.login("jituan", "jt123456");
        // A group user stores no class, and kgId is unset, so the default 0 comes back.
        assertNull(AccessInfo.getInstance().queryInfo("CLASSINFO"));
        assertEquals(0, PrefUtils.getInt(main, "kgId", 0));
        // Group buttons such as 园所视频 appear, while the 微网站 cell that teachers and directors get is
        // absent.
        SchoolSession.await(() -> cell(main.getWindow().getDecorView(), "园所视频") != null);
        assertNull(cell(main.getWindow().getDecorView(), "微网站"));
    }
}
