package com.dalmedex.vfs.providers;

import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.CombinedVirtualDirectory;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The CombinedVFSResourceProvider class will pull in multiple providers and present them as a single
 * place to gather files/directories.  The Mapping for each will be set up as such: Each provider track 
 * a relative path to some mounted root path.  These paths depending on the place in the provider series will
 * be tested for existence.   The first provider that successfully retrieves a path supplies the result.
 * This manner of selecting providers will produce results that are consistent to 'replacing files'.
 * 
 *  <p>
 *  The Default Behavior is to take in the first provider, but other providers can be inserted into the 
 *  provider sequence by inserting at a different location.
 *  
 *
 */
public class CombinedVFSResourceProvider implements VFSResourceProvider {

	
	/**
	 * Order is priority: index 0 is asked first. Because insert adds at the front, the
	 * constructor's provider ends up last.
	 */
	private List<VFSResourceProvider> providerSeries = new ArrayList<VFSResourceProvider>();
	
	/**
	 * The first provider is used to start.
	 * 
	 * @param baseProvider
	 */
	public CombinedVFSResourceProvider(VFSResourceProvider baseProvider) {
		providerSeries.add(baseProvider);
	}
	
	@Override
	public VirtualFile getFile(String requestedPath, String relativeVirtualPath)
			throws ResourceNotFoundException, ResourceRetrievalException {

		// Keeps only the latest retrieval failure. Not-found errors are dropped so later providers
		// still get a chance.
		ResourceRetrievalException retrevialException = null;
		
		for( VFSResourceProvider provider : providerSeries ) {
			
			try {
				// The first provider that answers wins, even if a later provider also holds the
				// same path.
				return provider.getFile(requestedPath,relativeVirtualPath);
			}
			catch (ResourceNotFoundException e) {
				// Ignore this error
			}
			catch (ResourceRetrievalException rre) {
				// If the resource was not located in the Provider,
				// that it failed for some other reason is not the same error.
				retrevialException = rre; 
			}
		}
		
		// There is something wrong in the provider rutine 
		if( retrevialException != null ) {
			// A retrieval failure outranks not-found, so a broken provider is reported instead of
			// being hidden as a missing resource.
			throw retrevialException;
		}
		
		// There is no resource that can be provided
		throw new ResourceNotFoundException(requestedPath + relativeVirtualPath);
	}

	@Override
	public VirtualDirectory getDirectory(String requestedPath,
			String relativeVirtualPath) throws ResourceNotFoundException,
			ResourceRetrievalException {

		ResourceRetrievalException retrevialException = null;
		
		for( VFSResourceProvider provider : providerSeries ) {
			
			try {
				VirtualDirectory directory = provider.getDirectory(requestedPath,relativeVirtualPath);				
								
				return new CombinedVirtualDirectory(requestedPath, relativeVirtualPath, this, directory);
			}
			catch (ResourceNotFoundException e) {
				// Ignore this error
			}
			catch (ResourceRetrievalException rre) {
				// If the resource was not located in the Provider,
				// that it failed for some other reason is not the same error.
				retrevialException = rre; 
			}
		}		
		
		// There is something wrong in the provider rutine. 
		if( retrevialException != null ) {
			throw retrevialException;
		}
	
		// There is no resource that can be provided
		throw new ResourceNotFoundException(requestedPath + relativeVirtualPath);
	}

	/**
	 * The Provider will be added to the series.   The series
	 * will try to retrieve results first at the top index.
	 * 
	 * @param baseProvider
	 */
	public void insert(VFSResourceProvider baseProvider) {
		// The newest provider shadows all earlier ones for getFile and getDirectory.
		providerSeries.add(0,baseProvider);
	}
	
	@Override
	public boolean exists(String relativeVirtualPath) {
		for( VFSResourceProvider provider : providerSeries ) {

			// True if any provider has the path, whatever its position in the series.
			if( provider.exists(relativeVirtualPath ) ) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public List<VirtualFile> listFiles(String requestedFullPath,
			String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException {

		// Unlike getFile, listings merge the results of every provider. Entries with the same name
		// from several providers are all kept.
		ResourceNotFoundException rnfe = null;
		ResourceRetrievalException rre = null;
		
		List<VirtualFile> files = new ArrayList<VirtualFile>();
		
		for( VFSResourceProvider p : providerSeries ) {
			
			try {
				files.addAll(p.listFiles(requestedFullPath, relativeVirtualPath));
			} catch (ResourceNotFoundException e) {
				rnfe = e;
			} catch (ResourceRetrievalException e) {
				rre = e;
			}
		}
		
		// Errors surface only when nothing was listed, so one successful provider hides the
		// failures of the others. A retrieval failure is thrown in preference to not-found.
		if( files.isEmpty() && ( rnfe != null || rre != null ) ) {
			
			if( rre != null ) {
				throw rre;
			}
			
			throw rnfe;
		}
		
		return files;
	}

	@Override
	public List<VirtualDirectory> listDirectories(String requestedFullPath,
			String relativeVirtualPath)
			throws ResourceNotFoundException, ResourceRetrievalException {
		
		ResourceNotFoundException rnfe = null;
		ResourceRetrievalException rre = null;
		
		List<VirtualDirectory> dirs = new ArrayList<VirtualDirectory>();
		
		for( VFSResourceProvider p : providerSeries ) {
			
			try {
				dirs.addAll(p.listDirectories(requestedFullPath, relativeVirtualPath));
			} catch (ResourceNotFoundException e) {
				rnfe = e;
			} catch (ResourceRetrievalException e) {
				rre = e;
			}
		}
		
		// Same rule as listFiles: errors surface only for an empty result, with retrieval failures
		// preferred.
		if( dirs.isEmpty() && ( rnfe != null || rre != null ) ) {
			
			if( rre != null ) {
				throw rre;
			}
			
			throw rnfe;
		}
		
		return dirs;
	}

	@Override
	public boolean canRead(String relativeVirtualPath) {
		for( VFSResourceProvider provider : providerSeries ) {

			if( provider.canRead(relativeVirtualPath ) ) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public String getName(String relativeVirtualPath) {
		
		for( VFSResourceProvider provider : providerSeries ) {
			// Only the first provider is asked, whether or not the path exists there.
			return provider.getName(relativeVirtualPath);
		}
		
		return "";
	}
}
