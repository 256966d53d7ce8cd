// Stand-in for the author's library: a colour as red, green and blue from 0 to 255.
package lannerix.sl.library.util.data.color;

public record RGB(int r, int g, int b) {
    /** From components in 0..1 (red, green, blue), rounded and clamped to 0..255. */
    public RGB(float[] rgb) {
        this(channel(rgb[0]), channel(rgb[1]), channel(rgb[2]));
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value * 255.0F)));
    }
}
