/*
 * Declares an empty listener class with no members or behaviour.
 */
package com.jaltalix.hunchelaila.adapter;

public class MyOnClickListener {
}
