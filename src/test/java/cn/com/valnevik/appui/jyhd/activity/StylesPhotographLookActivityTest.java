/*
 * Exercises the album screen through Robolectric against the in-process school backend, and checks
 * both the views and the photos the backend stores. Every test opens the screen with the same
 * intent: `open` grants camera and storage permissions first, while `openAsking` leaves them
 * ungranted so the screen starts its permission request during setup. `photos` copies one album's
 * photos out of the backend while holding the server state's monitor, the same lock the other test
 * helpers use. The tests cover uploading picked pictures, previewing, saving to the device,
 * deleting after confirmation, and closing the screen when a permission is refused.
 */
package cn.com.valnevik.appui.jyhd.activity;

import static cn.com.valnevik.appui.SchoolSession.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.Childalbum;
import cn.com.valnevik.appui.jyhd.http.Connector;
import schoolbackend.ClassMediaBackend;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolTestRunner;

@RunWith(SchoolTestRunner.class)
public class StylesPhotographLookActivityTest {

    /** Opens an album of the photos tab as PhotographFragment does, the permissions granted. */
    private static StylesPhotographLookActivity open(int albumId) {
        // Permissions must be granted before `setup()`, because the last test shows the screen
        // asks for them while it is being set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return openAsking(albumId);
    }

    private static StylesPhotographLookActivity openAsking(int albumId) {
        // Gson builds the album from JSON holding only albumid, so every other field of Childalbum
        // keeps Gson's default of null or zero; for example, albumId 2 gives {"albumid":2}.
        Childalbum album = new Gson().fromJson("{\"albumid\":" + albumId + "}", Childalbum.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StylesPhotographLookActivity.class)
                .putExtra("TYPE", 1).putExtra("IMGLIST", album);
        // `setup()` takes the activity through create, start, resume and visible, so the album has
        // already begun loading when this returns.
        return Robolectric.buildActivity(StylesPhotographLookActivity.class, intent).setup().get();
    }

    private static List<ClassMediaBackend.Photo> photos(int albumId) {
        // Both calls to `SchoolServer.start()` must reach the same server; otherwise the lock
        // would not guard the list being read.
        synchronized (SchoolServer.start().state()) {
            List<ClassMediaBackend.Photo> list = new ArrayList<>();
            // Only photos with a matching album id are copied, so an album with no photos gives an
            // empty list rather than null.
            for (ClassMediaBackend.Photo p : SchoolServer.start().media.photos) {
                if (p.albumId == albumId) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    @Test
    public void picturesPickedAreUploadedAndShowInTheAlbum() throws Exception {
        // The session has to exist before the activity is built, since setup already starts
        // loading the album.
        ClassMediaSession.login("laoshi", "ls123456", 11);
        StylesPhotographLookActivity activity = open(2);
        RecyclerView list = activity.findViewById(R.id.rc_styles_photo_list);
        // Album 2 starts empty, so the test waits for the empty-state view relative_kongzhiye
        // before it adds anything.
        SchoolSession.await(() -> activity.findViewById(R.id.relative_kongzhiye).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.img_add_styles).performClick();
        // The add button starts the picture selector for a result, and two generated pictures, one
        // red and one blue, are then fed back as its selection.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(ClassMediaSession.picture(Color.RED));
        picked.add(ClassMediaSession.picture(Color.BLUE));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        // A count of 2 shows that both pictures were uploaded and the list was reloaded from the
        // backend.
        SchoolSession.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // On the backend side, album 2 must hold exactly two photos, and the server must serve a
        // file at each photo's path.
        List<ClassMediaBackend.Photo> stored = photos(2);
        assertEquals(2, stored.size());
        for (ClassMediaBackend.Photo p : stored) {
            assertNotNull(SchoolServer.start().served(p.path));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPictureIsShownSavedToTheDeviceAndOneDeleted() throws Exception {
        ClassMediaSession.login("laoshi", "ls123456", 11);
        StylesPhotographLookActivity activity = open(1);
        RecyclerView list = activity.findViewById(R.id.rc_styles_photo_list);
        // Album 1 starts with two photos, and row 0 is chunyou2.png, so the list puts the newest
        // first.
        SchoolSession.await(() -> list.getAdapter().getItemCount() == 2);

        // a tap shows the album's pictures full screen from the one tapped
        row(list, 1).performClick();
        // The preview is started without a result, with EXTRA_POSITION equal to the tapped row (1)
        // and the whole album as the list, so entry 1 is chunyou1.png.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1));
        List<LocalMedia> shown = (List<LocalMedia>) preview.getSerializableExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        assertEquals(Connector.IMGURL + "/images/album/chunyou1.png", shown.get(1).getPath());

        // 下载: the newest picture goes to the device's pictures
        row(list, 0).performLongClick();
        // Item 0 of the long-press dialog is the save action; the test passes a null view with
        // position and id 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        SchoolSession.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存"));
        // The picture is expected in the public Pictures folder under its own file name, with
        // bytes equal to what the server serves for it.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "chunyou2.png");
        assertArrayEquals(SchoolServer.start().served("/images/album/chunyou2.png"), Files.readAllBytes(saved.toPath()));

        // 删除 the other one, after confirming
        row(list, 1).performLongClick();
        // Item 1 is the delete action, and it only takes effect after the positive button of the
        // confirmation dialog is clicked.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SchoolSession.await(() -> list.getAdapter().getItemCount() == 1);
        // One photo remains and it is chunyou2.png, which proves that row 1, chunyou1.png, was the
        // one deleted.
        assertEquals(1, photos(1).size());
        assertTrue(photos(1).get(0).path.endsWith("chunyou2.png"));
    }

    @Test
    public void refusingThePermissionsClosesTheAlbum() {
        ClassMediaSession.login("laoshi", "ls123456", 11);
        StylesPhotographLookActivity activity = openAsking(1);
        // With no permissions granted, setup has started PermissionsActivity for a result, and its
        // intent is reused to build that activity.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Refusing one of the two permissions is enough for the request screen to finish.
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(permissions.isFinishing());
        // Feeding the request screen's result code back to the album screen makes it close.
        shadowOf(activity).receiveResult(ask, shadowOf(permissions).getResultCode(), null);
        assertTrue(activity.isFinishing());
    }
}
