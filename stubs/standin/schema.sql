-- Stand-in for the company's SQL Server schema: the tables and view that SQLHelper's SQL names,
-- in their plainest form, for H2 in MSSQLServer mode (see CompanyDatabase).
DROP ALL OBJECTS;

CREATE TABLE tblCompanies (
    com_id INT PRIMARY KEY,
    com_id_string VARCHAR(50) NOT NULL
);

CREATE TABLE tblFleet (
    fleet_number VARCHAR(50) NOT NULL,
    com_id INT NOT NULL REFERENCES tblCompanies (com_id)
);

CREATE VIEW vwFleetNumbersWithCID AS
    SELECT f.fleet_number, c.com_id_string
    FROM tblFleet f JOIN tblCompanies c ON c.com_id = f.com_id;

CREATE TABLE tblSessionHeader (
    id INT IDENTITY(1, 1) PRIMARY KEY,
    session_stamp_id VARCHAR(20),
    fleet_number VARCHAR(50),
    diag_datetime DATETIME,
    diag_datetime_drift VARCHAR(50),
    diag_config_type VARCHAR(100),
    diag_filesystem_userdata VARCHAR(255),
    diag_filesystem_folder VARCHAR(1000),
    diag_rfid VARCHAR(100),
    diag_config_desc VARCHAR(255),
    company_id INT,
    company_id_string VARCHAR(50)
);

CREATE TABLE tblLogData (
    id INT IDENTITY(1, 1) PRIMARY KEY,
    session_id INT REFERENCES tblSessionHeader (id),
    event_a VARCHAR(50),
    datetime_a DATETIME,
    first_name VARCHAR(100),
    middle_name VARCHAR(100),
    last_name VARCHAR(100),
    emp_no_a VARCHAR(50),
    licence_type VARCHAR(50),
    licence_expires DATETIME,
    event_b VARCHAR(50),
    datetime_b DATETIME,
    emp_no_b VARCHAR(50),
    licence_desc VARCHAR(255)
);
