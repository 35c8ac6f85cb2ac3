package com.selvirel.sdk.clean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The clean tools by id: TOOL_NAMES.get(id - 1) is the name of tool id.
 */
public class CleanConstants {

    /**
     * Ids start at 1, so inserting a name shifts the id of every later tool.
     */
    public static final List<String> TOOL_NAMES = Collections.unmodifiableList(Arrays.asList(
            "垃圾清理", "手机加速", "微信专清", "手机降温", "软件管理", "短视频专清", "超大文件",
            "通知栏清理", "超强省电", "病毒查杀", "WiFi加速", "网络测速", "WiFi安全检测", "防蹭网"));
}
