/*
 * Builds a logged-in state for the attendance and class-media screen tests and drives the date
 * pickers and dialogs those screens open. login runs its steps in a fixed order: it logs in
 * through SchoolSession and stores the kindergarten and teacher ids. It then clears last_time,
 * starts the UpdateUtil download and waits for last_time to become non-empty again. Next it loads
 * permissions, waiting on a flag that the callback sets. Only then does it save the current class
 * under CLASSINFO. The dialog helpers always act on the latest dialog shown, so each must be
 * called right after the screen opens it.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.activity.UpdateUtil;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;

/** For the attendance screens' tests: logs in as LoginActivity does, and works their lists and dialogs. */
final class AttendanceTesting {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AttendanceTesting() {
    }

    /**
     * Logs the user in, loads their permissions, downloads their classes and the kindergarten's
     * cards and children to the local database and makes the class the current one.
     */
    static void login(String username, String password, int classId, String className) {
        // The kindergarten and teacher ids stored below are taken from this login reply.
        LoginInfoDTO info = SchoolSession.login(username, password);
        Context context = RuntimeEnvironment.getApplication();
        PrefUtils.putInt(context, "kgId", info.getOrgId());
        PrefUtils.putInt(context, "teacherId", info.getUserinfo().getSysUserid());
        // Emptying last_time first makes the wait below depend on this download alone; a value
        // left from an earlier login would let the await pass at once.
        PrefUtils.putString(context, "last_time", "");
        // The test treats a non-empty last_time as the sign that this download has finished.
        UpdateUtil.getInstance().upDateInfo(null);
        SchoolSession.await(() -> !PrefUtils.getString(context, "last_time", "").isEmpty());
        // A one-element array lets the anonymous callback flip a flag that the lambda in the await
        // can still read, since both may capture only effectively final locals.
        final boolean[] loaded = new boolean[1];
        PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
            @Override
            public void onSuccess() {
                PermissionUtils.getInstance().addPermissionView();
                loaded[0] = true;
            }

            @Override
            public void onError(String error) {
                // A permission failure fails the test with the server's message rather than
                // leaving the await below to spin.
                throw new AssertionError(error);
            }
        });
        // Saving the class waits for this, so the class is written only after permissions have
        // loaded.
        SchoolSession.await(() -> loaded[0]);
        // Only the id and name are set; the bean's other fields keep their defaults.
        LoginInfoDTO.ClassinfolistBean current = new LoginInfoDTO.ClassinfolistBean();
        current.setClassinfoid(classId);
        current.setClassname(className);
        AccessInfo.getInstance().saveInfo("CLASSINFO", current);
    }

    /**
     * Casts the view to TextView, so an id that is missing or not a text view fails with an
     * exception rather than returning a value.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the date in the date picker just opened and confirms it (month from 1). */
    static void pickDate(int year, int month, int day) {
        // the screen's own load comes first (its reply must not land after the picked day's)
        SchoolSession.settle();
        // Precondition: the most recent dialog is a DatePickerDialog, otherwise the cast throws.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so pickDate(y, 5, d) sets month index 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the date-set listener, so the screen's
        // reload has started before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list dialog just opened. */
    static void choose(int row) {
        // Rows count from 0, so choose(1) taps the second item of the latest list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    /** Answers the confirm dialog just opened with its positive button. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's follow-up work is drained here so the test sees its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
