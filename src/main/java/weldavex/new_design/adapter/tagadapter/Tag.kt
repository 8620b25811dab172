/*
 * Holds only a title string for one tag.
 */
package weldavex.new_design.adapter.tagadapter

class Tag (val title: String)
