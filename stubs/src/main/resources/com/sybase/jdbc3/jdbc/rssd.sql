-- RSSD schema of the SybDriver stand-in, created on the first connection to an empty database:
-- the rs_* tables and columns the connector's RSSD queries read (rep/RepMetaData,
-- rep/DataServer), filled by whoever sets up a replication (tests, by hand).
-- Object, subscription and article ids (8-byte binaries on a replication server) are kept as
-- 16 hex digits; the driver turns 0x<hex> literals into '<hex>' strings to match them.

-- configuration parameters, read by rs_configure <name>
create table rs_config (optionname varchar(255) primary key, charvalue varchar(255));
insert into rs_config (optionname, charvalue) values ('current_rssd_version', '1');
create alias rs_configure for 'com.sybase.jdbc3.jdbc.SybProcedures.rsConfigure';

-- replication server sites and their versions
create table rs_sites (id int primary key, name varchar(255));
create table rs_version (siteid int, version varchar(255));

-- databases known to the replication server (dsname = the DSI's data server name) ...
create table rs_databases (dsname varchar(255), dbname varchar(255), dbid int primary key, prsid int);
-- ... and those it replicates into
create table rs_repdbs (dsname varchar(255), dbname varchar(255), dbid int primary key);

-- replicated tables: objname names the subscription, deliver_as_name (when set) replaces
-- phys_tablename, phys_objowner qualifies it
create table rs_objects (objid varchar_ignorecase(16) primary key, objname varchar(255),
  phys_tablename varchar(255), deliver_as_name varchar(255), dbid int, phys_objowner varchar(255));
-- subscriptions of database dbid: type < 8 on an object, type > 8 on an article
create table rs_subscriptions (subid varchar_ignorecase(16) primary key, dbid int,
  objid varchar_ignorecase(16), type int);
create table rs_articles (articleid varchar_ignorecase(16) primary key, objid varchar_ignorecase(16));

-- columns of each object, read as: colname (3), colnum (4), coltype (5), length (6),
-- replicated (10, 1 = yes), status (11, bit 1 = identity), repcolnum (12), repcolname (13)
create table rs_columns (prsid int, objid varchar_ignorecase(16), colname varchar(255), colnum int,
  coltype int, length int, prec int, scale int, nullable int, replicated int, status int,
  repcolnum int, repcolname varchar(255));
