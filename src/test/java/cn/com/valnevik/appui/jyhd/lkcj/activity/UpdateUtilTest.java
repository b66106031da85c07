/*
 * Tests UpdateUtil's update against the test backend. A second teacher logs in, kgId and teacherId
 * are stored, and one examination is queued in NoUploadDao before the update starts. The update
 * must end with its success toast and an empty pending queue. The teacher's class list, the card
 * lookup and five symptoms must be stored locally. The queued record must be posted to the backend
 * as its next examination.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.dao.SymptomDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.UserInfoUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class UpdateUtilTest {

    @Test
    public void theUpdateDownloadsTheBaseDataAndResendsPendingRecords() {
        SchoolSession.login("laoshi2", "ls223456");
        PrefUtils.putInt(app(), "kgId", 101);
        PrefUtils.putInt(app(), "teacherId", 3);
        NoUploadDao pending = new NoUploadDao(app());
        // The record is queued for child 1006 so that the backend record added next can be
        // recognised as the resent one.
        pending.addExamination(101, 1006, 1, "2019-05-22 08:00:00", 36.4f, 1, 3, "2019-05-22 08:00:00", null, "陈小美", 0, "大一班");
        // The size is read first so the assertion at the end can find the resent record at this
        // index.
        int before = CheckSession.backend().examinations.size();

        // A bare Activity is enough to host the update. The update runs asynchronously, so the
        // test waits for both its toast and the emptied queue.
        UpdateUtil.getInstance().upDateInfo(Robolectric.setupActivity(Activity.class));
        await(() -> "更新数据成功 !".equals(ShadowToast.getTextOfLatestToast()) && pending.queryAllNoUpload().isEmpty());
        List<String> classes = new ArrayList<>();
        for (LoginInfoDTO.ClassinfolistBean c : UserInfoUtils.getInstance().getUserClassList()) {
            classes.add(c.getClassname());
        }
        assertEquals(Arrays.asList("大一班"), classes);
        // The card lookup resolves to a name only once the update has stored the cards and
        // children.
        assertEquals("陈小美", new ClassDao_cj(app()).query2("0a1b2c06").name);
        assertEquals(5, new SymptomDao_cj(app()).query().size());
        assertEquals(1006, CheckSession.backend().examinations.get(before).childId);
    }
}
