/*
 * Gives the class-media tests a logged-in user whose current class is taken from the server's
 * seed, and picture files that look as if the image picker returned them. login looks up the class
 * name on the running server and passes everything to AttendanceTesting.login. picture writes a
 * small single-colour PNG into the app's files directory. It returns a LocalMedia marked as
 * compressed, with the compress path pointing at the same file, so code that reads the compressed
 * path opens a real image.
 */
package cn.com.valnevik.appui.jyhd.activity;

import android.graphics.Bitmap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import schoolbackend.SchoolServer;

/**
 * For the class-media job tests: a user logged in with one class current (AttendanceTesting.login),
 * and pictures the picker hands back.
 */
final class ClassMediaSession {

    private ClassMediaSession() {
    }

    static void login(String username, String password, int classId) {
        AttendanceTesting.login(username, password, classId, SchoolServer.start().state().schoolClass(classId).name);
    }

    /** A picture on the device as the picker hands it back (compressed). */
    static LocalMedia picture(int color) throws Exception {
        // The file name comes from the colour, so different colours give separate files and the
        // same colour overwrites its earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(file.getPath(), 0, "image/png", PictureMimeType.ofImage());
        // The compress path is the original file, so there is no separate compressed copy.
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        return media;
    }
}
