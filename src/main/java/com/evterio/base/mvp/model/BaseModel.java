package com.evterio.base.mvp.model;

/**
 * Model side of a presenter. The screens fetch their data through their Api classes, so it holds
 * nothing of its own.
 */
public class BaseModel {
}
