/*
 * Holds a point x,y, a size and two boundary limits, all fixed at construction since no setters
 * exist; PolygonalDimensions treats x,y as the center of a square of side size.
 */
package com.scanlibrary;

public class CropPoints {
	private int x,y,size,boundary_x,boundary_y;
	
	public CropPoints(int x,int y,int size,int boundary_x,int boundary_y){
		this.x=x;
		this.y=y;
		this.size=size;
		this.boundary_x=boundary_x;
		this.boundary_y=boundary_y;
	}
	public int getBoundary_x() {
		return boundary_x;
	}
	public int getBoundary_y() {
		return boundary_y;
	}
	public int getSize() {
		return size;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}


}
