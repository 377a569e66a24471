package com.fendaren.main;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an MP4 file's boxes for tests: the top-level box types and, of its (single) track, the
 * tkhd size, mdhd timescale, stsz sample count and first stts sample delta. Throws on a box that
 * overruns its parent.
 */
public class Mp4Info {
    public final List<String> topBoxes = new ArrayList<>();
    public int width;
    public int height;
    public int timescale;
    public int samples;
    public int delta;

    public static Mp4Info read(File file) throws IOException {
        Mp4Info info = new Mp4Info();
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        info.walk(b, 0, b.limit(), true);
        return info;
    }

    public int fps() {
        return timescale / delta;
    }

    private void walk(ByteBuffer b, int start, int end, boolean top) {
        for (int pos = start; pos < end; ) {
            long size = b.getInt(pos) & 0xffffffffL;
            String type = new String(b.array(), pos + 4, 4, StandardCharsets.US_ASCII);
            int p = pos + 8;
            if (size == 1) {
                size = b.getLong(p);
                p += 8;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < p - pos || pos + size > end) {
                throw new IllegalStateException("bad box " + type + " at " + pos);
            }
            int e = (int) (pos + size);
            if (top) {
                topBoxes.add(type);
            }
            switch (type) {
                case "moov": case "trak": case "mdia": case "minf": case "stbl":
                    walk(b, p, e, false);
                    break;
                case "tkhd": // ends with width and height, 16.16 fixed point
                    width = b.getInt(e - 8) >>> 16;
                    height = b.getInt(e - 4) >>> 16;
                    break;
                case "mdhd": // version, flags, creation and modification times (64-bit in version 1)
                    timescale = b.getInt(p + (b.get(p) == 1 ? 20 : 12));
                    break;
                case "stsz": // version, flags, sample size, sample count
                    samples = b.getInt(p + 8);
                    break;
                case "stts": // version, flags, entry count, then (count, delta) pairs
                    delta = b.getInt(p + 12);
                    break;
            }
            pos = e;
        }
    }
}
