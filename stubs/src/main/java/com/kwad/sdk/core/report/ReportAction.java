/* Stand-in for the content SDK's event reporting (com.kwad.sdk.core.report). */
package com.kwad.sdk.core.report;

import java.util.HashMap;
import java.util.Map;

/** One event: its action id and values. */
public class ReportAction {
    public final int actionId;
    public final Map<String, Object> values;

    public ReportAction(int actionId, Map<String, Object> values) {
        this.actionId = actionId;
        this.values = values == null ? new HashMap<String, Object>() : values;
    }
}
