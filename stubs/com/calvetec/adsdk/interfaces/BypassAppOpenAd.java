/* Stand-in for the com.calvetec.adsdk ad SDK's marker for screens that no app-open ad covers
 * (an ad service; no source or library here). */
package com.calvetec.adsdk.interfaces;

public interface BypassAppOpenAd {
}
