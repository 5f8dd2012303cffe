/*
 * Builds the rows of a ledger report for internal bank accounts in one currency over a date or
 * period range. query works out the range and the selected tree node, collects leaf account ids
 * from the cached report tree, then joins one opening-balance row, the transaction details with a
 * running balance, and the subtotal rows from buildSumBalance. Every row carries a datatype code
 * (1 opening, 2 day start, 3 detail, 4 day total, 5 period total, 6 year cumulative). After
 * bizdate, this code fixes the sort order, so each subtotal sits next to the details it sums.
 * buildSumBalance writes into the shared parameter map, so it must run before query reads the
 * daily-total switch.
 */
package kd.tmc.ifm.report.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Field;
import kd.bos.algo.MapFunction;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.ReportCacheManager;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.entity.report.TreeModel;
import kd.bos.entity.tree.TreeNode;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.tmc.fbp.common.constant.Constants;
import kd.tmc.fbp.common.enums.TmcAppEnum;
import kd.tmc.fbp.common.helper.TmcDataServiceHelper;
import kd.tmc.fbp.common.util.DateUtils;
import kd.tmc.fbp.common.util.EmptyUtil;
import kd.tmc.ifm.report.helper.ReportHelper;

public class SubsidiaryLedgerDataPlugin extends AbstractReportListDataPlugin {

    private static Log logger = LogFactory.getLog(SubsidiaryLedgerDataPlugin.class);

    /**
     * Returns a dataset with one string column named empty and no rows; query returns it when no
     * organization or account is selected.
     */
    private DataSet createEmptySet(){
        return Algo.create("EmptyDataSet")
                .createDataSetBuilder(
                        new RowMeta(
                                new String[]{"empty"},
                                new DataType[]{DataType.StringType})
                ).build();
    }
    /**
     * Reads the filters from the parameter map and the selected tree node id passed as args. args
     * has the form accountId-orgId for an account node, or a plain org id for an organization
     * node. Each early exit returns an empty dataset, not null.
     */
    @Override
    public DataSet query(ReportQueryParam param, Object args) throws Throwable {
        logger.info("query begin...");
        Map<String, Object> paramMap = ReportHelper.transQueryParam(param);
        String queryType = (String)paramMap.get("filter_querytype");


        // 查询条件：支持两种：日期|期间
        Date beginDate, endDate;
        // In period mode the range runs from the start date of the first period to the end date of
        // the last; otherwise the two entered dates are used. Nothing here checks for null, so the
        // filters of the chosen mode must be filled.
        if ("period".equals(queryType)) {
            DynamicObject beginPeriod = (DynamicObject)paramMap.get("filter_beginperiod");
            DynamicObject endPeriod = (DynamicObject)paramMap.get("filter_endperiod");
            beginDate = beginPeriod.getDate("begindate");
            endDate = endPeriod.getDate("enddate");
        } else {
            beginDate = (Date)paramMap.get("filter_begindate");
            endDate = (Date)paramMap.get("filter_enddate");
        }

        // 资金组织
        Long selectedOrgId = getSelectedOrgId((String) args);
        if (EmptyUtil.isEmpty(selectedOrgId)) {
            logger.info("empty org parameter return");
            return createEmptySet();
        }
        // 内部账户
        Set<Long> acctIds = getSelectedAcctIds(param, (String) args);
        if (acctIds == null || acctIds.isEmpty()) {
            logger.info("empty inneraccount return");
            return createEmptySet();
        }

        // 账户与币种
        QFilter acctFilter = new QFilter("accountbank.id", "in", acctIds);
        DynamicObject currency =(DynamicObject) paramMap.get("filter_currency");
        // The balance query and the detail query both use this filter, so every figure is limited
        // to the selected accounts in the selected currency.
        acctFilter.and(new QFilter("currency.id", "=", currency.getPkValue()));

        // 查询开始日期的期初余额
        DataSet beginBalDS = queryBeginBalance(acctFilter, beginDate);
        // 期初余额后续逻辑使用
        BigDecimal beginBalance = beginBalDS.copy().iterator().next().getBigDecimal("balance");

        // queryBeginBalance always returns exactly one row, which is why the line above can call
        // next() without a check; it reads a copy, so beginBalDS itself stays unread for the later
        // union.
        DataSet detailDS = queryTransDetail(acctFilter, beginDate, endDate);
        // Running balance per detail row: occurbalance is credit minus debit, balancesum
        // accumulates it in the detail sort order, and balance adds the opening figure. Example:
        // opening 100, then a credit of 50 and a debit of 30, give balancesum 50 and 20 and
        // balance 150 and 120.
        detailDS = detailDS.addField(beginBalance.toPlainString(), "beginbalance")
                .addBalanceField("occurbalance", "balancesum")
                .addField("beginbalance+balancesum", "balance");


        // Must run before showdailyamt is read below, because it sets that flag to false when
        // there are no detail rows.
        DataSet sumBalDS = buildSumBalance(detailDS, beginDate, endDate, beginBalance, paramMap);

        // union & order
        sumBalDS = sumBalDS.select(new String[]{
                "0 as inneraccount", "null as settlecenter", "null as transdetailbillno", "bizdate", "null as biztime", "summary", "debitamount", "creditamount",
                "null as settlecenteraccno", "null as settlecenteraccname", "null as oppbank", "null as oppbanknumber", "null as oppunit",
                "null as sourcebillno", "null as sourcebillid", "null as sourcebilltype", "balance as balance", "datatype"});

        // The subtotal rows and the opening row are both projected by name onto the detail column
        // set, with nulls or zeros in detail-only columns, so the three datasets can be unioned;
        // the opening row keeps beginDate as bizdate and gets datatype 1.
        beginBalDS = beginBalDS.select(new String[]{
                "0 as inneraccount", "null as settlecenter", "null as transdetailbillno", "bizdate", "null as biztime", " null as summary", "0 as debitamount", "0 as creditamount",
                "null as settlecenteraccno", "null as settlecenteraccname", "null as oppbank", "null as oppbanknumber", "null as oppunit",
                "null as sourcebillno", "null as sourcebillid", "null as sourcebilltype", "balance as balance", "1 as datatype"})
                .updateField("summary", ResManager.loadKDString("'期初余额'", "SubsidiaryLedgerDataPlugin_0", "tmc-ifm-report", new Object[0]));


        // 只有选择内部账户节点才需要创建内部账户字段值
        if(isSelectAcctNode((String) args)&&acctIds.size()==1) {
            // Only when a single account node is selected are the account id and its settlement
            // center (the account's bank) written into the opening and subtotal rows; for an
            // organization node these stay 0 and null.
            Long acctId = acctIds.iterator().next();
            String idExp = String.valueOf(acctId);
            beginBalDS = beginBalDS.updateField("inneraccount", idExp);
            sumBalDS = sumBalDS.updateField("inneraccount", idExp);
            // 账户所属结算中心
            DynamicObject accDO = TmcDataServiceHelper.loadSingleFromCache(acctId, "bd_accountbanks", "bank");
            String bankId = accDO.getDynamicObject("bank").getString("id");
            beginBalDS = beginBalDS.updateField("settlecenter", bankId);
            sumBalDS = sumBalDS.updateField("settlecenter", bankId);
        }

        // Drops the helper columns used for the running balance so the detail rows match the other
        // two datasets, and tags every detail row with datatype 3.
        detailDS = detailDS.removeFields(new String[]{"beginbalance", "balancesum", "occurbalance", "bizyear", "bizmonth"})
                .addField("3", "datatype");



        // Sorting on bizdate and then datatype puts, for each day, the opening and day-start rows
        // first, then the details by biztime, then the day, period and year totals.
        DataSet resultDS = beginBalDS.union(detailDS).union(sumBalDS)
                .orderBy(new String[]{"bizdate asc", "datatype asc", "biztime asc"});

        // Currency and organization are added to every row as constant columns, with their ids
        // written as expression text.
        resultDS = resultDS.addField("" + currency.getLong("id")+"", "currency");
        resultDS = resultDS.addField("" + selectedOrgId + "", "org");

        // 应用(appid)为IFM时补充结算中心字段值
        if (TmcAppEnum.IFM.getValue().equals(paramMap.get("appid"))) {
            // For the IFM app, the id of the settlement-center filter is written into every row's
            // settlecenter; this reads the filter without a null check.
            DynamicObject settlecenter = (DynamicObject)paramMap.get("filter_settlecenter");
            resultDS = resultDS.updateField("settlecenter", "" + settlecenter.getLong("id") + "");
        }

        // 显示每日汇总数据
        boolean showDailyAmt = (boolean)paramMap.get("showdailyamt");
        // When daily totals are off, day-start rows (2) and day-total rows (4) are dropped;
        // buildSumBalance may already have forced this flag to false.
        if (!showDailyAmt) {
            resultDS = resultDS.filter("datatype <> 2 and datatype <> 4");
        }

        logger.info("query end return data set...");
        return resultDS;
    }

    /**
     * Builds the subtotal rows from the detail rows. Each row ends up with bizdate, creditamount,
     * debitamount, balance, summary and datatype, in that order, so the five parts can be unioned.
     * Balances accumulate from beginBalance through the days, months and years in date order.
     */
    private DataSet buildSumBalance(DataSet detailDS,Date beginDate,Date endDate, BigDecimal beginBalance, Map<String, Object> paramMap) {

        // Works on a copy, so the caller's detailDS can still be read for the final union.
        detailDS = detailDS.copy();
        // With no detail rows, a single row dated endDate with Constants.ZERO amounts is used
        // instead. Period and year totals then still appear carrying the opening balance, and
        // daily rows are hidden through the shared flag.
        if (detailDS.isEmpty()) {
            paramMap.put("showdailyamt", false);
            detailDS = getDefaultDataSet(endDate);
        }

        // One row per business day, holding that day's summed credits and debits.
        DataSet dayDS = detailDS.groupBy(new String[]{"bizyear","bizmonth","bizdate"}).sum("creditamount").sum("debitamount").finish();
        // End-of-day balance is the running sum of each day's net credit. Example: opening 100,
        // day 1 net +50 and day 2 net -20 give 150 and 130.
        DataSet dayEndDS = dayDS.copy().addField(beginBalance.toPlainString(), "beginbalance")
                .addBalanceField("creditamount-debitamount", "balancesum")
                .addField("beginbalance+balancesum", "balance");
        dayEndDS = dayEndDS.removeFields(new String[]{"beginbalance", "balancesum"});
        DataSet dayBeginDS = dayEndDS.copy();
        // Start-of-day balance is the day's end balance with that day's net movement reversed, so
        // in the example above day 2 starts at 150; the amounts are zeroed because this row
        // carries no movement.
        dayBeginDS = dayBeginDS.updateField("balance","balance-creditamount+debitamount")
                                 .updateField("creditamount","0")
                                 .updateField("debitamount","0");

        // One row per month, with the month's sums and its latest business day.
        DataSet monthDS = dayDS.groupBy(new String[]{"bizyear","bizmonth"}).max("bizdate").sum("creditamount").sum("debitamount").finish();
        // maxBizDate is the latest business day over all rows; at least one row always exists,
        // because empty detail was replaced above.
        DataSet maxBizDateDS = monthDS.copy().groupBy().max("bizdate").finish();
        Date maxBizDate = maxBizDateDS.iterator().next().getDate("bizdate");
        // 月末日期取决于是否为最大业务日期所在月份，因此使用map逐行转换
        RowMeta mRowMeta = monthDS.getRowMeta();
        // The map must emit values in monthDS's own column order (bizyear, bizmonth, bizdate,
        // creditamount, debitamount) because it reuses that meta. Only the month holding the last
        // business day keeps that day as its date; other months move to their last calendar day,
        // so a period total sorts after every row of its month. Example: with maxBizDate March 10,
        // February's row is dated February 28 or 29 and March's stays March 10.
        monthDS = monthDS.map(new MapFunction() {
            @Override
            public RowMeta getResultRowMeta() {
                return mRowMeta;
            }

            @Override
            public Object[] map(Row row) {
                Object[] rowObject = new Object[5];
                rowObject[0] = row.getString("bizyear");
                rowObject[1] = row.getString("bizmonth");

                // 最大业务日期所在月份显示该日期，其它月份显示月末日期
                rowObject[2] = maxBizDate.compareTo(row.getDate("bizdate")) == 0 ? maxBizDate :
                               DateUtils.getLastDayOfMonth(row.getDate("bizdate"));
                rowObject[3] = row.getBigDecimal("creditamount");
                rowObject[4] = row.getBigDecimal("debitamount");
                return rowObject;
            }
        });
        // End-of-month balance, accumulated month by month in the same way as the daily balances.
        DataSet monthEndDS = monthDS.copy().addField(beginBalance.toPlainString(), "beginbalance")
                .addBalanceField("creditamount-debitamount", "balancesum")
                .addField("beginbalance+balancesum", "balance");
        monthEndDS = monthEndDS.removeFields(new String[]{"beginbalance", "balancesum"});
        DataSet monthBeginDS = monthEndDS.copy();
        // Start-of-month balance is the month's end balance minus that month's net credit.
        monthBeginDS = monthBeginDS.updateField("balance","balance-creditamount+debitamount");

        RowMeta bmRowMeta = monthBeginDS.getRowMeta();
        // Reuses the six-column meta (bizyear, bizmonth, bizdate, creditamount, debitamount,
        // balance); the row moves to the first day of its month with zero amounts, so it sorts
        // ahead of that month's day rows.
        monthBeginDS = monthBeginDS.map(new MapFunction() {
            @Override
            public RowMeta getResultRowMeta() {
                return bmRowMeta;
            }

            @Override
            public Object[] map(Row row) {
                Object[] rowObject = new Object[6];
                rowObject[0] = row.getString("bizyear");
                rowObject[1] = row.getString("bizmonth");
                rowObject[2] = DateUtils.getFirstDayOfMonth(row.getDate("bizdate"));
                rowObject[3] = BigDecimal.ZERO;
                rowObject[4] = BigDecimal.ZERO;
                rowObject[5] = row.getBigDecimal("balance");
                return rowObject;
            }
        });
        // 月初不晚于开始日期时不显示月期初余额
        //日期过滤条件
        Map<String, Object> dateFilter=new HashMap<>(16);
        dateFilter.put("datefilter",beginDate);
        // Drops month-start rows dated on or before beginDate, because the opening-balance row
        // already covers that point. Example: with beginDate January 15, the January 1 row goes
        // and the February 1 row stays.
        monthBeginDS = monthBeginDS.where("bizdate> datefilter",dateFilter);
        //取月期初的最小日期
        DataSet monBeginMinDateDS = monthBeginDS.copy().groupBy().min("bizdate").finish();
        // If no day rows exist before the earliest remaining month start, that month's start
        // balance equals the opening balance, so the row is removed as well. Example: with
        // beginDate January 15 and the first detail on February 3, the February 1 row is dropped.
        if(monBeginMinDateDS.hasNext()) {
            //获得月初余额的最小日期
            Date minMonBizdate =monBeginMinDateDS.next().getDate("bizdate");
            dateFilter.put("datefilter",minMonBizdate);
            DataSet ds = dayEndDS.copy().filter("bizdate < datefilter",dateFilter);
            if(ds.isEmpty()){
                //最早月初之前没有日汇总数据时，不显示该月初余额
                monthBeginDS = monthBeginDS.where("bizdate> datefilter",dateFilter);
            }
        }


        // One row per year, holding that year's sums within the queried range, accumulated onto
        // the opening balance.
        DataSet yearEndSumDS = monthDS.groupBy(new String[]{"bizyear"}).max("bizdate").sum("creditamount").sum("debitamount").finish();
        yearEndSumDS = yearEndSumDS.addField(beginBalance.toPlainString(), "beginbalance")
                .addBalanceField("creditamount-debitamount", "balancesum")
                .addField("beginbalance+balancesum", "balance");
        yearEndSumDS = yearEndSumDS.removeFields(new String[]{"beginbalance", "balancesum"});
        RowMeta yRowMeta = yearEndSumDS.getRowMeta();
        // Every year row is dated endDate whatever its year, so all year-cumulative rows sort at
        // the end of the report. The emitted order must match the meta: bizyear, bizdate,
        // creditamount, debitamount, balance.
        yearEndSumDS = yearEndSumDS.map(new MapFunction() {
            @Override
            public RowMeta getResultRowMeta() {
                return yRowMeta;
            }

            @Override
            public Object[] map(Row row) {
                Object[] rowObject = new Object[5];
                rowObject[0] = row.getString("bizyear");
                rowObject[1] = endDate;
                rowObject[2] = row.getBigDecimal("creditamount");
                rowObject[3] = row.getBigDecimal("debitamount");
                rowObject[4] = row.getBigDecimal("balance");
                return rowObject;
            }
        });
        // Each part drops its grouping keys and gets a localized summary label plus its datatype
        // code; month-start rows share code 1 and the label of the report's opening row.
        monthBeginDS = monthBeginDS.removeFields(new String[]{"bizyear", "bizmonth"})
                .addField(ResManager.loadKDString("'期初余额'", "SubsidiaryLedgerDataPlugin_0", "tmc-ifm-report", new Object[0]), "summary")
                        .addField("1", "datatype");

        dayBeginDS = dayBeginDS.removeFields(new String[]{"bizyear", "bizmonth"})
                .addField(ResManager.loadKDString("'日初余额'", "SubsidiaryLedgerDataPlugin_1", "tmc-ifm-report", new Object[0]), "summary")
                .addField("2", "datatype");

        dayEndDS = dayEndDS.removeFields(new String[]{"bizyear", "bizmonth"})
                .addField(ResManager.loadKDString("'本日合计'", "SubsidiaryLedgerDataPlugin_2", "tmc-ifm-report", new Object[0]), "summary")
                .addField("4", "datatype");

        monthEndDS = monthEndDS.removeFields(new String[]{"bizyear", "bizmonth"})
                .addField(ResManager.loadKDString("'本期合计'", "SubsidiaryLedgerDataPlugin_3", "tmc-ifm-report", new Object[0]), "summary")
                .addField("5", "datatype");

        yearEndSumDS = yearEndSumDS.removeFields(new String[]{"bizyear"})
                .addField(ResManager.loadKDString("'本年累计'", "SubsidiaryLedgerDataPlugin_4", "tmc-ifm-report", new Object[0]), "summary")
                .addField("6", "datatype");

        // The union relies on all five parts having the same columns in the same order.
        return monthBeginDS.union(dayBeginDS).union(dayEndDS).union(monthEndDS).union(yearEndSumDS);
    }

    /**
     * 查询期初余额
     */
    private DataSet queryBeginBalance(QFilter acctFilter, Date beginDate) {
        // Picks the balance records whose range covers beginDate, with bizdate inclusive and
        // enddate exclusive.
        QFilter dateFilter = new QFilter("bizdate", "<=", beginDate).and("enddate", ">", beginDate);

        // 符合过滤条件的account数量可能有多个
        DataSet beginBalDS = QueryServiceHelper.queryDataSet("querybalance", "ifm_accountbalance",
                "accountbank.id accountid, lstbalance balance, currency currencyid, bizdate", new QFilter[]{acctFilter, dateFilter}, null);
        // 按账户分组，取最近业务日期的余额
        beginBalDS = beginBalDS.groupBy(new String[]{"accountid"}).maxP("bizdate", "balance").finish();

        // Each account's balance is taken from its latest record, then the accounts' balances are
        // summed into one row.
        beginBalDS = beginBalDS.groupBy().sum("balance").finish();
        RowMeta rm = new RowMeta(new String[]{"bizdate", "balance"},
                new DataType[]{DataType.TimestampType, DataType.BigDecimalType});
        DataSetBuilder builder = Algo.create("beginBalanceDS").createDataSetBuilder(rm);

        // Always appends exactly one row dated beginDate, with a balance of zero when no balance
        // record matches, so query can read that row without a check.
        BigDecimal balance = BigDecimal.ZERO;

        // 如果无数据，则默认为0
        if(!beginBalDS.isEmpty()) {
            balance = beginBalDS.next().getBigDecimal("balance");
        }
        builder.append(new Object[]{beginDate, balance});
        beginBalDS.close();
        return builder.build();
    }

    /**
     * 查询期间明细数据
     */
    private DataSet queryTransDetail(QFilter acctFilter, Date beginDate, Date endDate) {

        // Both ends of the range are inclusive, and rows come back ordered by bizdate and then
        // biztime; the running balance in query depends on this order.
        QFilter detailQF = new QFilter("bizdate", ">=", beginDate);
        detailQF.and(new QFilter("bizdate", "<=", endDate));
        detailQF.and(acctFilter);
        DataSet detailDS = QueryServiceHelper.queryDataSet("querytransdetail", "ifm_transdetail",
                "accountbank.id as inneraccount, bank.id as settlecenter, billno transdetailbillno,  bizdate, biztime, description as summary, debitamount, creditamount," +
                        "settlecenteraccno, settlecenteraccname, oppbank, oppbanknumber,oppunit, bizrefno as sourcebillno, sourcebillid, sourcebilltype, creditamount-debitamount as occurbalance", detailQF.toArray(), "bizdate asc, biztime asc");
        // The year and month columns are the grouping keys for the period and year totals in
        // buildSumBalance.
        detailDS = detailDS.addField("Year(bizdate)", "bizyear").addField("Month(bizdate)","bizmonth");
        return detailDS;
    }

    /**
     * A node id that contains a hyphen is treated as an account node, matching the accountId-orgId
     * format.
     */
    private boolean isSelectAcctNode(String args){
        if(args.indexOf("-")>-1){
            return true;
        }
        return false;
    }


    /**
     * 获取所选树节点的资金组织
     * @param args selectNode
     */
    private Long getSelectedOrgId(String args)  {
        // Empty input gives 0. Example: "1001-200" yields organization 200, while "200" yields 200
        // directly.
        if (EmptyUtil.isEmpty(args)) {
            return 0L;
        }

        // 选中内部账户
        if (args.indexOf("-") > -1) {
            //ID-组织
            return Long.parseLong(args.split("-")[1]);
        }

        // 选中资金组织
        return Long.parseLong(args);
    }

    /**
     * 从请求参数中获取选中的内部账户数据
     */
    private Set<Long> getSelectedAcctIds(ReportQueryParam param, String args) throws NoSuchFieldException, IllegalAccessException {
        // The tree the user is browsing is read back from the report cache by page id, so the page
        // must have stored its tree model there first.
        String pageId = (String)param.getCustomParam().get("pageid");
        TreeModel treeModel = ReportCacheManager.getInstance().getCache().getReportTreeModel(pageId);

        // Returns an empty set when the node is not found, which query turns into an empty report.
        Set<Long> leafIds = new HashSet<>(10);
        // 查找当前选择的节点
        TreeNode node = getTreeNode(treeModel, args);
        if (node == null) {
            return leafIds;
        }

        List<TreeNode> chNodes;

        // 如果节点不存在子节点，则认为它是叶子节点
        if ((chNodes = node.getChildren()) == null) {
            // 内部账户节点id格式：账户ID-组织
            leafIds.add(Long.parseLong(node.getId().split("-")[0]));
        } else {
            // 收集叶子节点的账户ID
            chNodes.forEach(n -> {
                // For an organization node, only its direct children that have no children of
                // their own are collected; deeper descendants are not searched. Example: a child
                // with id "1001-200" adds account 1001.
                if (n.getChildren() == null) {
                    leafIds.add(Long.parseLong(n.getId().split("-")[0]));
                }
            });
        }
        return leafIds;
    }

    /**
     * 在模型中查询指定节点id的节点
     */
    private TreeNode getTreeNode(TreeModel treeModel, String nodeId) {
        // Rebuilds the tree from the flat node list on every lookup; the first root that gives a
        // non-empty path to nodeId wins, and the last entry of that path is taken as the node.
        List<TreeNode> nodes = treeModel.getNodes();
        nodes = genTreeStructure(nodes);
        for (TreeNode node : nodes) {
            List<TreeNode> pathNodes = node.getChildPathNodes(nodeId);
            if (pathNodes == null || pathNodes.isEmpty()) {
                continue;
            }

            return pathNodes.get(pathNodes.size() - 1);
        }

        return null;
    }

    /**
     * 生成树结构
     */
    private List<TreeNode> genTreeStructure(List<TreeNode> nodes) {
        // Links each node under its parent by id and returns the roots; a node with no parent id,
        // or whose parent is absent, becomes a root with its parent id set to empty. It changes
        // the passed nodes in place.
        Map<String, TreeNode> nodeMap = new HashMap<>(16);
        for (TreeNode node : nodes) {
            nodeMap.put(node.getId(), node);
        }

        List<TreeNode> nodeList = new ArrayList<>(10);
        for (TreeNode node : nodes) {
            // 根节点parentId=null
            if (node.getParentid() == null) {
                node.setParentid("");
                nodeList.add(node);
                continue;
            }

            TreeNode p = nodeMap.get(node.getParentid());
            if (p == null) {
                node.setParentid("");
                nodeList.add(node);
                continue;
            }


            List<TreeNode> children = p.getChildren();

            // The children list is created only when a first child is linked, so a node without
            // children keeps a null list, which getSelectedAcctIds uses to detect leaves.
            if (children == null) {
                children = new ArrayList<TreeNode>();
                p.setChildren(children);
            }

            children.add(node);
        }

        return nodeList;
    }



/**
 * Builds a one-row dataset dated endDate, with its year, month and Constants.ZERO amounts, in the
 * same column layout as the day-grouping input of buildSumBalance (bizyear, bizmonth, bizdate,
 * creditamount, debitamount).
 */
public DataSet getDefaultDataSet(Date endDate){
    List<Object[]> rows = new ArrayList<>();
    List<Field> fields = new ArrayList<Field>(4);
    fields.add(new Field("bizyear", DataType.IntegerType));
    fields.add(new Field("bizmonth", DataType.IntegerType));
    fields.add(new Field("bizdate", DataType.DateType));
    fields.add(new Field("creditamount", DataType.BigDecimalType));
    fields.add(new Field("debitamount", DataType.BigDecimalType));
    //填充默认数据
    rows.add(new Object[]{DateUtils.getYear(endDate),DateUtils.getMonth(endDate),endDate, Constants.ZERO, Constants.ZERO});
    RowMeta rowMeta = new RowMeta(fields.toArray(new Field[0]));
    return Algo.create("SubsidiaryLedgerDataPlugin.getDefaultDataSet").createDataSet(rows.iterator(), rowMeta);
}
}
