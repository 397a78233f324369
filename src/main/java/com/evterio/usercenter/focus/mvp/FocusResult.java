/*
 * Response wrapper whose code and data list hold one page of FocusInfo.
 */
package com.evterio.usercenter.focus.mvp;

import com.evterio.base.model.BaseListModel;

public class FocusResult extends BaseListModel<FocusInfo> {

}
