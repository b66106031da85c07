package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;
import java.util.List;

/**
 * Groups LeaveEntityDTO entries as one element of LeaveDTO's list. It is Serializable so it can
 * travel together with its entries.
 */
public class LeaveListDTO implements Serializable {

    private List<LeaveEntityDTO> leaveEntity;

    public List<LeaveEntityDTO> getLeaveEntity() {
        return leaveEntity;
    }
}
