package com.purplebrain.adbuddiz.sdk;

/** Stand-in for the AdBuddiz SDK (ad services are not rebuilt here): hears what became of an ad. */
public interface AdBuddizDelegate {

    void didCacheAd();

    void didShowAd();

    void didFailToShowAd(AdBuddizError error);

    void didClick();

    void didHideAd();
}
