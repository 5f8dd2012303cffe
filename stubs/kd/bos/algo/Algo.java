/*
 * Stand-in for the host platform's dataset engine: every dataset is a table of the embedded,
 * in-memory H2 database, which also holds the entity tables of the schema. Each table starts with
 * the row number rn_, which keeps the rows' order through every operation.
 */
package kd.bos.algo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Algo {

    private static final AtomicInteger TABLES = new AtomicInteger();
    private static Connection connection;

    public static Algo create(String algoKey) {
        return new Algo();
    }

    public DataSetBuilder createDataSetBuilder(RowMeta rowMeta) {
        return new DataSetBuilder(rowMeta);
    }

    public DataSet createDataSet(Iterator<Object[]> rows, RowMeta rowMeta) {
        DataSetBuilder builder = createDataSetBuilder(rowMeta);
        rows.forEachRemaining(builder::append);
        return builder.build();
    }

    /** The stand-in database; it gets the schema when first opened. */
    public static synchronized Connection connection() throws SQLException {
        if (connection == null) {
            connection = DriverManager.getConnection(
                    "jdbc:h2:mem:ledger;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        }
        return connection;
    }

    /** Runs one statement with its values bound as parameters. */
    static void execute(String sql, List<?> params) {
        try (PreparedStatement ps = connection().prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            ps.execute();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    static String newTable() {
        return "ds" + TABLES.incrementAndGet();
    }

    /** Stores the rows of a query, whose first column is rn_, as a new dataset. */
    public static DataSet dataSet(String query, List<?> params) {
        String table = newTable();
        execute("CREATE TABLE " + table + " AS " + query, params);
        return new DataSet(table);
    }
}
