/*
 * Checks a remote update descriptor against the installed app version, then offers, downloads and
 * launches installation of a new APK. checkNewVersion shows a spinner and fetches the descriptor
 * on a worker thread into the static auto field. It then posts UI work to a main-looper handler.
 * dialog() uses minVersions to choose between a forced and an optional prompt, and both confirm
 * buttons lead to downloadApp. downloadApp resolves a file under getApkDownloadPath, streams the
 * download behind a progress dialog, saves it and hands it to openFile. Every dialog uses the
 * activity stored by getInstance, so getInstance must be called before any other method.
 */
package testlibrary.hylk.com.loginlibrary.newVersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.LK_FileUtils;
import testlibrary.hylk.com.loginlibrary.okhttp.coreprogress.listener.impl.UIProgressListener;
import testlibrary.hylk.com.loginlibrary.utils.LK_LogUtil;
import testlibrary.hylk.com.loginlibrary.utils.LK_MyApplication;
import testlibrary.hylk.com.loginlibrary.utils.LK_ToastUtil;

public class LK_NewVersionUtil {
    private static LK_NewVersionUtil instance;
    /**
     * Replaced on every getInstance call, so dialogs, toasts and paths always use the activity
     * passed most recently.
     */
    private static Activity activity;
    /**
     * Filled by the worker thread in checkNewVersion and read later by dialog() and its button
     * callbacks on the main thread.
     */
    private static LK_AutoUpdaterDTO auto;
    private ProgressDialog mMypDialog;
    ProgressDialog tDialog;
    /**
     * Set by onUIFinish; onSuccess opens the saved APK only when this is true.
     */
    boolean flag = false;
    /**
     * Bound to the main looper so callbacks from worker or network threads can post dialog and
     * toast work to the UI thread.
     */
    private  Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked locking creates one shared instance, but the static activity is overwritten
     * on every call, even when the instance already exists.
     */
    public static LK_NewVersionUtil getInstance(Activity activity_) {
        activity = activity_;
        if (instance == null) {
            synchronized (LK_NewVersionUtil.class) {
                if (instance == null)
                    instance = new LK_NewVersionUtil();
            }
        }
        return instance;
    }
    /**
     * Creates a new spinner on each call and keeps it in mMypDialog, which the checking thread
     * dismisses once the fetch returns.
     */
    private void showProgress() {
        mMypDialog = new ProgressDialog(activity);
        mMypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mMypDialog.setMessage("正在检测版本更新...");
        mMypDialog.setIndeterminate(false);
        mMypDialog.show();
    }

    /**
     * Must be called on the UI thread because showProgress shows a dialog directly; only the
     * network fetch runs on the new thread.
     */
    public void checkNewVersion(String url) {
        showProgress();
        LK_AutoUpdaterUtils.getInstance().setUrl(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // On an exception auto is not assigned, so it keeps whatever an earlier check
                    // left, or null on the first check.
                    auto = LK_AutoUpdaterUtils.getInstance().http();
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
                // The spinner is dismissed before the version comparison, whatever the
                // comparison's outcome.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mMypDialog.dismiss();
                    }
                });
                if (auto != null) {
                    // maxVersions runs on this worker thread and is true only when the server's
                    // current version is newer than the installed one.
                    if (maxVersions(auto.getCurrentVersion())) {
                        // dialog() posts its own work to the handler, so it can be called from
                        // this worker thread.
                        dialog();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "亲，网络出现问题", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * If the installed version is below the server's allowed minimum, shows a non-cancelable
     * prompt with only a confirm button, forcing the download. Otherwise shows an optional prompt
     * that also has a decline button.
     */
    protected void dialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!minVersions(auto.getAllowMinVersion())) {
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setMessage("版本过低请更新");
                    b.setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadApp(auto.getCurrentVersionFileUrl(), auto.getCurrentVersionFileName());
                                }
                            });
                    b.setCancelable(false);
                    b.create().show();
                } else {
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setTitle("版本更新提示");
                    b.setMessage("您有新版本，是否更新？");
                    b.setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadApp(auto.getCurrentVersionFileUrl(), auto.getCurrentVersionFileName());
                                }

                            });
                    if (minVersions(auto.getAllowMinVersion())){
                        b.setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    }

                    b.setCancelable(false);
                    b.create().show();

                }
            }
        });
    }

    /**
     * Returns early with a failure toast when the name is null or resolves outside the download
     * directory.
     */
    public void downloadApp(String currentVersionFileUrl, final String apkname) {
        final File apkFile = getApkFile(apkname);
        if (apkFile == null) {
            LK_ToastUtil.show("下载失败");
            return;
        }
        // Built here but shown only from the first progress callback.
        tDialog = new ProgressDialog(activity);
        tDialog.setCanceledOnTouchOutside(false); //点外围不可取消
        // Max and progress are set in kilobytes, so the two numbers shown are kb counts.
        tDialog.setProgressNumberFormat("%1d kb/%2d kb");
        tDialog.setCancelable(false);//返回键不可取消
        tDialog.setTitle("下载进度");
        tDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        tDialog.setButton("取消下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LK_LogUtil.D("取消下载了");
                LK_ToastUtil.show("取消下载");
                tDialog.dismiss();
                LK_OkHttpUtil.getOkHttpUtil().pause();
            }
        });
        LK_LogUtil.D("下载地址:" + currentVersionFileUrl);
        LK_OkHttpUtil.getOkHttpUtil().download(currentVersionFileUrl, new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
                //下载进度
                LK_LogUtil.D("bytesRead:" + bytesRead);
                LK_LogUtil.D("contentLength:" + contentLength);
                LK_LogUtil.D("done:" + done);
                // A length of -1 means unknown, so the percentage log is skipped. For example,
                // 512000 of 1024000 bytes logs "50% done".
                if (contentLength != -1) {
                    //长度未知的情况下回返回-1
                    LK_LogUtil.D((100 * bytesRead) / contentLength + "% done");
                }
                LK_LogUtil.D("================================");
                //ui层回调
                tDialog.setMax((int) (contentLength / 1024));
                tDialog.show();
                tDialog.setProgress((int) (bytesRead / 1024));
            }

            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
                LK_LogUtil.D("开始下载");
                LK_ToastUtil.show("开始下载");
            }

            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
               LK_LogUtil.D("下载完成");
               LK_ToastUtil.show("下载完成");
                // Marks completion so that the onSuccess callback will open the installer.
                flag  = true;
            }
        }, new LK_OkHttpUtil.OnMyDownLoadListener() {
            @Override
            public void onFailure(final IOException e) {
                LK_LogUtil.D("downLoad___Failure");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LK_ToastUtil.show("下载失败：" + e.toString());
                        tDialog.dismiss();
                    }
                });
            }
            @Override
            public void onSuccess(Response response) {
                LK_LogUtil.D("Success");
                //下载
                LK_FileUtils.saveFile2Local(response, apkFile.getPath());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tDialog.dismiss();
                        // Launches the installer only if onUIFinish has already set flag.
                        if (flag){
                            openFile(apkFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * 当前版本应该小于最高的版本
     */
    public boolean maxVersions(String max) {
        // Returns true only when the installed version is strictly older. It compares eight
        // characters at indices 9–16 of the installed versionName with indices 4–11 of the server
        // string, then uses the single last character of each as a tie-breaker. For example,
        // 12345678 vs 12345678 with last digits 2 vs 3 gives true, and 2 vs 2 gives false. Short
        // or non-numeric strings throw from subSequence or parseLong.
        boolean compare = false;
        String dqString = getVersionName(activity);
        long dqone = Long.parseLong(dqString.subSequence(9, 17).toString());
        long dqtwo = Long.parseLong(dqString.subSequence(dqString.length() - 1, dqString.length()).toString());
        long zgone = Long.parseLong(max.subSequence(4, 12).toString());
        long zgtwo = Long.parseLong(max.subSequence(max.length() - 1, max.length()).toString());
        Log.d("VersionCheck", dqone + "-" + zgone + "-" + dqtwo + "-" + zgtwo);
        if (dqone < zgone) {
            compare = true;
        } else if (dqone == zgone) {
            if (dqtwo < zgtwo) {
                compare = true;
            } else {
                compare = false;
            }
        } else {
            compare = false;
        }
        return compare;
    }
    /**
     * 当前版本应该不低于最低的版本
     */
    public boolean minVersions(String min) {
        // Uses the same parsing as maxVersions and returns false only when the installed version
        // is below min; an equal version counts as allowed. For example, 12345678/3 vs 12345678/3
        // gives true.
        boolean compare = true;

        String dqString = getVersionName(activity);
        long dqone = Long.parseLong(dqString.subSequence(9, 17).toString());
        long dqtwo = Long.parseLong(dqString.subSequence(dqString.length() - 1, dqString.length()).toString());
        long zdone = Long.parseLong(min.subSequence(4, 12).toString());
        long zdtwo = Long.parseLong(min.subSequence(min.length() - 1, min.length()).toString());
        Log.d("VersionCheck", dqone + "-" + zdone + "-" + dqtwo + "-" + zdtwo);
        if (dqone < zdone) {
            compare = false;
        } else if (dqone == zdone) {
            if (dqtwo >= zdtwo) {
                compare = true;
            } else {
                compare = false;
            }
        } else {
            compare = true;
        }

        return compare;
    }

    //获取当前版本号
    public static String getVersionName(Context context) {
        // Reads the versionName of the app's own package.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取当前版本包信息
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null if the package lookup throws.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Falls back to a fixed placeholder label when the package is not found.
     */
    private String getVersion() {
        PackageManager pm = activity.getPackageManager();// 得到包管器
        try {
            PackageInfo packinfo = pm.getPackageInfo(activity.getPackageName(), 0);// 得到包信息
            return packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号";
        }

    }

    /**
     * When the file exists, this immediately launches the installer before returning true.
     */
    public boolean fileIsExists(String apkname) {
        boolean exists = false;
        File file;
        try {
            file = getApkFile(apkname);
            if (file == null) {
                return false;
            }
            exists = file.exists();
        } catch (Exception e) {
            exists = false;
            return exists;
        }
        if (exists) {
            openFile(file);
        }
        return exists;
    }

    public void openFile(File file) {
        LK_LogUtil.D("OpenFile" + file.getName());
        LK_LogUtil.E("OpenFile", file.getName());

        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        //判断版本是否在7.0以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(LK_MyApplication.getContext(), LK_MyApplication.getContext().getPackageName() + ".provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        LK_MyApplication.getContext().startActivity(intent);

    }

    /**
     * Canonicalizes both paths and returns the target only if it lies strictly inside the base
     * directory, rejecting names such as "../x.apk". It returns null when the name escapes the
     * directory, resolves to the directory itself, or canonicalization fails.
     */
    private File getApkFile(String apkname) {
        if (apkname == null) {
            return null;
        }
        String basePath = getApkDownloadPath();
        try {
            File base = new File(basePath).getCanonicalFile();
            File target = new File(basePath + apkname).getCanonicalFile();
            // Appending the separator stops a sibling directory whose name merely starts with the
            // same text from passing the prefix test.
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getApkDownloadPath() {
        String filename;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; otherwise the app's private files
        // directory is used.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            filename = Environment.getExternalStorageDirectory().getPath() + "/hylk/download/";
            Log.d("DownloadPath------", "有内存卡");
        } else {
            filename = activity.getFilesDir().getPath() + "/hylk/download/";
            Log.d("DownloadPath------", "无内存卡");
        }
        // The directory tree is created on each call if missing. The returned path always ends
        // with a slash so that getApkFile can append a file name directly.
        File file = new File(filename);
        if (!file.exists()) {
            file.mkdirs();
        }
        return filename;
    }
}
