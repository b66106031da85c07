/*
 * Response for the kindergarten's schedule list, with the schedules in RerurnValue next to the
 * base result fields.
 */
package cn.com.valnevik.appui.jyhd.xiaoche;

import java.util.List;

import cn.com.valnevik.appui.jyhd.base.PostOkDTO;

/**
 * 幼儿园的校车班次（GetBusScheduleListByOrgId）
 */
public class XiaoCheBanCiDTO extends PostOkDTO {

    private List<BanCiDTO> RerurnValue;

    public List<BanCiDTO> getRerurnValue() {
        return RerurnValue;
    }
}
