/*
 * Classifies where a square of side size centered at x,y lies relative to the box from 0 to
 * boundary_x and from 0 to boundary_y. Each method answers independently by comparing the square's
 * half-size edges, computed with integer division so size 5 counts as 2, against the box limits.
 * Methods differ in which edges must stay inside, which must cross, and whether touching a limit
 * counts as inside.
 */
package com.scanlibrary;

public class PolygonalDimensions {

    /**
     * Every method rereads all five values from here on each call.
     */
    private CropPoints cropPoints;

    public PolygonalDimensions(CropPoints cropPoints){
        this.cropPoints=cropPoints;
    }
    /**
     * True when all four edges stay within the box, touching allowed; with x=50, size=20 and
     * boundary_x=100, the edges 40 and 60 pass.
     */
    public boolean Normal(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x+size/2<=boundary_x &&
                x-size/2>=0
                && y+size/2<=boundary_y
                && y-size/2>=0 ;

    }
    /**
     * Right and bottom edges pass their limits while left and top stay strictly above zero.
     */
    public boolean BottomRight(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2>0 &&
                x+size/2>boundary_x
                && y-size/2>0
                && y+size/2>boundary_y ;

    }
    /**
     * Only the bottom edge crosses; an edge at exactly zero fails the strict left and top tests.
     */
    public boolean Bottom(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2>0 &&
                x+size/2<=boundary_x
                && y-size/2>0
                && y+size/2>boundary_y ;

    }
    /**
     * Left edge at or below zero and bottom edge past boundary_y, with the right edge inside.
     */
    public boolean BottomLeft(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2<=0 &&
                x+size/2<=boundary_x
                && y-size/2>0
                && y+size/2>boundary_y ;

    }
    /**
     * Only the right edge crosses, with the bottom edge at or inside boundary_y.
     */
    public boolean Right(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2>0
                && x+size/2>boundary_x
                && y-size/2>0
                && y+size/2<=boundary_y ;

    }
    /**
     * The right edge is not tested, so a square wider than the box can still match.
     */
    public boolean Left(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return y-size/2>0
                && x-size/2<=0
                && y+size/2<=boundary_y ;

    }
    /**
     * The bottom edge is not tested here.
     */
    public boolean TopRight(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2>0 &&
                x+size/2>boundary_x
                && y-size/2<=0
               ;

    }
    /**
     * Top edge at or above zero with left and right inside; the bottom edge is not tested.
     */
    public boolean Top(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2>0 &&
                x+size/2<=boundary_x
                && y-size/2<=0
                ;

    }
    /**
     * Right and bottom use strict less-than: with x=5, y=5, size=20 and boundary_x=15, the right
     * edge 15 is not below 15, so the result is false.
     */
    public boolean TopLeft(){
        int x=cropPoints.getX();
        int size=cropPoints.getSize();
        int boundary_x=cropPoints.getBoundary_x();
        int y=cropPoints.getY();
        int boundary_y=cropPoints.getBoundary_y();
        return x-size/2<=0 &&
                y-size/2<=0
                && x+size/2<boundary_x
                && y+size/2<boundary_y
                ;

    }
}
