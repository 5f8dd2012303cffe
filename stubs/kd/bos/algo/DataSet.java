/*
 * Stand-in for the host platform's dataset: a table of the stand-in database (see Algo), read in
 * the order of its row number rn_. Each operation stores its result as a new table, with H2
 * evaluating the expressions; a copy reads the same table on its own.
 */
package kd.bos.algo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class DataSet implements Iterator<Row>, Iterable<Row> {

    private final String table;
    private RowMeta rowMeta;
    private List<Row> rows;
    private int next;

    DataSet(String table) {
        this.table = table;
    }

    private List<Row> rows() {
        if (rows == null) {
            rows = new ArrayList<>();
            read("", rows);
        }
        return rows;
    }

    /** Reads the meta and, into rows, the rows of the table in order; tail may limit them. */
    private void read(String tail, List<Row> rows) {
        try (Statement st = Algo.connection().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + table + " ORDER BY rn_" + tail)) {
            ResultSetMetaData md = rs.getMetaData();
            Field[] fields = new Field[md.getColumnCount() - 1];
            for (int i = 0; i < fields.length; i++) {
                String type = md.getColumnTypeName(i + 2);
                fields[i] = new Field(md.getColumnLabel(i + 2).toLowerCase(),
                        "NUMERIC".equals(type) ? DataType.BigDecimalType : new DataType(type));
            }
            rowMeta = new RowMeta(fields);
            while (rs.next()) {
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    values[i] = rs.getObject(i + 2);
                }
                rows.add(new Row(rowMeta, values));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Stores SELECT columns FROM this table tail as a new dataset; columns start with rn_. */
    DataSet derive(String columns, String tail, List<?> params) {
        return Algo.dataSet("SELECT " + columns + " FROM " + table + tail, params);
    }

    private DataSet derive(String columns) {
        return derive(columns, "", List.of());
    }

    private String fields() {
        return String.join(", ", getRowMeta().getFieldNames());
    }

    public RowMeta getRowMeta() {
        if (rowMeta == null) {
            read(" LIMIT 0", new ArrayList<>());
        }
        return rowMeta;
    }

    public DataSet copy() {
        return new DataSet(table);
    }

    @Override
    public Iterator<Row> iterator() {
        return this;
    }

    @Override
    public boolean hasNext() {
        return next < rows().size();
    }

    @Override
    public Row next() {
        return rows().get(next++);
    }

    public boolean isEmpty() {
        return rows().isEmpty();
    }

    /** The tables stay in the database, since copies may still read them. */
    public void close() {
    }

    public DataSet addField(String expression, String name) {
        return derive("rn_, " + fields() + ", (" + expression + ") AS " + name);
    }

    /** Adds the running sum of the expression, in row order. */
    public DataSet addBalanceField(String expression, String name) {
        return derive("rn_, " + fields() + ", SUM(" + expression + ") OVER (ORDER BY rn_) AS " + name);
    }

    public DataSet select(String[] expressions) {
        return derive("rn_, " + String.join(", ", expressions));
    }

    public DataSet updateField(String name, String expression) {
        return derive("rn_, " + Arrays.stream(getRowMeta().getFieldNames())
                .map(f -> f.equalsIgnoreCase(name) ? "(" + expression + ") AS " + f : f)
                .collect(Collectors.joining(", ")));
    }

    public DataSet removeFields(String[] names) {
        List<String> removed = Arrays.asList(names);
        return derive("rn_, " + Arrays.stream(getRowMeta().getFieldNames())
                .filter(f -> !removed.contains(f)).collect(Collectors.joining(", ")));
    }

    /** Appends the other's rows by column position, under this dataset's names. */
    public DataSet union(DataSet other) {
        return Algo.dataSet("SELECT ROW_NUMBER() OVER (ORDER BY part_, rn_) rn_, " + fields()
                + " FROM (SELECT 0 part_, " + table + ".* FROM " + table
                + " UNION ALL SELECT 1, " + other.table + ".* FROM " + other.table + ") u", List.of());
    }

    /** Sorts by fields such as "bizdate asc"; rows that compare equal keep their order. */
    public DataSet orderBy(String[] fields) {
        return derive("ROW_NUMBER() OVER (ORDER BY " + String.join(", ", fields) + ", rn_) rn_, " + fields());
    }

    public DataSet filter(String expression) {
        return where(expression, Map.of());
    }

    public DataSet filter(String expression, Map<String, Object> params) {
        return where(expression, params);
    }

    /** Keeps the rows that match; a name of the map in the expression stands for its value. */
    public DataSet where(String expression, Map<String, Object> params) {
        List<Object> values = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        if (!params.isEmpty()) {
            Matcher m = Pattern.compile("\\b(" + String.join("|", params.keySet()) + ")\\b").matcher(expression);
            while (m.find()) {
                values.add(params.get(m.group()));
                m.appendReplacement(sql, "?");
            }
            m.appendTail(sql);
        } else {
            sql.append(expression);
        }
        return derive("rn_, " + fields(), " WHERE " + sql, values);
    }

    public GroupbyDataSet groupBy(String[] keys) {
        return new GroupbyDataSet(this, String.join(", ", keys));
    }

    public GroupbyDataSet groupBy() {
        return groupBy(new String[0]);
    }

    /** Builds each row with the function, in the types of its result meta. */
    public DataSet map(MapFunction function) {
        DataSetBuilder builder = new DataSetBuilder(function.getResultRowMeta());
        copy().forEach(row -> builder.append(function.map(row)));
        return builder.build();
    }
}
