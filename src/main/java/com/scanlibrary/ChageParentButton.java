package com.scanlibrary;

/**
 * Receives the current sort mode key, such as "date_az" or "name_za", when it changes.
 */
public interface ChageParentButton {
	void changeSortButton(String CanvasValues);

}
