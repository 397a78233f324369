package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of getCirclesByFansId: data is one page of circles.
 */
public class CircleManagerResult extends BaseBodyDataModel<CircleManagerModel> {
}
