/*
 * Holds the two empty view contracts that the people-livelihood presenter and fragment implement.
 */
package com.evterio.ugc.peoplelivelihood;

import com.evterio.base.mvp.baseui.BaseView;

public class PeopleLivelihoodConstant {
    interface IPeopleLivelihoodView {

    }
    interface PeopleLivelihoodView extends BaseView {

    }
}
