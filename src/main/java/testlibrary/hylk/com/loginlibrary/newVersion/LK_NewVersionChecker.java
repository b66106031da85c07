/*
 * Base launch activity that checks for a newer app version before letting the user in. onCreate
 * calls the subclass's check(), which should call checkNewVersion; that fetches the release list
 * on a new thread and posts the result back to the main thread. There onChecked either calls
 * loginMain() or shows an update dialog whose download goes through LK_NewVersionUtil. Only the
 * optional-update dialog offers a way on to loginMain().
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;

/**
 * 启动页基类：onCreate 时调用 check()，子类在其中调用 checkNewVersion(版本列表文件名)。
 * 不设置布局（子类在 super.onCreate 之前自己 setContentView）。
 * 版本比较和下载安装用 LK_NewVersionUtil；检测结束后：
 * 已是最新、用户不更新可选版本、网络出错（提示后）都调用 loginMain()；强制更新只能下载，不再继续。
 */
public abstract class LK_NewVersionChecker extends Activity {
    /**
     * Main-thread handler that carries the fetch result from the worker thread back to the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        check();
    }

    /** 子类在此调用 checkNewVersion */
    protected abstract void check();

    /** 不需要更新时进入登录/主页 */
    protected abstract void loginMain();

    public void checkNewVersion(String releaseListFileName) {
        // The name is stored in the shared LK_AutoUpdaterUtils instance before the thread starts,
        // so http() on that thread reads this name.
        LK_AutoUpdaterUtils.getInstance().setUrl(releaseListFileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LK_AutoUpdaterDTO dto = null;
                try {
                    dto = LK_AutoUpdaterUtils.getInstance().http();
                } catch (IOException | XmlPullParserException e) {
                    LK_LogUtil.E("LK_NewVersionChecker", e.toString());
                }
                // Any IO or parse failure leaves dto null, which onChecked treats as a network
                // problem.
                final LK_AutoUpdaterDTO result = dto;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the activity is closing, so no toast or dialog is
                        // shown and loginMain is not called for a finished screen.
                        if (!isFinishing()) {
                            onChecked(result);
                        }
                    }
                });
            }
        }).start();
    }

    private void onChecked(final LK_AutoUpdaterDTO dto) {
        if (dto == null) {
            Toast.makeText(this, "亲，网络出现问题", Toast.LENGTH_SHORT).show();
            loginMain();
            return;
        }
        final LK_NewVersionUtil util = LK_NewVersionUtil.getInstance(this);
        boolean newer;
        boolean forced;
        try {
            // The two results decide the outcome: no newer version goes straight on to loginMain,
            // and a newer one shows a dialog that has no No button when minVersions returns false.
            newer = util.maxVersions(dto.getCurrentVersion());
            forced = !util.minVersions(dto.getAllowMinVersion());
        } catch (RuntimeException e) {
            // 版本文字不合格式（或应用没有 versionName）时不拦住用户
            LK_LogUtil.E("LK_NewVersionChecker", "版本比较失败: " + e);
            loginMain();
            return;
        }
        if (!newer) {
            loginMain();
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        if (forced) {
            b.setMessage("版本过低请更新");
        } else {
            b.setTitle("版本更新提示");
            b.setMessage("您有新版本，是否更新？");
            b.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    loginMain();
                }
            });
        }
        b.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                util.downloadApp(dto.getCurrentVersionFileUrl(), dto.getCurrentVersionFileName());
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; in the forced case the only
        // button downloads, and the user never reaches loginMain from here.
        b.setCancelable(false);
        b.create().show();
    }
}
