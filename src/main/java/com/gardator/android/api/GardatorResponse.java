package com.gardator.android.api;

/**
 * Typed result handed to a GardatorRequestListener when a request finishes.
 */
public class GardatorResponse<T>
{
}
