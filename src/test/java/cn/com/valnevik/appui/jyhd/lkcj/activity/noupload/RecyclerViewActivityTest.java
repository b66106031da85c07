/*
 * Robolectric tests of how check records that fail to upload are kept in the NoUploadDao store,
 * listed on RecyclerViewActivity and sent again. The resend starts from that list, when
 * NewActivity is left with the back key, or when a connectivity broadcast arrives. Each test
 * starts a teacher session through CheckSession, then seeds or produces pending records and drives
 * the screens. It then polls with await until background work shows in the views, in the store
 * count from pending(), or in the SchoolServer backend's examination list.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity.noupload;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.backend;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.pickClass;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession;
import cn.com.valnevik.appui.jyhd.lkcj.activity.NewActivity;
import cn.com.valnevik.appui.jyhd.lkcj.dao.NoUploadDao;
import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class RecyclerViewActivityTest {

    /**
     * Opens a fresh NoUploadDao and loads the whole list, so the count reflects whatever
     * background resends have deleted so far.
     */
    private static int pending() {
        return new NoUploadDao(app()).queryAllNoUpload().size();
    }

    @Test
    public void aRecordThatCouldNotBeUploadedIsListedAndSentOnDemand() {
        CheckSession.teacher();
        ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class).setup();
        NewActivity activity = controller.get();
        pickClass(activity, 1);
        String online = UrlConstants.JK_API_EXAMINATION;
        // Points the examination upload at the test server's offline path for the completion click
        // only; the awaited count of 1 shows the check was kept as pending rather than sent.
        UrlConstants.JK_API_EXAMINATION = SchoolServer.start().base() + "/offline?KgId=%1$s&ExaminationInfo=%2$s";
        try {
            activity.findViewById(R.id.bt_right_complete).performClick();
            await(() -> "1".equals(text(activity, R.id.tv_noupload_num)));
        } finally {
            UrlConstants.JK_API_EXAMINATION = online;
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_upload).getVisibility());

        activity.findViewById(R.id.bt_jilu).performClick();
        activity.findViewById(R.id.bt_noupload).performClick();
        // The pending list is opened for a result, so its intent is taken from the
        // started-for-result queue and replayed into a separately built RecyclerViewActivity.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        RecyclerViewActivity pendingScreen = Robolectric.buildActivity(RecyclerViewActivity.class, intent).setup().get();
        RecyclerView list = pendingScreen.findViewById(R.id.recyclerView_noupload);
        // The adapter is attached only once the records have loaded; the holder is then created
        // and bound by hand to read row 0 without a layout pass.
        await(() -> list.getAdapter() != null);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("王小刚", text(holder.itemView, R.id.tv_name));

        int before = backend().examinations.size();
        pendingScreen.findViewById(R.id.confirm).performClick();
        // relative_kongzhiye turning visible marks the list as emptied by a successful upload; the
        // backend then holds exactly one new examination, for child 1003.
        await(() -> pendingScreen.findViewById(R.id.relative_kongzhiye).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, backend().examinations.size());
        assertEquals(1003, backend().examinations.get(before).childId);
        assertEquals(0, pending());
        controller.pause().stop().destroy();
    }

    @Test
    public void pendingRecordsAreResentOnLeavingTheCheckAndWhenTheNetworkComesBack() {
        CheckSession.teacher();
        int before = backend().examinations.size();
        keep(1005);
        ActivityController<NewActivity> controller = Robolectric.buildActivity(NewActivity.class).setup();
        // Leaving the check screen with the back key triggers the first resend, so 1005 lands at
        // index before, the first examination added in this test.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> pending() == 0);
        assertEquals(1005, backend().examinations.get(before).childId);
        controller.pause().stop().destroy();

        keep(1006);
        // With no screen open, a connectivity broadcast alone sends the next pending record, which
        // becomes the second new examination.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> pending() == 0);
        assertEquals(1006, backend().examinations.get(before + 1).childId);
    }

    @Test
    public void aRefusedUploadFromTheListKeepsItsRecords() {
        CheckSession.teacher();
        keep(9999); // no child of the school: the server refuses the upload
        // Built without an intent; the progress bar going to GONE marks the end of loading.
        RecyclerViewActivity pendingScreen = Robolectric.buildActivity(RecyclerViewActivity.class).setup().get();
        await(() -> pendingScreen.findViewById(R.id.pb).getVisibility() == View.GONE);
        pendingScreen.findViewById(R.id.confirm).performClick();
        await(() -> "数据上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, the confirm button is relabelled for a retry and the single record
        // stays in the store.
        assertEquals("重新上传", text(pendingScreen, R.id.confirm));
        assertEquals(1, pending());
    }

    @Test
    public void aResendDeletesOnlyTheRecordsTheServerTook() throws InterruptedException {
        CheckSession.teacher();
        keep(1005);
        resend();
        keep(1006); // kept while the resend was on its way
        // Idling runs the reply on the main thread; only 1005 is deleted, so 1006, kept
        // mid-flight, survives and the count is 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pending());

        keep(9999);
        // This time 1006 and 9999 go together; the refusal deletes neither, so the count is 2.
        resend();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pending());
    }

    /** Brings the network back, and returns once the server's reply to the resend waits for the main thread. */
    private static void resend() throws InterruptedException {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling first runs the broadcast's receiver. The loop then waits for the reply task to be
        // posted, since an idle main looper means nothing has arrived yet. It polls every 10 ms
        // and fails after 8 seconds.
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 8000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** A check of the child that could not be uploaded, kept as JKHttp keeps it. */
    private static void keep(int childId) {
        NoUploadDao dao = new NoUploadDao(app());
        dao.addExamination(101, childId, 1, "2019-05-21 08:00:00", 36.6f, 1, 2, "2019-05-21 08:00:00", null, "", 1, "大一班");
        // findCId() read right after the insert gives the id of the record just written, so the
        // single symptom 3 attaches to it.
        dao.addSymtom(dao.findCId(), new ArrayList<>(java.util.Collections.singletonList(3)));
        dao.close();
    }
}
