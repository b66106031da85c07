/*
 * Checks that each setting of the check screen is written to the preferences. A row opens a
 * dialog, its radio group and any text field or spinner are set, and the dialog is confirmed. Each
 * stored value is read back with a default that differs from the expected value, so a missing
 * write fails the assertion. The temperature offset row asks for the login password, so that test
 * logs in first.
 */
package cn.com.valnevik.appui.jyhd.lkcj.activity;

import static cn.com.valnevik.appui.jyhd.lkcj.activity.CheckSession.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class ChenJianSettingActivityTest {

    /** Opens the row's dialog, checks the radio button and confirms. */
    private static Dialog choose(ChenJianSettingActivity activity, int row, int radio) {
        // The dialog is returned before confirming, so callers can fill its other fields first.
        activity.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg)).check(radio);
        return dialog;
    }

    @Test
    public void eachSettingIsKeptForTheCheckScreen() {
        ChenJianSettingActivity activity = Robolectric.buildActivity(ChenJianSettingActivity.class).setup().get();
        choose(activity, R.id.cj_device, R.id.rb2).findViewById(R.id.wifiDialogCertain).performClick();
        // rb2 on the device row stores device_type 2, and the default of 1 tells a missing write
        // apart.
        assertEquals(2, PrefUtils.getInt(app(), "device_type", 1));
        choose(activity, R.id.cj_xuanzhuan, R.id.rb2).findViewById(R.id.wifiDialogCertain).performClick();
        // On the rotation row, rb2 is stored as auto_xuanzhuan 1.
        assertEquals(1, PrefUtils.getInt(app(), "auto_xuanzhuan", 0));

        Dialog style = choose(activity, R.id.cj_style, R.id.rb2);
        ((EditText) style.findViewById(R.id.et01)).setText("3");
        style.findViewById(R.id.wifiDialogCertain).performClick();
        assertEquals(1, PrefUtils.getInt(app(), "cjStyle", 0));
        assertEquals(3, PrefUtils.getInt(app(), "setting_timer", 5));

        Dialog position = choose(activity, R.id.tijian_style, R.id.rb1);
        ((Spinner) position.findViewById(R.id.sp1)).setSelection(2);
        // Idling the main looper lets the spinner's selection callback run before the dialog reads
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        position.findViewById(R.id.wifiDialogCertain).performClick();
        assertEquals(0, PrefUtils.getInt(app(), "tj_Style", 1));
        // rb1 stores tj_Style 0, and spinner index 2 stores a noon check time of 14.
        assertEquals(14, PrefUtils.getInt(app(), "noon_tijian_time", 12));

        activity.findViewById(R.id.cj_question).performClick();
        assertEquals(QuestionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.backToTemp).performClick();
        // The back control finishes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCalibrationOffsetNeedsTheLoginPassword() {
        SchoolSession.login("laoshi", "ls123456");
        ChenJianSettingActivity activity = Robolectric.buildActivity(ChenJianSettingActivity.class).setup().get();
        activity.findViewById(R.id.cj_wendu_setting).performClick();
        Dialog psw = ShadowDialog.getLatestDialog();
        ((EditText) psw.findViewById(R.id.wifiDialogPsw)).setText("123456");
        psw.findViewById(R.id.wifiDialogCertain).performClick();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) psw.findViewById(R.id.wifiDialogPsw)).setText("ls123456");
        psw.findViewById(R.id.wifiDialogCertain).performClick();
        AlertDialog offset = ShadowAlertDialog.getLatestAlertDialog();
        // The offset dialog's view is the text field itself.
        EditText value = (EditText) shadowOf(offset).getView();
        value.setText("-0.4");
        offset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled before reading, so anything the confirm posted has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(-0.4f, PrefUtils.getFloat(app(), "setting_temperature", 0f), 0.0001f);
    }
}
