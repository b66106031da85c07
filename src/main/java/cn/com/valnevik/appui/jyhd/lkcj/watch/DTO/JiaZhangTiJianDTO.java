/*
 * Plain public-field record for one health check; the adapter turns its numeric codes into labels
 * by array position.
 */
package cn.com.valnevik.appui.jyhd.lkcj.watch.DTO;

/**
 * 幼儿的一条体检记录（体检记录明细页的一行）
 */
public class JiaZhangTiJianDTO {
    /** 1晨检 2午检 3晚检 4临时 */
    public int CheckType;
    /** "yyyy-MM-dd HH:mm:ss" */
    public String CheckTime;
    public float Temperature;
    /** 处理方式 1正常入园 2留园观察 3通知家长接回 */
    public int ProcessModeType;
    /** 症状名，以顿号分隔；没有症状时为 null */
    public String SymptomNames;
}
