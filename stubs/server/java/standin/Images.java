// Stand-in for the business's server: draws its placeholder pictures (plain solid PNGs with a lighter square in the
// middle) and reads the size of uploaded pictures and videos from their headers.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {

    private Images() {
    }

    /** A w x h PNG of colour rgb (0xRRGGBB) with a lighter square in the middle. */
    static byte[] placeholderPng(int w, int h, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int lr = r + (255 - r) / 3;
        int lg = g + (255 - g) / 3;
        int lb = b + (255 - b) / 3;
        int side = Math.min(w, h) / 3;
        int x0 = (w - side) / 2;
        int y0 = (h - side) / 2;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + 3 * w];
            for (int y = 0; y < h; y++) {
                row[0] = 0;
                boolean inY = y >= y0 && y < y0 + side;
                for (int x = 0; x < w; x++) {
                    boolean in = inY && x >= x0 && x < x0 + side;
                    row[1 + 3 * x] = (byte) (in ? lr : r);
                    row[2 + 3 * x] = (byte) (in ? lg : g);
                    row[3 + 3 * x] = (byte) (in ? lb : b);
                }
                deflater.write(row);
            }
            deflater.finish();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            putInt(ihdr, 0, w);
            putInt(ihdr, 4, h);
            ihdr[8] = 8;  // bit depth
            ihdr[9] = 2;  // truecolour
            chunk(png, "IHDR", ihdr);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len);
        byte[] typeBytes = type.getBytes("US-ASCII");
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static int u16be(byte[] b, int off) {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    private static int u32be(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    /** {width, height} of a PNG, JPEG or GIF, or {0, 0} when the header is not one of those. */
    static int[] pictureSize(byte[] b) {
        if (b.length >= 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{u32be(b, 16), u32be(b, 20)};
        }
        if (b.length >= 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[]{(b[6] & 0xff) | ((b[7] & 0xff) << 8), (b[8] & 0xff) | ((b[9] & 0xff) << 8)};
        }
        if (b.length >= 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xFF) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xff;
                if (marker == 0xFF) {
                    i++;
                    continue;
                }
                if (marker == 0xD8 || marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
                    i += 2;
                    continue;
                }
                int len = u16be(b, i + 2);
                boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
                if (sof) {
                    return new int[]{u16be(b, i + 7), u16be(b, i + 5)};
                }
                i += 2 + len;
            }
        }
        return new int[]{0, 0};
    }

    /** {width, height} of the first video track of an MP4/3GP/MOV file (its tkhd box), or {0, 0}. */
    static int[] videoSize(byte[] b) {
        for (int i = 4; i + 4 < b.length; i++) {
            if (b[i] == 't' && b[i + 1] == 'k' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                int version = b[i + 4] & 0xff;
                int off = i + 4 + (version == 1 ? 88 : 76);
                if (off + 8 <= b.length) {
                    int w = u32be(b, off) >>> 16;
                    int h = u32be(b, off + 4) >>> 16;
                    if (w > 0 && h > 0) {
                        return new int[]{w, h};
                    }
                }
            }
        }
        return new int[]{0, 0};
    }

    static int parseColor(String hex) {
        String h = hex.startsWith("#") ? hex.substring(1) : hex;
        return Integer.parseInt(h.substring(0, 6), 16);
    }
}
