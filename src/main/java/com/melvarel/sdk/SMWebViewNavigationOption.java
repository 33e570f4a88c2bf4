/*
 * Three outcomes a host returns for one web view link.
 */
package com.melvarel.sdk;

/**
 * What the SDK's web view does with a link the host app looked at.
 */
public enum SMWebViewNavigationOption {
    ResumeNavigation,
    StopNavigation,
    StopNavigationAndExecuteDeeplink
}
