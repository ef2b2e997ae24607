/*
 * Holds a fixed set of 16x16 one-bit symbols, each stored as 64 hex digits, and turns them into
 * packed pixel arrays of any square size. The static block registers every symbol through add,
 * which puts the display name into NAMES and the glyph into GLYPHS under the same id. pattern
 * samples a glyph to the requested size by nearest-neighbour lookup and hands the result to pack;
 * unpack reverses pack for a given pixel count.
 */
package belvirio.content.dotmatrix;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Built-in bitmap symbols (16x16, 64 hex chars each). */
public final class DotMatrixSymbols {

    /**
     * Maps each symbol id to its display name, iterating in the order of the add calls.
     */
    public static final Map<String, String> NAMES = new LinkedHashMap<>();
    private static final Map<String, String> GLYPHS = new HashMap<>();

    static {
        // Each glyph row takes four hex digits (16 pixels), with the top row first.
        add("electricity", "Electricity", "000000080030006000c0030006000fc000f000e00180030006000c0010000000");
        add("fire", "Fire", "0000030001c001c003c017c01fc03fc03ff83ff83ff83ff81ff00ff007c00000");
        add("water", "Water", "000001000380038007c007c00fe00fe01ff01ff01ff01ff01ff00fe007c00000");
        add("radiation", "Radiation", "000007e01c38181c3c3c7e7e7ffe7ffe43c2418261c623c417ec0ff807e00000");
        add("caution", "Caution", "000000000000018003c0024005a005a0099019901008318c21847ffe00000000");
        add("arrow_up", "Arrow Up", "00000100038007c007c001000100010001000100010001000100010001000000");
        add("arrow_down", "Arrow Down", "0000010001000100010001000100010001000100010007c007c0038001000000");
        add("arrow_left", "Arrow Left", "00000000000000000000180038007ffe38001800000000000000000000000000");
        add("arrow_right", "Arrow Right", "000000000000000000000018001c7ffe001c0018000000000000000000000000");
        add("smile", "Smile", "000007e00ff01c38381c742e666666666006666677ee318c1c380ff007e00000");
        add("neutral", "Neutral", "000007e00ff01c38381c742e66666666600667e677ee300c1c380ff007e00000");
        add("frown", "Frown", "000007e00ff01c38381c742e66666666600663c6766e300c1c380ff007e00000");
        add("creeper", "Creeper", "000000003c3c3c3c3c3c3c3c03c007e00ff00db00c300c300000000000000000");
        add("pickaxe", "Pickaxe", "0000207c31f01fc00f001e001f003b8031c060e060706038401c000e00060000");
        add("sword", "Sword", "00000006000e00dc0078007000f801c8038007000e001c001800200040000000");
        add("shovel", "Shovel", "000c00180030006000c00180030006000c0018003c007e007e003c0000000000");
        add("axe", "Axe", "000006000f003f805f804f8025c010c000e000600070003800180014000c0000");
        add("hoe", "Hoe", "03f0006000c00180030006000c00180030006000c00000000000000000000000");
        add("helmet", "Helmet", "000003c00ff00e701c381e783e7c7ffe300c1008181808100e7003c000000000");
        add("chestplate", "Chestplate", "0c301e783ffc3ffc1ff81ff81c381c381c381ff81ff81ff80ff00ff007e00000");
        add("apple", "Apple", "0000027002f003e01ff83ffc7ffc7ffc7ffc7ffc7ffc3ff83ff81ff00fe00000");
        add("wheat", "Wheat", "0180078001801e00018000f001800f00018000f0018007800180018003c00000");
        add("diamond", "Diamond", "000001000180038007c007c00fe01ff01ff00fe007e007c00380038001000000");
        add("chest", "Chest", "00003ffc3ffc20043ffc3ffc21842184200420042004200420043ffc3ffc0000");
        add("cogwheel", "Cogwheel", "0000000001800bd01ff80c301818399c399c18180c301ff80bd0018000000000");
        add("large_cogwheel", "Large Cogwheel", "018003c03ffc3ffc381c300c718ef3cff3cf718e300c381c3ffc3ffc03c00180");
        add("shaft", "Shaft", "0000000000000000000038073fff3fff3fff3fff380700000000000000000000");
        add("belt", "Belt", "000000001e1e21e140034003400321e11e1e0000000000000000000000000000");
        add("fan", "Encased Fan", "00000000018003c003c0018018183dbc3dbc1818018003c003c0018000000000");
        add("mechanical_arm", "Mechanical Arm", "000800140028006000c00180030006000c0018003f003f001e00000000000000");
        add("train", "Train", "00000fc01fc01c001c24187e187e18661ffe1ffe1ffe1ffe1ffe3ffe7eec0000");
        add("tank", "Fluid Tank", "00000ff01ff81ff81ff81ff81ff81ff81ff81ff81ff81ff81ff81ff80ff00000");
        add("boiler", "Boiler", "02400480024004801ff82004200427e4242427e42004200420041ff800000000");
        add("gauge", "Gauge", "000003c00c30100820042004400240c2418243022604200410080c3003c00000");
        add("package", "Package", "000001c00630187c61c6671a5c624b82490241024102610c19100d6003800000");
    }

    private static void add(String id, String name, String glyph) {
        NAMES.put(id, name);
        // 64 hex digits at 4 bits each give the 256 pixels of a 16x16 glyph; a wrong length throws
        // from the static block and so fails class initialisation.
        if (glyph.length() != 64)
            throw new IllegalArgumentException(
                    "DotMatrix preset must contain exactly 256 pixels: " + id);
        GLYPHS.put(id, glyph);
    }

    public static byte[] pattern(String id, int size) {
        // Unknown ids fall back to the caution glyph.
        String source = GLYPHS.getOrDefault(id, GLYPHS.get("caution"));
        boolean[] pixels = new boolean[size * size];
        for (int y = 0; y < size; y++) {
            // Each output row reads source row y*16/size, clamped to 15: for size 8, y=3 reads row
            // 6, and for size 32, y=31 reads row 15.
            int sy = Math.min(15, y * 16 / Math.max(1, size));
            for (int x = 0; x < size; x++) {
                int sx = Math.min(15, x * 16 / Math.max(1, size));
                int bit = sy * 16 + sx;
                // Each hex digit holds four pixels, with the leftmost in its highest bit; bit 5
                // reads digit 1 and shifts it right by 3 - 1 = 2.
                int nibble = Character.digit(source.charAt(bit >> 2), 16);
                pixels[y * size + x] = ((nibble >> (3 - (bit & 3))) & 1) != 0;
            }
        }
        return pack(pixels);
    }

    public static byte[] pack(boolean[] pixels) {
        // Pixel i goes to byte i/8, bit i%8 counted from the least significant end; 10 pixels need
        // 2 bytes, and pixel 9 sets bit 1 of byte 1.
        byte[] packed = new byte[(pixels.length + 7) / 8];
        for (int i = 0; i < pixels.length; i++)
            if (pixels[i])
                packed[i >> 3] |= (byte) (1 << (i & 7));
        return packed;
    }

    public static boolean[] unpack(byte[] packed, int pixelCount) {
        boolean[] pixels = new boolean[pixelCount];
        for (int i = 0; i < pixelCount; i++)
            pixels[i] = (i >> 3) < packed.length && (packed[i >> 3] & (1 << (i & 7))) != 0;
        return pixels;
    }

    private DotMatrixSymbols() {
    }
}
