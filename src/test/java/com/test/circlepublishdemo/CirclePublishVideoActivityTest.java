/*
 * Tests the video post form through its size rules. open starts it with startActionForResult,
 * recording the returned video path in completed and passing it to a RecordingCircleView's
 * presenter when one is given. pick simulates the gallery result, and video writes a file of an
 * exact size. Small videos are sent as they are. The oversize case checks refusal and the
 * compression case shows completion only after the main looper runs.
 */
package com.test.circlepublishdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.bean.CircleItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class CirclePublishVideoActivityTest {

    /**
     * A one-element array lets the anonymous listener write the path; JUnit builds a new instance
     * per test, so it starts empty in each test.
     */
    private final String[] completed = new String[1];

    /** Opens the form as the circle's publish menu does; the result goes to the feed's presenter when one is given. */
    private CirclePublishVideoActivity open(final RecordingCircleView feed) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 1 is used here.
        CirclePublishVideoActivity.startActionForResult(host, 1, host.getClass(), new CirclePublishVideoActivity.OnCompleteListener() {
            @Override
            public void OnComplete(String content, String videoPath) {
                completed[0] = videoPath;
                // With a null feed the path is only recorded, so the size rules can be checked
                // without publishing.
                if (feed != null) {
                    feed.presenter.publishVideoDynamic(content, videoPath);
                }
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CirclePublishVideoActivity.class, intent).setup().get();
    }

    /** Picks the video in the gallery the form opens. */
    private static void pick(CirclePublishVideoActivity form, File video) {
        form.findViewById(R.id.iv_add).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(video.getPath(), 8000, "video/mp4", PictureMimeType.ofVideo()));
        // The picked video goes back under PictureConfig.EXTRA_RESULT_SELECTION with RESULT_OK, as
        // the gallery returns it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }

    private static File video(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // A short header is written and setLength then extends the file to the exact size; for
            // example, a size of 4096 gives a 4096-byte file.
            out.write("ftypmp42 circle video".getBytes("UTF-8"));
            out.setLength(size);
        }
        return file;
    }

    @Test
    public void smallVideoIsSentAsItIsAndShowsAtTheTopOfTheFeed() throws Exception {
        RecordingCircleView.login("laoshi2", "ls223456");
        RecordingCircleView feed = new RecordingCircleView();
        CirclePublishVideoActivity form = open(feed);
        // At 4096 bytes the video is far under 5 MB, so it must arrive byte for byte unchanged.
        File video = video("zaocao.mp4", 4096);
        pick(form, video);
        assertEquals(View.VISIBLE, form.findViewById(R.id.item_video).getVisibility());
        assertTrue(((TextView) form.findViewById(R.id.tv_path)).getText().toString().contains(video.getPath()));

        ((EditText) form.findViewById(R.id.et_content)).setText("大一班的早操");
        form.findViewById(R.id.tv_save).performClick();
        assertTrue(form.isFinishing());
        assertEquals(video.getPath(), completed[0]);
        SchoolSession.await(() -> feed.published == 1);

        CircleItem top = feed.load(3, false, 0).get(0);
        assertEquals("3", top.getDynamicType());
        assertEquals("大一班的早操", top.getContentText());
        String base = SchoolServer.start().base();
        assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()),
                SchoolServer.start().served(top.getVideoUrl().substring(base.length()))));
        // The published post must also have a served cover image beside the video.
        assertNotNull(SchoolServer.start().served(top.getVideoImg().substring(base.length())));
    }

    @Test
    public void videosOver50MBAreRefusedAndOver5MBAreCompressedFirst() throws Exception {
        RecordingCircleView.login("laoshi2", "ls223456");
        CirclePublishVideoActivity form = open(null);
        // Saving before any video is chosen only shows the toast.
        form.findViewById(R.id.tv_save).performClick();
        assertTrue(ShadowToast.showedCustomToast("请录制小视频!", R.id.toast_text));

        // 51 MB is 53,477,376 bytes, over the 50 MB limit, so the video is refused, its preview
        // stays hidden and saving still does nothing.
        pick(form, video("big.mp4", 51L * 1024 * 1024));
        assertTrue(ShadowToast.showedCustomToast("请重新选择50M以内的视频", R.id.toast_text));
        assertEquals(View.GONE, form.findViewById(R.id.item_video).getVisibility());
        form.findViewById(R.id.tv_save).performClick();
        assertFalse(form.isFinishing());

        // 6 MB is 6,291,456 bytes, between 5 MB and 50 MB, so it is compressed first.
        File large = video("large.mp4", 6L * 1024 * 1024);
        pick(form, large);
        form.findViewById(R.id.tv_save).performClick();
        // the compressor answers later, on the main thread; the form closes then
        assertFalse(form.isFinishing());
        // Running the main looper delivers the compressor's answer, and only then does the
        // listener get the original path and the form close.
        ShadowLooper.idleMainLooper();
        assertEquals(large.getPath(), completed[0]);
        assertTrue(form.isFinishing());
    }
}
