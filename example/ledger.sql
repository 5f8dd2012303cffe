-- Org 200 with internal accounts 1001 (settlement center 300) and 1002 (301), in currency 1.
INSERT INTO bd_accountbanks VALUES (1001, 300), (1002, 301);

-- Balance records: lstbalance holds from bizdate up to, not including, enddate.
INSERT INTO ifm_accountbalance (accountbank, currency, lstbalance, bizdate, enddate) VALUES
    (1001, 1, 80.00, '2025-11-01', '2026-03-01'),
    (1001, 1, 100.00, '2025-12-01', '2026-02-01'),
    (1001, 1, 140.00, '2026-02-10', '2099-12-31'),
    (1002, 1, 50.00, '2025-12-15', '2026-02-01');

INSERT INTO ifm_transdetail (accountbank, currency, bank, billno, bizdate, biztime, description,
    debitamount, creditamount, oppunit, bizrefno) VALUES
    (1001, 1, 300, 'TD-001', '2026-01-05', '2026-01-05 09:00:00', 'deposit', 0, 50.00, 'Unit A', 'SB-001'),
    (1001, 1, 300, 'TD-002', '2026-01-05', '2026-01-05 10:00:00', 'payment', 30.00, 0, 'Unit B', 'SB-002'),
    (1002, 1, 301, 'TD-003', '2026-01-06', '2026-01-06 11:00:00', 'payment', 10.00, 0, 'Unit C', 'SB-003'),
    (1001, 1, 300, 'TD-004', '2026-02-03', '2026-02-03 09:00:00', 'interest', 0, 20.00, 'Unit A', 'SB-004');
