-- STAND-IN sample data for the start: a few rows per table of the company's SQL Server.
-- Sign in as party / party123 (category Party) or agent / agent123 (an agent).
INSERT INTO web_login VALUES ('party', 'party123', 'Sharma Textiles', 11, 'Party'),
    ('agent', 'agent123', 'Mehta Agencies', 7, 'Agent');
INSERT INTO WEB_PARTY_DSP VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7), (13, 'Rao Garments', 8);
INSERT INTO asab15 VALUES (1, 'Cotton Poplin'), (2, 'Rayon Twill'), (3, NULL);
INSERT INTO web_asab15_SO VALUES (1, 'Cotton Poplin'), (2, 'Rayon Twill');
INSERT INTO web_asab5_SO VALUES (101, 'Floral'), (102, 'Stripe');
INSERT INTO WEB_REFNO_SO VALUES ('SO-1001'), ('SO-1002');
INSERT INTO WEB_REFNO_DSP VALUES ('SO-1001'), ('SO-1002');
INSERT INTO web_STATUS_SO VALUES (1, 'Pending'), (2, 'Completed');
INSERT INTO web_so VALUES
    ('SO-1001', '2026-10-01', 11, 1, 'Cotton Poplin', 101, 'Floral', 1, 'Pending', 500, 200, 300),
    ('SO-1002', '2026-11-05', 12, 2, 'Rayon Twill', 102, 'Stripe', 2, 'Completed', 300, 300, 0);
INSERT INTO web_asab5_DSP VALUES (101, 'Floral'), (102, 'Stripe');
INSERT INTO web_dsp VALUES
    ('CH-501', '2026-10-20', 'SO-1001', 11, 1, 'Cotton Poplin', 101, 'Floral', 4, 200, 'VRL Logistics', 'LR-9001', '2026-10-21', 'INV-301'),
    ('CH-514', '2026-11-10', 'SO-1002', 12, 2, 'Rayon Twill', 102, 'Stripe', 6, 300, 'Gati', 'LR-9017', '2026-11-11', 'INV-322');
INSERT INTO web_asab15_stk VALUES (1, 'Cotton Poplin'), (2, 'Rayon Twill');
INSERT INTO web_asab5_stk VALUES (1, 101, 'Floral'), (2, 102, 'Stripe');
INSERT INTO web_stock VALUES (1, 'Cotton Poplin', 101, 'Floral', 400, 250), (2, 'Rayon Twill', 102, 'Stripe', 150, 0);
INSERT INTO web_partydebtors VALUES (11, 'Sharma Textiles', 7), (12, 'Gupta Fabrics', 7);
INSERT INTO web_debtors VALUES (1, 'Sales'), (2, 'Exports');
INSERT INTO web_broker VALUES ('Mehta Agencies', 7), ('Kapoor Brokers', 8);
INSERT INTO web1 VALUES (0, 'All'), (1, 'Above 90 Days');
INSERT INTO web_creditors VALUES (1, 'Purchase'), (2, 'Processing');
INSERT INTO web_partycreditors VALUES (21, 'Jain Yarns'), (22, 'Patel Dyeing');
INSERT INTO web_outs VALUES
    ('Sales', 'INV-301', '2026-07-10', 'Sharma Textiles', 155, 120000, 20000, 100000),
    ('Sales', 'INV-322', '2026-10-15', 'Sharma Textiles', 58, 45000, 0, 45000),
    ('Purchase', 'PB-77', '2026-08-01', 'Jain Yarns', 133, 80000, 30000, 50000);
