/*
 * A manual end-to-end check of the SFTP-backed virtual file system. main configures log4j from
 * log4j/log4j.properties and sends System.out to the root logger. It builds an
 * SFTPResourceProvider from stored credentials, a known_hosts file and a Swing confirmation
 * prompt, and mounts it in a ResourceManager under /SupplierPricing/. It then opens and
 * immediately closes a stream for one named archive, for every file in that directory and for
 * every file one level down. The three public static helpers repeat parts of that walk against any
 * ResourceManager passed in, but main does not call them.
 */
package com.dalmedex.vfs.test;

import com.dalmedex.vfs.ResourceManager;
import com.dalmedex.vfs.credentials.VFSCredentialHandler;
import com.dalmedex.vfs.credentials.wcm.WindowsCredentialManagerHandler;
import com.dalmedex.vfs.exceptions.ResourceNotFoundException;
import com.dalmedex.vfs.exceptions.ResourceRetrievalException;
import com.dalmedex.vfs.file.VirtualDirectory;
import com.dalmedex.vfs.file.VirtualFile;
import com.dalmedex.vfs.handlers.CombinedVFSResourceProviderDuplicateHandler;
import com.dalmedex.vfs.hosts.VFSKnownHosts;
import com.dalmedex.vfs.prompt.VFSPrompt;
import com.dalmedex.vfs.providers.SFTPResourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.dirtt.utilities.LoggingOutputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TestSFTP {
	private static Logger logger = Logger.getLogger(TestSFTP.class);
	
	/**
	 * Name of the Windows environment variable for per-user local application data; the
	 * known_hosts path below is built under it.
	 */
	private static final String LOCAL_APP_DATA = "LOCALAPPDATA";	
	public static void main(String[] args) {

		try {
			try (InputStream log4jProperties = new FileInputStream(new File("log4j", "log4j.properties"))) {
				PropertyConfigurator.configure(log4jProperties);
			}
			// Autoflush is on, so each println reaches the INFO log at once instead of waiting in
			// a buffer.
			System.setOut(new PrintStream(new LoggingOutputStream(Logger.getRootLogger(), Level.INFO), true));
			URI hostLocation = null;
			try {
				hostLocation = new URI("files.supplier.example");
			} catch (URISyntaxException e) {
			}
			VFSCredentialHandler credentials = WindowsCredentialManagerHandler.forAddressPrefix("ICEBox-data-host:");
			// If the variable is unset, getenv returns null and File(String, String) treats a null
			// parent as absent, so the path becomes relative to the working directory.
			String userDirectoryName = System.getenv(LOCAL_APP_DATA);
			File iceBoxAppData = new File(userDirectoryName, "ICE/ICEBox");
			File knownHostsFile = new File(iceBoxAppData, "plugins/Supplier/known_hosts");
			VFSKnownHosts knownHosts = new VFSKnownHosts(knownHostsFile);
			// The prompt is asked to confirm a host that is not yet in known_hosts; it reads the
			// address and key the provider puts in the map under its PROMPT_* ids.
			VFSPrompt prompter = new VFSPrompt() {
				

				@Override
				public Object prompt(Map<String,Object> data) {
					JFrame parent = null;
					// A one-element array lets the Runnable write the answer back, since captured
					// locals must be effectively final. It starts as CANCEL_OPTION, so an
					// interrupted or failed dialog returns cancel.
					final int[] result = {JOptionPane.CANCEL_OPTION};
					final String address = (String)data.get(SFTPResourceProvider.PROMPT_ADDRESS_ID);
					final String key = (String)data.get(SFTPResourceProvider.PROMPT_KEY_ID);
					final String message = "ICEBox is requesting to connect to the unknown host \"" + address
							+ "\". \nIf you have connected to this host before, you should verify this host is still valid. \nPress OK if you have confirmed this is a trusted host.";
					try {
						// invokeAndWait shows the dialog on the Swing event thread and blocks this
						// caller until the user answers.
						SwingUtilities.invokeAndWait(new Runnable() {

							@Override
							public void run() {
								result[0] = JOptionPane.showConfirmDialog(parent, message,
											"Unknown Host", JOptionPane.OK_CANCEL_OPTION);
							}
						});
					} catch (InvocationTargetException | InterruptedException e1) {
						// can't do anything
					}
					return result[0];
				}
			};

			SFTPResourceProvider armstrongSFTPProvider = new SFTPResourceProvider("/", hostLocation, credentials, 5000, 10000, 3000, knownHosts,
					prompter);
			armstrongSFTPProvider.setDebugMode("Test_SFTP", true);
			ResourceManager resourceManager = new ResourceManager(new CombinedVFSResourceProviderDuplicateHandler());
			resourceManager.addProvider("/SupplierPricing/", armstrongSFTPProvider);
			try {
				VirtualFile textFile = resourceManager.getFile("/SupplierPricing/base_pricing_20190926_133405.7z");
				InputStream streamTest = textFile.stream();
				logger.info(textFile.getPath());
				logger.info("Got the stream for " + textFile.getName() + " going to close it");
				// The stream is closed without reading, so this checks only that the remote file
				// can be opened.
				streamTest.close();
				// list files
				VirtualDirectory pricingDirectory =resourceManager.getDirectory("/SupplierPricing/");
				List<VirtualFile> files = pricingDirectory.listFiles();
				logger.info("trying to get the streams for the actual files");
				
				for (VirtualFile f : files) {
					InputStream stream = f.stream();
					logger.info("Got the stream for " + f.getName() + " going to close it");
					logger.info(f.getPath());
					stream.close();
				}
				
				// test the directories inside of the directory
				List<VirtualDirectory> dirs = pricingDirectory.listDirectories();
				for (VirtualDirectory d : dirs) {
					// Each subdirectory is fetched again by its own path, so path lookup is tested
					// as well as the listed object.
					VirtualDirectory newDir = resourceManager.getDirectory(d.getPath());
					List<VirtualFile> filesInThatDir = newDir.listFiles();
					for (VirtualFile f : filesInThatDir) {
						InputStream stream = f.stream();
						logger.info("Got the stream for " + f.getName() + " going to close it");
						logger.info(f.getPath());
						stream.close();
					}
				}
			} catch (ResourceNotFoundException e) {
				// Each failure type is only printed; main then returns normally.
				e.printStackTrace();
			} catch (ResourceRetrievalException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * Opens and closes a stream for each file directly under /SupplierPricing/, like the middle
	 * part of main, but without logging paths.
	 */
	public static void testGettingStreams(ResourceManager resourceManager) {
		try {
			VirtualDirectory pricingDirectory =resourceManager.getDirectory("/SupplierPricing/");
			List<VirtualFile> files = pricingDirectory.listFiles();
			logger.info("trying to get the streams for the actual files");
			for (VirtualFile f : files) {
				InputStream stream = f.stream();
				logger.info("Got the stream for " + f.getName() + " going to close it");
				stream.close();
			}

		} catch (ResourceNotFoundException e) {
			e.printStackTrace();
		} catch (ResourceRetrievalException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves the named archive by path, then logs the name of each file listed in
	 * /SupplierPricing/; no streams are opened.
	 */
	public static void testGettingDirectory(ResourceManager resourceManager) {
		try {
			logger.info("Trying to get base_pricing_20190926_133405.7z directly");
			VirtualFile file = resourceManager
					.getFile("/SupplierPricing/base_pricing_20190926_133405.7z");
			logger.info(file.getName());
			VirtualDirectory pricingDirectory =resourceManager.getDirectory("/SupplierPricing/");
			List<VirtualFile> files = pricingDirectory.listFiles();
			logger.info("Found these files");
			for (VirtualFile f : files) {
				logger.info(f.getName());
			}

		} catch (ResourceNotFoundException e) {
			e.printStackTrace();
		} catch (ResourceRetrievalException e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each listed file, looks it up again through the manager by its reported path, checking
	 * that listed paths resolve. It then logs subdirectory paths without descending into them.
	 */
	public static void testLists(ResourceManager resourceManager) {
		try {
			logger.info("testing ListFiles");
			VirtualDirectory dir =resourceManager.getDirectory("/SupplierPricing/");
			logger.info(dir.getName());
			for (VirtualFile f : dir.listFiles()) {
				logger.info(f.getPath());
				// A path that fails to resolve throws ResourceNotFoundException, which ends the
				// whole loop rather than skipping that file.
				VirtualFile newFile = resourceManager.getFile(f.getPath());
				logger.info("Found file using file path "+  newFile.getName());
			}
			for (VirtualDirectory d : dir.listDirectories()) {
				logger.info(d.getPath());
			}

		} catch (ResourceNotFoundException e) {
			e.printStackTrace();
		} catch (ResourceRetrievalException e) {
			e.printStackTrace();
		}

	}
}
