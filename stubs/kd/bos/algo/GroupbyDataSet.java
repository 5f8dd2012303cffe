/*
 * Stand-in for the host platform's grouping of a dataset: finish gives one row per key in
 * ascending key order, the keys first, then each aggregate under its field's name in call order.
 * Without keys it gives one row, or none over no rows.
 */
package kd.bos.algo;

import java.util.List;

public class GroupbyDataSet {

    private final DataSet source;
    private final String keys;
    private final StringBuilder aggregates = new StringBuilder();

    GroupbyDataSet(DataSet source, String keys) {
        this.source = source;
        this.keys = keys;
    }

    private GroupbyDataSet aggregate(String expression, String field) {
        aggregates.append(", ").append(expression).append(" AS ").append(field);
        return this;
    }

    public GroupbyDataSet sum(String field) {
        return aggregate("SUM(" + field + ")", field);
    }

    public GroupbyDataSet max(String field) {
        return aggregate("MAX(" + field + ")", field);
    }

    public GroupbyDataSet min(String field) {
        return aggregate("MIN(" + field + ")", field);
    }

    /** The field of the row with the greatest maxField. */
    public GroupbyDataSet maxP(String maxField, String field) {
        return aggregate("ARRAY_AGG(" + field + " ORDER BY " + maxField + " DESC)[1]", field);
    }

    public DataSet finish() {
        if (keys.isEmpty()) {
            return source.derive("1 rn_" + aggregates, " HAVING COUNT(*) > 0", List.of());
        }
        return source.derive("ROW_NUMBER() OVER (ORDER BY " + keys + ") rn_, " + keys + aggregates,
                " GROUP BY " + keys, List.of());
    }
}
