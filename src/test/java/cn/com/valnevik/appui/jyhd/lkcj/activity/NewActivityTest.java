/*
 * Runs the check screen NewActivity for the logged-in teacher through each of its inputs: the
 * temperature wheel, the symptom screen with a camera photo, an NFC card swipe, an audio-jack
 * thermometer, a PineManager thermometer and a Bluetooth one. open() prepares the session, stores
 * the check-type settings, and builds the activity through a controller kept in a field. That lets
 * newIntent deliver card swipes and lets close() end the lifecycle after each test. Uploads reach
 * the test server, and the tests use await() until the record appears there or the screen changes.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.await;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.children;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.lastExamination;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.pickClass;
import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.ObneLin.aibabecommunicate.StandInProbe;
import com.inuker.bluetooth.library.StandInDevices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.lkcj.activity.bluetooth.BluetoothScanActivity;
import cn.com.valnevik.appui.jyhd.lkcj.dao.CheckDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.lkcj.zhiwenbao.PineManager;
import schoolbackend.HealthCheckBackend;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class NewActivityTest {

    /**
     * Set by open(). It stays null if a test fails before opening, which close() checks.
     */
    private ActivityController<NewActivity> controller;

    /** The check screen as the home button opens it, for a teacher, with the check type chosen by hand (morning). */
    private NewActivity open() {
        CheckSession.teacher();
        // Written after teacher() and before the build, so the screen reads them when it is
        // created.
        PrefUtils.putInt(app(), "tj_Style", 0);
        PrefUtils.putInt(app(), "last_type_position", 1);
        controller = Robolectric.buildActivity(NewActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            // Ends the lifecycle in order, so the screen does not outlive its test.
            controller.pause().stop().destroy();
        }
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture is a down, a move 50 ms later and an up 60 ms later, all at the same x and
        // moved dy pixels. A negative dy drags upward.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
    }

    @Test
    public void classCheckWithTheWheelIsSavedUploadedAndTheChildLeavesTheList() {
        NewActivity activity = open();
        pickClass(activity, 0);
        assertEquals("小一班", text(activity, R.id.ll_select_class));
        assertEquals(Arrays.asList("张小明", "李小红"), children(activity));

        activity.findViewById(R.id.tijian).performClick();
        // The type list opens in a popup, and item 1 picks the noon check.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) types.getContentView().findViewById(R.id.popup_class)).performItemClick(1);
        assertEquals("午检", text(activity, R.id.tv_type));
        // Selects the second child in the list, the one whose record is awaited below.
        shadowOf((ListView) activity.findViewById(R.id.lv_child)).performItemClick(1);
        View wheel = activity.findViewById(R.id.temperature);
        // The wheel must be laid out, because the drag distance is a multiple of its height.
        assertTrue(wheel.getHeight() > 0);
        // Dragging up by three wheel heights scrolls the shown value to 36.8 ℃.
        drag(wheel, -3 * wheel.getHeight());
        assertEquals("36.8 ℃", text(wheel, R.id.country_name));
        activity.findViewById(R.id.bt_right_complete).performClick();

        // Waits for the server record that carries the dragged temperature. Its check type and
        // class come from the noon pick and the first class.
        await(() -> lastExamination(1002) != null && lastExamination(1002).temperature == 36.8f);
        HealthCheckBackend.Examination e = lastExamination(1002);
        assertEquals(2, e.checkType);
        assertEquals(11, e.classId);
        // The checked child drops out of the list, and the local table marks that child as checked
        // for type 2.
        await(() -> children(activity).equals(Collections.singletonList("张小明")));
        assertTrue(CheckDao_cj.getInstance(app()).queryById(1002, 2));
    }

    @Test
    public void symptomsHandlingAndPhotoGoWithTheRecordAndTheChildWaitsForObservation() throws IOException {
        NewActivity activity = open();
        pickClass(activity, 0);
        activity.findViewById(R.id.bt_symptom).performClick();
        Intent symptomIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The symptom screen is built from the intent the check screen started for a result, so it
        // gets the same extras.
        SymptomActivity symptoms = Robolectric.buildActivity(SymptomActivity.class, symptomIntent).setup().get();
        assertEquals("张小明（男）", text(symptoms, R.id.user_name));
        ((ViewGroup) symptoms.findViewById(R.id.ll_symptom)).getChildAt(1).performClick(); // 咳嗽
        ((RadioGroup) symptoms.findViewById(R.id.rg)).check(2); // 留园观察

        symptoms.findViewById(R.id.bt_paizhao).performClick();
        // The camera is started with an output Uri. The test writes a small JPEG where that Uri
        // points and then returns RESULT_OK, as a camera would.
        Intent camera = shadowOf(symptoms).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file sits in the pictures folder under the Uri's last path segment.
        File photo = new File(symptoms.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (FileOutputStream stream = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(symptoms).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((ViewGroup) symptoms.findViewById(R.id.ll_photos)).getChildCount());
        symptoms.findViewById(R.id.bt_right_complete).performClick();
        // The symptom screen's result is fed back by hand. The button then shows the count of
        // chosen symptoms.
        shadowOf(activity).receiveResult(symptomIntent, Activity.RESULT_OK, shadowOf(symptoms).getResultIntent());
        assertEquals("症状(1)", text(activity, R.id.bt_symptom));

        activity.findViewById(R.id.bt_right_complete).performClick();
        // The photo goes up with the record, so the test waits until the record lists one.
        await(() -> lastExamination(1001) != null && !lastExamination(1001).photos.isEmpty());
        HealthCheckBackend.Examination e = lastExamination(1001);
        // The second symptom row gives symptom id 2, and radio 2 gives handling mode 2.
        assertEquals(Collections.singletonList(2), e.symptomIds);
        assertEquals(2, e.processModeType);
        // Under the observation filter, the child kept for observation is still listed.
        activity.findViewById(R.id.wait_observe).performClick();
        assertEquals(Collections.singletonList("张小明"), children(activity));
    }

    @Test
    public void cardSwipeShowsTheChildAndASecondMorningCheckIsRefused() {
        NewActivity activity = open();
        swipe(new byte[]{0x0A, 0x1B, 0x2C, 0x05}); // 刘小强, 大一班: not laoshi's class
        assertEquals("此卡幼儿不属于您的管理班级", ShadowToast.getTextOfLatestToast());
        swipe(new byte[]{0x0A, 0x1B, 0x2C, 0x03});
        assertEquals("中一班", text(activity, R.id.ll_select_class));
        assertEquals(Collections.singletonList("王小刚"), children(activity));
        // The count is taken before confirming, so the new record is the one at index before.
        int before = CheckSession.backend().examinations.size();
        activity.findViewById(R.id.bt_right_complete).performClick();
        await(() -> CheckSession.backend().examinations.size() == before + 1);
        assertEquals(1003, CheckSession.backend().examinations.get(before).childId);

        // The same card, swiped and confirmed again, is refused because that child already has a
        // morning check, and no record is added.
        swipe(new byte[]{0x0A, 0x1B, 0x2C, 0x03});
        activity.findViewById(R.id.bt_right_complete).performClick();
        await(() -> "已晨检,请先更换体检类型 !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, CheckSession.backend().examinations.size());
    }

    private void swipe(byte[] cardId) {
        // The card id goes into a tag intent as EXTRA_ID and reaches the running screen through
        // newIntent.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, cardId));
    }

    @Test
    public void audioJackThermometerReadingShowsWithTheCalibrationOffset() {
        // The offset is stored before the screen opens, so a probe reading of 37.6 is shown as
        // 37.6 + 0.3 = 37.9.
        PrefUtils.putFloat(app(), "setting_temperature", 0.3f);
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // The battery level reported by StandInProbe, shown on screen as 80%.
        StandInProbe.setBattery(80);
        NewActivity activity = open();
        await(() -> "请按下测温".equals(text(activity, R.id.textViewStatus)));
        assertEquals("80%", text(activity, R.id.textViewIn1));
        pickClass(activity, 0);
        activity.findViewById(R.id.textViewStatus).performClick();
        // Pressing the status view starts a measurement.
        assertEquals("测温中", text(activity, R.id.textViewStatus));
        StandInProbe.measure(37.6f);
        await(() -> "37.9".equals(text(activity, R.id.tv_tem)));
        assertEquals("37.9 ℃", text(activity, R.id.country_name));
    }

    @Test
    public void aLowAudioJackThermometerAsksForChargingAndClosesTheCheck() {
        ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
        // At level 5 the screen asks for charging. The finally block resets the level to 100 so
        // later tests are not affected.
        StandInProbe.setBattery(5);
        try {
            NewActivity activity = open();
            await(() -> "请充电".equals(text(activity, R.id.textViewStatus)));
            Dialog warning = ShadowDialog.getLatestDialog();
            ArrayList<View> ok = new ArrayList<>();
            // The warning's button is found by its text.
            warning.getWindow().getDecorView().findViewsWithText(ok, "好", View.FIND_VIEWS_WITH_TEXT);
            ok.get(0).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            StandInProbe.setBattery(100);
        }
    }

    @Test
    public void zhiWenBaoThermometerGivesTheHighestReadingOfItsWindow() {
        // device_type 2 is the value the settings screen stores for this device row, and here it
        // selects the PineManager thermometer.
        PrefUtils.putInt(app(), "device_type", 2);
        NewActivity activity = open();
        PineManager.plugIn();
        await(() -> "请按下测温".equals(text(activity, R.id.textViewStatus)));
        pickClass(activity, 0);
        activity.findViewById(R.id.textViewStatus).performClick();
        assertEquals("测温中", text(activity, R.id.textViewStatus));
        // Three readings arrive in one window. The highest, 36.9, is shown, and the status returns
        // to ready.
        PineManager.measure(36.2f, 36.9f, 36.5f);
        await(() -> "36.9".equals(text(activity, R.id.tv_tem)));
        assertEquals("请按下测温", text(activity, R.id.textViewStatus));
    }

    @Test
    public void bluetoothThermometerIsPickedAndItsBodyReadingsShow() {
        String mac = "0C:61:CF:00:00:14";
        UUID service = UUID.fromString(NewActivity.UUID_SERVICE);
        UUID notify = UUID.fromString(NewActivity.UUID_NOTIFY);
        BluetoothAdapter.getDefaultAdapter().enable();
        // The device is registered with the screen's own service and notify UUIDs, so the screen
        // can subscribe to it.
        StandInDevices.addDevice(mac, service, notify);
        NewActivity activity = open();
        pickClass(activity, 0);

        activity.findViewById(R.id.iv_bluetooth).performClick();
        // The scan screen is built from the intent started for a result. Picking row 0 gives the
        // result that is fed back, and the check screen then stores the device address.
        Intent scanIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        BluetoothScanActivity scan = Robolectric.buildActivity(BluetoothScanActivity.class, scanIntent).setup().get();
        await(() -> ((ListView) scan.findViewById(R.id.lv_device)).getCount() > 0);
        shadowOf((ListView) scan.findViewById(R.id.lv_device)).performItemClick(0);
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        await(() -> mac.equals(PrefUtils.getString(app(), "bluetooth_address", "")));

        // An error reading gives a too-high toast, a Fahrenheit body reading asks for Celsius
        // mode, and only a Celsius body reading is shown.
        StandInDevices.push(mac, service, notify, reading("ErH"));
        await(() -> "温度过高，请重新测量！".equals(ShadowToast.getTextOfLatestToast()));
        StandInDevices.push(mac, service, notify, reading("Body:98.6F"));
        await(() -> "当前为华氏度模式，请切换为摄氏度模式！".equals(ShadowToast.getTextOfLatestToast()));
        StandInDevices.push(mac, service, notify, reading("Body:36.7C"));
        await(() -> "36.7".equals(text(activity, R.id.tv_tem)));
    }

    /** A notification of the thermometer: the text, then NUL CR LF. */
    private static byte[] reading(String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        // copyOf pads three zero bytes, and the last two become CR and LF. For example,
        // "Body:36.7C" (10 bytes) becomes 13 bytes ending 0, 13, 10.
        byte[] value = Arrays.copyOf(t, t.length + 3);
        value[t.length + 1] = 0x0D;
        value[t.length + 2] = 0x0A;
        return value;
    }
}
