/*
 * Widget built from width and height whose toString returns "ListView".
 */
package com.prinerio.coderedigo;

class ListView extends Widget {
    public ListView(int width, int height) {
        super(width, height);
    }

    public String toString() {
        return "ListView";
    }
}
