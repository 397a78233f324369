package com.evterio.chunAn.entity;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * UGC详情
 */
public class UgcDetailResult extends BaseBodyDataModel<UgcDetailModel> {


}
