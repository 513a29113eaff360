// Plain stand-in for the Easemob (环信) instant-messaging SDK's EaseMobException, which can't be had here.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
