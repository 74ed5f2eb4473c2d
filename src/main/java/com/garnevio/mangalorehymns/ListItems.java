/*
 * Holds parallel arrays that pair database keys with display strings.
 */
package com.garnevio.mangalorehymns;

public class ListItems {
	public int[] keys;
	public String[] values;
}
