package com.hp.systinet.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Component that holds current database type.
 *
 *
 */
public class DbTypeHolder {
     
     /**
      * Maps database.type property values to types; the lookup is case sensitive.
      */
     static Map<String, DbType> propertyToDbType = new HashMap<String, DbType>();
     
     static {
         propertyToDbType.put("oracle", DbType.oracle);
         propertyToDbType.put("db2", DbType.db2);
         propertyToDbType.put("mssql", DbType.mssql);
     }
     
     protected DbType dbType = null;
	 
	/* 
     * See setDatabaseTypeHibernate
     */
    public void setDatabaseType(final String databaseType) {
        // Unknown or null values are ignored and leave the current type in place.
        DbType type = propertyToDbType.get(databaseType);
        if (type != null) {
            dbType = type;
        }
    }
    
     /**
      * Sets proper database type according Hibernate property.
      * If dbType was previously set by database.type property, does nothing.
      * If dialect does not match the known values, current database type remains.
      *
      * @param databaseType hibernate.dialect property.
      */
     public void setDatabaseTypeHibernate(final String databaseType) {
        // database.type takes precedence: once a type is set, the dialect is never looked at. That
        // holds only when setDatabaseType runs first.
        if (dbType == null) {
            // Throws on a null dialect when no type has been set yet.
            String dblow = databaseType.toLowerCase();
            // Matches on package segments, so "org.hibernate.dialect.Oracle10gDialect" gives
            // oracle and "...SQLServerDialect" gives mssql.
            if (dblow.indexOf(".oracle") != -1) {
                dbType = DbType.oracle;
            } else if (dblow.indexOf(".sqlserver") != -1) {
                dbType = DbType.mssql;
            } else if (dblow.indexOf(".db2") != -1) {
                dbType = DbType.db2;
            } //there is no unknown dialect exception.
        }
    }
     
 
    /**
     * Provides currently used db type.
     *
     * @return current db type, or null when no type was set.
     */
    public DbType getDbType() {
        return dbType;
    }

}
