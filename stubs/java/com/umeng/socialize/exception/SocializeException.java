// Stand-in for the umeng social service, which no registry serves: why a sign-in or share failed.
package com.umeng.socialize.exception;

/** errorCode: the platform's status, kept in the message. */
public class SocializeException extends Exception {
	public SocializeException(int errorCode, String message) {
		super(errorCode + ": " + message);
	}
}
