/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zenvifen.vsheetmusic;

public class DataBindingTriggerClass {}
