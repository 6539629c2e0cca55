package com.unity3d.mediation;

/**
 * Stand-in for the LevelPlay SDK's banner size (the SDK is not in this build).
 */
public final class LevelPlayAdSize {
    private final int width;
    private final int height;

    public LevelPlayAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
