package filedrop;

import java.io.File;

/**
 * Receives the files dropped on a component registered through FileDrop.
 */
public interface FileDropListener {
	void filesDropped(File[] files);
}
