/*
 * Callback through which PDFCardFragment reports the active sort-mode key to a listener.
 */
package com.scanlibrary;

public interface ChangeParentButton {
	void changeSortButton(String sortMode);

}
