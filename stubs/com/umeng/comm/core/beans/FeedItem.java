// Stand-in for the umeng community SDK's com.umeng.comm.core.beans.FeedItem (not served by any registry).
package com.umeng.comm.core.beans;

import activeandroid.Model;
import activeandroid.annotation.Column;
import activeandroid.annotation.Table;

@Table(name = "feeditem")
public class FeedItem extends Model {
	@Column(name = "_id", uniqueGroups = {"id"}, onUniqueConflicts = {Column.ConflictAction.REPLACE})
	public String id;
}
