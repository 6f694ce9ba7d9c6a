/*
 * Stand-in for the Facebook SDK (a sign-in service, not served here): what a local login reports.
 */
package com.facebook.login;

public class LoginResult {
}
