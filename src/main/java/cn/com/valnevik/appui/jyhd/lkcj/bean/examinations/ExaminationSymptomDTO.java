/*
 * Serialised inside examinationSymptom as an object holding one SymptomId.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean.examinations;

/**
 * 体检记录中的一个症状
 */
public class ExaminationSymptomDTO {
    public int SymptomId;
}
