/*
 * Comment-list response type; PrivateMsgPresenterImpl parses server JSON into it.
 */
package com.evterio.usercenter.privatiemsg;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

public class CommentResult extends BaseListModel<CommentInfo> {
}
