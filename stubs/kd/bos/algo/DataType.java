/*
 * Stand-in for the host platform's data types: each names the column type of the stand-in
 * database.
 */
package kd.bos.algo;

public class DataType {

    public static final DataType StringType = new DataType("VARCHAR");
    public static final DataType IntegerType = new DataType("INTEGER");
    public static final DataType BigDecimalType = new DataType("DECFLOAT");
    public static final DataType DateType = new DataType("DATE");
    public static final DataType TimestampType = new DataType("TIMESTAMP");

    final String sql;

    DataType(String sql) {
        this.sql = sql;
    }
}
