/*
 * Stand-in for the suite library's data service: loads one entity row from the stand-in database
 * (no cache), or null when there is none.
 */
package kd.tmc.fbp.common.helper;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TmcDataServiceHelper {

    public static DynamicObject loadSingleFromCache(Object pk, String entityName, String selectProperties) {
        DataSet ds = QueryServiceHelper.queryDataSet("loadSingle", entityName, "id, " + selectProperties,
                new QFilter("id", "=", pk).toArray(), null);
        if (ds.isEmpty()) {
            return null;
        }
        Row row = ds.next();
        DynamicObject object = new DynamicObject();
        for (String name : ds.getRowMeta().getFieldNames()) {
            object.set(name, row.get(name));
        }
        return object;
    }
}
