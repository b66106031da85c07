package cn.com.valnevik.appui.jyhd.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.SchoolSession;
import cn.com.valnevik.appui.jyhd.base.LoginInfoDTO;
import cn.com.valnevik.appui.jyhd.lkcj.bean.ClassMessage;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ClassDao_cj;
import cn.com.valnevik.appui.jyhd.utils.AccessInfo;
import cn.com.valnevik.appui.jyhd.utils.PermissionUtils;
import schoolbackend.SchoolServer;
import schoolbackend.SchoolState;

/**
 * For the class-media job tests: a user logged in as LoginActivity leaves them (permissions loaded,
 * their classes in the local class table, one class current), and rows of laid-out lists.
 */
final class ClassMediaSession {

    private ClassMediaSession() {
    }

    static void login(String username, String password, int classId) {
        SchoolSession.login(username, password);
        final String[] error = new String[1];
        PermissionUtils.getInstance().getHttpPermission(new PermissionUtils.Permission() {
            @Override
            public void onSuccess() {
                PermissionUtils.getInstance().addPermissionView();
                error[0] = "";
            }

            @Override
            public void onError(String e) {
                error[0] = e;
            }
        });
        SchoolSession.await(() -> error[0] != null);
        SchoolState state = SchoolServer.start().state();
        SchoolState.User user = state.user(username);
        List<ClassMessage.ClassInfo> classes = new ArrayList<>();
        for (SchoolState.SchoolClass c : state.classesOf(user, user.orgId)) {
            ClassMessage.ClassInfo info = new ClassMessage.ClassInfo();
            info.ClassInfoID = c.classId;
            info.ClassName = c.name;
            classes.add(info);
        }
        ClassDao_cj dao = new ClassDao_cj(DemoApplication.getInstance());
        dao.insert(classes);
        dao.close();
        LoginInfoDTO.ClassinfolistBean current = new LoginInfoDTO.ClassinfolistBean();
        current.setClassinfoid(classId);
        current.setClassname(state.schoolClass(classId).name);
        AccessInfo.getInstance().saveInfo("CLASSINFO", current);
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A picture on the device as the picker hands it back (compressed). */
    static LocalMedia picture(int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia(file.getPath(), 0, "image/png", PictureMimeType.ofImage());
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        return media;
    }
}
