package com.evterio.chunAn.entity;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 笔记
 */
public class NotesResult extends BaseBodyDataModel<NoteList> {


}
