// Stand-in for org.bukkit.Color (Bukkit API), only the members this project calls.
package org.bukkit;

public final class Color {
    public static final Color WHITE = fromRGB(0xFFFFFF), SILVER = fromRGB(0xC0C0C0), GRAY = fromRGB(0x808080),
            BLACK = fromRGB(0x000000), RED = fromRGB(0xFF0000), MAROON = fromRGB(0x800000), YELLOW = fromRGB(0xFFFF00),
            OLIVE = fromRGB(0x808000), LIME = fromRGB(0x00FF00), GREEN = fromRGB(0x008000), AQUA = fromRGB(0x00FFFF),
            TEAL = fromRGB(0x008080), BLUE = fromRGB(0x0000FF), NAVY = fromRGB(0x000080), FUCHSIA = fromRGB(0xFF00FF),
            PURPLE = fromRGB(0x800080), ORANGE = fromRGB(0xFFA500);
    private final int alpha, red, green, blue;

    private Color(int alpha, int red, int green, int blue) {
        if (((alpha | red | green | blue) & ~0xFF) != 0) throw new IllegalArgumentException("Color component out of range");
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int red, int green, int blue) { return new Color(255, red, green, blue); }

    public static Color fromARGB(int alpha, int red, int green, int blue) { return new Color(alpha, red, green, blue); }

    public static Color fromRGB(int rgb) {
        if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + rgb);
        return fromRGB(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int getRed() { return red; }

    public int getGreen() { return green; }

    public int getBlue() { return blue; }

    public int asRGB() { return red << 16 | green << 8 | blue; }

    @Override
    public boolean equals(Object o) { return o instanceof Color c && c.alpha == alpha && c.asRGB() == asRGB(); }

    @Override
    public int hashCode() { return (alpha << 24 | asRGB()) ^ Color.class.hashCode(); }

    @Override
    public String toString() { return "Color:[argb0x" + Integer.toHexString(alpha << 24 | asRGB()).toUpperCase() + "]"; }
}
