/*
 * Wraps the class's children as ChildInfoDTO entries, next to the status fields inherited from
 * PostOkDTO.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 班级幼儿资料列表（ChildInfoList 的应答）
 */
public class InfantInformationDTO extends PostOkDTO {

    private List<ChildInfoDTO> childInfoList;

    public List<ChildInfoDTO> getChildInfoList() {
        return childInfoList;
    }
}
