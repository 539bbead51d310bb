// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: the ad handed to a listener.
package com.amazon.device.ads;

public interface Ad {
}
