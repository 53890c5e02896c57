// Stand-in for Facebook Audience Network's Ad: an ad service that is not rebuilt here; no ad ever loads.
package com.facebook.ads;

/**
 * Declares no methods, unlike the real Ad interface.
 */
public interface Ad {
}
