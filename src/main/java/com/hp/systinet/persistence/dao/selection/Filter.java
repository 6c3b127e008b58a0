package com.hp.systinet.persistence.dao.selection;

/**
 * Interface representing selection filter.
 *
 */
public interface Filter {

    // Logical operations
    
    /**
     * Returns new combined filter conjunction of this filter and supplied other filter (AND).
     * If is possible they both filters will be combined into single subfilter
     * @param otherFilter filter that will be combined with this filter and is used to create the result
     * @return newly created filter
     */
    Filter combineAnd(Filter otherFilter);

    /**
     * Returns new combined filter disjunction of this filter and supplied other filter (OR)
     * If is possible they both filters will be combined into single subfilter
     * @param otherFilter filter that will be combined with this filter and is used to create the result
     * @return newly created filter
     */
    Filter combineOr(Filter otherFilter);

    /**
     * Returns filter that inverts this filter.
     * @return newly created filter
     * 
     */
    Filter not();
}
