package com.vungle.ads;

/**
 * Stand-in for Vungle's ad (the Vungle SDK is not in this build): the id of the creative it
 * loaded, none until it has loaded one. Ads have no fill here.
 */
public abstract class BaseAd {
    private String creativeId;

    public String getCreativeId() {
        return creativeId;
    }

    protected void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }
}
