// Stand-in for the host's GIF decoder behind android.graphics.Movie, which Robolectric does not
// have: a Robolectric shadow, named in robolectric.properties, that reads the GIF with the JDK's
// javax.imageio. It is the host's part; the app's code calls Movie as on a device.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

@Implements(Movie.class)
public class ShadowMovie {
    private final List<Bitmap> frames = new ArrayList<>();
    /** The time at which each frame ends, in ms from the start; the last one is the duration. */
    private final List<Integer> frameEnds = new ArrayList<>();
    private int width;
    private int height;
    private int time;

    @Implementation
    protected static Movie decodeStream(InputStream is) {
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        try {
            ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
            reader.setInput(ImageIO.createImageInputStream(is));
            ((ShadowMovie) Shadow.extract(movie)).read(reader);
        } catch (IOException e) {
            return null;
        }
        return movie;
    }

    /** Composes each GIF frame over the ones before it, at its place on the logical screen. */
    private void read(ImageReader reader) throws IOException {
        IIOMetadataNode screen = node(reader.getStreamMetadata(), "LogicalScreenDescriptor");
        width = Integer.parseInt(screen.getAttribute("logicalScreenWidth"));
        height = Integer.parseInt(screen.getAttribute("logicalScreenHeight"));
        BufferedImage screenImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = screenImage.createGraphics();
        int end = 0;
        for (int i = 0; i < reader.getNumImages(true); i++) {
            IIOMetadata metadata = reader.getImageMetadata(i);
            IIOMetadataNode place = node(metadata, "ImageDescriptor");
            // Each frame is drawn over the picture so far, whatever its GIF disposal method. The
            // GIF format lets a frame have its area cleared or restored afterwards, and decoders
            // that follow the format do so.
            g.drawImage(reader.read(i), Integer.parseInt(place.getAttribute("imageLeftPosition")),
                    Integer.parseInt(place.getAttribute("imageTopPosition")), null);
            IIOMetadataNode control = node(metadata, "GraphicControlExtension");
            // GIF delays are in hundredths of a second.
            end += control == null ? 0 : 10 * Integer.parseInt(control.getAttribute("delayTime"));
            frameEnds.add(end);
            int[] argb = screenImage.getRGB(0, 0, width, height, null, 0, width);
            frames.add(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888));
        }
        g.dispose();
    }

    private static IIOMetadataNode node(IIOMetadata metadata, String name) {
        IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(metadata.getNativeMetadataFormatName());
        return (IIOMetadataNode) root.getElementsByTagName(name).item(0);
    }

    /** The frame shown at the time set; times past the end show the last frame. */
    private int frame() {
        int i = 0;
        while (i < frameEnds.size() - 1 && time >= frameEnds.get(i)) {
            i++;
        }
        return i;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }

    @Implementation
    protected int duration() {
        return frameEnds.get(frameEnds.size() - 1);
    }

    @Implementation
    protected boolean setTime(int relativeMilliseconds) {
        int before = frame();
        time = relativeMilliseconds;
        return frame() != before;
    }

    @Implementation
    protected void draw(Canvas canvas, float x, float y) {
        canvas.drawBitmap(frames.get(frame()), x, y, null);
    }
}
