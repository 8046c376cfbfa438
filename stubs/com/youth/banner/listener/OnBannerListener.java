// Stand-in for the com.youth.banner 1.4 API (not served by any registry here): tap callback of Banner.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
