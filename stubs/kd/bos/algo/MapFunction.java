/*
 * Stand-in for the host platform's row mapping of DataSet.map.
 */
package kd.bos.algo;

public interface MapFunction {

    RowMeta getResultRowMeta();

    Object[] map(Row row);
}
