package com.hp.systinet.persistence.dao.hibernate.filter;

import com.hp.systinet.persistence.dao.selection.Filter;

import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Restrictions;

/**
 * Filter implementation based on Criterion.
 *
 */
public class CriteriaFilter implements Filter {

    protected final Criterion crit;

    public CriteriaFilter(Criterion crit) {
        this.crit = crit;
    }

    public CriteriaFilter combineAnd(Filter otherFilter) {
        // Throws ClassCastException for any Filter that is not a CriteriaFilter.
        Criterion otherCrit = ((CriteriaFilter) otherFilter).crit;
        if (crit instanceof Conjunction) {
            // Conjunction.add changes the existing criterion in place, so the old filter and the
            // new one share it and both see the added term.
            return new CriteriaFilter(((Conjunction) crit).add(otherCrit));
        } else if (otherCrit instanceof Conjunction) {
            // Adds this criterion to the other one; the terms end up in a different order, which
            // does not change the result of AND.
            return new CriteriaFilter(((Conjunction) otherCrit).add(crit));
        } else {
            return new CriteriaFilter(Restrictions.conjunction().add(crit).add(otherCrit));
        }

    }

    public CriteriaFilter combineOr(Filter otherFilter) {
        Criterion otherCrit = ((CriteriaFilter) otherFilter).crit;
        if (crit instanceof Disjunction) {
            // Mutates the existing Disjunction as in combineAnd, so earlier filter objects change
            // too.
            return new CriteriaFilter(((Disjunction) crit).add(otherCrit));
        } else if (otherCrit instanceof Disjunction) {
            return new CriteriaFilter(((Disjunction) otherCrit).add(crit));
        } else {
            return new CriteriaFilter(Restrictions.disjunction().add(crit).add(otherCrit));
        }
    }

    public CriteriaFilter not() {
        return new CriteriaFilter(Restrictions.not(crit));
    }

    /**
     * Public access to underlying hibernate criterion.
     * This comes handy when some lowlevel Hibernate api needs to be used.
     *
     * @return underlying hibernate criterion.
     */
    public Criterion getCriterion() {
        return crit;
    }
}
