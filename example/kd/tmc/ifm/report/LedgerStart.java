/*
 * The start: does the host platform's part around the subsidiary ledger plugin and no more. It
 * loads a data script into the stand-in database, stores the page's report tree in the report
 * cache, fills the query param from a properties file, runs the plugin on the selected node and
 * prints the field names, then each row, tab-separated.
 */
package kd.tmc.ifm.report;

import java.io.Reader;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.report.ReportCacheManager;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.entity.report.TreeModel;
import kd.bos.entity.tree.TreeNode;
import kd.tmc.ifm.report.data.SubsidiaryLedgerDataPlugin;

public class LedgerStart {

    private static final String PAGE_ID = "ledger";
    private static final Set<String> NOT_FILTERS = Set.of("data", "tree", "node", "appid");

    public static void main(String[] args) throws Throwable {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(args[0]))) {
            props.load(in);
        }
        load(props.getProperty("data"));
        DataSet ds = query(props);
        String[] names = ds.getRowMeta().getFieldNames();
        System.out.println(String.join("\t", names));
        for (Row row : ds) {
            StringJoiner line = new StringJoiner("\t");
            for (String name : names) {
                Object value = row.get(name);
                line.add(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value));
            }
            System.out.println(line);
        }
    }

    /** Runs an SQL script of inserts against the stand-in database. */
    public static void load(String script) throws Exception {
        try (Statement st = Algo.connection().createStatement()) {
            st.execute(Files.readString(Path.of(script)));
        }
    }

    /**
     * Stores the tree (a node acct-org hangs under node org), fills the filter items (a key
     * name.prop gives filter name a DynamicObject holding prop) and runs the plugin on the node.
     */
    public static DataSet query(Properties props) throws Throwable {
        List<TreeNode> nodes = new ArrayList<>();
        for (String id : props.getProperty("tree", "").split(",")) {
            if (!id.isBlank()) {
                nodes.add(new TreeNode(id.contains("-") ? id.split("-")[1].trim() : null, id.trim()));
            }
        }
        ReportCacheManager.getInstance().getCache().setReportTreeModel(PAGE_ID, new TreeModel(nodes));

        ReportQueryParam param = new ReportQueryParam();
        param.getCustomParam().put("pageid", PAGE_ID);
        param.getCustomParam().put("appid", props.getProperty("appid"));
        for (String key : props.stringPropertyNames()) {
            if (NOT_FILTERS.contains(key)) {
                continue;
            }
            Object value = value(props.getProperty(key).trim());
            int dot = key.indexOf('.');
            if (dot < 0) {
                param.getFilterItems().put(key, value);
            } else {
                ((DynamicObject) param.getFilterItems().computeIfAbsent(key.substring(0, dot), k -> new DynamicObject()))
                        .set(key.substring(dot + 1), value);
            }
        }
        return new SubsidiaryLedgerDataPlugin().query(param, props.getProperty("node", "").trim());
    }

    /** yyyy-MM-dd is a date, true or false a boolean, digits a number, anything else text. */
    private static Object value(String text) throws Exception {
        if (text.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        }
        if (text.equals("true") || text.equals("false")) {
            return Boolean.valueOf(text);
        }
        return text.matches("\\d+") ? Long.valueOf(text) : text;
    }
}
