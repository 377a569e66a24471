/*
 * Writes animated GIF test files with the first GIF ImageWriter that javax.imageio offers. Each
 * frame is a fresh image filled with one colour from a five-colour cycle. The frame's default
 * metadata gains a GraphicControlExtension holding the delay, and the frame is then appended to
 * one write sequence. For example, make(f, 20, 20, 2, 10) gives a red then a green 20x20 frame,
 * each lasting 0.1 s.
 */
package com.fendaren.main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes animated GIFs for tests with javax.imageio: frames of solid colours, each shown for
 * delayCentis hundredths of a second (GraphicControlExtension delayTime).
 */
public class TestGifs {
    /**
     * Frame i takes COLOURS[i % 5], so frames 0 and 5 are both red.
     */
    private static final Color[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.WHITE};

    public static File make(File file, int width, int height, int frames, int delayCentis) throws IOException {
        // next() throws NoSuchElementException when no GIF writer is installed.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(out);
            // ImageIO requires prepareWriteSequence before any writeToSequence and
            // endWriteSequence after the last frame, which is what writes the GIF trailer.
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames; i++) {
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(COLOURS[i % COLOURS.length]);
                g.fillRect(0, 0, width, height);
                g.dispose();

                // The delay lives only in the native GIF metadata tree, so the writer's defaults
                // for this image type are read as that tree, extended, and set back.
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
                String format = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
                IIOMetadataNode gce = new IIOMetadataNode("GraphicControlExtension");
                // With no disposal and no transparency, each opaque frame simply covers the one
                // before it.
                gce.setAttribute("disposalMethod", "none");
                gce.setAttribute("userInputFlag", "FALSE");
                gce.setAttribute("transparentColorFlag", "FALSE");
                gce.setAttribute("delayTime", Integer.toString(delayCentis));
                gce.setAttribute("transparentColorIndex", "0");
                root.appendChild(gce);
                meta.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(image, null, meta), null);
            }
            writer.endWriteSequence();
        } finally {
            // The writer is disposed even if a frame fails, and the stream is closed by
            // try-with-resources.
            writer.dispose();
        }
        return file;
    }
}
