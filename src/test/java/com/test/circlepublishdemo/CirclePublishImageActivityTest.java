/*
 * Tests the image post form from opening to the published post. open starts it through
 * startActionForResult and routes the form's result to a RecordingCircleView's presenter, and pick
 * feeds pictures in through the add tile and a simulated picker result. Publishing is asynchronous
 * after the form closes, so each test waits on the view's publish count before reading the feed
 * back from the server.
 */
package com.test.circlepublishdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.bean.CircleItem;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class CirclePublishImageActivityTest {

    /** Opens the form as the circle's publish menu does, handing the result to the feed's presenter. */
    private static CirclePublishImageActivity open(final RecordingCircleView feed) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 0 is used here; the listener turns the form's content and photo list into a
        // presenter publish call.
        CirclePublishImageActivity.startActionForResult(host, 0, host.getClass(), new CirclePublishImageActivity.OnCompleteListener() {
            @Override
            public void OnComplete(String content, List<String> photoList) {
                feed.presenter.publishImageDynamic(content, photoList);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CirclePublishImageActivity.class, intent).setup().get();
    }

    /** Picks the pictures through the form's add tile and the image picker. */
    private static void pick(CirclePublishImageActivity form, File... pictures) {
        GridView grid = form.findViewById(R.id.gridview);
        // With no pictures chosen, position 0 is the add tile; a fresh view from getView is enough
        // to click it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.fiv).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (File picture : pictures) {
            paths.add(picture.getPath());
        }
        // receiveResult hands the picker's intent back with RESULT_OK and a "result" list of
        // paths, as the form expects from the image picker.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    @Test
    public void imagePostWithItsPicturesShowsAtTheTopOfTheFeed() throws Exception {
        RecordingCircleView.login("laoshi", "ls123456");
        RecordingCircleView feed = new RecordingCircleView();
        CirclePublishImageActivity form = open(feed);
        GridView grid = form.findViewById(R.id.gridview);
        // The empty form shows only the add tile, and after two pictures the grid holds three
        // tiles.
        assertEquals(1, grid.getAdapter().getCount());
        File first = CirclePublishUrlActivityTest.picture("circle-a.png");
        File second = CirclePublishUrlActivityTest.picture("circle-b.png");
        pick(form, first, second);
        // the two pictures and the add tile
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) form.findViewById(R.id.et_content)).setText("小一班的春天");
        // The form closes at once on save, so the upload is only known to have finished when the
        // publish count reaches 1.
        form.findViewById(R.id.tv_save).performClick();
        assertTrue(form.isFinishing());
        SchoolSession.await(() -> feed.published == 1);

        // The newest post of the feed for user 2 is expected to be this one, with type "2" and
        // both pictures.
        CircleItem top = feed.load(2, false, 0).get(0);
        assertEquals("2", top.getDynamicType());
        assertEquals("小一班的春天", top.getContentText());
        assertEquals(2, top.getDynamicImages().size());
        String base = SchoolServer.start().base();
        // The stored second image is compared byte for byte with its source file, fetched by
        // stripping the server base from its URL.
        assertTrue(Arrays.equals(Files.readAllBytes(second.toPath()),
                SchoolServer.start().served(top.getDynamicImages().get(1).ImageUrl.substring(base.length()))));
    }

    @Test
    public void aPictureThatCannotBeCompressedLeavesThePostWithTheOthers() throws Exception {
        RecordingCircleView.login("laoshi", "ls123456");
        RecordingCircleView feed = new RecordingCircleView();
        CirclePublishImageActivity form = open(feed);
        File gone = CirclePublishUrlActivityTest.picture("circle-gone.png");
        File kept = CirclePublishUrlActivityTest.picture("circle-kept.png");
        pick(form, gone, kept);
        // Deleting the first file after picking and before saving makes that picture unreadable,
        // yet the post is still published with the other picture.
        assertTrue(gone.delete());
        form.findViewById(R.id.tv_save).performClick();
        SchoolSession.await(() -> feed.published == 1);

        assertEquals(1, feed.load(2, false, 0).get(0).getDynamicImages().size());
    }

    @Test
    public void textOrPicturesAreRequired() {
        RecordingCircleView.login("laoshi", "ls123456");
        CirclePublishImageActivity form = open(new RecordingCircleView());
        // Saving an empty form keeps it open and shows the form's custom toast.
        form.findViewById(R.id.tv_save).performClick();
        assertFalse(form.isFinishing());
        assertTrue(ShadowToast.showedCustomToast("请填写内容或选择图片", R.id.toast_text));
    }
}
