/*
 * Stand-in for the host platform's entity query service: reads an entity's table of the stand-in
 * database (src/main/resources/schema.sql). A reference is stored as the id of the row it refers
 * to, so the property x.id reads column x.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields,
                                       QFilter[] filters, String orderBys) {
        List<Object> params = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT ROW_NUMBER() OVER (")
                .append(orderBys == null ? "" : "ORDER BY " + orderBys).append(") rn_, ")
                .append(selectFields).append(" FROM ").append(entityName).append(" WHERE TRUE");
        for (QFilter filter : filters) {
            sql.append(" AND ").append(filter.toSql(params));
        }
        return Algo.dataSet(sql.toString().replaceAll("(\\w+)\\.id\\b", "$1"), params);
    }
}
