/*
 * Tests that AccessInfo keeps saved values across a simulated process restart. restart() clears
 * the static instance field by reflection, so the next getInstance builds a fresh object that can
 * only read what was stored. The test saves a Boolean, an Integer, a String and a LoginInfoDTO
 * parsed by Gson, and reads them back after the restart with their types intact. It then shows
 * that saving null removes one key and leaves the others.
 */
package cn.com.valnevik.appui.jyhd.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.Gson;

import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = LK_MyApplication.class)
public class AccessInfoTest {

    /** 进程重启：单例没了，只剩文件 */
    private static AccessInfo restart() throws Exception {
        // If the field is renamed in AccessInfo, getDeclaredField throws NoSuchFieldException and
        // the test fails.
        Field instance = AccessInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The target argument is null because the field is static.
        instance.set(null, null);
        return AccessInfo.getInstance();
    }

    @Test
    public void savedValuesSurviveRestartAndNullClears() throws Exception {
        LoginInfoDTO login = new Gson().fromJson("{\"status\":\"ok\",\"orgId\":3,\"appTheme\":4,"
                + "\"userinfo\":{\"sysUserid\":42,\"usertype\":11,\"nickname\":\"王老师\"}}", LoginInfoDTO.class);
        AccessInfo.getInstance().saveInfo("ISLOGIN", true);
        AccessInfo.getInstance().saveInfo("DIRECTION", 0);
        AccessInfo.getInstance().saveInfo("USERNAME", "teacher1");
        AccessInfo.getInstance().saveInfo("USERINFO", login);

        AccessInfo info = restart();
        assertEquals(Boolean.TRUE, info.queryInfo("ISLOGIN"));
        // Integer.valueOf keeps the comparison between boxed objects, so a value read back as
        // another number type would not match.
        assertEquals(Integer.valueOf(0), info.queryInfo("DIRECTION"));
        assertEquals("teacher1", info.queryInfo("USERNAME"));
        // The DTO comes back as its own class, with the nested userinfo filled in.
        LoginInfoDTO back = (LoginInfoDTO) info.queryInfo("USERINFO");
        assertEquals("ok", back.getStatus());
        assertEquals(4, back.getAppTheme());
        assertEquals(42, back.getUserinfo().getSysUserid());
        assertEquals("王老师", back.getUserinfo().getNickname());
        // A key that was never saved reads as null.
        assertNull(info.queryInfo("JTKGID"));

        info.saveInfo("USERNAME", null);
        assertNull(restart().queryInfo("USERNAME"));
        // The other keys survive the null save, so only USERNAME was removed.
        assertEquals(Boolean.TRUE, AccessInfo.getInstance().queryInfo("ISLOGIN"));
    }
}
