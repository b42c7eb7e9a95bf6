package com.bridalor.ykxtapp.views.smartRefreshLayout.listener;

/**
 * Listener of the refresh layout's state; headers and footers are such listeners
 * ({@code RefreshInternal} extends it).
 */
public interface OnStateChangedListener {
}
