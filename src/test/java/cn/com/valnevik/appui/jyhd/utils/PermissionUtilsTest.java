/*
 * Tests PermissionUtils against the test backend. load() starts the permission request, captures
 * the callback's result and blocks with SchoolSession.await until one of the callbacks has run. On
 * success it also calls addPermissionView before the tests query getPermissionView. The tests log
 * in as a teacher and as a group user and check the codes each one gets. They also show that
 * raising the server's minimum version turns the request into an error.
 */
package cn.com.valnevik.appui.jyhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class PermissionUtilsTest {

    /** Loads the permissions of the logged-in user; returns the error text, or null on success. */
    private static String load() {
        // A one-element array lets the anonymous callback write the result, since captured locals
        // must be effectively final.
        final String[] result = new String[1];
        PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
            @Override
            public void onSuccess() {
                PermissionUtils.getInstance().addPermissionView();
                // Success is marked with an empty string so that null can keep meaning no callback
                // yet, which is what the await polls for.
                result[0] = "";
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        });
        SchoolSession.await(() -> result[0] != null);
        // Success stores an empty string, so this returns null; an error returns its own text.
        return result[0].isEmpty() ? null : result[0];
    }

    @Test
    public void teacherAndGroupUserGetTheCodesOfTheirType() {
        SchoolSession.login("laoshi", "ls123456");
        assertEquals(null, load());
        assertTrue(PermissionUtils.getInstance().getPermissionView("LS_Notice"));
        assertTrue(PermissionUtils.getInstance().getPermissionView("LS_ChildAttendance"));
        assertFalse(PermissionUtils.getInstance().getPermissionView("JT_Notice"));
        assertNotNull(PermissionUtils.getInstance().getBannerImage());

        // Logging in again and reloading replaces the earlier codes, so the teacher's code is no
        // longer granted.
        SchoolSession.login("jituan", "jt123456");
        assertEquals(null, load());
        assertTrue(PermissionUtils.getInstance().getPermissionView("JT_Notice"));
        assertFalse(PermissionUtils.getInstance().getPermissionView("LS_Notice"));
    }

    @Test
    public void anOutdatedAppVersionEndsInAnError() {
        SchoolSession.login("laoshi", "ls123456");
        SchoolServer server = SchoolServer.start();
        // The current minimum is saved so that the finally block can restore it for later tests.
        String min = server.state().release.allowMinVersion;
        // the app is 1.0.0.01_20190601_2: a minimum one build above makes it too old
        server.state().release.allowMinVersion = "1.0_20190601_3";
        try {
            // The request ends in onError with this text because the app's version is below the
            // new minimum.
            assertEquals("版本不可用！请更新版本", load());
        } finally {
            server.state().release.allowMinVersion = min;
        }
    }
}
