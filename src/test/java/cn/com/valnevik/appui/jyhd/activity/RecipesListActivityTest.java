/*
 * Covers the recipe list: opening a picture menu and a table menu, and adding a new picture menu.
 * The row helper walks the list's adapter and returns the first row whose name field matches. It
 * returns null when there is no match or no adapter yet, which is what the awaits poll on. The add
 * test drives AddImageActivity with a faked picker result, checks the date-order rule, brings the
 * list back to the front and checks the stored recipe on the server.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.jyhd.activity.AttendanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.http.Connector;
import schoolbackend.ClassMediaBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class RecipesListActivityTest {

    private static View row(RecipesListActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.sp_list);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = SchoolSession.row(list, i);
            if (text(row, R.id.sp_list_name).equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void weeklyRecipesAreListedAndOpened() throws Exception {
        ClassMediaSession.login("laoshi", "ls123456", 11);
        RecipesListActivity activity = Robolectric.buildActivity(RecipesListActivity.class).setup().get();
        SchoolSession.await(() -> row(activity, "第一周食谱") != null);
        assertEquals("2019-06-10 至 2019-06-14", text(row(activity, "第二周食谱"), R.id.sp_list_time));

        // a picture menu opens the picture; a double tap closes it
        row(activity, "第二周食谱").findViewById(R.id.img_sp).performClick();
        Intent picture = shadowOf(activity).getNextStartedActivity();
        // The picture menu passes its full image address in the URL extra, made of
        // Connector.IMGURL followed by the stored path.
        assertEquals(Connector.IMGURL + "/images/recipe/week2.png", picture.getStringExtra("URL"));
        PhotographLookDanActivity look = Robolectric.buildActivity(PhotographLookDanActivity.class, picture).setup().get();
        // Two clicks on the image stand for the double tap that closes the viewer.
        look.findViewById(R.id.xc_ck).performClick();
        look.findViewById(R.id.xc_ck).performClick();
        assertTrue(look.isFinishing());

        // a table menu opens as its page
        row(activity, "第一周食谱").findViewById(R.id.img_sp).performClick();
        FunctionWebViewActivity web = Robolectric.buildActivity(FunctionWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_function)).getLastLoadedUrl();
        // The table menu loads SHOWRECIPESTABLE formatted with 1, and the page fetched from that
        // address must list the seeded dishes.
        assertEquals(String.format(Connector.SHOWRECIPESTABLE, 1), url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("米饭、番茄炒蛋"));
        }
    }

    @Test
    public void aTeacherWithTheAddPermissionAddsAPictureMenu() throws Exception {
        ClassMediaSession.login("laoshi", "ls123456", 11);
        ActivityController<RecipesListActivity> controller = Robolectric.buildActivity(RecipesListActivity.class).setup();
        RecipesListActivity activity = controller.get();
        SchoolSession.await(() -> row(activity, "第一周食谱") != null);
        // The add icon must be visible for this teacher before it can be clicked.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_new_recipes).getVisibility());

        activity.findViewById(R.id.iv_new_recipes).performClick();
        AddImageActivity add = Robolectric.buildActivity(AddImageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.img_sp_add).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(ClassMediaSession.picture(Color.GREEN));
        // The picker's result is handed back by hand to the request the add screen started,
        // carrying one green picture under PictureConfig.EXTRA_RESULT_SELECTION.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        ((EditText) add.findViewById(R.id.et_sp_name)).setText("第三周食谱");
        ((EditText) add.findViewById(R.id.et_sp_begin)).setText("2019-06-21");
        ((EditText) add.findViewById(R.id.et_sp_end)).setText("2019-06-17");
        // A begin of 2019-06-21 with an end of 2019-06-17 puts the start after the end and must be
        // refused with the toast; the swapped dates below then let the save finish the screen.
        add.findViewById(R.id.bt_sp_ok).performClick();
        SchoolSession.await(() -> "开始日期晚于结束日期".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) add.findViewById(R.id.et_sp_end)).setText("2019-06-21");
        ((EditText) add.findViewById(R.id.et_sp_begin)).setText("2019-06-17");
        add.findViewById(R.id.bt_sp_ok).performClick();
        SchoolSession.await(add::isFinishing);

        // Bringing the list back to the front is expected to reload it, so the new menu can be
        // found by name.
        controller.pause().stop().restart().resume();
        SchoolSession.await(() -> row(activity, "第三周食谱") != null);
        row(activity, "第三周食谱").findViewById(R.id.img_sp).performClick();
        // Stripping the IMGURL prefix leaves the server path, which must be served.
        String image = shadowOf(activity).getNextStartedActivity().getStringExtra("URL").substring(Connector.IMGURL.length());
        assertNotNull(SchoolServer.start().served(image));
        synchronized (SchoolServer.start().state()) {
            // The last stored recipe is the one just added, and its begin date and a menuType of 1
            // are checked.
            ClassMediaBackend.Recipe added = SchoolServer.start().media.recipes.get(SchoolServer.start().media.recipes.size() - 1);
            assertEquals("2019-06-17", added.begin);
            assertEquals(1, added.menuType);
        }
    }
}
