/*
 * Response wrapper whose data field holds a PushNoticeModel, read by the presenter after it checks
 * the code.
 */
package com.evterio.usercenter.mypushnotices;

import com.evterio.base.model.BaseBodyDataModel;

public class PushNiticeResult extends BaseBodyDataModel<PushNoticeModel>{

}
