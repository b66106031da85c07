/*
 * Toggles the app between two server address pairs: each getUrl call flips Connector.URL and URLS
 * between the production hosts and the LAN test hosts, labels the version text and shows a toast.
 */
package cn.com.valnevik.appui.jyhd.http;

import android.widget.TextView;

import cn.com.valnevik.appui.jyhd.lkcj.global.UrlConstants;
import cn.com.valnevik.appui.jyhd.utils.ToastUtils;

public class ConnectorUtils {

    private static ConnectorUtils instance;

    public static ConnectorUtils getInstance() {
        if (instance == null) {
            synchronized (ConnectorUtils.class) {
                instance = new ConnectorUtils();
            }
        }
        return instance;
    }


    public void getUrl(TextView versionTx,String versionSrt) {
        // Only the exact production address switches to test; any other value, the test address
        // included, resets to production.
        if (Connector.URL.equals("http://wx.schoolapp.example")) {
            Connector.URL = "http://192.168.1.66:82";
            Connector.URLS = "http://192.168.1.66:81";
            versionTx.setText(versionSrt + "(测试)");
            ToastUtils.getInstance().show("开启测试版");
        } else {
            Connector.URL = "http://wx.schoolapp.example";
            Connector.URLS = "http://manage.schoolapp.example";
            ToastUtils.getInstance().show("开启正式版");
            versionTx.setText(versionSrt);
        }
        // Runs after both fields are reassigned, so both upUrl calls see the new addresses.
        Connector.upUrl();
        UrlConstants.upUrl();
    }

}
