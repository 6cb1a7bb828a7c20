/*
 * Runs one shared background thread that logs a heartbeat every ten seconds until its volatile
 * stop flag is set. getInstance creates that instance on the first call and returns it afterwards;
 * callers start it as a Thread and end it with setStoped(true). The stop takes effect after the
 * current sleep finishes. The two folder settings are only stored and logged here.
 */
package com.evrerel.ctp.plugin;

import org.apache.log4j.Logger;

public class MonitorProcess extends Thread{
	
	private static MonitorProcess myInstance=null;
    private String uploadFolder="";
    private String appInstallFolder="";
    /**
     * Volatile so that a setStoped call from another thread is seen by the loop in run.
     */
    private volatile boolean isStoped=false;
	
	public String getUploadFolder() {
		return uploadFolder;
	}
	public void setUploadFolder(String uploadFolder) {
		logger.debug("Setting the uploadFolder = "+uploadFolder);
		this.uploadFolder = uploadFolder;
	}

	public String getAppInstallFolder() {
		return appInstallFolder;
	}
	public void setAppInstallFolder(String appInstallFolder) {
		logger.debug("Setting the appInstallFolder = "+appInstallFolder);
		this.appInstallFolder = appInstallFolder;
	}
	
	public boolean isStoped() {
		return isStoped;
	}
	public void setStoped(boolean isStoped) {
		logger.debug("Stop the process!");
		this.isStoped = isStoped;
	}
	private MonitorProcess(boolean isStoped) {
        this.isStoped = isStoped;
    }
    public static MonitorProcess getInstance() {
        if (myInstance == null) {
        	logger.debug("Monitoring Initialize Successful...");
            myInstance = new MonitorProcess(false);
            return myInstance;
        } else {
        	logger.debug("Monitoring Initialize Failed...");
            return myInstance;
        }
    }
    @Override
    public void run() {
    	System.out.println("Start the Monitor!");
        while (!this.isStoped) {
            logger.debug("Monitoring...");
            try {
				// An interrupt does not end the loop; it is printed and the next check of the flag
				// decides.
				Thread.sleep(10*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        }
        logger.debug("Stop Monitoring!");
    
    }
    
	static Logger logger = Logger.getLogger(MonitorProcess.class);
	public static void main(String[] args)
	{
		logger.debug("This is the Monitor Process.");
		// Only obtains the instance and does not call start, so no monitoring loop runs from here.
		MonitorProcess.getInstance();
	}

}
