/*
 * An empty class with no fields or methods.
 */
package com.solrinix.toolbox.bean;

public class TestBean {
}
