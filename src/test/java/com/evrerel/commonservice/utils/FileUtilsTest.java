/*
 * Checks FileUtils against files built in a fresh temporary folder: each test creates files with
 * touch, calls one FileUtils method on the folder path, then checks which files still exist. The
 * cleanup tests compare a yyyyMMddHHmm date in each file name with a reference time.
 */
package com.evrerel.commonservice.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class FileUtilsTest {

	@TempDir
	Path dir;

	/**
	 * Creates missing parent folders first, so names such as sub/deep/c.cap work; an existing file
	 * is left as it is.
	 */
	private File touch(String name) throws IOException {
		File file = dir.resolve(name).toFile();
		file.getParentFile().mkdirs();
		file.createNewFile();
		return file;
	}

	@Test
	public void convertFileSizeChoosesUnitAndHundredths() {
		assertEquals("1023 Bytes/S", FileUtils.convertFileSize(1023));
		assertEquals("1.50 Kbps", FileUtils.convertFileSize(1536));
		// 1044 / 1024 is about 1.0195, and the expected 1.01 shows the hundredths are cut off, not
		// rounded.
		assertEquals("1.01 Kbps", FileUtils.convertFileSize(1044));
		// 13 * 256 * 1024 = 3407872 bytes, exactly 3.25 * 1024 * 1024.
		assertEquals("3.25 Mbps", FileUtils.convertFileSize(13 * 256 * 1024));
	}

	@Test
	public void creatSDFileCreatesOrKeepsTheFile() throws IOException {
		File created = FileUtils.creatSDFile(dir.toString(), "a.txt");
		assertTrue(created.isFile());
		Files.write(created.toPath(), "kept".getBytes());
		// A second call on an existing file must not truncate it.
		assertEquals("kept", new String(Files.readAllBytes(FileUtils.creatSDFile(dir.toString(), "a.txt").toPath())));
		// Creation fails when the parent folder does not exist.
		assertThrows(IOException.class, () -> FileUtils.creatSDFile(dir.resolve("missing").toString(), "b.txt"));
	}

	@Test
	public void deleteTXTFileDeletesLogsInSubfoldersAndKeepsTheRest() throws IOException {
		File txt = touch("a.txt"), xml = touch("sub/b.xml"), cap = touch("sub/deep/c.cap");
		File zip = touch("d.zip"), log = touch("sub/e.log");
		// Only .txt, .xml and .cap files go, at any depth; folders stay and the method returns
		// null.
		assertNull(FileUtils.DeleteTXTFile(dir.toString()));
		assertFalse(txt.exists() || xml.exists() || cap.exists());
		assertTrue(zip.exists() && log.exists() && dir.resolve("sub/deep").toFile().isDirectory());
	}

	@Test
	public void deleteZIPFileDeletesTopLevelZipsHoldingTheName() throws IOException {
		File match = touch("log_abc.zip"), other = touch("log_xyz.zip");
		File notZip = touch("abc.txt"), nested = touch("sub/abc.zip");
		// Only zips directly in the folder whose names contain the given text are removed.
		FileUtils.DeleteZIPFile(dir.toString(), "abc");
		assertFalse(match.exists());
		assertTrue(other.exists() && notZip.exists() && nested.exists());
	}

	@Test
	public void getZIPFileListsTopLevelZips() throws IOException {
		File zip = touch("a.zip");
		touch("b.txt");
		touch("sub/c.zip");
		List<File> zips = FileUtils.getZIPFile(dir.toString());
		assertEquals(1, zips.size());
		assertEquals(zip.getName(), zips.get(0).getName());
		assertTrue(FileUtils.getZIPFile(dir.resolve("missing").toString()).isEmpty());
	}

	@Test
	public void getGapCountCountsCalendarDays() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		// The times are two minutes apart but on different dates and still count as one day, so
		// whole calendar days are counted, not 24-hour spans.
		assertEquals(1, FileUtils.getGapCount(format.parse("202612172359"), format.parse("202612180001")));
		assertEquals(-16, FileUtils.getGapCount(format.parse("202612180000"), format.parse("202612020000")));
		assertEquals(-1, FileUtils.getGapCount(null, format.parse("202612180000")));
	}

	@Test
	public void clearZipFileDeletesZipsOlderThan15Days() throws IOException {
		File old = touch("202612021200.zip"), limit = touch("202612031200.zip");
		File recent = touch("202612171200.zip"), unparsable = touch("backup.zip");
		// With a reference of 18 Dec, the 2 Dec file is 16 days old and goes, the 3 Dec file at 15
		// days stays, and a name without a date is skipped.
		FileUtils.clearZipFile(dir.toString(), "202612180000");
		assertFalse(old.exists());
		assertTrue(limit.exists() && recent.exists() && unparsable.exists());
	}

	@Test
	public void clearLogFileDeletesOldLogsInSubfoldersButNotUulog() throws IOException {
		File oldTxt = touch("202612021200.txt"), oldCap = touch("sub/202612021200.cap");
		File limit = touch("sub/202612031200.txt"), uulog = touch("202612021200uulog.txt");
		File oldZip = touch("202612021200.zip");
		// The same 15-day cutoff applies in subfolders to .txt and .cap files; names containing
		// uulog and zip files are left.
		FileUtils.clearLogFile(dir.toString(), "202612180000");
		assertFalse(oldTxt.exists() || oldCap.exists());
		assertTrue(limit.exists() && uulog.exists() && oldZip.exists());
	}

	@Test
	public void getFileNameIsDatedLogName() {
		assertTrue(FileUtils.getFileName().matches("uuspeed_\\d{4}(_\\d{2}){5}\\.txt"));
	}
}
