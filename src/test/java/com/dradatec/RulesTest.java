/*
 * Unit tests of two pure helpers: getMIMEType, which picks the type by the last extension,
 * ignoring case, for names, paths and URLs, and generateTime, with its minute and hour formats.
 */
package com.dradatec;

import static org.junit.Assert.assertEquals;

import com.dradatec.MyUtil.FileUtilZ;
import com.dradatec.VitamioUtil.StringUtils_V1;

import org.junit.Test;

public class RulesTest {

  @Test
  public void typeGoesByTheExtensionOfANamePathOrUrl() {
    assertEquals("video/*", FileUtilZ.getMIMEType("a.MP4"));
    // Only the last dot counts, so the dot in the folder name has no effect.
    assertEquals("video/*", FileUtilZ.getMIMEType("/sdcard/my.films/b.rmvb"));
    assertEquals("video/*", FileUtilZ.getMIMEType("http://localhost/c.flv"));
    assertEquals("audio/*", FileUtilZ.getMIMEType("file:///sdcard/d.wv"));
    assertEquals("*/*", FileUtilZ.getMIMEType("notes.txt"));
    // The name has no dot at all, so a folder named like an extension is not taken for media.
    assertEquals("*/*", FileUtilZ.getMIMEType("/sdcard/mp3"));
  }

  @Test
  public void timeIsMinutesAndSecondsThenHours() {
    // 999 ms truncates to 0 seconds.
    assertEquals("00:00", StringUtils_V1.generateTime(999));
    assertEquals("03:00", StringUtils_V1.generateTime(180000));
    // Just under an hour still uses the two-field form.
    assertEquals("59:59", StringUtils_V1.generateTime(3599999));
    assertEquals("01:02:03", StringUtils_V1.generateTime(3723000));
  }
}
