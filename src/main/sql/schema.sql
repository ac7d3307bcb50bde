-- The tables and views of the company's SQL Server that the app reads, columns in server order.
CREATE TABLE asab15 (pid INT, bname VARCHAR(100));
CREATE TABLE web_asab15_SO (qualityid INT, quality VARCHAR(100));
CREATE TABLE web_asab5_SO (designid INT, design VARCHAR(100));
CREATE TABLE WEB_REFNO_SO (REF_ORDER_NO VARCHAR(50));
CREATE TABLE WEB_REFNO_DSP (REF_ORDER_NO VARCHAR(50));
CREATE TABLE web_STATUS_SO (statusid INT, status VARCHAR(50));
CREATE TABLE web_so (Ref_Order_No VARCHAR(50), Order_dt DATETIME, partyid INT, qualityid INT,
    Quality VARCHAR(100), designid INT, Design VARCHAR(100), statusid INT, Status VARCHAR(50),
    Orderedqty DECIMAL(18, 2), Deliveredqty DECIMAL(18, 2), Pendingqty DECIMAL(18, 2));
CREATE TABLE WEB_PARTY_DSP (partyid INT, party VARCHAR(100), agent INT);
CREATE TABLE web_asab5_DSP (designid INT, design VARCHAR(100));
CREATE TABLE web_dsp (challan_no VARCHAR(50), Challan_dt DATETIME, Ref_Order_No VARCHAR(50), partyid INT,
    qualityid INT, Quality VARCHAR(100), designid INT, Design VARCHAR(100), piece DECIMAL(18, 2),
    mtr DECIMAL(18, 2), transport VARCHAR(100), lrno VARCHAR(50), lrdt DATETIME, invoice_no VARCHAR(50));
CREATE TABLE web_asab15_stk (qualityid INT, quality VARCHAR(100));
CREATE TABLE web_asab5_stk (prodid INT, designid INT, design VARCHAR(100));
CREATE TABLE web_stock (qualityid INT, Quality VARCHAR(100), designid INT, Design VARCHAR(100),
    Stock DECIMAL(18, 2), Wip DECIMAL(18, 2));
CREATE TABLE web_partydebtors (partyid INT, party VARCHAR(100), brok INT);
CREATE TABLE web_debtors (departmentid INT, department VARCHAR(100));
CREATE TABLE web_broker (party VARCHAR(100), partyid INT);
CREATE TABLE web1 (webid INT, webname VARCHAR(100));
CREATE TABLE web_creditors (departmentid INT, department VARCHAR(100));
CREATE TABLE web_partycreditors (partyid INT, party VARCHAR(100));
CREATE TABLE web_outs (department VARCHAR(100), entno VARCHAR(50), ENtdt DATETIME, party VARCHAR(100),
    Overdue DECIMAL(18, 2), BILAMOUNT DECIMAL(18, 2), ADJAMT DECIMAL(18, 2), PENDING DECIMAL(18, 2));
CREATE TABLE web_login (username VARCHAR(50), password VARCHAR(50), brokername VARCHAR(100), brokid INT,
    categories VARCHAR(50));
