/*
 * Shared network constants for the statistics uploader: host address, timeout, retry count and
 * payload keys, plus two mutable device fields.
 */
package com.drarania.burialpoint.statsdk.constants;

public class NetConfig {

	private NetConfig() { }
	
	
	public final static String URL = "http://www.youurl.com";
	public final static int TIME_OUT = 50000;
	public final static int RETRY_TIMES = 3;
	public final static String HEADERS_KEY = "data-head";
	public final static String PARAMS_KEY = "data_body";
	public static String DeviceUniqid;
	public static String netIp;
	

	/**
	 * Not final; CYJNetEngine.start reads it again before every upload.
	 */
	public static String ONLINE_URL = URL;// required
}
