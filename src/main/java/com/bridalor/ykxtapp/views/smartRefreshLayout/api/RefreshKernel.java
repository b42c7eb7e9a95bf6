package com.bridalor.ykxtapp.views.smartRefreshLayout.api;

/**
 * The refresh layout's side that a header or footer is handed in
 * {@link RefreshInternal#onInitialized}. No code here calls into it yet.
 */
public interface RefreshKernel {
}
