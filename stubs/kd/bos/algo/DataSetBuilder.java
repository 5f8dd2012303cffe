/*
 * Stand-in for the host platform's dataset builder: collects rows, then stores them as a table of
 * the stand-in database in the column types of its RowMeta.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSetBuilder {

    private final RowMeta rowMeta;
    private final List<Object[]> rows = new ArrayList<>();

    DataSetBuilder(RowMeta rowMeta) {
        this.rowMeta = rowMeta;
    }

    public DataSetBuilder append(Object[] row) {
        rows.add(row);
        return this;
    }

    public DataSet build() {
        StringBuilder columns = new StringBuilder("rn_ INT");
        StringBuilder marks = new StringBuilder("?");
        for (Field field : rowMeta.getFields()) {
            columns.append(", ").append(field.getName()).append(' ').append(field.getDataType().sql);
            marks.append(", ?");
        }
        String table = Algo.newTable();
        Algo.execute("CREATE TABLE " + table + " (" + columns + ")", List.of());
        for (int i = 0; i < rows.size(); i++) {
            List<Object> values = new ArrayList<>(List.of(i + 1));
            values.addAll(Arrays.asList(rows.get(i)));
            Algo.execute("INSERT INTO " + table + " VALUES (" + marks + ")", values);
        }
        return new DataSet(table);
    }
}
