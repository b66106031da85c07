/* Stand-in for the ZhiWenBao ("智温宝") audio-jack thermometer SDK's PineManager (vendor SDK, no registry
   serves it): the thermometer as a run or test feeds it. plugIn() / pullOut() insert and remove it
   (the state listener hears initing then success, or headSetOut); measure(...) hands each reading to the delegate that asked with getTempByType,
   getBodyTem() being the latest. Callbacks run on the main thread. */
package cn.com.valnevik.appui.jyhd.lkcj.zhiwenbao;

import android.os.Handler;
import android.os.Looper;

public class PineManager {

    private static PineManager shared;
    /** The device stays in the jack whatever happens to the manager. */
    private static boolean connected;

    private OnStateListener stateListener;
    private PineInterface delegate;
    private PineInterface.PINE_TEMP_TYPE asked;
    private float bodyTem;

    public static synchronized PineManager sharedPineManager() {
        if (shared == null) {
            shared = new PineManager();
        }
        return shared;
    }

    public synchronized void managerRelease() {
        stateListener = null;
        delegate = null;
        synchronized (PineManager.class) {
            shared = null;
        }
    }

    public float getBodyTem() {
        return bodyTem;
    }

    public void setStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    public void setDelegate(PineInterface delegate) {
        this.delegate = delegate;
    }

    public boolean isDeviceConnect() {
        return connected;
    }

    public void getTempByType(PineInterface.PINE_TEMP_TYPE type) {
        asked = type;
    }

    public static void plugIn() {
        connected = true;
        sharedPineManager().report();
    }

    public static void pullOut() {
        connected = false;
        sharedPineManager().report();
    }

    /** The thermometer reads these temperatures one after another. */
    public static void measure(final float... celsius) {
        final PineManager m = sharedPineManager();
        main(new Runnable() {
            @Override
            public void run() {
                for (float t : celsius) {
                    m.bodyTem = t;
                    if (m.delegate != null && m.asked != null) {
                        m.delegate.getDeviceTemValue(m.asked, t, PineInterface.TEM_RESULT.TEM_RESULT_NORMAL);
                    }
                }
            }
        });
    }

    private void report() {
        main(new Runnable() {
            @Override
            public void run() {
                OnStateListener l = stateListener;
                if (l == null) {
                    return;
                }
                if (connected) {
                    l.initing();
                    l.success();
                } else {
                    l.headSetOut();
                }
            }
        });
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public interface OnStateListener {
        void success();

        void headSetOut();

        void initing();

        void initFail();
    }
}
