/*
 * Declares a single method that builds a Line from a position, count and height.
 */
package com.solrinix.toolbox.activity.rule;

public interface ILineCreator {

    public abstract Line getLine(int position, int count, float height);
}
