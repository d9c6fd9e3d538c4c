package com.sankuai.model;

import android.database.ContentObserver;
import android.net.Uri;

import com.google.gson.JsonElement;

import java.io.IOException;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

public interface Request<T> extends ResponseHandler<T> {

	/**
	 * The data request from this origin
	 */
	enum Origin {
		NET,
		LOCAL,
		UNSPECIFIED
	}

	/**
	 * Get all data related request uri
	 * @return uri or null
	 */
	public Uri getDataUri();
	
	/**
	 * Set type-specific{@link ContentObserver} to request 
	 * 
	 * @param observer
	 */
	public void setContentObserver(ContentObserver observer);
	
	/**
	 * Get typed data from the given origin
	 * 
	 * @param origin
	 * @return data
	 */
	public T execute(Origin origin) throws IOException;
	
	/**
	 * Get a {@link HttpUriRequest} 
	 * 
	 * @return {@link HttpUriRequest}
	 */
	public HttpUriRequest getHttpUriRequest();
	
	/**
	 * Converter json root element to typed object
	 * @param rootElement data
	 * @return typed object
	 */
	public T convert(JsonElement rootElement) throws IOException;
	
	/**
	 * Called when data has been got
	 * @param data typed object
	 */
	public void onDataGot(T data);
	
	/**
	 * whether local data is valid
	 * @return true if data is valid
	 */
	public boolean isLocalValid();
	
	/**
	 * data update notification
	 * @param data
	 */
	public void onDataUpdate(T data);
}
