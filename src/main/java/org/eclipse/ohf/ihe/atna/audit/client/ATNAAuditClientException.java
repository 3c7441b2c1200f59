package org.eclipse.ohf.ihe.atna.audit.client;

/**
 * This throwable is used to notify clients of any exceptions that need to be sent back to user
 * should auditing messages and/or footprints fail to be recorded.
 * 
 */
public class ATNAAuditClientException extends Exception {

	/**
	 * Passes the throwable up the heirarchy for later reference.
	 * 
	 * @param t
	 */
	public ATNAAuditClientException(Throwable t) {
		// Throwable sets the message to the cause's toString(), or null when the cause is null.
		super(t);
	}
	public ATNAAuditClientException(String msg) {
		super(msg);
	}

	public ATNAAuditClientException(String msg, Throwable e) {
		super(msg,e);
	}

	/**
	 * Leaves both the message and the cause null.
	 */
	public ATNAAuditClientException() {
	}

}
