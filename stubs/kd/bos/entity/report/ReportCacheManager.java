/*
 * Stand-in for the host platform's report cache, which is its own cache here: the report tree
 * that a page stored, by page id.
 */
package kd.bos.entity.report;

import java.util.HashMap;
import java.util.Map;

public class ReportCacheManager {

    private static final ReportCacheManager INSTANCE = new ReportCacheManager();
    private final Map<String, TreeModel> treeModels = new HashMap<>();

    public static ReportCacheManager getInstance() {
        return INSTANCE;
    }

    public ReportCacheManager getCache() {
        return this;
    }

    public TreeModel getReportTreeModel(String pageId) {
        return treeModels.get(pageId);
    }

    public void setReportTreeModel(String pageId, TreeModel treeModel) {
        treeModels.put(pageId, treeModel);
    }
}
