package com.hp.systinet.persistence.spring.dao.hibernate;

import java.util.Map;

/**
 * Just reuseable instance of the {@link com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao.AliasCallback 
 * AliasCallback} that contains aliases mapped to 
 * column in a {@link java.util.Map Map} 
 */
public class AliasCallbackMapImpl implements BasicHibernateDao.AliasCallback {
    /**
     * {@link java.util.Map Map} containing aliases and columns 
     */
    private Map<String, String> aliasMap;
    
    /**
     * Constructor taking only the {@link java.util.Map Map}.
     * <br><br>
     * The alias have to be placed in the map and code calling this has to make sure
     * that the same {@link java.util.Map Map} will be notified about any change to the aliases
     * in order to have the most recent aliases actual
     * 
     * @param aliasMap the {@link java.util.Map Map} with the aliases
     */
    public AliasCallbackMapImpl(Map<String, String> aliasMap) {
        // The map is kept by reference, so later changes to it are seen by every lookup.
        this.aliasMap = aliasMap;
    }
    
    /* (non-Javadoc)
     * @see com.hp.systinet.persistence.spring.dao.hibernate.BasicHibernateDao.AliasCallback#getColumnNameForAlias(java.lang.String)
     */
    public String getColumnNameForAlias(String columnAlias) {
        String val;
        // A missing alias, or one mapped to null, falls back to the alias itself, so unmapped
        // names pass through unchanged.
        if ((val = aliasMap.get(columnAlias)) != null) {
            return val;
        }  else {
            return columnAlias;
        }
    }

}
