/*
 * Read-only value for a child found in local records. The id, name and class name are set once in
 * the constructor and exposed only through getters.
 */
package cn.com.valnevik.appui.jyhd.lkcj.bean.examinations;

/**
 * 本地体检记录中的一个幼儿（ExaminationSaveDao_cj.find2）
 */
public class Person {
    private int cid;
    private String name;
    private String clazz;

    public Person(int cid, String name, String clazz) {
        this.cid = cid;
        this.name = name;
        this.clazz = clazz;
    }

    /** 幼儿 id */
    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    /** 班级名 */
    public String getClazz() {
        return clazz;
    }
}
