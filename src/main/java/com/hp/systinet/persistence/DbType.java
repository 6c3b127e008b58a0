package com.hp.systinet.persistence;

/**
 * Type of the database.
 *
 */
public enum DbType {
   /**
    * Constant names are lower case so they match the database.type property values in
    * DbTypeHolder.
    */
   oracle,
   mssql,
   db2
}
