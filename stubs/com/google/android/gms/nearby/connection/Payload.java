/* Stand-in for Google Nearby Connections (play-services-nearby is not served): part of the in-process
 * replacement in which endpoints of one process find each other, connect and exchange payloads. */
package com.google.android.gms.nearby.connection;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.UUID;

public final class Payload {
    public @interface Type {
        int BYTES = 1;
        int FILE = 2;
        int STREAM = 3;
    }

    /** A file payload: the file sent, or on the receiving side the file being written. */
    public static final class File {
        private final java.io.File javaFile;
        private final long size;

        File(java.io.File javaFile, long size) {
            this.javaFile = javaFile;
            this.size = size;
        }

        public java.io.File asJavaFile() {
            return javaFile;
        }

        public long getSize() {
            return size;
        }
    }

    /** A stream payload: read from on the sending side, and on the receiving side as the data arrives. */
    public static final class Stream {
        private final InputStream inputStream;

        Stream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public InputStream asInputStream() {
            return inputStream;
        }
    }

    private final long id;
    private final int type;
    private final byte[] bytes;
    private final File file;
    private final Stream stream;

    private Payload(long id, int type, byte[] bytes, File file, Stream stream) {
        this.id = id;
        this.type = type;
        this.bytes = bytes;
        this.file = file;
        this.stream = stream;
    }

    private static long newId() {
        return UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(newId(), Type.BYTES, bytes, null, null);
    }

    public static Payload fromFile(java.io.File javaFile) throws FileNotFoundException {
        if (!javaFile.isFile()) throw new FileNotFoundException(javaFile.getPath());
        return new Payload(newId(), Type.FILE, null, new File(javaFile, javaFile.length()), null);
    }

    public static Payload fromStream(InputStream inputStream) {
        return new Payload(newId(), Type.STREAM, null, null, new Stream(inputStream));
    }

    static Payload received(long id, int type, byte[] bytes, java.io.File javaFile, long size, InputStream in) {
        return new Payload(id, type, bytes, javaFile == null ? null : new File(javaFile, size),
                in == null ? null : new Stream(in));
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public byte[] asBytes() {
        return bytes;
    }

    public File asFile() {
        return file;
    }

    public Stream asStream() {
        return stream;
    }
}
