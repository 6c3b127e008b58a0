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
            // Conjunction.add changes a criterion in place, and other filters may share it, so a
            // new conjunction holds the existing one.
            return new CriteriaFilter(Restrictions.conjunction().add(crit).add(otherCrit));
        } else if (otherCrit instanceof Conjunction) {
            // The other criterion's terms come first, which does not change the result of AND.
            return new CriteriaFilter(Restrictions.conjunction().add(otherCrit).add(crit));
        } else {
            return new CriteriaFilter(Restrictions.conjunction().add(crit).add(otherCrit));
        }

    }

    public CriteriaFilter combineOr(Filter otherFilter) {
        Criterion otherCrit = ((CriteriaFilter) otherFilter).crit;
        if (crit instanceof Disjunction) {
            // A new disjunction holds the existing one, which stays unchanged, as in combineAnd.
            return new CriteriaFilter(Restrictions.disjunction().add(crit).add(otherCrit));
        } else if (otherCrit instanceof Disjunction) {
            return new CriteriaFilter(Restrictions.disjunction().add(otherCrit).add(crit));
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
