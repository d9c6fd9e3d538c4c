package com.sankuai.meituan.model.datarequest;

import android.database.ContentObserver;
import android.net.Uri;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;

import unnamed.ResponseData;

public interface Request<T> extends ResponseHandler<T> {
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
	public T execute(Request$Origin origin);
	
	/**
	 * Get a {@link HttpUriRequest} 
	 * 
	 * @return {@link HttpUriRequest}
	 */
	public HttpUriRequest getHttpUriRequest();
	
	/**
	 * Converter buffer to typed object
	 * @param buffer data
	 * @return typed object
	 */
	public T convert(ResponseData buffer);
	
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
