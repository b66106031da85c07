/*
 * Lists children from a kindergarten-wide check. Each row reuses the per-child examination fields
 * of JiLuDTO.ResultBean and adds the class name. PostOkDTO supplies the status fields.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 园所晨检统计的名单（GetExaminationlist）：某天某种体检已检、未检或异常的幼儿；未检的没有体检记录
 */
public class DirectorBodyCheckDetailsDTO extends PostOkDTO {

    /**
     * Gson binds by field name, so the spelling and capitals must stay exactly as the JSON key.
     */
    private List<RerurnValueBean> RerurnValue;

    public List<RerurnValueBean> getRerurnValue() {
        return RerurnValue;
    }

    public static class RerurnValueBean extends JiLuDTO.ResultBean {
        private String className;

        public String getClassName() {
            return className;
        }
    }
}
