/*
 * Bundles a running Process with its standard input, output and error streams, and wraps standard
 * output in a BufferedReader for reading lines. Equality and hashing use the process and the three
 * streams but not the reader, and toString prints those same four fields under the label
 * Resources.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ProcessStreams {
        public final Process process;
        public final DataOutputStream outputStream;
        public final DataInputStream inputStream;
        public final DataInputStream errorStream;
        public final BufferedReader reader;

        public ProcessStreams(Process process, DataOutputStream stdin, DataInputStream stdout, DataInputStream stderr) {
            this.process = process;
            this.outputStream = stdin;
            this.inputStream = stdout;
            this.errorStream = stderr;
            // InputStreamReader is given no charset here, so it decodes with the platform default.
            // The reader buffers ahead from stdout, so reading through both it and inputStream can
            // split the data between them.
            this.reader = new BufferedReader(new InputStreamReader(stdout));
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || (obj instanceof ProcessStreams
                    && this.process.equals(((ProcessStreams) obj).process)
                    && this.outputStream.equals(((ProcessStreams) obj).outputStream)
                    && this.inputStream.equals(((ProcessStreams) obj).inputStream)
                    && this.errorStream.equals(((ProcessStreams) obj).errorStream));
        }

        @Override
        public final int hashCode() {
            // Hashes are combined in field order with factor 31: for component hashes p, o, i and
            // e the result is ((p*31+o)*31+i)*31+e, wrapping on int overflow.
            int hash = process.hashCode();
            hash = hash * 31 + outputStream.hashCode();
            hash = hash * 31 + inputStream.hashCode();
            hash = hash * 31 + errorStream.hashCode();
            return hash;
        }

        @Override
        public final String toString() {
            return "Resources(process=" + this.process + ", outputStream=" + this.outputStream + ", inputStream=" + this.inputStream + ", errorStream=" + this.errorStream + ")";
        }
    }
