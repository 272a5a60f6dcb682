/*
 * Generic callback that receives a typed GardatorResponse when a request finishes.
 */
package com.gardator.android.api;

public interface GardatorRequestListener<T>
{
	public void onRequestFinished(GardatorResponse<T> response);
}
