package com.dalmedex.vfs.providers;

import com.dalmedex.vfs.credentials.MissingCredentialException;
import com.dalmedex.vfs.credentials.VFSCredentialHandler;
import com.dalmedex.vfs.credentials.VFSCredentials;
import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.file.sftp.SFTPVirtualDirectory;
import com.dalmedex.vfs.file.sftp.SFTPVirtualFile;
import com.dalmedex.vfs.hosts.VFSHostKey;
import com.dalmedex.vfs.hosts.VFSKnownHosts;
import com.dalmedex.vfs.prompt.VFSPrompt;
import com.dalmedex.vfs.util.VFSUtilities;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;

/*
 * Provides access to the contents of a resource stored in an SFTP site
 */
public class SFTPResourceProvider implements VFSResourceProvider {
	private static final int DEFAULT_SFTP_PORT = 22;
	private static final Logger logger = Logger.getLogger(SFTPResourceProvider.class);
	private URI resourceUri;
	private VFSCredentialHandler credentialHandler;
	private int connectTimeout = 6000;
	private long idleTimeout = 1000 * 60 * 5;
	private long idleUpdateFrequency = 1000 * 3;
	private SFTPSession session = null;
	private String serverPathToMount; 
	private VFSKnownHosts knownHosts = null;
	private VFSPrompt unknownHostPrompt = null;
	private boolean debugMode = false;
	private String providerName = null;
	private boolean userRejectedHost = false;
	private boolean userAcceptedHost = false;

	public static final String PROMPT_ADDRESS_ID = "PromptAddress";
	public static final String PROMPT_KEY_ID = "PromptKey";

	/**
	 * Constructor
	 * 
	 * @param serverPathToMount - The directory on the sftp server to mount. Must start with a /.
	 * 
	 * @param resourceUri - The URI to identify the host on the SFTP server. Format can be:
	 * 		sftp://{host}:{port}, where port is optional and if not specified will identify the standard port.
	 * 
	 * @param credentialHandler
	 * @param connectTimeout
	 * @param idleTimeout
	 * @param idleUpdateFrequency
	 * @param knownHosts
	 * @param unknownHostPrompt
	 */
	public SFTPResourceProvider(String serverPathToMount, 
			                    URI resourceUri, 
			                    VFSCredentialHandler credentialHandler, 
			                    int connectTimeout, 
			                    int idleTimeout, 
			                    int idleUpdateFrequency,
			                    VFSKnownHosts knownHosts,
			                    VFSPrompt unknownHostPrompt) {
		
		if (serverPathToMount == null || !serverPathToMount.startsWith("/")) {
			throw new IllegalStateException("Must provide a valid directory path to mount on the SFTP server starting with a /");
		}
		if(!serverPathToMount.endsWith("/")) {
			serverPathToMount += "/";
		}
		this.serverPathToMount = serverPathToMount;
		this.resourceUri = resourceUri;
		this.credentialHandler = credentialHandler;
		this.connectTimeout = connectTimeout;
		this.idleTimeout = idleTimeout;
		this.idleUpdateFrequency = idleUpdateFrequency;
		this.knownHosts = knownHosts;
		this.unknownHostPrompt = unknownHostPrompt;
		
		if(knownHosts == null) {
			logger.warn("SFTPProvider for " + serverPathToMount + " registered to connect to " + resourceUri + " without checking for known hosts. Won't be able to guarantee a secure connection.");
		}
	}
	
	
	/**
	 * Turn on or off additional log statements for the provider. When debug mode is true, we'll print any messages about the provider to the info log.
	 * @param providerName - name of the provider - used in the log messages
	 * @param debugMode - whether to turn on debug mode
	 */
	public void setDebugMode(String providerName, boolean debugMode){
		this.debugMode = debugMode;
		this.providerName = providerName;
	}
	
	/** 
	 * If we have a current valid SFTP session associated with this provider, return that session. Otherwise create a new SFTP session (overwriting any old session)
	 * 
	 */
	protected SFTPSession getCurrentSession(String requestedFullPath, String relativeVirtualPath) throws JSchException, ResourceRetrievalException{
		
		if(session == null || (!session.stillConnected())) {
			// If there isn't a valid/current connection, create a new one and save it
			session = createNewSession(requestedFullPath, relativeVirtualPath);
		} 
		return session;
	}
	

	/*
	 * Connects the current provider to the Host:Port specified in the URI. Uses the provided connection variables (timeouts, etc.) and provided credential
	 * handler to manage session creation
	 * 
	 */
	protected SFTPSession createNewSession(String requestedFullPath, String relativeVirtualPath) throws JSchException, ResourceRetrievalException{
		if(userRejectedHost) throw new ResourceRetrievalException("Not going to connect to SFTP for path " + requestedFullPath ,"User rejected unknown host " + resourceUri);
		closeSession();
		if(debugMode){ logger.info("Creating new SFTP connection in SFTP provider " + this.providerName); }
		
		JSch jsch = new JSch();
		Session jschSession = null;
		
		// Get login credentials
		VFSCredentials credentials = null;
		String userName = "";
		String password = null;
		
		if(credentialHandler != null) {
			try {
				credentials = credentialHandler.getCredentials(Collections.emptyMap());
			} catch (MissingCredentialException e) { throw new ResourceRetrievalException(relativeVirtualPath, e); }
		} 
		if (credentials != null){
			userName = credentials.getUserName();
			password = credentials.getPassword();
		} 

		String host = getHost();
		int port = getPort();
		jschSession = jsch.getSession(userName, host, port);

		if (knownHosts == null) {
			SFTPSession session = connect(password, jschSession, null);
			Thread thread = new Thread(session);
			thread.start();
			
			return session;
		} else {
			try {
				VFSHostKey vfsHostKey = knownHosts.getKey(host);
				if (vfsHostKey == null) {
					return connectWithPrompt(password, jschSession, host, null); 
				} else {
					try {
						SFTPSession session = connect(password, jschSession, vfsHostKey);
						Thread thread = new Thread(session);
						thread.start();
						
						return session;
					} catch (JSchException jsche) {
						if(isHostKeyFail(jsche)) {
							// Wrong Key! Ask again, even if the user accepted this host earlier
							jschSession.disconnect();
							userAcceptedHost = false;
							jschSession = jsch.getSession(userName, host, port);
							return connectWithPrompt(password, jschSession, host, null); 
						} else {
							// another exception we don't know how to handle
							throw jsche;
						}
					}
				}
			} catch(IOException e) {
				logger.error("Error reading SFTPProvider " + requestedFullPath + " knownHosts file. Going to fail connection.",e);
				throw new ResourceRetrievalException("Could not connect to SFTP for path " + requestedFullPath ,"Error reading known hosts file");
			}
		}
	}
	
	public boolean isHostKeyFail(JSchException jsche) {
		return  jsche.getMessage().contains("HostKey");
	}
	
	public SFTPSession connectWithPrompt(String password, Session jschSession, String address, String currentKey)
			throws ResourceRetrievalException, JSchException {
		// 0 means the user accepted the host
		int promptResult = 0;

		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put(PROMPT_ADDRESS_ID, address);
		dataMap.put(PROMPT_KEY_ID, currentKey);
		if(!userAcceptedHost){
			promptResult = (Integer) unknownHostPrompt.prompt(dataMap);
		}

		if (promptResult == 0) {
			userAcceptedHost = true;
			SFTPSession session = connect(password, jschSession, null);
			HostKey hostKey = jschSession.getHostKey();
			
			
			try {
				VFSHostKey newKey = new VFSHostKey(hostKey.getHost(), hostKey.getType(), hostKey.getKey());
				knownHosts.putKey(newKey);
				
				Thread thread = new Thread(session);
				thread.start();
				
				return session;
			} catch (IOException ioe) {
				session.close();
				throw new ResourceRetrievalException(
						"Error writing to known hosts files. Closing connection to SFTP for host "
								+ getHost(), ioe);
			}
		} else {
			userRejectedHost = true;
			throw new ResourceRetrievalException("Not going to connect to SFTP for host " + getHost() ,"User rejected unknown host " + resourceUri);
		}
	}
	
	public SFTPSession connect(String password, Session jschSession, VFSHostKey vfsHostKey) throws JSchException {

		if (vfsHostKey == null) {
			// ignore host key
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "no");
			jschSession.setConfig(config);
		} else {
			byte[] key = Base64.getDecoder().decode(vfsHostKey.getKey());
			HostKey hostKey = new HostKey(getHost(), key);
			jschSession.getHostKeyRepository().add(hostKey, null);
		}
		
		if(password != null) {
			jschSession.setPassword(password);
		}
		
		jschSession.connect(connectTimeout);
		ChannelSftp sftpChannel;
		try {
			sftpChannel = (ChannelSftp) jschSession.openChannel("sftp");
			sftpChannel.connect();
		} catch (JSchException e) {
			jschSession.disconnect();
			throw e;
		}
		
		session = new SFTPSession(jschSession, sftpChannel, idleTimeout, idleUpdateFrequency);
		
		return session;
	}
	
	
	/**
	 * Gets the host portion of the URI associated with this provider
	 * @return - hostname from the URI without the port information, or the URI path if it has no host
	 */
	protected String getHost() {
		String host = resourceUri.getHost();
		if (host == null) {
			host = resourceUri.getPath();
		}
		return host;
	}
	
	
	/**
	 * Gets port from URI associated with this provider
	 * @return - port specified in the URI or default sftp port of 22 if not specified
	 */
	protected int getPort() {
		int port = resourceUri.getPort();
		if (port < 0) {
			port = DEFAULT_SFTP_PORT;
		}
		return port;
	}

	/**
	 * If we have a current connection, close it and flush it
	 */
	protected void closeSession() {
		if(session != null) {
			session.close();
		}
		session = null;
	}
		
	
	
	/**
	 * Return back a VirtualFile object for the file (resource) represented by requestedFullPath. Throws a
	 * ResourceNotFoundException if the file isn't listed in its parent directory on the remote SFTP server.
	 * 
	 */
	@Override
	public VirtualFile getFile(String requestedFullPath, String relativeVirtualPath) throws ResourceRetrievalException, ResourceNotFoundException {
		try {
			SFTPSession session = getCurrentSession(requestedFullPath, relativeVirtualPath);
			return session.getFile(requestedFullPath, relativeVirtualPath, getServerMountedPath() + relativeVirtualPath);
		} catch (JSchException e) {
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch (SftpException e) { 
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch(ResourceNotFoundException rnfe) {
			throw rnfe; 
		}
	}
	
	
	/**
	 * Build a virtual directory representation from a directory stored in SFTP and return it.
	 */
	@Override
	public VirtualDirectory getDirectory(String requestedFullPath, String relativeVirtualPath) throws ResourceRetrievalException, ResourceNotFoundException {
		try {
			SFTPSession session = getCurrentSession(requestedFullPath, relativeVirtualPath);
			session.resetTimeout();
			return session.getDirectory(requestedFullPath, relativeVirtualPath, getServerMountedPath() + relativeVirtualPath);
		} catch (JSchException e) {
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch (SftpException e) { 
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch(ResourceNotFoundException rnfe) {
			throw rnfe; 
		}
	}

	/**
	 * Open a stream to read the provided file from the SFTP server.
	 */
	public InputStream getResourceStream(String requestedFullPath, String relativeVirtualPath, String sftpFilename) throws ResourceRetrievalException, ResourceNotFoundException {
		try{
			SFTPSession session = getCurrentSession(requestedFullPath, relativeVirtualPath);
			session.resetTimeout();
			return session.getStream(requestedFullPath, relativeVirtualPath, sftpFilename);
		} catch (JSchException e){
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch (SftpException e) { 
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch(ResourceNotFoundException e) {
			throw e; 
		}
	}

	/**
	 * Obtain a list of VirtualFile objects for all the files (non-directories)
	 * present in the directory represented by the provided virtualPath in the 
	 * SFTP server. 
	 */
	@Override
	public List<VirtualFile> listFiles(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException {
		try {
			SFTPSession session = getCurrentSession(requestedFullPath, relativeVirtualPath);
			session.resetTimeout();
			return session.listFiles(requestedFullPath, relativeVirtualPath, getServerMountedPath() + relativeVirtualPath);
		} catch (JSchException e) {
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch (SftpException e) { 
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch(ResourceNotFoundException rnfe) {
			throw rnfe; 
		} 
	}
	
	
	
	/**
	 * Obtain a list of VirtualDirectory objects for all the subdirectories
	 * present in the directory represented by the provided virtualPath in the 
	 * SFTP server. 
	 */
	@Override
	public List<VirtualDirectory> listDirectories(String requestedFullPath, String relativeVirtualPath) throws ResourceNotFoundException, ResourceRetrievalException {
		
		try {
			SFTPSession session = getCurrentSession(requestedFullPath, relativeVirtualPath);
			session.resetTimeout();
			return session.listDirectories(requestedFullPath, relativeVirtualPath, getServerMountedPath() + relativeVirtualPath);
		} catch (JSchException e) {
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch (SftpException e) { 
			throw new ResourceRetrievalException(requestedFullPath,e);
		} catch(ResourceNotFoundException rnfe) {
			throw rnfe; 
		} 
	}


	/**
	 * Not Used
	 */
	@Override
	public boolean exists(String relativeVirtualPath) {
		return false;
	}
	
	
	/**
	 * Not Used
	 */
	@Override
	public boolean canRead(String relativeVirtualPath) {
		return false;
	}

	/**
	 * Not Used
	 */
	@Override
	public String getName(String relativeVirtualPath) {
		return null;
	}

	
	/**
	 * Represents a single active SFTP session. Runs as a thread that waits for an idle connection timeout
	 */
	private class SFTPSession implements Runnable {
		
		private Session runningSession = null;
		private ChannelSftp sftpChannel = null;
		private boolean stop = false;
		private long timeout = 1000 * 60 * 5;
		private long updateFrequency = 1000 * 3;
		private long lastUpdate = -1;
		private Lock lock = new ReentrantLock();
		
		/**
		 * Constructor 
		 */
		public SFTPSession(Session runningSession, ChannelSftp sftpChannel, long timeout, long updateFrequency) {
			this.runningSession = runningSession;
			this.timeout = timeout;
			this.updateFrequency = updateFrequency;
			this.sftpChannel = sftpChannel;
		
		}
		
		/**
		 * Open a stream to the provided file on the SFTP server.
		 * 
		 * @return
		 * @throws SftpException
		 */
		protected InputStream getStream(String requestedFullPath, String relativeVirtualPath, String sftpFilename) throws SftpException, ResourceNotFoundException, ResourceRetrievalException{
			try {
				lock.lock();
				if (runningSession != null && runningSession.isConnected() && sftpChannel != null && sftpChannel.isConnected()) {
					try {
						return sftpChannel.get(sftpFilename);
					} catch (SftpException e) {
						throw new ResourceRetrievalException(relativeVirtualPath,e);
					}
				} else {
					throw new ResourceNotFoundException(relativeVirtualPath);
				}
			} finally {
				resetTimeout();
				lock.unlock();
			}
		}

		/**
		 * Query the server to determine if realServerPath points to a valid file (resource). If it does, then a VirtualFile object for it will be returned
		 * otherwise we'll throw a ResourceNotFoundException
		 * 
		 * @param realServerPath 
		 * @return
		 * @throws SftpException
		 */
		protected VirtualFile getFile(String fullRequestedPath, String relativeVirtualPath, String realServerPath) throws SftpException, ResourceNotFoundException, ResourceRetrievalException {
			try {
				lock.lock();
				if (runningSession != null && runningSession.isConnected() && sftpChannel != null && sftpChannel.isConnected() ) {
					try {
						String parentServerPath = realServerPath.substring(0, realServerPath.lastIndexOf("/") + 1);
						Vector directoryListing = sftpChannel.ls(parentServerPath);
						if(directoryListing != null) {
							// Check the children of the parent directory to see if any of them are the file we're trying to reference
							for (Object o : directoryListing) {
								ChannelSftp.LsEntry ent = (ChannelSftp.LsEntry) o;
								String filename = ent.getFilename();
				
								// If we find a child that matches the last segment of the server path then this is a file
								if (realServerPath.substring(parentServerPath.length()).equals(filename)) {									
									return new SFTPVirtualFile(fullRequestedPath, relativeVirtualPath, VFSUtilities.joinPaths(parentServerPath, filename), SFTPResourceProvider.this);
								}
							}
						}
					} catch (SftpException e) {
						throw new ResourceRetrievalException(fullRequestedPath,e);
					}
				} else {
					throw new ResourceRetrievalException(fullRequestedPath, " Valid connection was created but didn't stay connected");
				}
				throw new ResourceNotFoundException(fullRequestedPath);
			} finally {
				resetTimeout();
				lock.unlock();
			}
		}
		
		/**
		 * List all the files in the provided directory on the SFTP server. 
		 * 
		 * @param serverPath 
		 * @return
		 * @throws SftpException
		 */
		public List<VirtualFile> listFiles(String requestedFullPathOfDirectory, String relativeVirtualPath, String serverPath) throws SftpException, ResourceNotFoundException, ResourceRetrievalException{
			try{
			lock.lock();
			if (runningSession == null || !runningSession.isConnected() || sftpChannel == null || !sftpChannel.isConnected()) {
				throw new ResourceRetrievalException(requestedFullPathOfDirectory, " Valid connection was created but didn't stay connected");
			} else {
				try {
					Vector directoryFileListing = sftpChannel.ls(serverPath);
					if(directoryFileListing != null){
						List<VirtualFile> virtualFiles = new ArrayList<VirtualFile>();
						for(Object o : directoryFileListing){
							ChannelSftp.LsEntry ent = (ChannelSftp.LsEntry) o;
							SftpATTRS attributes = ent.getAttrs();
							if(!attributes.isDir()){
								String fileFileName = ent.getFilename();
								VirtualFile vf = new SFTPVirtualFile(VFSUtilities.joinPaths(requestedFullPathOfDirectory, fileFileName), VFSUtilities.joinPaths(relativeVirtualPath, fileFileName), VFSUtilities.joinPaths(serverPath, fileFileName), SFTPResourceProvider.this);
								virtualFiles.add(vf);
							}
						}
						return virtualFiles;
					} else {
						throw new ResourceNotFoundException(requestedFullPathOfDirectory);
					}
				} catch (SftpException e){
					throw new ResourceRetrievalException(requestedFullPathOfDirectory, e);
				}
			}
			} finally {
				resetTimeout();
				lock.unlock();
			}
			
		}
		
		public List<VirtualDirectory> listDirectories(String requestedFullPathOfDirectory, String relativeVirtualPath, String serverPath) throws SftpException, ResourceNotFoundException, ResourceRetrievalException{
			
			try {
				lock.lock();
				if (runningSession == null || !runningSession.isConnected() || sftpChannel == null || !sftpChannel.isConnected()) {
					throw new ResourceRetrievalException(requestedFullPathOfDirectory, " Valid connection was created but didn't stay connected");
				} else {
					try {
						Vector directoryListing = sftpChannel.ls(serverPath);
						if(directoryListing != null) {
							
							List<VirtualDirectory> virtualDirectories = new ArrayList<VirtualDirectory>();
							for (Object o : directoryListing) {
								ChannelSftp.LsEntry ent = (ChannelSftp.LsEntry) o;
								SftpATTRS attributes = ent.getAttrs();
								if(attributes.isDir()){
									String sftpFileName = ent.getFilename();
									// Skip the "." and ".." entries
									if(!sftpFileName.equals(".") && !sftpFileName.equals("..")){
										if(!sftpFileName.endsWith("/")){
											sftpFileName = sftpFileName + "/";
										}
										SFTPVirtualDirectory virtualDirectory = new SFTPVirtualDirectory(VFSUtilities.joinPaths(requestedFullPathOfDirectory, sftpFileName),
																								VFSUtilities.joinPaths(relativeVirtualPath, sftpFileName),
																								SFTPResourceProvider.this, sftpFileName);
										virtualDirectories.add(virtualDirectory);
									}
								}
							}
							return virtualDirectories;
						} else {
							throw new ResourceNotFoundException(requestedFullPathOfDirectory);
						}
					} catch (SftpException e){
						throw new ResourceRetrievalException(requestedFullPathOfDirectory, e);
					}
				}
			} finally {
				resetTimeout();
				lock.unlock();
			}		
		}
		
		protected VirtualDirectory getDirectory(String requestedPath, String relativeVirtualPath, String realServerPath) throws SftpException, ResourceNotFoundException, ResourceRetrievalException {
			try {
				lock.lock();
				if (runningSession != null && runningSession.isConnected() && sftpChannel != null && sftpChannel.isConnected() ) {
					try {
						Vector directoryListing = sftpChannel.ls(realServerPath);
						if(directoryListing != null) {
							return new SFTPVirtualDirectory(requestedPath, relativeVirtualPath, SFTPResourceProvider.this, realServerPath);
						} else {
							throw new ResourceNotFoundException(VFSUtilities.joinPaths(requestedPath, relativeVirtualPath));
						}
					} catch (SftpException e) {
						throw new ResourceRetrievalException(requestedPath,e);
					}
				} else {
					throw new ResourceRetrievalException(requestedPath, " Valid connection was created but didn't stay connected");
				}
				
			}
			finally {
				resetTimeout();
				lock.unlock();
			}
		}
		
		
		/**
		 * Whether the underlying SSH session is still connected
		 */
		protected boolean stillConnected() {
			if (runningSession == null || !runningSession.isConnected()) {
				return false;
			} else {
				return true;
			}
		}
		
		/**
		 * Periodically checks lastUpdate and closes the connection once it has been idle for longer than the timeout
		 */
		@Override
		public void run() {
			
			lastUpdate = System.currentTimeMillis();
			while(!stop) {
				try {
					Thread.sleep(updateFrequency);
					long currentTime = System.currentTimeMillis();
					try {
						lock.lock();
						if(debugMode){
							logger.info("Testing idle connection timeout for SFTP provider " + providerName);
						}
						if (currentTime - lastUpdate >= timeout) {
							if(debugMode){
								logger.info("Closing idle SFTP connection in SFTPResourceProvider" + providerName + ". Went idle for " + Long.toString((currentTime-lastUpdate)));
							} else { 
								logger.info("Closing idle SFTP connection in SFTPResourceProvider. Went idle for " + Long.toString((currentTime-lastUpdate)));
							}
							close();
						}
					} finally {
						lock.unlock();
					}
				} catch(InterruptedException e) {
					close();
				}	
			}
		}
		
		
		/*
		 * Close any open connections and flush them all as well
		 */
		protected void close() {
			try{
				lock.lock();
				stop = true;
				if(debugMode){
					logger.info("Closing SFTP provider connections for provider " + providerName);
				}
				if(sftpChannel != null) {
					sftpChannel.disconnect();
				}
				if(runningSession != null) {
					runningSession.disconnect();
				}
				this.runningSession = null;
				this.sftpChannel = null;
			} finally {
				lock.unlock();
			}
			
		}
		
		/*
		 * Indicate the most recent activity on this connection
		 */
		protected void resetTimeout() {
			try {
				lock.lock();
				lastUpdate = System.currentTimeMillis();
			} finally {
				lock.unlock();
			}
		}
		
	}

	
	public String removeStartingSlash(String pathToClean)
	{
		String cleanPath = pathToClean;
		if (cleanPath.startsWith("/"))
		{
			cleanPath = cleanPath.substring(1);
		}
		return cleanPath;
	}

	public void resetUserRejection() {
		userAcceptedHost = false;
		userRejectedHost = false;
	}


	public String getServerMountedPath() {
		return this.serverPathToMount;
	}
}
