/*
 * Cronet UploadDataProvider that either serves bytes from a ByteBuffer (type 0) or forwards
 * length, read and rewind to another UploadDataProvider (other types). The buffer path copies up
 * to the sink's free space on each read, and rewinds by moving the position back to 0.
 */
package app.core;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public final class UploadDataProviderAdapter extends UploadDataProvider {
    public final int type;
    public final Object payload;

    public UploadDataProviderAdapter(int i, Object obj) {
        this.type = i;
        this.payload = obj;
    }

    @Override 
    public void close() throws IOException {
        switch (this.type) {
            case 1:
                UploadDataProvider uploadDataProvider = (UploadDataProvider) this.payload;
                uploadDataProvider.close();
                return;
            default:
                super.close();
                return;
        }
    }

    @Override 
    public final long getLength() throws IOException {
        switch (this.type) {
            case 0:
                // The length is the limit, not the remaining count, because a rewind restarts the
                // copy from position 0.
                return ((ByteBuffer) this.payload).limit();
            default:
                UploadDataProvider uploadDataProvider = (UploadDataProvider) this.payload;
                return uploadDataProvider.getLength();
        }
    }

    @Override 
    public final void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
        switch (this.type) {
            case 0:
                ByteBuffer byteBuffer2 = (ByteBuffer) this.payload;
                if (byteBuffer.hasRemaining()) {
                    // When the destination has room for everything left, the rest is copied at
                    // once. Otherwise the source limit is lowered to position plus free space, the
                    // bytes are copied, and the limit is restored. For example, 10 bytes at
                    // position 0 into 4 free bytes copies 4 and leaves the position at 4 with the
                    // limit at 10.
                    if (byteBuffer.remaining() >= byteBuffer2.remaining()) {
                        byteBuffer.put(byteBuffer2);
                    } else {
                        int iLimit = byteBuffer2.limit();
                        int iPosition = byteBuffer2.position();
                        ByteBuffer byteBufferAsReadOnlyBuffer = (ByteBuffer) ((Buffer) byteBuffer2).limit(byteBuffer.remaining() + iPosition);
                        byteBuffer.put(byteBuffer2);
                        ByteBuffer byteBufferLimit = (ByteBuffer) ((Buffer) byteBuffer2).limit(iLimit);
                    }
                    // false marks this read as not the final chunk, as Cronet expects when the
                    // length is known in advance.
                    uploadDataSink.onReadSucceeded(false);
                } else {
                    ChaCha20Poly1305Serializer.throwIllegalState("Cronet passed a buffer with no bytes remaining");
                }
                return;
            default:
                UploadDataProvider uploadDataProvider = (UploadDataProvider) this.payload;
                uploadDataProvider.read(uploadDataSink, byteBuffer);
                return;
        }
    }

    @Override 
    public final void rewind(UploadDataSink sink) throws IOException {
        switch (this.type) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) this.payload;
                ByteBuffer source = (ByteBuffer) ((Buffer) byteBuffer).position(0);
                sink.onRewindSucceeded();
                return;
            default:
                UploadDataProvider uploadDataProvider = (UploadDataProvider) this.payload;
                uploadDataProvider.rewind(sink);
                return;
        }
    }
}
