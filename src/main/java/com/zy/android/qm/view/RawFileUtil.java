/*
 * A single static helper streams the resource into the file in 8 KB chunks; try-with-resources
 * closes both streams on success and on failure.
 */
package com.zy.android.qm.view;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a packaged raw resource (the qmdb.db database, the qmrecord template) to a file.
 */
public final class RawFileUtil {

	/**
	 * Creates the parent folders and replaces any file already there. Returns false when the
	 * resource cannot be read or the file cannot be written.
	 */
	public static boolean copyRawToFile(Context context, int resId, File dest) {
		File dir = dest.getAbsoluteFile().getParentFile();
		// A failed mkdirs is not checked here; FileOutputStream then throws and the method returns
		// false.
		if (dir != null)
			dir.mkdirs();
		try (InputStream in = context.getResources().openRawResource(resId);
				OutputStream out = new FileOutputStream(dest)) {
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return true;
		} catch (IOException | Resources.NotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
}
