/*
 * Turns an HTTP response body into an object of a given type. handleResponse wraps the entity
 * content in a UTF-8 reader and passes it to convert. convert parses a JSON object, runs the
 * handleResult hook, then maps the "data" member with the shared Gson. Malformed JSON surfaces as
 * IOException.
 */
package com.sankuai.meituan.model.dataset;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseConvertor<T> implements ResponseHandler<T> {
	/**
	 * Static, so every instance shares one parser.
	 */
	protected static final JsonParser parser = new JsonParser();
	protected final Type type;
	protected final Gson gson;

	public ResponseConvertor(Type type, Gson gson) {
		this.type = type;
		this.gson = gson;
	}

	// Unwraps the "data" member of the response; an "error" member becomes an HttpResponseException.
	public T convert(Reader reader) throws IOException {
		T t = null;
		JsonElement jsonElement;
		JsonObject jsonObject;
		try {
			jsonElement = parser.parse(reader);
			// An array or primitive root is rejected here and reported as IOException by the catch
			// below.
			if (!jsonElement.isJsonObject())
				throw new JsonParseException("Root is not JsonObject");
			jsonObject = jsonElement.getAsJsonObject();
			// Runs before "data" is read, so a subclass sees every parsed body, error bodies
			// included.
			handleResult(jsonObject);
			if (jsonObject.has("data")) {
				JsonElement e = jsonObject.get("data");
				t = gson.fromJson(e, type);
			} else {
				if (jsonObject.has("error")
						&& jsonObject.get("error").isJsonObject()) {
					JsonObject error = jsonObject.get("error").getAsJsonObject();
					// A missing code defaults to 400 and a missing message to "". For example,
					// {"error":{"message":"x"}} gives status 400.
					throw new HttpResponseException(
							error.has("code") ? error.get("code").getAsInt() : 400,
							error.has("message") ? error.get("message").getAsString() : "");
				} else
					throw new IOException("Fail to get data");
			}
		} catch (JsonParseException e) {
			IOException exception = new IOException(
					"Parse exception converting JSON to object");
			exception.initCause(e);
			throw exception;
		} finally {
			try {
				// Closes the reader on success or failure; close errors are swallowed so they
				// cannot replace the result or the original exception.
				reader.close();
			} catch (IOException e) {
			}
		}
		return t;
	}

	public T handleResponse(HttpResponse httpResponse) throws IOException {
		if (httpResponse.getEntity() == null)
			throw new IOException("Failed to get response's entity");
		return convert(new BufferedReader(new InputStreamReader(httpResponse
				.getEntity().getContent(), "UTF-8")));
	}

	/**
	 * Does nothing here; subclasses can override it to inspect the whole root object.
	 */
	protected void handleResult(JsonObject object) {

	}
}
