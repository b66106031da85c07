/*
 * Checks the class album screen for the class made current at login. albums finds the list inside
 * the fragment of a given tab. create fills the add-album dialog and confirms it. album looks an
 * album up in the backend by name. A new album appears first in the list with no photos, and the
 * backend records the class id and an album type that depends on the tab: 2 on the photo tab and 4
 * on the works tab. The last part removes the class from the server so a reload fails with a toast
 * while the list stays shown. It then restores the class and deletes the new album with a long
 * press.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.SchoolSession.row;
import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.fragment.PhotographFragment;
import cn.com.valnevik.appui.jyhd.fragment.ProductionFragment;
import schoolbackend.ClassMediaBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class ChildStylesActivityTest {

    /**
     * Scans the attached fragments for the given tab's class and returns its list view; a tab that
     * is not attached fails with an AssertionError.
     */
    private static RecyclerView albums(ChildStylesActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.lv_zhaopian);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    private static void create(ChildStylesActivity activity, String name) {
        activity.findViewById(R.id.add_album).performClick();
        // The add dialog's custom view is the name field, and the positive button submits it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the first backend album with this name, or null once it is gone, read under the
     * state lock.
     */
    private static ClassMediaBackend.Album album(String name) {
        synchronized (SchoolServer.start().state()) {
            for (ClassMediaBackend.Album a : SchoolServer.start().media.albums) {
                if (a.name.equals(name)) {
                    return a;
                }
            }
            return null;
        }
    }

    @Test
    public void albumsOfThePickedClassAreCreatedListedAndDeleted() {
        ClassMediaSession.login("laoshi", "ls123456", 12);
        ChildStylesActivity activity = Robolectric.buildActivity(ChildStylesActivity.class).setup().get();
        RecyclerView photos = albums(activity, PhotographFragment.class);
        // The adapter is only set after the first load, so it is null-checked before counting.
        SchoolSession.await(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 1);
        assertEquals("运动会", text(row(photos, 0), R.id.name_styles_xc));
        assertEquals("共1张", text(row(photos, 0), R.id.num_styles_xc));

        create(activity, "毕业照");
        SchoolSession.await(() -> photos.getAdapter().getItemCount() == 2);
        // The new album is listed first with zero photos, above the seeded one.
        assertEquals("毕业照", text(row(photos, 0), R.id.name_styles_xc));
        assertEquals("共0张", text(row(photos, 0), R.id.num_styles_xc));
        assertEquals(2, album("毕业照").albumType);
        assertEquals(12, album("毕业照").classId);

        // the works tab creates works albums; pressing the shown tab again keeps it marked
        activity.findViewById(R.id.bt_production).performClick();
        // The second press on the tab that is already shown must not deselect it; the white text
        // is what marks the selected tab.
        activity.findViewById(R.id.bt_production).performClick();
        assertEquals(Color.WHITE, ((Button) activity.findViewById(R.id.bt_production)).getCurrentTextColor());
        create(activity, "树叶贴画");
        // The works fragment is looked up only after switching, because its list is taken from
        // whatever fragments are attached at that point.
        RecyclerView works = albums(activity, ProductionFragment.class);
        SchoolSession.await(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1);
        assertEquals("树叶贴画", text(row(works, 0), R.id.name_styles_xc));
        assertEquals(4, album("树叶贴画").albumType);

        // a reload the server refuses leaves the albums shown, and the one pressed is still deleted
        SchoolState state = SchoolServer.start().state();
        SchoolState.SchoolClass own = state.schoolClass(12);
        int at;
        synchronized (state) {
            // The class's index is kept so it can be put back in the same place after the failed
            // reload.
            at = state.classes.indexOf(own);
            state.classes.remove(at);
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PhotographFragment) {
                ((PhotographFragment) f).onRefresh();
            }
        }
        SchoolSession.await(() -> "班级不存在".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (state) {
            // The class is restored before the delete so the delete request finds it on the
            // server.
            state.classes.add(at, own);
        }
        // Row 0 is the new album; the long press opens a confirm dialog whose positive button
        // deletes it.
        row(photos, 0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SchoolSession.await(() -> photos.getAdapter().getItemCount() == 1);
        assertEquals("运动会", text(row(photos, 0), R.id.name_styles_xc));
        // A null lookup proves the server removed the album, not just the list.
        assertNull(album("毕业照"));
    }
}
