/*
 * Drives one body-temperature reading from a plugged-in probe through PineManager and reports the
 * highest value to one listener. init registers state callbacks that track whether the device is
 * ready. CeWen then makes this object the reading delegate, asks for readings and schedules a
 * 3-second timer. A reading ends through over only once the timer has fired and at least two
 * readings have come in, whichever happens last. Unplugging resets all of it.
 */
package cn.com.valnevik.appui.jyhd.lkcj.device;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.valnevik.appui.jyhd.lkcj.zhiwenbao.PineInterface;
import cn.com.valnevik.appui.jyhd.lkcj.zhiwenbao.PineManager;

import com.melroza.circledemo.utils.ToastUitl;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 智温宝的管理者
 *
 */

public class ZhiWenBaoManager implements PineInterface {


    private static final String TAG = "zhiwenbao----";
    /**
     * Delay in milliseconds before the timer task fires, so 3000 gives the 3-second minimum
     * measuring window.
     */
    private static final int TOTAL_COUNT = 3000;
    private boolean isSuccess=false;
    private boolean isCeWen=false;
    private static ZhiWenBaoManager instance;
    public OnZhiWenBaoListener mListener;
    /**
     * Highest body temperature seen in the current reading. It is reset to 0 by over and on
     * unplug, so a reading of 0 or below never replaces it.
     */
    float mStartTemp=0;
    /**
     * Readings received since CeWen; over needs at least two.
     */
    int count=0;
    long startTime;
    boolean isTimerOver=false;
    private Timer timer = new Timer(); // 定时器对象
    private TimerTask task = null; // TimerTask对象 - 线程

    public static ZhiWenBaoManager getInstance(){
        if (instance==null){
            synchronized(ZhiWenBaoManager.class){
                if (instance == null){
                    instance=new ZhiWenBaoManager();
                }
            }
        }
        return instance;
    }
    /**
     * 释放管理器
     */
    public void destroy() {
        // Also clears the singleton, so the next getInstance builds a new manager that needs init
        // again.
        PineManager.sharedPineManager().managerRelease();
        instance=null;
        mListener=null;
        stopTimer();
    }

    /**
     * 返回 唯一标识码
     *
     */
    @Override
    public void getDeviceID(String deviceID) {
        Log.d("wzz-----","getDeviceID-----"+deviceID);
    }


    /**
     * 根据 PINE_TEMP_TYPE 返回温度值
     *
     */
    @Override
    public void getDeviceTemValue(PINE_TEMP_TYPE type, float temValue, TEM_RESULT result) {
        // The temValue argument is not used; the value is read back from PineManager instead.
        float bodyTem = PineManager.sharedPineManager().getBodyTem();
        Log.d(TAG,"收到温度2-----"+bodyTem);
        count++;
        if (bodyTem>mStartTemp){
            mStartTemp=bodyTem;
        }
        // Case where the timer fired before the second reading: readings at 1 s and 4 s make the
        // 4-second one end the reading with tag 2.
        if (isTimerOver&&count>=2){
            over(2);
        }
    }

    @Override
    public void getLowVoltageNotice() {
        Log.d(TAG,"电量过低");
    }

    /**
     * 初始化
     */
    public void init(final OnZhiWenBaoListener listener) {
        this.mListener=listener;
        PineManager.sharedPineManager().setStateListener(new PineManager.OnStateListener() {
            @Override
            public void success() {
                isSuccess=true;
                if (mListener!=null)mListener.pleasePress();
            }

            @Override
            public void headSetOut() {
                // Dropping readiness, the delegate and the counters abandons a reading in
                // progress, and the timer message that may follow is ignored because isCeWen is
                // false.
                isSuccess=false;
                if (mListener!=null)mListener.pleaseInsert();
                stopTimer();
                PineManager.sharedPineManager().setDelegate(null);
                isCeWen=false;
                mStartTemp=0;
                count=0;
            }

            @Override
            public void initing() {
                if (mListener!=null)mListener.onIniting();
            }

            @Override
            public void initFail() {
                //在主线程中更新UI
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener!=null)mListener.initFail();
                    }
                });
            }
        });
    }

    /**
     * 开始测温
     */
    public void CeWen(){
        // Needs both the success callback and a live connection; otherwise the user is asked to
        // insert the device.
        if (!isSuccess||!PineManager.sharedPineManager().isDeviceConnect()){
            ToastUitl.showShort("请插入设备");
            return;
        }
        // A second call while measuring is ignored, so the running window and counters are not
        // restarted.
        if (isCeWen){
           return;
        }
        startTime=System.currentTimeMillis();
        count=0;
        isCeWen=true;
        isTimerOver=false;
        if (mListener!=null)mListener.onCeWening();
        PineManager.sharedPineManager().setDelegate(this);
        PineManager.sharedPineManager().getTempByType(PINE_TEMP_TYPE.PINE_TEMP_TYPE_PEOPLE);
        startTimer();
        // Schedules the fresh task made by startTimer; a cancelled TimerTask cannot be scheduled
        // again, which is why stopTimer sets it to null.
        timer.schedule(task,TOTAL_COUNT);
    }

    /**
     * Only creates the task and never schedules it. The task runs on the Timer's own thread, so it
     * just posts message 1 to handler.
     */
    public void startTimer(){
        Log.d(TAG,"start智温宝timer...");
        if (task==null){
            task=new TimerTask(){

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
    }

    private void stopTimer(){
        Log.d(TAG,"stop智温宝timer...");
        if (task!=null){
            task.cancel();
            task=null;
        }
    }

    /**
     * Built without a Looper, so it runs on the thread that constructed this manager; timer ticks
     * and initFail are handled there.
     */
    Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (isCeWen){
                        stopTimer();
                        isTimerOver=true;
                        // Case where two readings came within 3 s, at 1 s and 2 s: the tick at 3 s
                        // ends the reading with tag 1.
                        if (count>=2){
                            over(1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Formats the elapsed seconds for the log; 3456 ms gives 3.46.
     */
    DecimalFormat df = new DecimalFormat("0.00");//格式化

    public void over(int tag){
        if (mListener!=null){
            mListener.pleasePress();
            mListener.onGetTem(mStartTemp);
        }
        Log.d(TAG,"over收到温度---- 最大温度为"+mStartTemp+( tag==1 ? "  "+3+"s内"+"  " : "  "+3+"s后" +"  ")+df.format((System.currentTimeMillis()-startTime)/1000f)+"s");
        // Detaching the delegate and resetting state lets the next CeWen start clean; isTimerOver
        // is reset in CeWen instead.
        PineManager.sharedPineManager().setDelegate(null);
        isCeWen=false;
        mStartTemp=0;
        count=0;
    }

    public interface OnZhiWenBaoListener {
        void pleaseInsert();
        void pleasePress();
        void onCeWening();
        void onGetTem(float tem);
        void onIniting();
        void initFail();
    }
}
