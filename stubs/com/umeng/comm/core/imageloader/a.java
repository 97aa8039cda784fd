// Stand-in for the umeng community SDK's com.umeng.comm.core.imageloader.a (not served by any registry): the image loader.
// b holds its waiting requests; a(c) cancels one; b() is how many a trim drops from the end of b besides the last one.
package com.umeng.comm.core.imageloader;

import java.util.ArrayList;
import java.util.List;

public class a {
	public static final List<c> b = new ArrayList<c>();
	private final int trim;

	public a(int trim) {
		this.trim = trim;
	}

	public void a(c request) {
		b.remove(request);
	}

	public int b() {
		return trim;
	}
}
