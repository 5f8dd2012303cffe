-- The entities that the subsidiary ledger reads. A reference (accountbank, currency, bank) holds
-- the id of the row it refers to.
CREATE TABLE bd_accountbanks (id BIGINT PRIMARY KEY, bank BIGINT);

CREATE TABLE ifm_accountbalance (accountbank BIGINT, currency BIGINT, lstbalance NUMERIC(23, 2),
    bizdate DATE, enddate DATE);

CREATE TABLE ifm_transdetail (accountbank BIGINT, currency BIGINT, bank BIGINT, billno VARCHAR(50),
    bizdate DATE, biztime TIMESTAMP, description VARCHAR(255), debitamount NUMERIC(23, 2),
    creditamount NUMERIC(23, 2), settlecenteraccno VARCHAR(50), settlecenteraccname VARCHAR(255),
    oppbank VARCHAR(255), oppbanknumber VARCHAR(50), oppunit VARCHAR(255), bizrefno VARCHAR(50),
    sourcebillid BIGINT, sourcebilltype VARCHAR(50));
