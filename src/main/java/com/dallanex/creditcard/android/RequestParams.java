/*
 * Collects string parameters and optional upload files, then builds an HTTP body. The body holds
 * funCode, an rpid from RequestIdGenerator, a fresh key encrypted by CryptoUtil with a built-in
 * hex string, and secretData, which is every parameter joined as key=value pairs and encrypted
 * with that key. With no files the body is a UTF-8 form entity; otherwise it is multipart and also
 * carries each file stream. Parameters only ever leave in encrypted form.
 */
package com.dallanex.creditcard.android;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private static String CHARSET = "UTF-8";
	/**
	 * ConcurrentHashMap iteration order is not defined, so the order of the encoded parameters can
	 * differ between runs.
	 */
	protected ConcurrentHashMap<String, String> params;
	/**
	 * A non-empty files map is what switches toHttpEntity to a multipart body.
	 */
	protected ConcurrentHashMap<String, UploadFile> files;
	public String functionCode;
	public int bufferSize = 256;

	/**
	 * Parses originUrl.toString() as a query string, so "a=1&b=2" adds a→1 and b→2. Pieces without
	 * exactly one '=' are skipped, such as "c", "d=1=2" and even "e=", since split drops the empty
	 * value. A repeated key keeps its last value.
	 */
	public RequestParams(String functionCode, Object originUrl) {
		this.functionCode = functionCode;
		initMaps();
		String target = originUrl.toString();
		if (target != null && !"".equals(target)) {
			String[] param = target.split("&");
			for (int j = 0; j < param.length; j++) {
				String ti = param[j];
				String[] ti1 = ti.split("=");
				if (ti1 != null && ti1.length == 2) {
					put(ti1[0], ti1[1]);
				}
			}
		}
	}
	/**
	 * Uses the same parsing as the constructor above, but also sets bufferSize and logs each
	 * accepted pair.
	 */
	public RequestParams(String functionCode,int bufferSize, Object originUrl) {
		this.functionCode = functionCode;
		this.bufferSize = bufferSize;
		initMaps();
		String target = originUrl.toString();
		if (target != null && !"".equals(target)) {
			String[] param = target.split("&");
			for (int j = 0; j < param.length; j++) {
				String ti = param[j];
				String[] ti1 = ti.split("=");
				if (ti1 != null && ti1.length == 2) {
					LogUtil.debug("上传参数", ti1[0] + ":" + ti1[1]);
					put(ti1[0], ti1[1]);
				}
			}
		}

	}

	/**
	 * Each row takes element 0 as the key and element 1 as the value, and extra elements are
	 * ignored. A row shorter than two throws ArrayIndexOutOfBoundsException.
	 */
	public RequestParams(String functionCode,int bufferSize, String[][] fileupload) {
		this.functionCode = functionCode;
		this.bufferSize = bufferSize;
		initMaps();
		for (String[] upload : fileupload) {
			LogUtil.debug("上传参数", upload[0] + ":" + upload[1]);
			put(upload[0], upload[1]);
		}
	}

	private void initMaps() {
		params = new ConcurrentHashMap<String, String>();
		files = new ConcurrentHashMap<String, UploadFile>();
	}

	/**
	 * Produces "a=1&b=2" by dropping the trailing '&'. An empty map gives "".
	 */
	private String encodeParams() {
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
			result.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		return result.length() > 1 ? result.substring(0, result.length() - 1) : "";
	}

	public HttpEntity toHttpEntity() {
		HttpEntity entity = null;
		if (!files.isEmpty()) {
			MultipartBuilder multipartBuilder = new MultipartBuilder();
			// size is the index of the last file entry. Comparing it with i tells the builder
			// which part closes the body.
			int i = 0, size = files.entrySet().size() - 1;
			multipartBuilder.addPart("funCode", functionCode);
			multipartBuilder.addPart("rpid", RequestIdGenerator.nextId());
			// Each call makes a new key and a new rpid, so two calls on the same object give
			// different bodies.
			String secretKey = CryptoUtil.generateKey();
			multipartBuilder.addPart("secretKey", CryptoUtil.encrypt(secretKey,
					"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001"));
			String encryptContent;
			try {
				// The parameters are encrypted as GBK bytes, while the key uses the platform
				// default charset. Any failure is logged and null is returned in place of an
				// entity.
				encryptContent = CryptoUtil.encode(CryptoUtil.encrypt(encodeParams().getBytes("GBK"), secretKey.getBytes()));
			} catch (Exception e) {
				LogUtil.error("HttpPairUtil", "请求参数加密错误");
				e.printStackTrace();
				return entity;
			}
			multipartBuilder.addPart("secretData", encryptContent);
			for (ConcurrentHashMap.Entry<String, UploadFile> entry : files.entrySet()) {
				UploadFile file = entry.getValue();
				if (file.inputStream != null) {
					boolean isLast = i == size;
					if (file.contentType != null) {
						multipartBuilder.addPart(entry.getKey(), file.getFileName(), file.inputStream, file.contentType, isLast);
					} else {
						multipartBuilder.addPart(entry.getKey(), file.getFileName(), file.inputStream, isLast);
					}
				}
				i++;
			}
			entity = multipartBuilder;
		} else {
			try {
				// On UnsupportedEncodingException, the trace is printed and null is returned.
				entity = new UrlEncodedFormEntity(toNameValuePairs(), CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * A null key or value is ignored silently, which matters because ConcurrentHashMap rejects
	 * nulls.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public int getBufferSize() {
		return bufferSize;
	}
	/**
	 * Builds the same four fields as the multipart branch. Returns null if encryption throws.
	 */
	protected List<BasicNameValuePair> toNameValuePairs() {
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("funCode", functionCode));
		params.add(new BasicNameValuePair("rpid", RequestIdGenerator.nextId()));
		String secretKey = CryptoUtil.generateKey();
		params.add(new BasicNameValuePair("secretKey", CryptoUtil.encrypt(secretKey,
				"30819F300D06092A864886F70D010101050003818D0030818902818100BA728AD0B0A61EBE827AE3F31F27B9CF8928A46FE7E6D1A567C7DD848F98E10FE69288F55720AB937AD8DFAAB1E1E28947316D1DFC11B40E767C9B97A18083E9B94982C439BCC483A0EBD752E095097D2E8F309905F0893AFF3915875491C3A4B6FF97C660FB34DE3967B65ACD9E6A023CDD75973AE466317D81C5FEFCF7EFCB0203010001")));
		String encryptContent;
		try {
			encryptContent = CryptoUtil.encode(CryptoUtil.encrypt(encodeParams().getBytes("GBK"), secretKey.getBytes()));
		} catch (Exception e) {
			LogUtil.error("HttpPairUtil", "请求参数加密错误");
			e.printStackTrace();
			return null;
		}
		params.add(new BasicNameValuePair("secretData", encryptContent));
		return params;
	}
	
	/**
	 * Lists each parameter in plain form and each file as key=FILE, such as "a=1&photo=FILE". The
	 * file streams are not read.
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : params.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, UploadFile> entry : files.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}

		return result.toString();
	}
}
