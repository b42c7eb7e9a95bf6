/*
 * Callback contract invoked with the position of a clicked banner item.
 */
package com.bridalor.ykxtapp.views.banner.listener;

public interface OnBannerListener {
    public void OnBannerClick(int position);
}
