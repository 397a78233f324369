/*
 * Presenter for the people-livelihood fragment; it adds nothing to BasePresenter beyond binding
 * BaseModel and the fragment's view contract.
 */
package com.evterio.ugc.peoplelivelihood;

import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;

public class PeopleLivelihoodPresenter extends BasePresenter<BaseModel, PeopleLivelihoodConstant.PeopleLivelihoodView> implements PeopleLivelihoodConstant.IPeopleLivelihoodView{
}
