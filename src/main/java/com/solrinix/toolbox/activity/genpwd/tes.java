package com.solrinix.toolbox.activity.genpwd;

/**
 * Empty class with no members.
 */
public class tes {
}
