/*
 * Holds an HTTP request's outcome: a success flag, an error code and a string that carries the
 * payload on success or the error message on failure.
 */
package com.gardator.android.api;

public class GardatorHttpResponse
{
	private Boolean mSuccess;
	private int mErrorCode = 1;
	private String mData;
	
	/**
	 * Failure form: success is forced to false and the message goes into the data slot.
	 */
	public GardatorHttpResponse(int errorCode, String errorMessage)
	{
		mSuccess = false;
		mErrorCode = errorCode;
		mData = errorMessage;
	}
	
	public GardatorHttpResponse(Boolean success, int errorCode, String data)
	{
		mSuccess = success;
		mErrorCode = errorCode;
		mData = data;
	}
	
	public Boolean getSuccess()
	{
		return mSuccess;
	}
	
	public int getErrorCode()
	{
		return mErrorCode;
	}
	
	public String getData()
	{
		return mData;
	}
}
