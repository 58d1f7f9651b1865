/*
 * Widget built from width and height whose toString returns "GridView".
 */
package com.prinerio.coderedigo;

class GridView extends Widget {
    public GridView(int width, int height) {
        super(width, height);
    }

    public String toString() {
        return "GridView";
    }
}
