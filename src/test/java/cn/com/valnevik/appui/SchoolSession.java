/*
 * Helpers for Robolectric job tests: login posts the credentials through LK_OkHttpUtil, waits on
 * the main looper for the reply, and then writes the same stored state a real login would. await
 * and settle drain the main looper so the callbacks LK_OkHttpUtil posts there actually run, and
 * row forces a layout so RecyclerView rows exist.
 */
package cn.com.valnevik.appui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.http.Connector;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.SystemUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolTestRunner;
import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

/**
 * For job tests run with schoolbackend.SchoolTestRunner: logs a user in at the stand-in backend and
 * keeps what LoginActivity keeps, waits for replies that arrive on the main looper, and lays out lists.
 */
public final class SchoolSession {

    private SchoolSession() {
    }

    /** Logs in through Connector.LOGIN and stores the user as LoginActivity does. */
    public static LoginInfoDTO login(String username, String password) {
        final LoginInfoDTO[] reply = new LoginInfoDTO[1];
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        // A null clientid is sent as an empty value, since LK_OkHttpUtil.post turns null into an
        // empty string.
        map.put("clientid", null);
        LK_OkHttpUtil.getOkHttpUtil().post(Connector.LOGIN, map, LoginInfoDTO.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object result, int code) {
                reply[0] = (LoginInfoDTO) result;
            }

            @Override
            public void onError(int code, Exception e) {
                // Throwing inside the callback ends the test, because the error escapes from the
                // looper idle in await.
                throw new AssertionError("login answered " + code, e);
            }

            @Override
            public void onFailure(IOException e) {
                throw new AssertionError("login failed", e);
            }
        });
        // Callbacks only run when the main looper is idled, so the reply is only seen through
        // await.
        await(() -> reply[0] != null);
        AccessInfo.getInstance().saveInfo("USERINFO", reply[0]);
        UserInfoUtils.getInstance().remove();
        SystemUtils.getInstance().setLoginTime();
        DemoApplication.getInstance().setUserName(username);
        DemoApplication.getInstance().setPassword(password);
        AccessInfo.getInstance().saveInfo("ISLOGIN", true);
        return reply[0];
    }

    /** The list laid out, and its row at the position. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A 1080-wide, very tall layout makes the RecyclerView bind rows far down the list, so
        // findViewHolderForAdapterPosition returns a holder rather than null for them.
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the replies to the requests under way reach the screens, as they do before a user acts on them. */
    public static void settle() {
        // Waits for the runner's outstanding requests first, then idles the looper so their posted
        // callbacks run.
        SchoolTestRunner.awaitRequests(SchoolSession.class.getClassLoader());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once 5 s pass without the condition holding; the 10 ms sleep gives
            // worker threads time in between.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
