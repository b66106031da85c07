/*
 * Holds one child's profile: identity, birthday, card number, class, guardian contact, address,
 * allergy notes, head image and three service settings. It implements Serializable but does not
 * extend PostOkDTO, so it carries none of PostOkDTO's members. Fields are stored as set with no
 * checks.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the fields. Changing any field
 * changes that value, and instances serialized before the change no longer load.
 */
public class ChildInfoDTO implements Serializable {


    private String Attention; // 需关注
    private int ChildId;
    private String Birthday; // 出生年月
    /**
     * ChildIdCard is typed Object, so its runtime type is open and must be checked before casting.
     */
    private Object ChildIdCard;

    private int ChargeType; // 收费类型
    /**
     * SchoolBusType and DayCareType are yes/no settings kept as ints. Which number means yes is
     * not fixed here, and both read 0 until set.
     */
    private int SchoolBusType; // 是否需要校车
    private int DayCareType; // 是否需要专业看护

    /**
     * stuCardNo is a String here but an Object in CharacterAttendanceDTO's attendance row.
     */
    private String stuCardNo;// 学生卡号
    private String childname;// 小孩名字
    /**
     * Sex is a string here, whereas the attendance row in CharacterAttendanceDTO stores it as an
     * int code, so moving the value between them needs a conversion.
     */
    private String sex; // 性别
    private String entrance; // 所在班级（入学年份）
    private String guardianName; // 姓名
    private String guardianPhone; // 联系方式
    private String presentaddress; // 现住地址
    private String drugallergy; // 药物过敏历史
    private String headimage; // 头像


    public String getAttention() {
        return Attention;
    }

    public void setAttention(String attention) {
        Attention = attention;
    }

    public int getChildId() {
        return ChildId;
    }

    public void setChildId(int childId) {
        ChildId = childId;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public Object getChildIdCard() {
        return ChildIdCard;
    }

    public void setChildIdCard(Object childIdCard) {
        ChildIdCard = childIdCard;
    }

    public int getChargeType() {
        return ChargeType;
    }

    public void setChargeType(int chargeType) {
        ChargeType = chargeType;
    }

    public int getSchoolBusType() {
        return SchoolBusType;
    }

    public void setSchoolBusType(int schoolBusType) {
        SchoolBusType = schoolBusType;
    }

    public int getDayCareType() {
        return DayCareType;
    }

    public void setDayCareType(int dayCareType) {
        DayCareType = dayCareType;
    }

    public String getStuCardNo() {
        return stuCardNo;
    }

    public void setStuCardNo(String stuCardNo) {
        this.stuCardNo = stuCardNo;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianPhone() {
        return guardianPhone;
    }

    public void setGuardianPhone(String guardianPhone) {
        this.guardianPhone = guardianPhone;
    }

    public String getPresentaddress() {
        return presentaddress;
    }

    public void setPresentaddress(String presentaddress) {
        this.presentaddress = presentaddress;
    }

    public String getDrugallergy() {
        return drugallergy;
    }

    public void setDrugallergy(String drugallergy) {
        this.drugallergy = drugallergy;
    }

    public String getHeadimage() {
        return headimage;

    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }
}
