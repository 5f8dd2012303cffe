/*
 * Stand-in for the host platform's report query parameter: the filter items by name, and the
 * page's custom params (pageid, appid).
 */
package kd.bos.entity.report;

import java.util.HashMap;
import java.util.Map;

public class ReportQueryParam {

    private final Map<String, Object> filterItems = new HashMap<>();
    private final Map<String, Object> customParam = new HashMap<>();

    public Map<String, Object> getFilterItems() {
        return filterItems;
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }
}
