/*
 * Carries a bus boarding attendance payload: a BusChildData with a half-day marker and a list of
 * per-child entries, plus an untyped Result. The beans only store and return what is set on them,
 * and nothing checks ranges, nulls or list contents.
 */
package cn.com.valnevik.appui.jyhd.base;

import java.util.List;

public class BusData extends PostOkDTO {

    private BusChildData RerurnValue;
    /**
     * Result is typed Object, so callers must check and cast whatever sits here before using it.
     */
    private Object Result;

    public BusChildData getRerurnValue() {
        return RerurnValue;
    }

    public void setRerurnValue(BusChildData rerurnValue) {
        RerurnValue = rerurnValue;
    }

    public Object getResult() {
        return Result;
    }

    public void setResult(Object result) {
        Result = result;
    }


    public static class BusChildData {

        /**
         * As an int this starts at 0 on a new instance, which is neither of the two values noted,
         * so 0 reads as not set.
         */
        private int APM; // 1 上午 2 下午
        private List<AttendanceListBean> AttendanceList;

        public int getAPM() {
            return APM;
        }

        public void setAPM(int APM) {
            this.APM = APM;
        }

        public List<AttendanceListBean> getAttendanceList() {
            return AttendanceList;
        }

        public void setAttendanceList(List<AttendanceListBean> AttendanceList) {
            this.AttendanceList = AttendanceList;
        }

        public static class AttendanceListBean {

            private int ChildId;
            private String ChildName;
            private String HeadImage;
            /**
             * OnOffBusType has no documented codes here; like the other ints it reads 0 until set.
             */
            private int OnOffBusType ;

            public String getChildName() {
                return ChildName;
            }

            public void setChildName(String ChildName) {
                this.ChildName = ChildName;
            }

            public String getHeadImage() {
                return HeadImage;
            }

            public void setHeadImage(String HeadImage) {
                this.HeadImage = HeadImage;
            }

            public int getOnOffBusType() {
                return OnOffBusType;
            }

            public void setOnOffBusType(int OnOffBusType) {
                this.OnOffBusType = OnOffBusType;
            }

            public int getChildId() {
                return ChildId;
            }

            public void setChildId(int ChildId) {
                this.ChildId = ChildId;
            }
        }
    }
}
