// Stand-in for afinal's net.tsz.afinal.http.AjaxParams (not served by any registry): the files of a multipart POST.
package net.tsz.afinal.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class AjaxParams {
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, File file) {
		files.put(key, file);
	}

	public HttpEntity getEntity() {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Map.Entry<String, File> e : files.entrySet()) {
			builder.addBinaryBody(e.getKey(), e.getValue());
		}
		return builder.build();
	}
}
