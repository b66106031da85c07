package cn.com.valnevik.appui.jyhd.lkcj.bean.examinations;

import java.util.ArrayList;

/**
 * 一条体检记录，Gson 转成 JSON 上传（ExaminationInfo）
 */
public class ExaminationDTO {
    /** "yyyy-MM-dd HH:mm:ss" */
    public String CheckTime;
    /** 1晨检 2午检 3晚检 4临时 */
    public int CheckType;
    public int ChildId;
    public String CreateDate;
    public int CreatorID;
    public int KgId;
    /** 处理方式 */
    public int ProcessModeType;
    public float Temperature;
    public ArrayList<ExaminationSymptomDTO> examinationSymptom;

    /**
     * 未上传记录的幼儿姓名（NoUploadDao 读出），transient：不随记录上传
     */
    public transient String childName;

    /**
     * 未上传记录的 id（NoUploadDao 读出），transient：不随记录上传
     */
    public transient int noUploadId;
}
