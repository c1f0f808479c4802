/**
 * Stand-in for the maker's EVA framework class com.eva.epc.common.file.FileHelper (not served on
 * any public registry): file-name parts, copying and deleting local files.
 */
package com.eva.epc.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper
{
	/** The last part of a path ("/a/b/c.txt" gives "c.txt"); null for null. */
	public static String getFileName(String path)
	{
		if (path == null)
			return null;
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return i >= 0 ? path.substring(i + 1) : path;
	}

	/** The extension without the dot ("c.TXT" gives "TXT"); "" when there is none, null for null. */
	public static String getFileExName(String fileName)
	{
		if (fileName == null)
			return null;
		String name = getFileName(fileName);
		int i = name.lastIndexOf('.');
		return i >= 0 ? name.substring(i + 1) : "";
	}

	/**
	 * Copies src over dest, making dest's folder if needed.
	 *
	 * @return true when every byte was copied
	 */
	public static boolean copyFile(File src, File dest) throws IOException
	{
		if (src == null || dest == null || !src.isFile())
			return false;
		File dir = dest.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.exists())
			dir.mkdirs();
		InputStream in = new FileInputStream(src);
		try
		{
			OutputStream out = new FileOutputStream(dest);
			try
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		return dest.length() == src.length();
	}

	/** Deletes the file at path; true when it was there and is gone. */
	public static boolean deleteFile(String path)
	{
		if (path == null)
			return false;
		File f = new File(path);
		return f.isFile() && f.delete();
	}
}
