package com.tq.app.libs.exception;

/**
 * Stand-in for the maker's library: the unchecked exception for a null argument.
 */
public class NullArgumentException extends IllegalArgumentException {
    public NullArgumentException(String message) {
        super(message);
    }
}
