// Stand-in for the umeng community SDK's com.umeng.comm.core.beans.relation.DBRelationOP (not served by any registry).
package com.umeng.comm.core.beans.relation;

public interface DBRelationOP<T> {

	void saveEntity();

	long updateEntity(String clause, String[] names, String[] values);

	void deleteById(String identifyCode);

	T queryById(String identifyCode);

	int queryCountById(String identifyCode);
}
