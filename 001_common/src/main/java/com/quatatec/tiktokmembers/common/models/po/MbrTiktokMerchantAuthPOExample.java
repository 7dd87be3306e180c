/*
 * Holds the filter passed to selectByExample for the merchant auth table, with an optional ORDER
 * BY string. Conditions are collected on a Criteria through chained and-methods, one SQL fragment
 * plus value per call. Only the Criteria returned by the first createCriteria call is registered
 * in oredCriteria, so conditions belong on the object that call returns. A null value is refused
 * as soon as it is added.
 */
package com.quatatec.tiktokmembers.common.models.po;

import java.util.ArrayList;
import java.util.List;

public class MbrTiktokMerchantAuthPOExample {
    /**
     * The ORDER BY text is kept as a raw string, exactly as the caller sets it.
     */
    protected String orderByClause;

    /**
     * The list is empty until the first createCriteria call and never grows beyond that through
     * this class.
     */
    protected List<Criteria> oredCriteria = new ArrayList<>();

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        // Later calls create a Criteria that is never added, so any condition set on it is
        // silently left out of the filter. Two calls leave one registered Criteria.
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    /**
     * The class is abstract so that every instance is a Criteria. The and-methods cast this to
     * Criteria and return it for chaining.
     */
    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria = new ArrayList<>();

        /**
         * This returns false until at least one condition has been added.
         */
        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition, Object value, String property) {
            // A null argument throws a RuntimeException naming the property, e.g. "Value for
            // merchantId cannot be null". No condition is recorded.
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            // Each call appends one fragment and value, e.g. andBindStatusEqualTo(1) stores
            // ("bind_status =", 1).
            criteria.add(new Criterion(condition, value));
        }

        public Criteria andSysCompanyIdEqualTo(Long value) {
            addCriterion("sys_company_id =", value, "sysCompanyId");
            return (Criteria) this;
        }

        public Criteria andSysBrandIdEqualTo(Long value) {
            addCriterion("sys_brand_id =", value, "sysBrandId");
            return (Criteria) this;
        }

        public Criteria andValidEqualTo(Integer value) {
            addCriterion("valid =", value, "valid");
            return (Criteria) this;
        }

        /**
         * Matching on merchant id is exact string equality. An empty string is accepted because
         * only null is rejected.
         */
        public Criteria andMerchantIdEqualTo(String value) {
            addCriterion("merchant_id =", value, "merchantId");
            return (Criteria) this;
        }

        public Criteria andBindStatusEqualTo(Integer value) {
            addCriterion("bind_status =", value, "bindStatus");
            return (Criteria) this;
        }
    }

    /**
     * This is the type callers receive, with all behaviour inherited from GeneratedCriteria.
     */
    public static class Criteria extends GeneratedCriteria {
    }

    /**
     * A Criterion is an immutable fragment-and-value pair that the mapper reads through its
     * getters.
     */
    public static class Criterion {
        private final String condition;

        private final Object value;

        protected Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }
    }
}
