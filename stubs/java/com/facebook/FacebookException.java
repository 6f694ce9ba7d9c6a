/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): the error a callback gets.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
