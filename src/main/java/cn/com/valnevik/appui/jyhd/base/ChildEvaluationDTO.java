/*
 * Read-only row item for PingJiaAdapter, since it has getters and no setters.
 */
package cn.com.valnevik.appui.jyhd.base;

/**
 * 班级评价列表里的一个幼儿：幼儿 id（数字文字）、姓名，本月老师、家长是否已评
 */
public class ChildEvaluationDTO {

    /**
     * The id is held as a String, so it must be parsed wherever a number is needed.
     */
    private String child;
    private String childName;
    private boolean teacherHas;
    private boolean parentHas;

    public String getChild() {
        return child;
    }

    public String getChildName() {
        return childName;
    }

    public boolean isTeacherHas() {
        return teacherHas;
    }

    public boolean isParentHas() {
        return parentHas;
    }
}
