/*
 * Maps virtual paths onto a directory of the local file system by resolving each relative virtual
 * path against the mounted root with new File(root, path). Lookups check only that the resolved
 * path exists and throw ResourceNotFoundException otherwise. Found entries become LocalVirtualFile
 * or LocalVirtualDirectory objects carrying the requested path, this provider, the root and the
 * relative path. The listing methods scan one directory level and build each child's paths from
 * the parent's.
 */
package com.dalmedex.vfs.providers;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.LocalVirtualDirectory;
import com.dalmedex.vfs.file.LocalVirtualFile;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.util.VFSUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * LOCAL FILESYSTEM VIRTUAL RESOURCE.
 * 
 *
 */
public class LocalFileResourceProvider implements VFSResourceProvider {

	/**
	 * Root that every relative virtual path is resolved against; set once by the constructor.
	 */
	private File mountedPath;
	
	public LocalFileResourceProvider( File mountedPath ) {
		this.mountedPath = mountedPath;
	}
	
	public InputStream getResourceAsStream(String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException {

		File f = new File( mountedPath,relativeVirtualPath );
		
		// A missing file is reported as not found, kept apart from an open failure, which becomes
		// a ResourceRetrievalException wrapping the IOException.
		if( f.exists() == false ) {
			throw new ResourceNotFoundException("The file " + f.getPath() + " does not exist" );
		}
		
		try {
			return new FileInputStream( new File( mountedPath,relativeVirtualPath ) );
		} catch (IOException ioe) {
			throw new ResourceRetrievalException(f.getPath(),ioe);
		}
	}

	@Override
	public VirtualFile getFile(String requestedPath, String relativeVirtualPath)
			throws ResourceNotFoundException {

		File f = new File( mountedPath,relativeVirtualPath );
		
		// Only existence is tested and nothing is opened here, so the only failure this method
		// reports is ResourceNotFoundException with the resolved path.
		if( f.exists() == false ) {
			throw new ResourceNotFoundException(f.getPath());
		}
		
		return new LocalVirtualFile(requestedPath,this, mountedPath, relativeVirtualPath);
	}
	
	
	@Override
	public String toString() {
		return "LocalFileResourceProvider - " + mountedPath.getAbsolutePath();  
	}

	@Override
	public VirtualDirectory getDirectory(String requestedPath,
			String relativeVirtualPath) throws ResourceNotFoundException,
			ResourceRetrievalException {
		
		File f = new File( mountedPath,relativeVirtualPath );
		
		if( f.exists() == false ) {
			throw new ResourceNotFoundException("The directory " + f.getPath() + " does not exist");
		}
				
		return new LocalVirtualDirectory(requestedPath,this, mountedPath, relativeVirtualPath);
	}

	@Override
	public boolean exists(String relativeVirtualPath) {
		return new File(mountedPath,relativeVirtualPath).exists();
	}

	@Override
	public List<VirtualFile> listFiles(String requestedFullPath,
			String relativeVirtualPath) {
		
		List<VirtualFile> files = new ArrayList<VirtualFile>();
		
		File rootDir = new File(mountedPath,relativeVirtualPath);
		
		// File.listFiles returns null when the path is not a directory or cannot be read, and the
		// method then returns an empty list instead of throwing.
		File[] listedFiles = rootDir.listFiles();
		
		if( listedFiles != null ) {
			for( File file : listedFiles ) {
				
				// Subdirectories and other non-regular entries are skipped; listDirectories
				// collects the directories.
				if( file.isFile() == false ) { continue; }
				
				// The relative path is built by plain concatenation, so relativeVirtualPath must
				// end with a separator: "docs/" + "a.txt" gives "docs/a.txt". The requested path
				// is the listed directory's requestedFullPath joined with the name.
				files.add( new LocalVirtualFile(VFSUtilities.joinPaths(requestedFullPath, file.getName()),this,mountedPath,relativeVirtualPath + file.getName()) );
			}
		}
		
		return files;
	}

	@Override
	public List<VirtualDirectory> listDirectories(String requestedFullPath,
			String relativeVirtualPath) {
		
		List<VirtualDirectory> dirs = new ArrayList<VirtualDirectory>();
		
		File rootDir = new File(mountedPath,relativeVirtualPath);
		
		File[] files =  rootDir.listFiles();
			
		if( files != null ) {
			for( File file : files ) {
				
				if( file.isDirectory() == false ) { continue; }
				
				// Same concatenation rule as listFiles: relativeVirtualPath needs a trailing
				// separator, so a listed directory's paths end with one.
				dirs.add( new LocalVirtualDirectory(VFSUtilities.joinPaths(requestedFullPath, file.getName() + "/"),this,mountedPath,relativeVirtualPath + file.getName() + "/" ) );
			}
		}
		
		return dirs;
	}

	@Override
	public boolean canRead(String relativeVirtualPath) {
		// File.canRead is also false for a path that does not exist.
		return new File(mountedPath,relativeVirtualPath).canRead();
	}

	@Override
	public String getName(String relativeVirtualPath) {
		// Gives the last segment of the resolved path, for example "a.txt" for "docs/a.txt".
		return new File(mountedPath,relativeVirtualPath).getName();
	}
}
