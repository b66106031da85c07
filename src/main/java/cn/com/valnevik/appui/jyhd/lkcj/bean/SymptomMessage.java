/*
 * Gson target for the symptom list. SymptomId is the primary key that stored records refer to.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean;

import java.util.List;

/**
 * 症状列表（MedicalRecordsService GetBCSymptomInfo），登录时存入本地症状表
 */
public class SymptomMessage {

    public List<Symptom> RerurnValue;

    public static class Symptom {
        public int SymptomId;
        public String SymptomName;
    }
}
