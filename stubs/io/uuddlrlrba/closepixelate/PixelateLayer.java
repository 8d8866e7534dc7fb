/*
 * Stand-in for close-pixelate's PixelateLayer (io.uuddlrlrba.closepixelate), which no reachable Maven
 * repository serves. It holds one layer's settings for Pixelate.fromBitmap: the shape drawn in each
 * cell, the cell edge (resolution) and the shape's diameter (size), both in pixels. Only the members
 * PixelateActivity calls are here.
 */
package io.uuddlrlrba.closepixelate;

public class PixelateLayer {

    public enum Shape {
        Circle
    }

    final Shape shape;
    final float resolution;
    final float size;

    private PixelateLayer(Shape shape, float resolution, float size) {
        this.shape = shape;
        this.resolution = resolution;
        this.size = size;
    }

    public static class Builder {
        private final Shape shape;
        private float resolution;
        private float size;

        public Builder(Shape shape) {
            this.shape = shape;
        }

        public Builder setResolution(float resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            this.size = size;
            return this;
        }

        public PixelateLayer build() {
            return new PixelateLayer(shape, resolution, size);
        }
    }
}
