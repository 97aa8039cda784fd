/*
 * ActiveAndroid table that keeps one row per recommended feed id. Rows are saved in a transaction
 * and deleted or counted by feed_id. Recommended FeedItem rows are read by joining them to this
 * table.
 */
package com.umeng.comm.core.beans.relation;

import activeandroid.ActiveAndroid;
import activeandroid.Model;
import activeandroid.annotation.Column;
import activeandroid.annotation.Table;
import activeandroid.query.Delete;
import activeandroid.query.Select;

import android.text.TextUtils;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

@Table(name = "recommend_feed")
public class RecommendFeed1 extends Model implements DBRelationOP<List<FeedItem>> {

    /**
     * The unique group with REPLACE means saving a second row with the same feed_id replaces the
     * old one rather than adding a duplicate.
     */
    @Column(uniqueGroups = {"group"}, onUniqueConflicts = {Column.ConflictAction.REPLACE}, name = "feed_id")
    String a;

    protected RecommendFeed1() {
    }

    protected RecommendFeed1(String subscriptedUseId) {
        this.a = subscriptedUseId;
    }

    @Override
    public void saveEntity() {
        ActiveAndroid.beginTransaction();
        try {
            save();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The transaction is marked successful and ended in finally whatever save does; an
            // exception is only printed.
            ActiveAndroid.setTransactionSuccessful();
            ActiveAndroid.endTransaction();
        }
    }


    @Override
    public final long updateEntity(String clause, String[] names, String[] values) {
        // The clause, names and values are ignored; this just saves the current row again.
        return save();
    }

    @Override
    public void deleteById(String identifyCode) {
        if (!TextUtils.isEmpty(identifyCode)) {
            new Delete().from(RecommendFeed1.class).where("feed_id=?", identifyCode)
                    .execute();
        }
    }

    @Override
    public List<FeedItem> queryById(String identifyCode) {
        // identifyCode is not used. Every FeedItem whose _id matches some recommend_feed.feed_id
        // is returned, in the insertion order of this table's Id.
        List<FeedItem> result = new Select().from(FeedItem.class)
                .innerJoin(RecommendFeed1.class)
                .on("feeditem._id=recommend_feed.feed_id").orderBy("recommend_feed.Id ASC").execute();
        return result;

    }

    @Override
    public int queryCountById(String identifyCode) {
        int result = 0;
        // An empty or null id skips the query and returns 0.
        if (!TextUtils.isEmpty(identifyCode)) {
            result = new Select().from(RecommendFeed1.class)
                    .where("feed_id=?", identifyCode)
                    .count();
        }
        return result;
    }


}
