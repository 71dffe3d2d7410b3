package com.eldenex.activities;

/**
 * Holds three package-wide static strings, each starting empty, shared without needing any
 * instance.
 */
public class UserDetails {
	static String username = "";
	static String password = "";
	static String chatWith = "";

}
