/*
 * Process-wide holder for one child's locally saved check records. data() queries
 * ExaminationSaveDao_cj and replaces the list, and getTiJianDTO() returns that same list until the
 * next data() call, whichever child it was for.
 */
package cn.com.valnevik.appui.jyhd.lkcj.watch.utils;

import java.util.ArrayList;
import java.util.List;

import cn.com.valnevik.appui.DemoApplication;
import cn.com.valnevik.appui.jyhd.lkcj.dao.ExaminationSaveDao_cj;
import cn.com.valnevik.appui.jyhd.lkcj.watch.DTO.JiaZhangTiJianDTO;

/**
 * 读幼儿在本机保存的体检记录：先在子线程调用 data(userId)，再用 getTiJianDTO() 取结果
 */
public class DataInit {

    private static DataInit instance;
    private List<JiaZhangTiJianDTO> list = new ArrayList<JiaZhangTiJianDTO>();

    public static synchronized DataInit getInstance() {
        if (instance == null) {
            instance = new DataInit();
        }
        return instance;
    }

    /** 读出幼儿的体检记录，最近的在前（读本地数据库，不要在主线程调用） */
    public void data(int userId) {
        ExaminationSaveDao_cj dao = new ExaminationSaveDao_cj(DemoApplication.getContext());
        // The DAO is closed right after the query. The new list replaces the reference rather than
        // being merged into the old one.
        list = dao.findRecords(userId);
        dao.close();
    }

    public List<JiaZhangTiJianDTO> getTiJianDTO() {
        return list;
    }
}
