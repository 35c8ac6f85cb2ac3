/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * code can refer to each permission by field name instead of repeating its literal.
 */
package com.selvirel.video;

public final class Manifest {
    /**
     * Each field is a compile-time constant, so Java copies the value into every class that uses
     * it; changing one needs those classes rebuilt.
     */
    public final static class permission {
        public static final java.lang.String C2D_MESSAGE = "com.jt.jbql.tools.permission.C2D_MESSAGE";
        public static final java.lang.String KW_SDK_BROADCAST = "com.jt.jbql.tools.permission.KW_SDK_BROADCAST";
        public static final java.lang.String PUSH_MESSAGE = "com.jt.jbql.tools.push.permission.MESSAGE";
        public static final java.lang.String MIPUSH_RECEIVE = "com.jt.jbql.tools.permission.MIPUSH_RECEIVE";
        public static final java.lang.String PROCESS_PUSH_MSG = "com.jt.jbql.tools.permission.PROCESS_PUSH_MSG";
        public static final java.lang.String PUSH_PROVIDER = "com.jt.jbql.tools.permission.PUSH_PROVIDER";
        public static final java.lang.String PUSH_WRITE_PROVIDER = "com.jt.jbql.tools.permission.PUSH_WRITE_PROVIDER";
        public static final java.lang.String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.jt.jbql.tools";
    }
}
