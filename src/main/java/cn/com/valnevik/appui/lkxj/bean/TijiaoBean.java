/*
 * Request body for one submitted check result, filled through setters and written by Gson into the
 * jsonStr part of API_TIJIAO. The top level holds the category, dates, overall rate, totals and
 * remark; three nested objects name the checker, the responsible person and the checked object,
 * and a list carries one entry per check item. Each nested class has its own CheckResultsId field,
 * so every level must be set separately. Gson reads fields, not accessors, so the JSON keys are
 * exactly these field names.
 */
package cn.com.valnevik.appui.lkxj.bean;

import java.util.List;

/**
 * 提交的检查结果（API_TIJIAO 的 jsonStr，Gson 按字段名成 JSON）。
 */
public class TijiaoBean {

    private int CheckCategoryId;
    private int CheckResultsId;
    private String CheckDate;
    /** 得分率（百分数） */
    private float IntCheckResult;
    /** 检查项数、已检查项数、已检查项的满分、得分 */
    public int ItemCount;
    /**
     * Public with no setter, so callers assign these four directly; Gson still writes them because
     * it serialises fields.
     */
    public int CheckCount;
    public int ItemScore;
    /**
     * A float, so half points survive, while the full marks in ItemScore stay whole numbers.
     */
    public float CheckScore;
    private String VcharCheckResult;
    private String Remark;
    private int Modifier;
    private String ModifyTime;
    private int State;
    private int OrganizationId;
    /**
     * The field and its nested class share a name; Java reads the name as the type in declarations
     * and as the field in expressions, which is why the setters below compile. Gson writes it
     * under this same key.
     */
    private xjkpCheckPerson xjkpCheckPerson;
    private xjkpCheckResponsiblePerson xjkpCheckResponsiblePerson;
    private xjkpCheckObject xjkpCheckObject;
    /**
     * JSON key is xjkpCheckDetailLists, with the trailing s, because Gson uses the field name.
     */
    private List<xjkpCheckDetailList> xjkpCheckDetailLists;

    public void setCheckCategoryId(int checkCategoryId) {
        CheckCategoryId = checkCategoryId;
    }

    public void setCheckResultsId(int checkResultsId) {
        CheckResultsId = checkResultsId;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public void setIntCheckResult(float intCheckResult) {
        IntCheckResult = intCheckResult;
    }

    public void setVcharCheckResult(String vcharCheckResult) {
        VcharCheckResult = vcharCheckResult;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setModifier(int modifier) {
        Modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public void setState(int state) {
        State = state;
    }

    public void setOrganizationId(int organizationId) {
        OrganizationId = organizationId;
    }

    public void setXjkpCheckPerson(xjkpCheckPerson person) {
        xjkpCheckPerson = person;
    }

    public void setXjkpCheckResponsiblePerson(xjkpCheckResponsiblePerson person) {
        xjkpCheckResponsiblePerson = person;
    }

    public void setXjkpCheckObject(xjkpCheckObject object) {
        xjkpCheckObject = object;
    }

    public void setXjkpCheckDetailLists(List<xjkpCheckDetailList> lists) {
        // Stores the caller's list itself, so entries added to that list before serialising also
        // appear in the JSON.
        xjkpCheckDetailLists = lists;
    }

    /** 一个检查项的结果 */
    public static class xjkpCheckDetailList {
        private int DetailedContentId;
        private int CheckResultsId;
        private String ItName;
        private String ItemContent;
        /**
         * Score range of the item; MaxScore alone has a getter, so it is the only value that can
         * be read back from a built entry.
         */
        private int MinScore;
        private int MaxScore;
        /** 得分 */
        private float IntCheckResult;
        /** 选的结论（或分数）文字 */
        private String VcharCheckResult;
        private String Remark;

        public void setDetailedContentId(int detailedContentId) {
            DetailedContentId = detailedContentId;
        }

        public void setCheckResultsId(int checkResultsId) {
            CheckResultsId = checkResultsId;
        }

        public void setItName(String itName) {
            ItName = itName;
        }

        public void setItemContent(String itemContent) {
            ItemContent = itemContent;
        }

        public void setMinScore(int minScore) {
            MinScore = minScore;
        }

        public void setMaxScore(int maxScore) {
            MaxScore = maxScore;
        }

        public int getMaxScore() {
            return MaxScore;
        }

        public void setIntCheckResult(float intCheckResult) {
            IntCheckResult = intCheckResult;
        }

        public void setVcharCheckResult(String vcharCheckResult) {
            VcharCheckResult = vcharCheckResult;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }
    }

    /** 检查人 */
    public static class xjkpCheckPerson {
        /**
         * Ids here are set one by one; nothing in this class ties CheckResultsId to the parent's
         * value.
         */
        private int InstanceCheckPersonId;
        private int CheckResultsId;
        private int WorkerExtensionId;

        public void setInstanceCheckPersonId(int id) {
            InstanceCheckPersonId = id;
        }

        public void setCheckResultsId(int checkResultsId) {
            CheckResultsId = checkResultsId;
        }

        public void setWorkerExtensionId(int workerExtensionId) {
            WorkerExtensionId = workerExtensionId;
        }
    }

    /** 被检查的负责人 */
    public static class xjkpCheckResponsiblePerson {
        private int InstanceResponsiblePersonId;
        private int CheckResultsId;
        private int WorkerExtensionId;

        public void setInstanceResponsiblePersonId(int id) {
            InstanceResponsiblePersonId = id;
        }

        public void setCheckResultsId(int checkResultsId) {
            CheckResultsId = checkResultsId;
        }

        public void setWorkerExtensionId(int workerExtensionId) {
            WorkerExtensionId = workerExtensionId;
        }
    }

    /** 检查对象 */
    public static class xjkpCheckObject {
        private int CheckResultsId;
        private int CheckObject;
        private String CheckObjectTable;
        private int InstanceCheckObjectId;
        /**
         * Display name of the checked object, sent next to its ids.
         */
        private String Name;

        public void setCheckResultsId(int checkResultsId) {
            CheckResultsId = checkResultsId;
        }

        public void setCheckObject(int checkObject) {
            CheckObject = checkObject;
        }

        public void setCheckObjectTable(String checkObjectTable) {
            CheckObjectTable = checkObjectTable;
        }

        public void setInstanceCheckObjectId(int id) {
            InstanceCheckObjectId = id;
        }

        public void setName(String name) {
            Name = name;
        }
    }
}
