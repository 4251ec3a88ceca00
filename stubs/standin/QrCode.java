/*
 * Encodes UTF-8 text into a module matrix and then draws it. encode first picks the smallest
 * version whose capacity (DATA minus two header bytes) holds the text, and throws
 * IllegalArgumentException past version 5. It then appends Reed-Solomon codewords, computed with
 * the GF(256) tables filled once in the static block. Next it places the fixed patterns and format
 * bits, marking them so the zigzag fill skips them. png(String) scales each module to 8 pixels,
 * adds a 4-module white margin and writes the result through ImageIO.
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the app's server: draws a text (up to 106 bytes) as a QR code PNG, the
 * way the server hands out its referral and payment QR images. Byte mode, error correction level L,
 * versions 1-5 (one block each), mask 0.
 */
final class QrCode {
    private static final int[] DATA = {0, 19, 34, 55, 80, 108}, EC = {0, 7, 10, 15, 20, 26};
    private static final int[] EXP = new int[512], LOG = new int[256];

    static {
        for (int i = 0, x = 1; i < 255; i++, x = (x << 1) ^ ((x >> 7) * 0x11D)) {
            EXP[i] = EXP[i + 255] = x;
            LOG[x] = i;
        }
    }

    private QrCode() {
    }

    static byte[] png(String text) {
        boolean[][] m = encode(text.getBytes(StandardCharsets.UTF_8));
        int scale = 8, border = 4, n = m.length, w = (n + 2 * border) * scale;
        BufferedImage img = new BufferedImage(w, w, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int r = y / scale - border, c = x / scale - border;
                img.setRGB(x, y, r >= 0 && c >= 0 && r < n && c < n && m[r][c] ? 0 : 0xFFFFFF);
            }
        }
        return png(img);
    }

    /** The image as PNG bytes. */
    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** The module matrix [row][column], true = dark. */
    static boolean[][] encode(byte[] text) {
        int v = 1;
        while (text.length > DATA[v] - 2) {
            if (++v > 5) throw new IllegalArgumentException("Text too long for a QR code here");
        }
        // data codewords: mode 0100, 8-bit count, the bytes, terminator, pad bytes EC 11 ...
        int[] data = new int[DATA[v]];
        int bit = 0;
        bit = put(data, bit, 4, 4);
        bit = put(data, bit, text.length, 8);
        for (byte b : text) bit = put(data, bit, b & 0xFF, 8);
        for (int i = (bit + 4 + 7) / 8, pad = 0xEC; i < data.length; i++, pad ^= 0xEC ^ 0x11) data[i] = pad;
        // Reed-Solomon error correction codewords
        int n = EC[v];
        int[] gen = {1};
        for (int i = 0; i < n; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], EXP[i]);
            }
            gen = next;
        }
        int[] ec = new int[n];
        for (int d : data) {
            int factor = d ^ ec[0];
            System.arraycopy(ec, 1, ec, 0, n - 1);
            ec[n - 1] = 0;
            for (int j = 0; j < n; j++) ec[j] ^= mul(gen[j + 1], factor);
        }
        int[] all = new int[data.length + n];
        System.arraycopy(data, 0, all, 0, data.length);
        System.arraycopy(ec, 0, all, data.length, n);

        int size = 17 + 4 * v;
        boolean[][] dark = new boolean[size][size], fixed = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            set(dark, fixed, 6, i, i % 2 == 0);
            set(dark, fixed, i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] f : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = f[0] + dx, y = f[1] + dy, d = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && y >= 0 && x < size && y < size) set(dark, fixed, x, y, d != 2 && d != 4);
                }
            }
        }
        if (v > 1) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(dark, fixed, size - 7 + dx, size - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // format information: level L (01), mask 0, BCH(15,5), xor 0x5412
        int rem = 1 << 3;
        for (int i = 0; i < 10; i++) rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        int format = ((1 << 3) << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) set(dark, fixed, 8, i, bit(format, i));
        set(dark, fixed, 8, 7, bit(format, 6));
        set(dark, fixed, 8, 8, bit(format, 7));
        set(dark, fixed, 7, 8, bit(format, 8));
        for (int i = 9; i < 15; i++) set(dark, fixed, 14 - i, 8, bit(format, i));
        for (int i = 0; i < 8; i++) set(dark, fixed, size - 1 - i, 8, bit(format, i));
        for (int i = 8; i < 15; i++) set(dark, fixed, 8, size - 15 + i, bit(format, i));
        set(dark, fixed, 8, size - 8, true);
        // codewords in the zigzag order, two columns at a time from the right; then mask 0
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) right = 5;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j, y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (fixed[y][x]) continue;
                    if (i < all.length * 8) dark[y][x] = bit(all[i >>> 3], 7 - (i & 7));
                    i++;
                    dark[y][x] ^= (x + y) % 2 == 0;
                }
            }
        }
        return dark;
    }

    private static int put(int[] data, int at, int value, int bits) {
        for (int i = bits - 1; i >= 0; i--, at++) data[at >>> 3] |= ((value >>> i) & 1) << (7 - (at & 7));
        return at;
    }

    private static void set(boolean[][] dark, boolean[][] fixed, int x, int y, boolean isDark) {
        dark[y][x] = isDark;
        fixed[y][x] = true;
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    private static int mul(int a, int b) {
        return a == 0 || b == 0 ? 0 : EXP[LOG[a] + LOG[b]];
    }
}
