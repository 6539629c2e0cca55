/*
 * Holds two shell processes, a main one and a heartbeat one, with their input and output streams
 * and one error stream. At construction it wraps both input streams in buffered line readers.
 * close() shuts everything down in three guarded stages: it writes exit to both shells, closes the
 * five raw streams, then destroys both processes. A failure is logged under the SDCardBlockDevice
 * tag and the next stage still runs. equals, hashCode and toString cover the seven constructor
 * arguments; the two derived readers take no part.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class ShellResources {
    public final Process process;
    public final Process heartProcess;
    public final DataOutputStream outputStream;
    public final DataInputStream inputStream;
    public final DataOutputStream heartbeatOutputStream;
    public final DataInputStream heartbeatInputStream;
    public final DataInputStream errorStream;
    public final BufferedReader inputReader;
    public final BufferedReader heartbeatReader;

    public ShellResources(Process process, Process heartProcess,
                          DataOutputStream outputStream, DataInputStream inputStream,
                          DataOutputStream heartbeatOutputStream, DataInputStream heartbeatInputStream,
                          DataInputStream errorStream) {
        this.process = process;
        this.heartProcess = heartProcess;
        this.outputStream = outputStream;
        this.inputStream = inputStream;
        this.heartbeatOutputStream = heartbeatOutputStream;
        this.heartbeatInputStream = heartbeatInputStream;
        this.errorStream = errorStream;
        
        // InputStreamReader without a charset decodes with the platform default charset. Bytes the
        // BufferedReader has already pulled in can no longer be read through the raw stream.
        this.inputReader = new BufferedReader(new InputStreamReader(inputStream));
        this.heartbeatReader = new BufferedReader(new InputStreamReader(heartbeatInputStream));
    }

    public final void close() {
        try {
            // 尝试发送退出命令（但不等待响应）
            outputStream.writeBytes("exit\n");
            outputStream.flush();
            // Both writes share one try block, so if the main shell's write or flush throws, the
            // heartbeat exit is never sent.
            heartbeatOutputStream.writeBytes("exit\n");
            heartbeatOutputStream.flush();
        } catch (Throwable e) {
            Log.e("SDCardBlockDevice", "Error during stream cleanup", e);
        }

        // 安全关闭流
        for (Closeable stream : CollectionUtils.listOf(new Closeable[]{outputStream, inputStream,
                errorStream, heartbeatOutputStream, heartbeatInputStream})) {
            // Each close has its own try, so one stream failing to close does not stop the rest.
            try {
                stream.close();
            } catch (Throwable e) {
                Log.e("SDCardBlockDevice", "Error closing stream", e);
            }
        }
        
        // 销毁进程
        try {
            // Both destroys share one try, so if process.destroy() throws, heartProcess is left
            // running.
            process.destroy();
            heartProcess.destroy();
        } catch (Throwable e) {
            Log.e("SDCardBlockDevice", "Error destroying processes", e);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Identity falls through to true at the end; null or any other type returns false.
        if (this != o) {
            if (o instanceof ShellResources) {
                ShellResources other = (ShellResources) o;
                // Fields are dereferenced directly, so a null field makes equals and hashCode
                // throw NullPointerException.
                if (process.equals(other.process) && heartProcess.equals(other.heartProcess)
                        && outputStream.equals(other.outputStream) && inputStream.equals(other.inputStream)
                        && heartbeatOutputStream.equals(other.heartbeatOutputStream)
                        && heartbeatInputStream.equals(other.heartbeatInputStream)
                        && errorStream.equals(other.errorStream)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the sum multiplied by 31, in declaration order, and
        // errorStream's hash is added last without multiplying. Changing the field order changes
        // the result.
        int hash = process.hashCode() * 31;
        hash = (heartProcess.hashCode() + hash) * 31;
        hash = (outputStream.hashCode() + hash) * 31;
        hash = (inputStream.hashCode() + hash) * 31;
        hash = (heartbeatOutputStream.hashCode() + hash) * 31;
        hash = (heartbeatInputStream.hashCode() + hash) * 31;
        return errorStream.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // The label reads Resources, and the two readers are not printed.
        return "Resources(process=" + process + ", heartProcess=" + heartProcess + ", outputStream=" + outputStream
                + ", inputStream=" + inputStream + ", heartbeatOutputStream=" + heartbeatOutputStream
                + ", heartbeatInputStream=" + heartbeatInputStream + ", errorStream=" + errorStream + ")";
    }
}
