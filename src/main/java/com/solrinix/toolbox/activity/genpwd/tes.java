package com.solrinix.toolbox.activity.genpwd;

/**
 * Empty class with no members; nothing in the shown files refers to it.
 */
public class tes {
}
