// Stand-in for the ADX ad SDK's download listener (no downloads happen).
package com.lannevel.adx.sdk;

public interface LiquidAdDownloadListener {
}
