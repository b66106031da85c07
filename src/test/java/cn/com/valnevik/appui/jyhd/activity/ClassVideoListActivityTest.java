/*
 * Checks which cameras each role sees on the video list and how the player behaves. Robolectric
 * does not lay out views on its own, so layout measures a list at a fixed width and a very tall
 * height until every row is a child. sections then reads each row's title followed by its tile
 * names. tile and tap find a camera by its text and click it. tap returns the started intent, or
 * null when only a toast appeared. The player tests watch the backend's page visits, the battery
 * and clock texts, and the toast and finish that follow once the camera's viewing time runs out.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.CameraViewableDTO;
import cn.com.valnevik.appui.jyhd.utils.MyProgressDialog;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;
import schoolbackend.VideoBackend;

@RunWith(SchoolTestRunner.class)
public class ClassVideoListActivityTest {

    private static void layout(View view) {
        // Exact width 1080 and an unspecified height mode (spec 0), then a 100000-pixel-tall
        // layout, so no row is left out for lack of room.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        view.layout(0, 0, 1080, 100000);
    }

    /** Section title → camera names, as the list shows them. */
    private static List<String> sections(ClassVideoListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.list_video);
        layout(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each entry is the section title followed by its camera names, joined by single
            // spaces.
            StringBuilder s = new StringBuilder(((TextView) row.findViewById(R.id.text_video)).getText());
            RecyclerView tiles = row.findViewById(R.id.video_item);
            for (int j = 0; j < tiles.getChildCount(); j++) {
                s.append(" ").append(((TextView) tiles.getChildAt(j).findViewById(R.id.video_name)).getText());
            }
            shown.add(s.toString());
        }
        return shown;
    }

    private static View tile(ClassVideoListActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.list_video);
        layout(list);
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList<View>, hence the double cast. It matches any view
        // whose text contains the name.
        list.findViewsWithText((ArrayList<View>) (List<?>) found, name, View.FIND_VIEWS_WITH_TEXT);
        // The first match is the name label, and its parent is the tile that handles the click; a
        // name that is not found throws IndexOutOfBoundsException.
        return (View) found.get(0).getParent();
    }

    private static ClassVideoListActivity open(String user, String password) {
        SchoolSession.login(user, password);
        ClassVideoListActivity activity = Robolectric.buildActivity(ClassVideoListActivity.class).setup().get();
        // Opening is complete only when the list is visible and has at least one section.
        SchoolSession.await(() -> activity.findViewById(R.id.list_video).getVisibility() == View.VISIBLE
                && ((RecyclerView) activity.findViewById(R.id.list_video)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static Intent tap(ClassVideoListActivity activity, String camera) {
        tile(activity, camera).performClick();
        // The click ends in either a started activity or a toast. getNextStartedActivity consumes
        // the activity and gives null when only a toast appeared.
        SchoolSession.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Returns the first text under root that starts with prefix, or null, so callers can both wait
     * on a text and assert that it exists.
     */
    private static String text(View root, String prefix) {
        List<View> found = new ArrayList<>();
        root.findViewsWithText((ArrayList<View>) (List<?>) found, prefix, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            String t = ((TextView) v).getText().toString();
            if (t.startsWith(prefix)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void directorSeesClassAndPublicCamerasOfTheKindergarten() {
        ClassVideoListActivity activity = open("yuanzhang", "yz123456");
        // The director sees no kindergarten selector and gets the class and public sections for
        // the whole kindergarten.
        assertEquals(View.GONE, activity.findViewById(R.id.class_select).getVisibility());
        assertEquals(List.of("班级视频 小一班教室 中一班教室 大一班教室", "公共视频 操场 大门"), sections(activity));
    }

    @Test
    public void groupManagerPicksAKindergarten() {
        ClassVideoListActivity activity = open("jituan", "jt123456");
        TextView select = activity.findViewById(R.id.class_select);
        assertEquals("阳光幼儿园", select.getText().toString());
        assertEquals(2, sections(activity).size());

        select.performClick();
        // The kindergarten choices appear in the application's latest popup window, and that list
        // must be laid out before one of its children can be clicked.
        ListView kindergartens = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_class);
        layout(kindergartens);
        // Position 1 selects the second kindergarten; its name shows at once, while the sections
        // reload asynchronously.
        kindergartens.performItemClick(kindergartens.getChildAt(1), 1, 1);
        assertEquals("星星幼儿园", select.getText().toString());
        SchoolSession.await(() -> sections(activity).equals(List.of("公共视频 星星幼儿园大厅")));
    }

    @Test
    public void teacherWatchesAClassCameraWithClockAndBattery() {
        ClassVideoListActivity list = open("laoshi", "ls123456");
        // 李老师 teaches 小一班 and 中一班: not 大一班's camera
        assertEquals(List.of("班级视频 小一班教室 中一班教室", "公共视频 操场 大门"), sections(list));

        Intent watch = tap(list, "小一班教室");
        assertEquals(ClassVideoActivity.class.getName(), watch.getComponent().getClassName());
        // 小一班教室 may be watched only at set times: the limit applies to this teacher
        assertTrue(watch.getBooleanExtra("IFTEACHUER", false));
        ActivityController<ClassVideoActivity> controller = Robolectric.buildActivity(ClassVideoActivity.class, watch).setup();
        ClassVideoActivity player = controller.get();
        VideoBackend video = SchoolServer.start().video;
        // the camera number is the stream handed to the player (and counted as a page visit)
        SchoolSession.await(() -> !video.pageVisits.isEmpty()
                && "rtmp://live.schoolapp.example/cam/101-1".equals(video.pageVisits.get(video.pageVisits.size() - 1).relation1));
        View screen = player.getWindow().getDecorView();
        // The battery text is level × 100 / scale, so 45 out of 50 is shown as 90%.
        player.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        // The clock text is matched only up to the current hour, as in "HH:".
        SchoolSession.await(() -> text(screen, "90%") != null && text(screen, new java.text.SimpleDateFormat("HH:").format(new java.util.Date())) != null);
        assertTrue(text(screen, "小一班教室") != null);
        assertTrue(((io.vov.vitamio.widget.VideoView) player.findViewById(R.id.surface_view)).isPlaying());
        // Taking the player through pause, stop and destroy releases it before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void teacherCannotWatchOutsideTheCamerasTimes() {
        ClassVideoListActivity list = open("laoshi2", "ls223456");
        // This teacher's camera is outside its viewing time, so no player opens and only the toast
        // is shown.
        assertNull(tap(list, "大门"));
        assertEquals("该时段无法观看视频！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTeachersViewingEndsWhenTheServerTimeReachesTheExpiry() {
        SchoolSession.login("laoshi2", "ls223456");
        CameraViewableDTO.CameraBean camera = new CameraViewableDTO.CameraBean();
        camera.setCameraDes("大一班教室");
        camera.setCameraNo("");
        camera.setRtmpUrl("rtmp://live.schoolapp.example/cam/101-3");
        // The current time is one second before the expiry, so the player runs until the server
        // time reaches the expiry, then shows the toast and finishes.
        camera.setCurrentTime("2019-05-20 11:29:59");
        camera.setExpireTime("2019-05-20 11:30:00");
        Intent watch = new Intent().putExtra("CameraDTO", camera).putExtra("IFTEACHUER", true);
        ActivityController<ClassVideoActivity> controller = Robolectric.buildActivity(ClassVideoActivity.class, watch).setup();
        SchoolSession.await(() -> controller.get().isFinishing());
        assertEquals("该时段无法观看视频！", ShadowToast.getTextOfLatestToast());
        controller.destroy();
        // The shared progress dialog is dismissed so it does not carry over into the next test.
        MyProgressDialog.getInstance().dismiss();
    }
}
