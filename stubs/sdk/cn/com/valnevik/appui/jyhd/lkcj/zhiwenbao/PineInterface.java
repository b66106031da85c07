/* Part of the stand-in for the ZhiWenBao ("智温宝") audio-jack thermometer SDK (vendor SDK, no registry
   serves it): the delegate that receives the readings asked for with PineManager.getTempByType. */
package cn.com.valnevik.appui.jyhd.lkcj.zhiwenbao;

public interface PineInterface {

    enum PINE_TEMP_TYPE {
        PINE_TEMP_TYPE_PEOPLE
    }

    enum TEM_RESULT {
        TEM_RESULT_NORMAL
    }

    void getDeviceID(String deviceID);

    void getDeviceTemValue(PINE_TEMP_TYPE type, float temValue, TEM_RESULT result);

    void getLowVoltageNotice();
}
