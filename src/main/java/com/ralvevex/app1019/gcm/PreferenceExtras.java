/*
 * Holds two string constants named for registration state flags.
 */
package com.ralvevex.app1019.gcm;

public class PreferenceExtras {

	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
}
