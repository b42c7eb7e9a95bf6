/*
 * Callback contract, marked deprecated, that reports a banner click by its position.
 */
package com.bridalor.ykxtapp.views.banner.listener;

@Deprecated
public interface OnBannerClickListener {
    public void OnBannerClick(int position);
}
