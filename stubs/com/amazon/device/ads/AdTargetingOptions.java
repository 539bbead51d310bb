// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: options of an ad request, which
// the stand-in, asking no network, does not need.
package com.amazon.device.ads;

public class AdTargetingOptions {

	public AdTargetingOptions enableGeoLocation(boolean enabled) {
		return this;
	}
}
