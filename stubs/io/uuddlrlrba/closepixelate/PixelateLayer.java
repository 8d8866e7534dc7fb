/*
 * Stand-in for close-pixelate's PixelateLayer (io.uuddlrlrba.closepixelate), which no reachable Maven
 * repository serves. It holds one layer's settings for Pixelate.fromBitmap: the cell edge (resolution)
 * and the diameter of the circle drawn in each cell (size), both in pixels. Circle is the one shape
 * PixelateActivity asks for. Only the members PixelateActivity calls are here.
 */
package io.uuddlrlrba.closepixelate;

public class PixelateLayer {

    public enum Shape {
        Circle
    }

    final float resolution;
    final float size;

    private PixelateLayer(float resolution, float size) {
        this.resolution = resolution;
        this.size = size;
    }

    public static class Builder {
        private float resolution;
        private float size;

        public Builder(Shape shape) {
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
            return new PixelateLayer(resolution, size);
        }
    }
}
