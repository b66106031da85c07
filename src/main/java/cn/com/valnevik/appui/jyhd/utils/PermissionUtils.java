/*
 * Keeps an in-memory table of the function items the signed-in user may use, keyed by function
 * item code, and answers permission lookups from it. getHttpPermission requests the permission
 * data from the server; on an "ok" status it caches the whole PermissionBase in AccessInfo under
 * "PERMISSION". addPermissionView then reads that cached entry back and rebuilds the table, so it
 * has to run after a successful request for lookups to reflect the server. getPermissionView and
 * getPermissionData query the table, and getBannerImage reads banner images from the same cached
 * entry.
 */
package cn.com.valnevik.appui.jyhd.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.R;
import cn.com.valnevik.appui.jyhd.base.PermissionBase;
import cn.com.valnevik.appui.jyhd.base.PermissionData;
import cn.com.valnevik.appui.jyhd.http.Connector;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testlibrary.hylk.com.loginlibrary.okhttp.LK_OkHttpUtil;

public class PermissionUtils {

    /**
     * Function item code to its PermissionData; only setPermissionView adds entries, and newMap
     * empties it.
     */
    private Map<String, PermissionData> map;

    public PermissionUtils() {
        newMap();
    }

    /**
     * Reuses the existing map by clearing it, so any reference already held to it sees the reset
     * too.
     */
    private void newMap() {
        if (map == null) {
            map = new HashMap<String, PermissionData>();
        } else {
            map.clear();
        }
    }

    private static PermissionUtils instance;

    /**
     * Hands every caller the same object, so they all share one permission table.
     */
    public static PermissionUtils getInstance() {
        if (instance == null) {
            synchronized (PermissionUtils.class) {
                instance = new PermissionUtils();
            }
        }
        return instance;
    }

    /**
     * 设置权限
     *
     * @param url
     * @param permissionBean
     */
    public void setPermissionView(String url, PermissionBase.MobilepermissionBean.PermissionBeans permissionBean) {
        // Empty codes are skipped and url must not be null; a code seen twice keeps the later
        // item, because put overwrites.
        if (!url.equals("")) {
            PermissionData data = new PermissionData();
            data.setFctionItemID(permissionBean.getFctionItemID());
            data.setFunctionItemName(permissionBean.getFunctionItemName());
            data.setUrl(permissionBean.getUrl());
            // Every stored item is marked 1, so getPermissionView returns true for any code added
            // here.
            data.setIsPermission(1);
            if (url.equals("LmsCourse_View")) {
                // Only this one code also has its server url saved separately in AccessInfo under
                // the same name.
                AccessInfo.getInstance().saveInfo("LmsCourse_View",permissionBean.getUrl());
            }
            map.put(url, data);
        }
    }

    /**
     * 获取权限
     *
     * @param url
     * @return
     */
    public boolean getPermissionView(String url) {
        boolean b = false;
        // True only when the code is present and its flag is non-zero; an unknown code reads as no
        // permission.
        if (!map.containsKey(url)) {
            b = false;
        } else if (map.get(url).getIsPermission() != 0) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * 获取权限数据
     *
     * @param url
     * @return
     */
    public PermissionData getPermissionData(String url) {
        PermissionData data = null;
        if (!map.containsKey(url)) {
            data = null;
        } else {
            data = map.get(url);
        }
        return data;
    }

    /**
     * 给控件设置权限
     */
    public void addPermissionView() {
        // Reads the object getHttpPermission caches on success.
        PermissionBase permissionBase = (PermissionBase) AccessInfo.getInstance().queryInfo("PERMISSION");
        // Cleared before the empty check, so an empty or missing permission list leaves no
        // permissions at all rather than the old ones.
        newMap();
        if (permissionBase.getMobilepermission() == null || permissionBase.getMobilepermission().size() == 0) {
            return;
        }

        // Flattens every group's items into one table, keyed by each item's own code.
        for (int i = 0; i < permissionBase.getMobilepermission().size(); i++) {
            for (int j = 0; j < permissionBase.getMobilepermission().get(i).getPermission().size(); j++) {
                setPermissionView(permissionBase.getMobilepermission().get(i).getPermission().get(j).getFctionItemCode(),
                        permissionBase.getMobilepermission().get(i).getPermission().get(j));
            }
        }
    }

    /**
     * 获取多个轮播图imageview
     *
     * @return
     */
    public List<PermissionBase.AppBannerImageListBean> getBannerImage() {
        PermissionBase permissionBase = (PermissionBase) AccessInfo.getInstance().queryInfo("PERMISSION");
        List<PermissionBase.AppBannerImageListBean> data = null;
        // An empty banner list comes back as null, not as an empty list, so callers check for null
        // only.
        if (permissionBase.getAppBannerImageList() == null || permissionBase.getAppBannerImageList().size() <= 0) {
            data = null;
        } else {
            data = permissionBase.getAppBannerImageList();
        }
        return data;
    }

    /**
     * 获取权限 请求
     */
    public void getHttpPermission(final Permission permission) {
        // Arguments follow the placeholder order of Connector.PERMISSION: user id, user type, app
        // type, version name, device as manufacturer + "__" + model, OS as "Android" + release
        // (for example "Android13"), the literal true, then the push id.
        LK_OkHttpUtil.getOkHttpUtil().get(String.format(Connector.PERMISSION
                , UserInfoUtils.getInstance().getUserID()
                , UserInfoUtils.getInstance().getUserType()
                , DemoApplication.getInstance().getAppType()
                , getVersion()
                , Build.MANUFACTURER + "__" + Build.MODEL
                , "Android" + Build.VERSION.RELEASE, true, DemoApplication.getInstance().getPushId()), PermissionBase.class, new LK_OkHttpUtil.OnRequestListener() {
            @Override
            public void onSuccess(Object response, int reqcode) {
                PermissionBase permissionBase = (PermissionBase) response;
                // Only "ok" caches the response and calls onSuccess; "VersionInvalid" and any other
                // status go to onError.
                if (permissionBase.getStatus().equals("ok")) {
                    AccessInfo.getInstance().saveInfo("PERMISSION", permissionBase);
                    permission.onSuccess();
                } else if (permissionBase.getStatus().equals("VersionInvalid")) {
                    permission.onError("版本不可用！请更新版本");

                } else {
                    permission.onError(permissionBase.getDescription() != null ? permissionBase.getDescription().toString() : "");
                }
            }

            @Override
            public void onError(int reqcode, Exception exception) {
                // Both the toast and the callback carry the request code, for example 500 becomes
                // "错误提示：500".
                ToastUtils.getInstance().show("错误提示：" + reqcode);
                permission.onError("错误提示：" + reqcode);
            }

            @Override
            public void onFailure(IOException exception) {
                permission.onError("网络出现问题");
            }
        });
    }

    /**
     * Returns the installed version name; if the package lookup fails it falls back to a string
     * resource.
     */
    private String getVersion() {
        String st = DemoApplication.applicationContext.getResources().getString(R.string.Version_number_is_wrong);
        PackageManager pm = DemoApplication.applicationContext.getPackageManager();
        try {
            PackageInfo packinfo = pm.getPackageInfo(DemoApplication.applicationContext.getPackageName(), 0);
            st = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return st;
    }

    /**
     * 权限请求回调
     */
    public interface Permission {
        void onSuccess();

        void onError(String error);
    }


}
