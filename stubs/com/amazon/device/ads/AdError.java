// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: why an ad failed to load.
package com.amazon.device.ads;

public class AdError {
}
