/*
 * Holds the custom intent action name used for network state-change broadcasts.
 */
package com.syvatra.ui;

public class RCMConstants {

	public static final String ACTION_NETWORK_STATE_CHANGED = "intent.action.NETWORK_STATE_CHANGED";
}
