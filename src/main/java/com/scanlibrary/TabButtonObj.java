/*
 * Pairs a tab button with the drawable resource IDs for its normal and selected looks. The values
 * are set once in the constructor and only read after that.
 */
package com.scanlibrary;

import android.widget.Button;

public class TabButtonObj {

	private Button	btn_tab;
	private int	  Drawable_id_normal;
	private int Drawable_id_selected;
	
	
	
	public TabButtonObj(Button btn_tab,int Drawable_id_normal,int Drawable_id_selected) {
		super();
		this.btn_tab = btn_tab;
		this.Drawable_id_normal=Drawable_id_normal;
		this.Drawable_id_selected=Drawable_id_selected;
	}
	/**
	 * @return the btn_tab
	 */
	public Button getBtn_tab() {
		return btn_tab;
	}
	
	/**
	 * @return the drawable_id_normal
	 */
	public int getDrawable_id_normal() {
		return Drawable_id_normal;
	}

	/**
	 * @return the drawable_id_selected
	 */
	public int getDrawable_id_selected() {
		return Drawable_id_selected;
	}

	
}
