/*
 * Linked accounts response. Each entry's fields arrive under the generic JSON keys item2 to item4
 * and keep those names so Gson can bind them.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

/**
 * 关联账号列表（GetLinkUsers 的应答）
 */
public class RelationUserDTO extends PostOkDTO {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /** 用户名 */
        private String item2;
        /** 显示名 */
        private String item3;
        /** 编码后的密码：一个任意字符开头，其后密码每两个字符对调 */
        private String item4;

        public String getItem2() {
            return item2;
        }

        public String getItem3() {
            return item3;
        }

        public String getItem4() {
            return item4;
        }
    }
}
