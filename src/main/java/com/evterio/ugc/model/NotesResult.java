package com.evterio.ugc.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of the post list queries: one page of posts.
 */
public class NotesResult extends BaseBodyDataModel<NoteList> {
}
