package kd.tmc.ifm.report.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.tmc.ifm.report.LedgerStart;

/**
 * Runs the plugin as the start joins it, on the example's data and properties with some keys
 * changed. Account 1001 opens at 100 on 2026-01-02, gets +50 and -30 on 01-05 and +20 on 02-03;
 * account 1002 opens at 50 and gets -10 on 01-06.
 */
class SubsidiaryLedgerDataPluginTest {

    @BeforeAll
    static void loadData() throws Exception {
        LedgerStart.load("example/ledger.sql");
    }

    private static DataSet run(String... changes) throws Throwable {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of("example/ledger.properties"))) {
            props.load(in);
        }
        for (String change : changes) {
            String[] keyValue = change.split("=", 2);
            props.setProperty(keyValue[0], keyValue[1]);
        }
        return LedgerStart.query(props);
    }

    /** Each row as "bizdate datatype balance". */
    private static List<String> rows(DataSet ds) {
        List<String> rows = new ArrayList<>();
        for (Row row : ds) {
            rows.add(String.format("%tF %s %s", row.getDate("bizdate"), row.getString("datatype"),
                    row.getBigDecimal("balance").stripTrailingZeros().toPlainString()));
        }
        return rows;
    }

    @Test
    void accountLedgerByDates() throws Throwable {
        DataSet ds = run();
        // The January month start falls on or before the begin date and is dropped; the January
        // total moves to the month's last day, the February one stays on the last business day,
        // and the year row is dated on the end date.
        assertEquals(List.of("2026-01-02 1 100", "2026-01-05 2 100", "2026-01-05 3 150", "2026-01-05 3 120",
                "2026-01-05 4 120", "2026-01-31 5 120", "2026-02-01 1 120", "2026-02-03 2 120", "2026-02-03 3 140",
                "2026-02-03 4 140", "2026-02-03 5 140", "2026-02-10 6 140"), rows(ds.copy()));
        for (Row row : ds) {
            assertEquals("1001 300 1 200", row.getString("inneraccount") + " " + row.getString("settlecenter")
                    + " " + row.getString("currency") + " " + row.getString("org"));
        }
    }

    @Test
    void organizationLedgerSumsItsAccounts() throws Throwable {
        DataSet ds = run("node=200");
        // 1001 opens at its latest covering record (100, not 80), summed with 1002's 50.
        assertEquals(List.of("2026-01-02 1 150", "2026-01-05 2 150", "2026-01-05 3 200", "2026-01-05 3 170",
                "2026-01-05 4 170", "2026-01-06 2 170", "2026-01-06 3 160", "2026-01-06 4 160", "2026-01-31 5 160",
                "2026-02-01 1 160", "2026-02-03 2 160", "2026-02-03 3 180", "2026-02-03 4 180", "2026-02-03 5 180",
                "2026-02-10 6 180"), rows(ds.copy()));
        for (Row row : ds) {
            if (!"3".equals(row.getString("datatype"))) {
                assertEquals("0", row.getString("inneraccount"));
                assertNull(row.getString("settlecenter"));
            }
        }
    }

    @Test
    void periodModeRunsFromBeginPeriodToEndPeriod() throws Throwable {
        // On 02-01 the record of 100 has ended (its end date is exclusive), so 80 opens.
        assertEquals(List.of("2026-02-01 1 80", "2026-02-03 2 80", "2026-02-03 3 100", "2026-02-03 4 100",
                "2026-02-03 5 100", "2026-02-28 6 100"), rows(run("filter_querytype=period")));
    }

    @Test
    void dailyTotalsOffOrForcedOffWithoutDetails() throws Throwable {
        assertEquals(List.of("2026-01-02 1 100", "2026-01-05 3 150", "2026-01-05 3 120", "2026-01-31 5 120",
                "2026-02-01 1 120", "2026-02-03 3 140", "2026-02-03 5 140", "2026-02-10 6 140"),
                rows(run("showdailyamt=false")));
        assertEquals(List.of("2026-03-01 1 140", "2026-03-31 5 140", "2026-03-31 6 140"),
                rows(run("filter_begindate=2026-03-01", "filter_enddate=2026-03-31")));
    }

    @Test
    void monthStartDroppedWhenNoDayPrecedesIt() throws Throwable {
        assertEquals(List.of("2026-01-20 1 100", "2026-02-03 2 100", "2026-02-03 3 120", "2026-02-03 4 120",
                "2026-02-03 5 120", "2026-02-10 6 120"), rows(run("filter_begindate=2026-01-20")));
    }

    @Test
    void appIfmWritesTheFilterSettlementCenterOnEveryRow() throws Throwable {
        DataSet ds = run("appid=ifm");
        assertEquals(12, rows(ds.copy()).size());
        for (Row row : ds) {
            assertEquals("900", row.getString("settlecenter"));
        }
    }

    @Test
    void nothingSelectedGivesEmptyDataSet() throws Throwable {
        for (String node : new String[]{"node=", "node=999"}) {
            DataSet ds = run(node);
            assertArrayEquals(new String[]{"empty"}, ds.getRowMeta().getFieldNames());
            assertTrue(ds.isEmpty());
        }
    }
}
