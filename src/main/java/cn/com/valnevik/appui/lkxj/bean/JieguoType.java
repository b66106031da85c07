/*
 * Reply shape for the conclusion options: a status code and a list of entries, each pairing a
 * display name with a level code.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 检查结论的选项（API_JIEGUOOBJECT），最多 5 个；LevelCode 是得分占满分的百分数。Success 10000 为成功。
 */
public class JieguoType {

    private int Success;
    private List<RerurnValueBean> RerurnValue;

    public int getSuccess() {
        return Success;
    }

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean {
        private String DataDictionaryName;
        /**
         * Kept as a String, so a percentage such as 80 must be parsed before any arithmetic.
         */
        private String LevelCode;

        public String getDataDictionaryName() {
            return DataDictionaryName;
        }

        public String getLevelCode() {
            return LevelCode;
        }
    }
}
