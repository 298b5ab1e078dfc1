/*
 * Carries either a value or an error message with its exception. The constructor chosen decides
 * which parts are set and leaves the rest null. With no setters, the contents are fixed once
 * built, and callers tell success from failure by checking for null.
 */
package com.prirenia.beans;

public class RestApiResult<T> {

	public RestApiResult(T value) {
        this.value = value;
    }

    public RestApiResult(String error, Exception exception) {
        this.error = error;
        this.exception = exception;
    }

    public RestApiResult(T value, String error, Exception exception) {
        this.value = value;
        this.error = error;
        this.exception = exception;
    }

	private T value;
	private String error;
	private Exception exception;
	
	public T getValue() {
		return value;
	}
	public String getError() {
		return error;
	}
	public Exception getException() {
		return exception;
	}
}
