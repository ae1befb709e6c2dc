package com.dalmedex.vfs.providers;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;

import java.util.List;

/*
 * Defines the interface for ResourceProviders to be used with the VFS Factories
 */
public interface VFSResourceProvider {
	
	/**
	 * Return back a VirtualFile object for the requested file.
	 * @return
	 */
	public VirtualFile getFile(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException;
	
	
	/**
	 * Returns a VirtualDirectory object for the requested directory. If the directory is not present, 
	 * will throw a ResourceNotFound exception.
	 * 
	 * @param relativeVirtualPath
	 * @return
	 * @throws ResourceNotFoundException
	 * @throws ResourceRetrievalException
	 */
	public VirtualDirectory getDirectory(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException;

	
	/**
	 * List files in a VFS directory
	 * 
	 * @param requestedFullPath - full path requested
	 * @param relativeVirtualPath - path relative to the provider's root
	 * 
	 * @return List of virtual files present in requested directory
	 * 
	 * @throws ResourceNotFoundException - if some portion of the path is not found
	 * @throws ResourceRetrievalException - if the path exists but some other problem occurs
	 */
	public List<VirtualFile> listFiles(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException;
	/**
	 * List directories in a VFS directory
	 * @return
	 * @throws ResourceNotFoundException
	 * @throws ResourceRetrievalException
	 */
	public List<VirtualDirectory> listDirectories(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException;
	
	
	/**
	 * For the path provided, return true if it exists.
	 *  
	 * @param virtualPath
	 * @return
	 */
	public boolean exists(String virtualPath);
	
	
	/**
	 * Returns whether you have access to read the file in the virtualPath location
	 * 
	 * 
	 * @return
	 */
	public boolean canRead(String virtualPath);
	
	
	/**
	 * Return just the resource name portion of the provided relative virtual path. If the provided path
	 * is a directory, we'll return back just the directory name without the trailing / 
	 * 
	 * @param relativeVirtualPath
	 * @return
	 */
	public String getName(String relativeVirtualPath);
	
}
