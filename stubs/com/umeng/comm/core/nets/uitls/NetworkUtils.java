// Stand-in for the umeng community SDK's com.umeng.comm.core.nets.uitls.NetworkUtils (not served by any registry).
package com.umeng.comm.core.nets.uitls;

import java.io.IOException;
import java.io.InputStream;

public class NetworkUtils {

	public static String convertStreamToString(InputStream in) throws IOException {
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
