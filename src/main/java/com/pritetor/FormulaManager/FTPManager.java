/*
 * Uploads the three shared data files to an FTP server with Apache Commons Net, reading each from
 * the local data folder and storing it under the same name in the remote folder from the
 * configuration. writeFiles connects, logs in, sets passive binary mode, changes folder, then
 * stores the files in order. A refused step throws an IOException that is logged and ends the run.
 * The connection is dropped in finally if it is still open.
 */
package com.pritetor.FormulaManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Sends the shared data files to the server, from which File > Update downloads them again.
 */
class FTPManager {
	
	/**
	 * This is the upload order; a refused store ends the loop, so the files after it are not sent.
	 */
	private static final String[] FILES = {"vendors.data", "components.data", "formulas.data"};
	
	private final String host;
	private final int port;
	private final String username;
	private final String password;
	
	public FTPManager(String host, int port, String username, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
	}
	
	public void writeFiles() {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(host, port);
			if (!ftp.login(username, password))
				throw new IOException("FTP login refused: " + ftp.getReplyString());
			// Passive mode has the client open the data connections, and binary type sends the
			// files byte for byte, where ASCII type could change line endings.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (!ftp.changeWorkingDirectory(Main.conf.getProperty("data-URL")))
				throw new IOException("FTP folder refused: " + ftp.getReplyString());
			for (String file : FILES) {
				// The parts are joined with no separator, so baseDir and data-path must already
				// end in one.
				InputStream in = new FileInputStream(Main.baseDir + Main.conf.getProperty("data-path") + file);
				boolean stored = ftp.storeFile(file, in);
				in.close();
				if (!stored)
					throw new IOException("FTP store of " + file + " refused: " + ftp.getReplyString());
			}
			ftp.logout();
		} catch (IOException e) {
			Logger.write(e);
		} finally {
			try {
				if (ftp.isConnected())
					ftp.disconnect();
			} catch (IOException e) {
				Logger.write(e);
			}
		}
	}

}
