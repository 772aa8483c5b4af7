package com.skt.skaf.OA00041150;

public final class R {
    public static final class array {
        public static final int ipms_group_array=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f060000;
        public static final int TextView01=0x7f060001;
        public static final int TextView02=0x7f060002;
        public static final int contactListView=0x7f060003;
    }
    public static final class layout {
        public static final int listitemlayout=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int Done=0x7f040001;
        public static final int Revert=0x7f040002;
        public static final int app_name=0x7f040000;
    }
}
