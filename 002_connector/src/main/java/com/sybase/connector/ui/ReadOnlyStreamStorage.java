package com.sybase.connector.ui;

import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input that opens a read-only editor over an arbitrary inputStream.
 * The name/path/uri of this resource is given so it can be shown in the
 * editor.
 */
public class ReadOnlyStreamStorage implements IStorageEditorInput
{
	StreamSourceStorage streamStorage;

	String uri;

	/**
	 * Create a new Read only storage with a given input stream and the given uri.
	 * 
	 * @param stream The stream that will be the source of the storage
	 * @param uri The uri associated with this stream
	 */
	public ReadOnlyStreamStorage(InputStream stream, String uri)
	{
		streamStorage = new StreamSourceStorage(stream, uri);
		this.uri = uri;
	}

	/*
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter)
	{
		if (adapter.equals(getClass()))
		{
			return this;
		}

		return null;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#exists()
	 */
	public boolean exists()
	{
		return false;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#getName()
	 */
	public String getName()
	{
		return uri;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable()
	{
		return null;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#getToolTipText()
	 */
	public String getToolTipText()
	{
		return uri;
	}

	/*
	 * @see org.eclipse.ui.IStorageEditorInput#getStorage()
	 */
	public IStorage getStorage()
	{
		return streamStorage;
	}

	/**
	 * Basic IStorage source that uses an inputStream as the datasource
	 */
	class StreamSourceStorage implements IStorage
	{
		InputStream source;

		String uri;

		boolean accessed = false;

		public StreamSourceStorage(InputStream source, String uri)
		{
			this.source = source;
			this.uri = uri;
		}

		/*
		 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
		 */
		public Object getAdapter(Class adapter)
		{
			if (adapter.equals(getClass()))
			{
				return this;
			}

			return null;
		}

		/*
		 * @see org.eclipse.core.resources.IStorage#getContents()
		 */
		public InputStream getContents()
		{
			// only allow stream source to be read once
			if (!accessed)
			{
				accessed = true;
				return source;
			}
			return null;
		}

		/*
		 * @see org.eclipse.core.resources.IStorage#getFullPath()
		 */
		public IPath getFullPath()
		{
			return new Path(uri);
		}

		/*
		 * @see org.eclipse.core.resources.IStorage#getName()
		 */
		public String getName()
		{
			return uri;
		}

		/*
		 * @see org.eclipse.core.resources.IStorage#isReadOnly()
		 */
		public boolean isReadOnly()
		{
			return true;
		}
	}
}
