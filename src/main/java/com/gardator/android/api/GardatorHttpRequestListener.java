/*
 * Callback interface that receives a GardatorHttpResponse when an HTTP request finishes.
 */
package com.gardator.android.api;

interface GardatorHttpRequestListener
{
	public void onRequestFinished(GardatorHttpResponse response);
}
