/*
 * Tests the link post form: open starts it through startActionForResult and routes its result to a
 * RecordingCircleView's presenter. picture writes a served image into the cache directory, and the
 * image form's tests use it too. The link test fills title, address and text, adds one picture
 * through the picker and checks the published post, while the second test checks the required
 * fields.
 */
package com.test.circlepublishdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melroza.circledemo.RecordingCircleView;
import com.melroza.circledemo.bean.CircleItem;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.valnevik.appui.SchoolSession;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class CirclePublishUrlActivityTest {

    /** Opens the form as the circle's publish menu does, handing the result to the feed's presenter. */
    static CirclePublishUrlActivity open(final RecordingCircleView feed) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 2 is used; all four values the form returns go to the presenter's link
        // publish.
        CirclePublishUrlActivity.startActionForResult(host, 2, host.getClass(), new CirclePublishUrlActivity.OnCompleteListener() {
            @Override
            public void OnComplete(String content, String title, String url, java.util.List<String> pics) {
                feed.presenter.publishUrlDynamic(content, title, url, pics);
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(CirclePublishUrlActivity.class, intent).setup().get();
    }

    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Each picture has the bytes of the served bg1.png, so later byte comparisons have a known
        // source.
        Files.write(file.toPath(), SchoolServer.start().served("/images/circle/bg1.png"));
        return file;
    }

    @Test
    public void linkPostWithItsPictureShowsAtTheTopOfTheFeed() throws Exception {
        RecordingCircleView.login("yuanzhang", "yz123456");
        RecordingCircleView feed = new RecordingCircleView();
        CirclePublishUrlActivity form = open(feed);
        ((EditText) form.findViewById(R.id.et_title)).setText("亲子阅读推荐");
        ((EditText) form.findViewById(R.id.et_url)).setText("www.example.com/read");
        ((EditText) form.findViewById(R.id.et_content)).setText("推荐几本好书");

        form.findViewById(R.id.iv_add).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        File picture = picture("circle-link.png");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // One picture is all the link form takes: once chosen, the preview shows and the add
        // button hides.
        assertEquals(View.VISIBLE, form.findViewById(R.id.item_video).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.iv_add).getVisibility());

        form.findViewById(R.id.tv_save).performClick();
        assertTrue(form.isFinishing());
        SchoolSession.await(() -> feed.published == 1);

        // The newest post for user 1 must carry the link fields, the text and the director's
        // display name.
        CircleItem top = feed.load(1, false, 0).get(0);
        assertEquals("1", top.getDynamicType());
        assertEquals("亲子阅读推荐", top.getLinkTitle());
        assertEquals("www.example.com/read", top.getLinkUrl());
        assertEquals("推荐几本好书", top.getContentText());
        assertEquals("王园长", top.getDynamicUser().getName());
        String base = SchoolServer.start().base();
        // The stored link image is compared byte for byte with the picked file, fetched by
        // stripping the server base from its URL.
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()),
                SchoolServer.start().served(top.getLinkImg().substring(base.length()))));
    }

    @Test
    public void titleAndAddressAreRequired() {
        RecordingCircleView.login("yuanzhang", "yz123456");
        CirclePublishUrlActivity form = open(new RecordingCircleView());
        ((EditText) form.findViewById(R.id.et_title)).setText("只有标题");
        form.findViewById(R.id.tv_save).performClick();
        assertFalse(form.isFinishing());
        assertTrue(ShadowToast.showedCustomToast("请填写完整", R.id.toast_text));
    }
}
