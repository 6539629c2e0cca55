/*
 * Yields the root on the first nextFile call, then each entry listed directly under it, one per
 * call, and null once they run out; subdirectories are not entered.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends WalkState {
    public boolean rootVisited;
    public File[] children;
    public int childIndex;

    @Override
    public final File nextFile() {
        boolean z = false;
        File file = this.root;
        if (!this.rootVisited) {
            this.rootVisited = true;
            return file;
        }
        File[] fileArr = this.children;
        if (fileArr != null && this.childIndex >= fileArr.length) {
            return null;
        }
        if (fileArr == null) {
            // The listing is fetched once, on the second call; a null result, as File.listFiles
            // gives for a non-directory, or an empty one ends the walk.
            fileArr = file.listFiles();
            this.children = fileArr;
            if (fileArr == null || fileArr.length == 0) {
                z = true;
            }
            if (z) {
                return null;
            }
        }
        fileArr.getClass();
        return fileArr[this.childIndex++];
    }

    public FileTreeIterator(File file) {
        super(file);
    }
}
