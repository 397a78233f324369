package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of getCircleById: the circle and the company it belongs to.
 */
public class CircleDetails extends BaseBodyDataModel<CircleDetails.Circle> {

    public static class Circle {
        private String companyId;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }
    }
}
