/*
 * Streams one element's payload out of a queue file. Reading starts 4 bytes past the element's
 * position and stops after the element's length in bytes. After every advance, the position is
 * passed through the queue file's wrapPosition, so consecutive reads follow the positions it
 * returns rather than raw file offsets.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class QueueFileInputStream extends InputStream {
    public final QueueFile queueFile;
    public int position;
    public int remaining;

    public QueueFileInputStream(QueueFile queueFile, Element element) {
        this.queueFile = queueFile;
        // Payload bytes begin 4 bytes after the element's position.
        position = queueFile.wrapPosition(element.position + 4);
        remaining = element.length;
    }

    @Override // java.io.InputStream
    public final int read(byte[] buffer, int offset, int count) throws IOException {
        if (buffer == null) {
            Checks.failNull("buffer");
            return 0;
        } else if ((offset | count) >= 0 && count <= buffer.length - offset) {
            int available = remaining;
            if (available <= 0) {
                return -1;
            }
            // Requests are clamped to what remains; asking for 100 bytes with 30 left returns 30.
            if (count > available) {
                count = available;
            }
            QueueFile queueFile = this.queueFile;
            queueFile.readBytes(position, offset, count, buffer);
            position = queueFile.wrapPosition(position + count);
            remaining -= count;
            return count;
        } else {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        QueueFile queueFile = this.queueFile;
        RandomAccessFile randomAccessFile = queueFile.accessFile;
        if (remaining == 0) {
            return -1;
        }
        // The file pointer belongs to the shared RandomAccessFile, so it is set again for every
        // byte.
        randomAccessFile.seek(position);
        int read = randomAccessFile.read();
        position = queueFile.wrapPosition(position + 1);
        remaining--;
        return read;
    }
}
