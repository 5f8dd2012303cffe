/*
 * Stand-in for the host platform's base of report data plugins.
 */
package kd.bos.entity.report;

import kd.bos.algo.DataSet;

public abstract class AbstractReportListDataPlugin {

    public abstract DataSet query(ReportQueryParam param, Object args) throws Throwable;
}
