/*
 * Each public call builds its whole request body in memory and passes it to request. request
 * rewrites the URL with url, sends the body when there is one, and reads the full reply as UTF-8
 * text. Form posts carry the JSON as one URL-encoded field; the group call sends it, plus an
 * optional JPEG, as multipart parts separated by BOUNDARY.
 */
package com.valvatix.socialnumber.webapi;

import com.valvatix.socialnumber.utils.Constants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The transport of every call: each returns the reply body, or null on any failure. The callers'
 * URLs keep their path after "mobile_api/"; the base they go to is the system property
 * socialnumber.api.url, or Constants.API_URL when it is not set.
 */
public class WebServiceCall {

	public static final String API_URL_SETTING = "socialnumber.api.url";
	private static final String API_PATH = "mobile_api/";
	private static final String BOUNDARY = "----SocialNumberBoundary";

	public static String getJsonFromDataPost(String url, JSONObject json) {
		try {
			// A null json becomes the text null. The value is URL-encoded so that characters such
			// as & or = inside the JSON do not split the form field.
			String body = Constants.KEY_DATA + "=" + URLEncoder.encode(String.valueOf(json), "UTF-8");
			return request(url, "application/x-www-form-urlencoded", body.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	public static String getJsonFromUrl(String url) {
		return request(url, null, null);
	}

	/**
	 * Multipart POST of the data field, plus the image file as the part "image" when the path is
	 * not null.
	 */
	public static String getResponceFromCreatedGroup(String url, JSONObject json, String imageFilePath) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Each part opens with -- and the boundary, then its headers, a blank line, the
			// content and CRLF. The body closes with the boundary followed by --.
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + Constants.KEY_DATA
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + json + "\r\n").getBytes("UTF-8"));
			if (imageFilePath != null) {
				File file = new File(imageFilePath);
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				// The whole file is read into memory before sending; a missing file throws, and
				// the call returns null.
				copy(new FileInputStream(file), body);
				body.write("\r\n".getBytes("UTF-8"));
			}
			body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return request(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

	/** The caller's URL on the base the calls go to: its path after "mobile_api/" kept. */
	public static String url(String url) {
		// Example: a caller URL ending in mobile_api/groups/list becomes the base followed by
		// groups/list. The property is read on every call, so a changed base takes effect at once.
		return System.getProperty(API_URL_SETTING, Constants.API_URL)
				+ url.substring(url.indexOf(API_PATH) + API_PATH.length());
	}

	/** GET when body is null, else POST of body with the given content type. */
	private static String request(String url, String contentType, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url(url)).openConnection();
			// Timeouts are in milliseconds: 15 s to connect and 30 s for each read; going past
			// either fails the call, which then returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			// Only 200 counts as success; any other status, even another 2xx, yields null and the
			// body is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(connection.getInputStream(), reply);
			return reply.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
