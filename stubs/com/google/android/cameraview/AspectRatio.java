// Stand-in for google/cameraview's com.google.android.cameraview.AspectRatio (never published): a ratio x:y.
package com.google.android.cameraview;

public final class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Unlike cameraview, the ratio is not reduced by its gcd, so of(8, 6) never equals 4:3.
     */
    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << 16) | (x >>> 16));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
