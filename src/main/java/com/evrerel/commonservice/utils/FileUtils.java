/*
 * Static helpers for an app's log and archive files: building file names from the current time,
 * formatting a byte count with a unit, creating files, and deleting files by extension or by age.
 * The age-based cleanups take a stamp from each file name (the name minus its four-character
 * extension), parse it with formatDate, and pass it through isDelete to getGapCount. That chain
 * compares calendar days against a caller-supplied reference time in the same yyyyMMddHHmm form.
 */
package com.evrerel.commonservice.utils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileUtils {

	public static final String APP_DIR = "/uuspeed";
	// 抓包log文件存放目录
	public static final String TCP_DIR = "/tcplog";
	// modem log文件存放目录
	public static final String RIL_DIR = "/rillog";
	
	/**
	 * Picks the largest unit the value reaches and prints two truncated hundredths, so 1536 gives
	 * "1.50 Kbps" and 1034 gives "1.00 Kbps". Values under 1024 return early as whole numbers,
	 * such as "500 Bytes/S".
	 */
	public static String convertFileSize(long filesize) {
		String strUnit = "Bytes/S";
		String strAfterComma = "";
		int intDivisor = 1;
		if (filesize >= 1024 * 1024) {
			strUnit = "Mbps";
			intDivisor = 1024 * 1024;
		} else if (filesize >= 1024) {
			strUnit = "Kbps";
			intDivisor = 1024;
		}
		if (intDivisor == 1)
			return filesize + " " + strUnit;
		strAfterComma = String.format("%02d", 100 * (filesize % intDivisor) / intDivisor);
		if (strAfterComma == "") {
			strAfterComma = ".0";
		}
		return filesize / intDivisor + "." + strAfterComma + " " + strUnit;
	}

	public static File creatSDFile(String path, String fileName)
			throws IOException {
		// An existing file is returned untouched; otherwise an empty file is created, and
		// createNewFile throws IOException when the parent directory does not exist.
		File file = new File(path, fileName);

		if (file.exists()) {
			return file;
		} else {
			file.createNewFile();
			return file;
		}
	}

	/**
	 * Recurses into every subdirectory and deletes .xml, .txt and .cap files at any depth, leaving
	 * the directories themselves in place.
	 */
	public static File DeleteTXTFile(String path) {

		File fileDir = new File(path);
		File[] files = fileDir.listFiles();
		if (files == null || files.length <= 0) {
			return null;
		}
		for (File file : files) {
			if (file.isFile()) {
				if (file.getName().endsWith(".xml")
						|| file.getName().endsWith(".txt") || file.getName().endsWith(".cap")) {
					file.delete();
				}
			} else if (file.isDirectory()) {
				DeleteTXTFile(file.getPath());
			}
		}
		return null;
	}

	/**
	 * Scans only the top level and deletes a .zip whose name contains zipname anywhere, not just
	 * as a prefix.
	 */
	public static File DeleteZIPFile(String path, String zipname) {

		File fileDir = new File(path);
		File[] files = fileDir.listFiles();
		if (files == null || files.length <= 0) {
			return null;
		}
		for (File file : files) {
			if (file.isFile()) {
				if (file.getName().endsWith(".zip") && file.getName().indexOf(zipname) > -1) {
					file.delete();
				}
			}
		}
		return null;
	}

	/**
	 * Returns an empty list rather than null when the path is missing, unreadable or empty;
	 * subdirectories are not searched.
	 */
	public static List<File> getZIPFile(String path) {

		File fileDir = new File(path);
		List<File> fList = new ArrayList<File>();

		File[] files = fileDir.listFiles();
		if (files == null || files.length <= 0) {
			return fList;
		}
		for (File file : files) {
			if (file.isFile()) {
				if (file.getName().endsWith(".zip")) {
					fList.add(file);
				}
			}
		}

		return fList;
	}

	/** 
	 * 计算两个日期相差的天数（按自然日）
	 * @param startDate 
	 * @param endDate 
	 * @return 两个日期差，任一日期为空时返回 -1
	 */
	public static int getGapCount(Date startDate, Date endDate) {
		if (null == startDate || null == endDate)
			return -1;
		// Both instants are cut to local midnight so that only calendar days count, for example
		// 23:59 on one day to 00:01 on the next gives 1. The result is negative when endDate is
		// earlier.
		Calendar fromCalendar = Calendar.getInstance();
		fromCalendar.setTime(startDate);
		fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
		fromCalendar.set(Calendar.MINUTE, 0);
		fromCalendar.set(Calendar.SECOND, 0);
		fromCalendar.set(Calendar.MILLISECOND, 0);

		Calendar toCalendar = Calendar.getInstance();
		toCalendar.setTime(endDate);
		toCalendar.set(Calendar.HOUR_OF_DAY, 0);
		toCalendar.set(Calendar.MINUTE, 0);
		toCalendar.set(Calendar.SECOND, 0);
		toCalendar.set(Calendar.MILLISECOND, 0);

		return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
	}
	
	/**
	 * Returns null when the text does not parse, which makes getGapCount return -1 and so keeps
	 * the file.
	 */
	private static Date formatDate(String time){
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date ;
	}

	// 文件日期距 time 超过15天则需删除
	private static boolean isDelete(String time,String date){
		boolean result = false;
		// The file's stamp is the start and the reference time the end, so a file stamped 16
		// calendar days before time gives 16 and is deleted, while 15 days keeps it.
		int count = getGapCount(formatDate(date),formatDate(time));
		if(count > 15)
			result = true;
		return result;
	}
	public static void clearZipFile(String path,String time){
	    // Any exception, including one from a name shorter than four characters, ends the scan
	    // without reporting it.
	    try {
            File fileDir = new File(path);
            File[] files = fileDir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }
            for (File file : files) {
                if (file.isFile()) {
                    if (file.getName().endsWith(".zip")) {
                            if(isDelete(time,file.getName().substring(0, file.getName().length() - 4)))
                                file.delete();
                    }
                }
            }
	    }catch (Exception e) {
        }
    }
	
	
	public static File clearLogFile(String path,String time) {

		File fileDir = new File(path);
		File[] files = fileDir.listFiles();
		if (files == null || files.length <= 0) {
			return null;
		}
		for (File file : files) {
			if (file.isFile()) {
				// Files whose names contain "uulog" are never deleted, whatever their age.
				if (file.getName().indexOf("uulog") > -1) {
				} else {
					if (file.getName().endsWith(".txt") || file.getName().endsWith(".cap")) {
						if(isDelete(time,file.getName().substring(0, file.getName().length() - 4)))
						    file.delete();
					}
				}
			} else if (file.isDirectory()) {
				// Unlike clearZipFile, this descends into subdirectories with the same reference
				// time.
				clearLogFile(file.getPath(),time);
			}
		}
		return null;
	}

	private static String FILE_NAME_FORMAT = "yyyy_MM_dd_HH_mm_ss";

	/**
	 * 根据当前时间来设置文件名， 格式为： uuspeed_yyyy_MM_dd_HH_mm_ss.txt
	 */
	public static String getFileName() {

		// Second resolution only, so two calls within the same second return the same name.
		SimpleDateFormat format = new SimpleDateFormat(FILE_NAME_FORMAT);
		String fileName = "uuspeed_"
				+ format.format(new Date(System.currentTimeMillis())) + ".txt";

		return fileName;
	}

	private static String FILE_CONTENT_FORMAT = "yyyy-MM-dd HH:mm:ss";

}
