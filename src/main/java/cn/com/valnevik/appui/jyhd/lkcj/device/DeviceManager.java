/*
 * Drives the thermometer and reports to a single onDeviceListener on the main thread. init first
 * tears down any previous session and reads the device type. For type 2 it hands everything to
 * ZhiWenBaoManager; otherwise it sets up a CommunicateApi, listens for headset plug broadcasts and
 * checks the jack at once. For the headset device, plugging in starts communication and requests
 * the version and battery level. Replies are copied, posted to the main thread and turned into
 * prompts or a temperature by onReply. beginCeWen sends a measurement only once started is true.
 */
package cn.com.valnevik.appui.jyhd.lkcj.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.lkcj.global.Constants;
import cn.com.valnevik.appui.jyhd.lkcj.utils.PrefUtils;

import com.ObneLin.aibabecommunicate.CommunicateApi;
import com.ObneLin.aibabecommunicate.ReceiveMsgListener;

/**
 * 体温计管理：按设置 device_type 用耳机口体温计（1，默认，CommunicateApi）或智温宝（2，ZhiWenBaoManager），
 * 两者的状态和读数都在主线程交给 onDeviceListener。
 * 耳机口体温计的应答（CommunicateApi.getReceivedMsg）：[0] 为所答的命令号；测体温 0x01 的 [1] 为体温×100
 * （0x7777 为无效值）；取版本 0x09 的 [1] 为版本、[2] 为电量百分比；长度 0 且 [0] 为 0x7001 表示多次无应答或麦克风不可用。
 */
public class DeviceManager {

    /** 电量低于此百分比时提示充电 */
    private static final int LOW_BATTERY = 10;

    /**
     * Static and public so other code can read the active type. Each init sets it from the saved
     * preference, and destroy uses it to choose what to tear down.
     */
    public static int mDeviceType;
    private static DeviceManager instance;

    /**
     * Every listener call caused by a reply goes through this handler, so it runs on the main
     * thread whatever thread receiveMsg arrives on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private onDeviceListener listener;
    private CommunicateApi api;
    /** 注册了耳机插拔广播的 Context */
    private Context context;
    /** 耳机口体温计已插入并开始通讯 */
    private boolean started;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's "state" extra is 1 when a headset is plugged in. A missing extra
            // defaults to 0 and counts as unplugged.
            headset(intent.getIntExtra("state", 0) == 1);
        }
    };

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void init(onDeviceListener deviceListener) {
        // Calling destroy first means a second init unregisters the old receiver and stops the old
        // api, so only one session is live at a time.
        destroy();
        listener = deviceListener;
        context = DemoApplication.getContext();
        // Falls back to 1, the headset thermometer, when the setting was never saved.
        mDeviceType = PrefUtils.getInt(context, Constants.DEVICE_TYPE, 1);
        if (mDeviceType == 2) {
            // Each ZhiWenBao callback is passed on unchanged, except initFail, which becomes
            // onInitFail(2) so the listener can tell which device failed.
            ZhiWenBaoManager.getInstance().init(new ZhiWenBaoManager.OnZhiWenBaoListener() {
                @Override
                public void pleaseInsert() {
                    listener.pleaseInsert();
                }

                @Override
                public void pleasePress() {
                    listener.pleasePress();
                }

                @Override
                public void onCeWening() {
                    listener.onCeWening();
                }

                @Override
                public void onGetTem(float tem) {
                    listener.onGetTem(tem);
                }

                @Override
                public void onIniting() {
                    listener.onIniting();
                }

                @Override
                public void initFail() {
                    listener.onInitFail(2);
                }
            });
            return;
        }
        final CommunicateApi communicateApi = new CommunicateApi(context);
        api = communicateApi;
        communicateApi.registerReceiveMsgListener(new ReceiveMsgListener() {
            @Override
            public void receiveMsg() {
                // The buffer is cloned and its length read inside the callback, so a later message
                // that reuses CommunicateApi's buffer cannot change what the posted Runnable sees.
                final short[] msg = communicateApi.getReceivedMsg().clone();
                final int len = communicateApi.getReceivedMsgLen();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reply posted before destroy or a re-init is dropped, because api no
                        // longer points to this CommunicateApi.
                        if (api == communicateApi) {
                            onReply(msg, len);
                        }
                    }
                });
            }
        });
        // The receiver is registered on the application context, the same context destroy
        // unregisters it from.
        context.registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        // Checks the jack state now. If a plug broadcast later reports the same state, the started
        // flag stops communication from starting twice.
        headset(communicateApi.isWiredHeadsetOn());
    }

    /** 耳机口体温计插入（开始通讯并取版本和电量）或拔出 */
    private void headset(boolean in) {
        // started keeps a repeated plug-in from calling start again. An unplug always prompts to
        // insert, even if communication never started.
        if (in && !started) {
            started = true;
            listener.onIniting();
            api.start();
            // The reply to this version request carries the battery level, which onReply uses to
            // choose between the charge prompt and the press prompt.
            api.sendMsg(new byte[]{CommunicateApi.MSG_ID_MEASURE_GET_TERMINAL_VERSION, CommunicateApi.SMART_PHONE_VERSION_ANDROID});
        } else if (!in) {
            if (started) {
                started = false;
                api.stop();
            }
            listener.pleaseInsert();
        }
    }

    private void onReply(short[] msg, int len) {
        // A zero-length reply is treated as the no-answer or microphone failure and reported as
        // onInitFail(1) for the headset device.
        if (len == 0) {
            listener.onInitFail(1);
        } else if (msg[0] == CommunicateApi.MSG_ID_MEASURE_GET_TERMINAL_VERSION) {
            listener.onHeadSetInDian(msg[2]);
            // msg[2] is the battery percentage. A value of 8 is below LOW_BATTERY (10), so the
            // user is asked to charge instead of to press.
            if (msg[2] < LOW_BATTERY) {
                listener.pleaseChongDian();
            } else {
                listener.pleasePress();
            }
        } else if (msg[0] == CommunicateApi.MSG_ID_MEASURE_START_BODY_TEMP) {
            listener.pleasePress();
            // Readings are in hundredths of a degree, so 3652 becomes 36.52. An invalid reading
            // still prompts the user to press again but reports no temperature.
            if (msg[1] != CommunicateApi.MEASURE_VALUE_INVALID_FLAG) {
                listener.onGetTem(msg[1] / 100f);
            }
        }
    }

    /** 开始测体温 */
    public void beginCeWen() {
        if (mDeviceType == 2) {
            ZhiWenBaoManager.getInstance().CeWen();
        } else if (!started) {
            // With no started session the user is asked to plug the thermometer in, and nothing is
            // sent.
            listener.pleaseInsert();
        } else {
            listener.onCeWening();
            api.sendMsg(new byte[]{CommunicateApi.MSG_ID_MEASURE_START_BODY_TEMP, CommunicateApi.SMART_PHONE_VERSION_ANDROID});
        }
    }

    public void destroy() {
        // Teardown follows the current mDeviceType, which matches the device the last init set up.
        if (mDeviceType == 2) {
            ZhiWenBaoManager.getInstance().destroy();
        } else if (api != null) {
            // This branch runs only when api is set, which happens only after a headset init
            // registered the receiver.
            context.unregisterReceiver(headsetReceiver);
            if (started) {
                api.stop();
            }
            started = false;
            api = null;
        }
        // A later init must supply a new listener.
        listener = null;
    }

    /**
     * Every callback arrives on the main thread. onInitFail receives 1 for the headset thermometer
     * and 2 for ZhiWenBao, and onHeadSetInDian receives the battery percentage.
     */
    public interface onDeviceListener {
        void onIniting();

        void onCeWening();

        void onGetTem(float tem);

        void pleasePress();

        void pleaseInsert();

        void pleaseChongDian();

        void onHeadSetInDian(float dianliang);

        void onInitFail(int type);
    }
}
