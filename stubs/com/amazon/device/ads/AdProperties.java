// Stand-in for Amazon's Mobile Ads SDK, which no registry serves: the properties of a loaded ad.
package com.amazon.device.ads;

public class AdProperties {
}
