/*
 * Tests of the children's records screen for a head teacher with two classes. They cover listing
 * the current class's children, switching class through the popup, and the path from a child's
 * record to dialing the guardian, editing the record with a new photo, and seeing the change both
 * on the record and after the list reloads. login stores the class list and the current class the
 * way the app's login does, so the screen starts on the given class.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.ChildInfoDTO;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class InfantInformationActivityTest {

    /** Logs banzhuren (classes 12 and 13) in and keeps their classes as LoginActivity does, the given one current. */
    private static void login(int current) {
        // The user's credentials come from the backend's seeded state, not from constants.
        SchoolState.User u = SchoolServer.start().state().user("banzhuren");
        SchoolSession.login(u.username, u.password);
        ClassDao_cj classes = new ClassDao_cj(RuntimeEnvironment.getApplication());
        // The local class table feeds the class popup. The popup's second entry, 大一班, is the one
        // picked in the first test.
        classes.insert(Arrays.asList(classInfo(12, "中一班"), classInfo(13, "大一班")));
        classes.close();
        LoginInfoDTO.ClassinfolistBean bean = new LoginInfoDTO.ClassinfolistBean();
        bean.setClassinfoid(current);
        bean.setClassname(current == 12 ? "中一班" : "大一班");
        // CLASSINFO decides which class the screen opens on. Only 12 and 13 are mapped to names.
        AccessInfo.getInstance().saveInfo("CLASSINFO", bean);
    }

    private static ClassMessage.ClassInfo classInfo(int id, String name) {
        ClassMessage.ClassInfo c = new ClassMessage.ClassInfo();
        c.ClassInfoID = id;
        c.ClassName = name;
        return c;
    }

    /** Answers the picker the activity opened with one new picture (compressed, as the picker hands it). */
    static void pickPhoto(Activity activity) throws IOException {
        // Takes the pending picker request from the shadow and writes a real 8×8 PNG into the
        // cache. Its path is set as both the path and the compress path, and it is delivered as
        // the selection result the picker library would send.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(photo.getPath(), 0, "image/png", 1);
        media.setCompressPath(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(Arrays.asList(media))));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so it also finds views outside the activity's content area.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView listOf(InfantInformationActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.lv);
        // Rows come from an asynchronous load, so this waits for the adapter to exist and hold
        // exactly the expected number of rows.
        SchoolSession.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void listsTheChildrenOfTheCurrentClassAndOfAnotherPickedClass() {
        login(12);
        InfantInformationActivity activity = Robolectric.buildActivity(InfantInformationActivity.class).setup().get();
        assertEquals("中一班", text(activity, R.id.class_select));
        RecyclerView list = listOf(activity, 2);
        assertEquals("王小刚", text(SchoolSession.row(list, 0), R.id.name));
        // The student number is shown as the stored string, including its letters and leading
        // zero.
        assertEquals("0A1B2C03", text(SchoolSession.row(list, 0), R.id.xuehao));
        ImageView sex = (ImageView) SchoolSession.row(list, 1).findViewById(R.id.sex);
        // The second child's sex is shown by the woman drawable, identified through the resource
        // id it was created from.
        assertEquals(R.drawable.woman, shadowOf(sex.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.class_select).performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_class);
        // Item 1 in the popup is 大一班. Picking it reloads the list and relabels class_select.
        shadowOf(classes).performItemClick(1);
        SchoolSession.await(() -> "刘小强".equals(text(SchoolSession.row(list, 0), R.id.name)));
        assertEquals("陈小美", text(SchoolSession.row(list, 1), R.id.name));
        assertEquals("大一班", text(activity, R.id.class_select));
    }

    @Test
    public void aChildRecordCallsTheGuardianAndAnEditIsSavedAndShownAgain() throws IOException {
        login(13);
        ActivityController<InfantInformationActivity> controller = Robolectric.buildActivity(InfantInformationActivity.class).setup();
        InfantInformationActivity activity = controller.get();
        RecyclerView list = listOf(activity, 2);
        // Row 1 of 大一班 is 陈小美. Her record screen is built from the intent the click started.
        SchoolSession.row(list, 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        InfantInformationParticularsActivity record = Robolectric.buildActivity(InfantInformationParticularsActivity.class, detail).setup().get();
        assertEquals("陈小美", text(record, R.id.tv_name));
        assertEquals("陈静", text(record, R.id.jzname));
        assertEquals("日托（白托）", text(record, R.id.xx_tuobantype));
        assertEquals("不乘坐", text(record, R.id.xx_xiaochetype));
        record.findViewById(R.id.jzdianhua).performClick();
        Intent dial = shadowOf(record).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the guardian's phone starts a dial intent with a tel: URI and does not place the
        // call.
        assertEquals("tel:13900001006", dial.getDataString());

        // 编辑 (the title bar's last view) opens the edit screen for a result
        ViewGroup bar = record.findViewById(R.id.title_bar);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Intent editIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        PersonalInformationModificationActivity edit = Robolectric.buildActivity(PersonalInformationModificationActivity.class, editIntent).setup().get();
        // nv_rb is already checked for this child. Its state is saved unchanged, as the saved sex
        // of 0 shows below.
        assertTrue(edit.<android.widget.RadioButton>findViewById(R.id.nv_rb).isChecked());
        edit.findViewById(R.id.jiesong_rb).performClick();
        edit.findViewById(R.id.biaozhunshoufei_rb).performClick();
        ((TextView) edit.findViewById(R.id.xg_jiatingzhuzhi)).setText("月光路 66 号");
        edit.findViewById(R.id.xg_chushengriqi).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2013, 11, 3) is December 3rd, shown unpadded as
        // 2013-12-3.
        date.updateDate(2013, 11, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SchoolSession.await(() -> "2013-12-3".equals(text(edit, R.id.xg_chushengriqi)));

        // a new photo from the picker
        edit.findViewById(R.id.img_xg_touxiang).performClick();
        pickPhoto(edit);

        edit.findViewById(R.id.tijiao_bu).performClick();
        SchoolSession.await(edit::isFinishing);
        // The edit screen finishes with result code 708, which the record screen then receives.
        assertEquals(708, shadowOf(edit).getResultCode());
        // Child 1006 is the record the edit is expected to write. Its fields are read under the
        // state's lock.
        SchoolState.Child saved = SchoolServer.start().state().children.stream().filter(c -> c.childId == 1006).findFirst().get();
        synchronized (SchoolServer.start().state()) {
            assertEquals("月光路 66 号", saved.address);
            assertEquals("2013-12-3", saved.birthday);
            assertEquals(1, saved.schoolBusType);
            // Clicking jiesong_rb and biaozhunshoufei_rb stores schoolBusType 1 and chargeType 1.
            assertEquals(1, saved.chargeType);
            assertEquals(0, saved.sex);
            // The uploaded photo is stored under /upload/child/, and the server serves that path.
            assertTrue(saved.headimage.startsWith("/upload/child/"));
        }
        assertNotNull(SchoolServer.start().served(saved.headimage));

        // The edit's result intent is handed back to the record screen, which refreshes its fields
        // from it without a reload.
        shadowOf(record).receiveResult(editIntent, 708, shadowOf(edit).getResultIntent());
        assertEquals("月光路 66 号", text(record, R.id.zhuzhi));
        assertEquals("接送", text(record, R.id.xx_xiaochetype));
        // shipintype, which the edit did not touch, shows 不开通.
        assertEquals("不开通", text(record, R.id.xx_shipintype));

        // back on the list, the reloaded record holds the change and the server's photo path
        controller.pause().resume();
        // The click is repeated until the reloaded item passed to the record screen carries both
        // the new address and the server's photo path, since the reload finishes asynchronously.
        SchoolSession.await(() -> {
            SchoolSession.row(list, 1).performClick();
            ChildInfoDTO again = (ChildInfoDTO) shadowOf(activity).getNextStartedActivity().getSerializableExtra("POSITION");
            return "月光路 66 号".equals(again.getPresentaddress()) && saved.headimage.equals(again.getHeadimage());
        });
    }
}
