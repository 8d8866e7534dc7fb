package com.solrinix.toolbox.activity.rule;

/**
 * One line of the ruler, as returned by ILineCreator.getLine; nothing reads its members yet, so it
 * carries none.
 */
public class Line {
}
