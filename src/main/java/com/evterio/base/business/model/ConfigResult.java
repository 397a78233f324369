/*
 * Pins BaseBodyDataModel's type argument to ConfigModel, giving a concrete class to parse replies
 * into.
 */
package com.evterio.base.business.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ConfigResult extends BaseBodyDataModel<ConfigModel> {
}
