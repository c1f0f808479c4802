package com.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;

import com.valvotra.htjxuser.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分区存储（Android Q起）下通过Uri读取文件信息和内容的方法。
 */
public class FileHelperQ
{
	/**
	 * QFlag appends "(Q)" on Android 10 and later, so log lines show which storage model was
	 * active.
	 */
	private final static String TAG = FileHelperQ.class.getSimpleName() + AndriodVersion.QFlag();

	/**
	 * Uri所指文件的基本信息。
	 */
	public static class FileInfo
	{
		private String name;
		private String type;
		private long size;
		private long lastModified;

		public String getName()
		{
			return name;
		}

		public String getType()
		{
			return type;
		}

		public long getSize()
		{
			return size;
		}

		public long getLastModified()
		{
			return lastModified;
		}
	}

	/**
	 * 读取Uri所指文件的名称、MIME类型、大小和最后修改时间。
	 *
	 * @return 无法读取时返回null
	 */
	public static FileInfo getFileInfoByUri(Context context, Uri uri)
	{
		if(uri == null)
			return null;

		// file:// Uris carry a path and are read directly.
		if(ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
		{
			File f = new File(uri.getPath());
			if(!f.exists())
				return null;
			FileInfo fi = new FileInfo();
			fi.name = f.getName();
			// In the file branch the MIME type stays null.
			fi.size = f.length();
			fi.lastModified = f.lastModified();
			return fi;
		}

		ContentResolver cr = context.getContentResolver();
		// A null projection asks for all columns; each is looked up by name and skipped when
		// absent, leaving the field at null or 0.
		try(Cursor c = cr.query(uri, null, null, null, null))
		{
			if(c == null || !c.moveToFirst())
				return null;

			FileInfo fi = new FileInfo();
			int i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			if(i >= 0)
				fi.name = c.getString(i);
			i = c.getColumnIndex(OpenableColumns.SIZE);
			// SIZE can be null when the provider does not know it; the field then stays 0.
			if(i >= 0 && !c.isNull(i))
				fi.size = c.getLong(i);
			i = c.getColumnIndex(DocumentsContract.Document.COLUMN_LAST_MODIFIED);
			if(i >= 0 && !c.isNull(i))
				fi.lastModified = c.getLong(i);
			fi.type = cr.getType(uri);
			return fi;
		}
		catch (Exception e)
		{
			Log.w(TAG, "读取Uri文件信息失败：" + uri, e);
			return null;
		}
	}

	/**
	 * 把Uri所指文件的内容复制到指定文件（已存在则覆盖）。
	 *
	 * @return true表示复制成功
	 */
	public static boolean copyFile(Uri from, File to)
	{
		File parent = to.getParentFile();
		if(parent != null && !parent.exists())
			parent.mkdirs();

		// The output stream uses append=false, so an existing target is truncated before copying.
		try(InputStream in = MyApplication.getInstance2().getContentResolver().openInputStream(from);
			OutputStream out = new FileOutputStream(to, false))
		{
			if(in == null)
				return false;
			byte[] buf = new byte[8192];
			int n;
			while((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			return true;
		}
		catch (Exception e)
		{
			Log.w(TAG, "Uri文件复制失败：" + from + " -> " + to, e);
			// Deleting the target on error keeps a failed copy from leaving partial content
			// behind.
			to.delete();
			return false;
		}
	}
}
