package com.bridalor.ykxtapp.views.smartRefreshLayout.constant;

/**
 * How a header or footer moves while the content is dragged ({@code RefreshInternal.getSpinnerStyle}).
 */
public class SpinnerStyle {
}
