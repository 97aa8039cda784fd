/*
 * Extends the xUtils DbUtils.DaoConfig so that a database configuration can be built from an
 * Android Context.
 */
package com.syvatra.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class XutilsDataBaseHelper  extends  DbUtils.DaoConfig{

	private static String dbName = "xUtils.db";// 数据库名称

	private static int dbVersion = 1; // 数据库版本

	private DbUtils.DbUpgradeListener dbUpgradeListener;

	public XutilsDataBaseHelper(Context context) {
		super(context);
		
	}


	

}
