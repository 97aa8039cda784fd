// Stand-in for the umeng community SDK's com.umeng.comm.core.nets.RequestParams (not served by any registry).
package com.umeng.comm.core.nets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final Map<String, Object> mBodyParams = new LinkedHashMap<String, Object>();
	private final List<FilePair> mFileParams = new ArrayList<FilePair>();

	public Map<String, Object> getBodyParams() { return mBodyParams; }

	public List<FilePair> getFileParams() { return mFileParams; }

	public static class FilePair {
		public String mParamName;
		public String mFileName;
		public byte[] mBinaryData;

		public FilePair(String paramName, String fileName, byte[] binaryData) {
			mParamName = paramName;
			mFileName = fileName;
			mBinaryData = binaryData;
		}
	}
}
