package kd.tmc.ifm.report.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.entity.report.ReportQueryParam;

public class ReportHelper {

    /**
     * Gathers the report's filter items by name, and the custom param appid, into one map that the
     * data plugin reads and may write back into.
     */
    public static Map<String, Object> transQueryParam(ReportQueryParam param) {
        Map<String, Object> paramMap = new HashMap<>(param.getFilterItems());
        paramMap.put("appid", param.getCustomParam().get("appid"));
        return paramMap;
    }
}
